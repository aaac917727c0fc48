/*
 * Lists puzzle statuses with fixed ids 1 to 3, the number Puzzle stores as statusId; valueOf(Int)
 * finds a status through a map filled when the class loads and throws NullPointerException for any
 * other id.
 */
package com.selrivio.chess.model

enum class PuzzleStatus(private val id: Int, private val description: String) {
    ACTIVE(1, "Active"),
    INACTIVE(2, "Inactive"),
    NEW(3, "New");

    fun id() = id

    fun description() = description

    companion object {
        private val statusMap: MutableMap<Int, PuzzleStatus> = HashMap()

        init {
            for (status in values()) {
                statusMap[status.id] = status
            }
        }

        fun valueOf(i: Int): PuzzleStatus {
            val status = statusMap[i]
            return status!!
        }
    }
}
