package com.selrivio.inappmarket.data.entity

/** PURCHASE adds gems (or an item), REDEEM spends gems. */
enum class IAMTransactionType(private val id: Int) {
    PURCHASE(1),
    REDEEM(2);

    fun id(): Int {
        return id
    }

    companion object {
        private val types = entries.associateBy { it.id }

        fun valueOf(id: Int): IAMTransactionType? {
            return types[id]
        }
    }
}
