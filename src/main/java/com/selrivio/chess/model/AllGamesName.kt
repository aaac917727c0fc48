/*
 * Catalogue of sixteen related games, each entry carrying a numeric id, a string key, an Android
 * package name and an icon resource id from ResourceIds. The companion indexes entries by id once
 * when the class initializes, so valueOf(Int) is a map lookup, while gameName finds an entry from
 * a package name by scanning all entries. Both lookups return null rather than throwing when
 * nothing matches, so callers must handle an absent game.
 */
package com.selrivio.chess.model

import app.resources.ResourceIds

/**
 * id and key are private and read through id() and key(); the ids here run 1 to 16 with no gaps or
 * repeats, which the id map relies on to hold one entry per game.
 */
enum class AllGamesName(private val id: Int, private val key: String) {
    BEAD16(1, "bead16") {
        override fun packageName(): String {
            return "com.selrivio.sixteenbead"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconBead16
        }
    },
    TICTACTOE(2, "tictactoe") {
        override fun packageName(): String {
            return "com.selrivio.tictactoe"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconTicTacToe
        }
    },
    WATERSORT(3, "watersort") {
        override fun packageName(): String {
            return "com.selrivio.water.sort.puzzle"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconWaterSort
        }
    },
    SELRIVIO(4, "selrivio") {
        override fun packageName(): String {
            return "com.millgame.selrivio"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconSelriVio
        }
    },
    GOATANDTIGER(5, "goatandtiger") {
        override fun packageName(): String {
            return "com.selrivio.tigerandgoats"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconGoatAndTiger
        }
    },
    THREEMENMORRIS(6, "threemenmorris") {
        override fun packageName(): String {
            return "com.selrivio.threemenmorris"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconThreeMenMorris
        }
    },
    BEAD12(7, "bead12") {
        override fun packageName(): String {
            return "com.selrivio.bead12"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconBead12
        }
    },
    CHECKERS(8, "checkers") {
        override fun packageName(): String {
            return "com.selrivio.checkers"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconCheckers
        }
    },
    FOURINAROW(9, "fourinarow") {
        override fun packageName(): String {
            return "com.selrivio.fourinarow"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconFourInARow
        }
    },
    DOMINOES(10, "dominoes") {
        override fun packageName(): String {
            return "com.selrivio.dominoes"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconDominoes
        }
    },
    MANCALA(11, "mancala") {
        override fun packageName(): String {
            return "com.selrivio.mancala"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconMancala
        }
    },
    SUDOKU(12, "sudoku") {
        override fun packageName(): String {
            return "com.selrivio.puzzle.sudoku"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconSudoku
        }
    },
    UNBLOCKCAR(13, "unblockcar") {
        override fun packageName(): String {
            return "com.selrivio.puzzle.unblockcar"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconUnblockCar
        }
    },
    UNBLOCKIT(14, "unblockit") {
        override fun packageName(): String {
            return "com.selrivio.puzzle.unblockit"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconUnblockIt
        }
    },
    BALLSORT(15, "ballsort") {
        override fun packageName(): String {
            return "com.selrivio.puzzle.ballsort"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconBallSort
        }
    },
    SORTIT(16, "sortit") {
        override fun packageName(): String {
            return "com.selrivio.puzzle.numpuz"
        }

        override fun moreGameIcon(): Int {
            return ResourceIds.iconSortIt
        }
    };

    fun id(): Int {
        return id
    }

    /**
     * key is not used by either lookup in this enum; it is only exposed to callers.
     */
    fun key(): String {
        return key
    }

    /**
     * Each constant supplies its own package name, and gameName compares against these exact
     * strings, so editing one changes which package resolves to which game.
     */
    abstract fun packageName(): String

    /**
     * Returns a resource id from ResourceIds for the entry's icon, not the drawable itself.
     */
    abstract fun moreGameIcon(): Int

    companion object {
        /**
         * Filled in init from values(); if two entries shared an id, the later one in declaration
         * order would replace the earlier one.
         */
        private val games: HashMap<Int, AllGamesName>

        init {
            games = HashMap()
            for (gameGroup in values()) {
                games[gameGroup.id] = gameGroup
            }
        }

        /**
         * This overload takes an Int, unlike the enum's built-in valueOf(String) that looks up by
         * constant name; for example valueOf(3) gives WATERSORT and valueOf(0) gives null.
         */
        fun valueOf(id: Int): AllGamesName? {
            return games[id]
        }

        /**
         * Linear scan in declaration order returning the first entry whose packageName() equals
         * the argument exactly; any difference in case or whitespace gives null.
         */
        fun gameName(packageName: String): AllGamesName? {
            val gamesList = values()
            for (gameName in gamesList) {
                if (gameName.packageName() == packageName) {
                    return gameName
                }
            }
            return null
        }
    }
}
