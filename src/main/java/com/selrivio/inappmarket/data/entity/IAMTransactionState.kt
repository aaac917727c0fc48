package com.selrivio.inappmarket.data.entity

/**
 * Life of a transaction. PURCHASED and PENDING come from billing and grant nothing yet; the
 * *_IN_PROCESS states and ACKNOWLEDGED/CONSUMED count as granted.
 */
enum class IAMTransactionState(private val id: Int) {
    UNSPECIFIED_STATE(0),
    PURCHASED(1),
    PENDING(2),
    ACKNOWLEDGE_IN_PROCESS(3),
    ACKNOWLEDGED(4),
    CONSUME_IN_PROCESS(5),
    CONSUMED(6);

    fun id(): Int {
        return id
    }

    fun purchaseValidationInProcess(): Boolean {
        return this == ACKNOWLEDGE_IN_PROCESS || this == CONSUME_IN_PROCESS
    }

    companion object {
        private val states = entries.associateBy { it.id }

        /** The states in which a transaction counts towards the balance and ownership. */
        val ACTIVE_STATES = listOf(ACKNOWLEDGE_IN_PROCESS, ACKNOWLEDGED, CONSUME_IN_PROCESS, CONSUMED)

        fun valueOf(id: Int): IAMTransactionState? {
            return states[id]
        }
    }
}
