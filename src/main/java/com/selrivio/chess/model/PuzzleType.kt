/*
 * Lists mate puzzle types by id 1 to 3 with snake_case descriptions; unlike PuzzleStatus,
 * valueOf(Int) returns null for an unknown id instead of throwing.
 */
package com.selrivio.chess.model

enum class PuzzleType(private val id: Int, private val description: String) {
    ONE_MOVE_MATE(1, "one_move_mate"),
    TWO_MOVE_MATE(2, "two_move_mate"),
    THREE_MOVE_MATE(3, "three_move_mate");

    fun id() = id

    fun description() = description

    companion object {
        private val puzzleTypes: MutableMap<Int, PuzzleType> = HashMap()

        init {
            PuzzleType.values().forEach { type ->
                puzzleTypes[type.id] = type
            }
        }

        fun valueOf(i: Int) = puzzleTypes[i]
    }
}
