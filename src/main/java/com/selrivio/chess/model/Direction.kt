/*
 * Four diagonal directions. Each one overrides oppositeDirection to flip both the side and the
 * forward or backward sense, so applying it twice gives back the starting direction.
 */
package com.selrivio.chess.model

enum class Direction {
    LEFT_FORWARD {
        override fun oppositeDirection(): Direction {
            return RIGHT_BACKWARD
        }
    },
    RIGHT_FORWARD {
        override fun oppositeDirection(): Direction {
            return LEFT_BACKWARD
        }
    },
    LEFT_BACKWARD {
        override fun oppositeDirection(): Direction {
            return RIGHT_FORWARD
        }
    },
    RIGHT_BACKWARD {
        override fun oppositeDirection(): Direction {
            return LEFT_FORWARD
        }
    };

    abstract fun oppositeDirection(): Direction
}
