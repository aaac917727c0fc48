/*
 * Lists the sound events with numeric ids and labels, and resolves an id back to its entry through
 * a map filled when the companion initialises.
 */
package com.selrivio.chess.model

enum class SoundType(private val id: Int, private val description: String) {
    MOVE(1, "Move Piece"), WIN_GAME(2, "win Game"), LOOSE_GAME(3, "Loose Game"),
    CAPTURE_PIECE(4, "Capture Piece"), CHAT(5, "Chat"),
    CHECK(6,"Check");

    fun id() = id
    fun description() = description

    companion object {
        private val sounds = HashMap<Int, SoundType>()

        init {
            SoundType.values().forEach {
                sounds[it.id] = it
            }
        }

        /**
         * The !! throws NullPointerException for any id outside 1 to 6, where the other id lookups
         * return null.
         */
        fun valueOf(id: Int) = sounds[id]!!
    }
}
