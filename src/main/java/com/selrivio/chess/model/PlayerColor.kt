/*
 * Lists player colours with stored integer ids and display descriptions, and maps ids back to
 * colours through a table filled once.
 */
package com.selrivio.chess.model

import java.util.HashMap

enum class PlayerColor(private val id: Int, private val description: String) {

    WHITE(1, "White"),
    BLACK(2, "Black"),
    NONE(0, "None"),
    RANDOM(3, "Random");

    fun description(): String {
        return description
    }

    fun id(): Int {
        return id
    }

    companion object {

        private val colors = HashMap<Int, PlayerColor>()

        init {
            for (playerColor in values()) {
                colors[playerColor.id] = playerColor
            }
        }

        /**
         * Returns null for any id other than 0 to 3.
         */
        fun valueOf(value: Int): PlayerColor? {
            return colors[value]
        }
    }
}
