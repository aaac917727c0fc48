/*
 * Lists product statuses, ACTIVE as 1 and IN_ACTIVE as 2, and resolves an id through a map filled
 * once from all entries, returning null when none matches.
 */
package com.selrivio.inappmarket.data.entity

enum class IAMProductStatus(
    private val id: Int,
    private val description: String
) {
    ACTIVE(1, "Active"),
    IN_ACTIVE(2, "In Active");

    fun id(): Int {
        return id
    }

    companion object {
        private val statuses: MutableMap<Int, IAMProductStatus>

        init {
            statuses = HashMap()
            for (status in entries) {
                statuses[status.id] = status
            }
        }

        fun valueOf(id: Int): IAMProductStatus? {
            return statuses[id]
        }
    }
}
