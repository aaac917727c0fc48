/*
 * Four square board sizes, each giving row and column counts, a board image value and a numeric id
 * that the companion indexes for nullable lookup by id.
 */
package com.selrivio.chess.model

/**
 * rows() equals cols() for every entry, e.g. TEN gives a 10 by 10 board; the ids run 1 to 4.
 */
enum class BoardSize(private val id: Int, private val key: String) {
    SIX(1, "_six") {
        override fun rows(): Int {
            return 6
        }

        override fun cols(): Int {
            return 6
        }

        override fun boardImg(): Int {
            return BACKGROUND_IMAGE_NONE
        }
    },
    EIGHT(2, "_eight") {
        override fun rows(): Int {
            return 8
        }

        override fun cols(): Int {
            return 8
        }

        override fun boardImg(): Int {
            return BACKGROUND_IMAGE_NONE
        }
    },
    TEN(3, "_ten") {
        override fun rows(): Int {
            return 10
        }

        override fun cols(): Int {
            return 10
        }

        override fun boardImg(): Int {
            return BACKGROUND_IMAGE_NONE
        }
    },
    TWELVE(4, "_twelve") {
        override fun rows(): Int {
            return 12
        }

        override fun cols(): Int {
            return 12
        }

        override fun boardImg(): Int {
            return BACKGROUND_IMAGE_NONE
        }
    };

    fun id(): Int {
        return id
    }

    fun key(): String {
        return key
    }

    abstract fun rows(): Int
    abstract fun cols(): Int

    /**
     * Every entry returns BACKGROUND_IMAGE_NONE, so a caller checking for -1 gets it for all four
     * sizes.
     */
    abstract fun boardImg(): Int

    companion object {
        const val BACKGROUND_IMAGE_NONE = -1
        private val boards: HashMap<Int, BoardSize>

        init {
            boards = HashMap()
            for (boardGroup in values()) {
                boards[boardGroup.id] = boardGroup
            }
        }

        /**
         * Returns null for any id outside 1 to 4 instead of throwing.
         */
        fun valueOf(id: Int): BoardSize? {
            return boards[id]
        }
    }
}
