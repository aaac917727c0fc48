/*
 * Two square colours, each returning the other from oppositeColor.
 */
package com.selrivio.chess.model

enum class SquareColor {
    WHITE {
        override fun oppositeColor() = BLACK
    },
    BLACK {
        override fun oppositeColor() = WHITE
    };

    abstract fun oppositeColor(): SquareColor
}
