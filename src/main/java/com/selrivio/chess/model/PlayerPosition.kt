/*
 * Names the two seats plus NONE and gives each its opponent. NONE is its own opponent, so it never
 * leads to a real seat.
 */
package com.selrivio.chess.model

enum class PlayerPosition {
    PLAYER_ONE {
        override fun opponentPlayer(): PlayerPosition {
            return PLAYER_TWO
        }
    },
    PLAYER_TWO {
        override fun opponentPlayer(): PlayerPosition {
            return PLAYER_ONE
        }
    },
    NONE {
        override fun opponentPlayer(): PlayerPosition {
            return this
        }
    };

    abstract fun opponentPlayer(): PlayerPosition
}
