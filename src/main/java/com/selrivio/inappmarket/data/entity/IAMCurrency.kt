/*
 * Defines product currencies, each with a numeric id, a label and a sorting rank, and maps ids
 * back to constants through a table built once from all entries.
 */
package com.selrivio.inappmarket.data.entity

enum class IAMCurrency(
    private val id: Int,
    private val description: String
) {
    UNKNOWN(-1, "Unknown") {
        override fun sortingOrder(): Int {
            return -1
        }
    },
    REWARDS(1, "Rewards") {
        override fun sortingOrder(): Int {
            return 1
        }
    },
    WATCH_AD(2, "Watch_Ad") {
        override fun sortingOrder(): Int {
            return 2
        }
    },
    REAL_MONEY(3, "Real_Money") {
        override fun sortingOrder(): Int {
            return 3
        }
    },
    GEMS(4, "Gems") {
        override fun sortingOrder(): Int {
            return 4
        }
    },
    FREE(5, "Free") {
        override fun sortingOrder(): Int {
            // FREE shares rank 1 with REWARDS, so sorting by this value does not separate them.
            return 1
        }
    };

    fun id(): Int {
        return id
    }

    fun description(): String {
        return description
    }

    abstract fun sortingOrder(): Int

    companion object {
        private val types: MutableMap<Int, IAMCurrency>

        init {
            types = HashMap()
            for (currency in entries) {
                types[currency.id] = currency
            }
        }

        /**
         * Returns null for an unmatched id; callers shown here fall back to UNKNOWN.
         */
        fun valueOf(id: Int) : IAMCurrency? {
            return types[id]
        }
    }

}
