/*
 * Enumerates the puzzle categories, each with a fixed numeric id used as its stored form and a set
 * of per-category overrides: Android drawable and color resource ids, localized name and
 * description strings, a default difficulty level, a default move limit and a name prefix. The
 * companion fills an id-to-constant map when the class loads, and valueOf(Int) resolves stored ids
 * through it, failing on ids it does not hold. allCategories lists every constant while categories
 * keeps only the five mate-in-N ones.
 */
package com.selrivio.chess.model

import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.R
import com.selrivio.inappmarket.R as InAppMarketR

/**
 * description is a fixed English label, separate from the localized categoryName.
 */
enum class PuzzleCategoryType(private val id: Int, private val description: String) {
    /**
     * For the mate-in-N constants defaultMaxMoves equals N, e.g. MATE_IN_THREE_MOVES returns 3,
     * and the prefix carries N as in "M3.".
     */
    MATE_IN_ONE_MOVE(1, "Mate in one move") {
        override fun categoryIcon() = R.drawable.ic_mate_one_move

        override fun defaultDifficultyLevel() = Level.LEVEL_1

        // Looked up through SelriVioApplication.instance on every call, so the text follows the
        // resources current at that moment; the same holds for each categoryName and
        // categoryDescription.
        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_mate_in_one_move)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_mate_in_one_move)

        // Returns a color resource id from the in-app market module, not a color value; every
        // constant returns this same one.
        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() =  "M1."

        override fun categoryBackground() = R.color.category_bg_mate_in_one_move

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = 1
    },
    MATE_IN_TWO_MOVES(2, "Mate in two moves") {
        override fun categoryIcon() = R.drawable.ic_mate_two_moves

        override fun defaultDifficultyLevel() = Level.LEVEL_3

        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_mate_in_two_move)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_mate_in_two_move)

        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() =  "M2."

        override fun categoryBackground() = R.color.category_bg_mate_in_two_move

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = 2
    },
    MATE_IN_THREE_MOVES(3, "Mate in three moves") {
        override fun categoryIcon() = R.drawable.ic_mate_three_moves

        override fun defaultDifficultyLevel() = Level.LEVEL_5

        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_mate_in_three_move)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_mate_in_three_move)

        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() =  "M3."

        override fun categoryBackground() = R.color.category_bg_mate_in_three_move

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = 3
    },
    MATE_IN_FOUR_MOVES(4, "Mate in four moves") {
        override fun categoryIcon() = R.drawable.ic_mate_four_moves

        override fun defaultDifficultyLevel() = Level.LEVEL_4

        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_mate_in_four_move)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_mate_in_four_move)

        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() =  "M4."

        override fun categoryBackground() = InAppMarketR.color.green_v2

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = 4
    },
    MATE_IN_FIVE_MOVES(5, "Mate in five moves") {
        override fun categoryIcon() = R.drawable.ic_mate_five_moves

        override fun defaultDifficultyLevel() = Level.LEVEL_6

        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_mate_in_five_move)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_mate_in_five_move)

        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() = "M5."

        override fun categoryBackground() = R.color.category_bg_mate_in_five_move

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = 5
    },
    /**
     * Outside categories() but inside allCategories().
     */
    CUSTOM_PUZZLES(6, "Custom Puzzles") {
        override fun categoryIcon() = R.drawable.ic_custom_puzzle

        override fun defaultDifficultyLevel() = Level.LEVEL_6

        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_custom_puzzle)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_custom_puzzle)

        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() =  "C."

        override fun categoryBackground() = R.color.category_bg_custom_puzzle

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = -1
    },
    /**
     * Highest id, 7; like CUSTOM_PUZZLES it is left out of categories().
     */
    DAILY_PUZZLES(7, "Daily Puzzles") {
        override fun categoryIcon() = R.drawable.ic_daily_puzzle

        override fun defaultDifficultyLevel() = Level.LEVEL_6

        override fun categoryName() = SelriVioApplication.instance.resources.getString(R.string.category_name_daily_puzzle)

        override fun categoryDescription() = SelriVioApplication.instance.resources.getString(R.string.category_desc_daily_puzzle)

        override fun progressColor() = InAppMarketR.color.green_v2

        override fun progressBackgroundColor() = R.color.category_progress_bg

        override fun puzzlePrefix() =  "D."

        override fun categoryBackground() = R.color.category_bg_custom_puzzle

        override fun textColor() = R.color.category_text

        override fun defaultMaxMoves() = -1
    };

    /**
     * Stored id from the constructor, e.g. 4 for MATE_IN_FOUR_MOVES; Puzzle persists this number
     * instead of the constant.
     */
    fun id() = id

    fun description() = description

    companion object {
        /**
         * All seven constants in id order, 1 through 7.
         */
        fun allCategories(): List<PuzzleCategoryType> = listOf(
                MATE_IN_ONE_MOVE,
                MATE_IN_TWO_MOVES,
                MATE_IN_THREE_MOVES,
                MATE_IN_FOUR_MOVES,
                MATE_IN_FIVE_MOVES,
                CUSTOM_PUZZLES,
                DAILY_PUZZLES
        )

        /**
         * Only the five mate-in-N categories, ids 1 to 5.
         */
        fun categories(): List<PuzzleCategoryType> = listOf(
                MATE_IN_ONE_MOVE,
                MATE_IN_TWO_MOVES,
                MATE_IN_THREE_MOVES,
                MATE_IN_FOUR_MOVES,
                MATE_IN_FIVE_MOVES
        )

        /**
         * Filled once in the companion's init block; enum constants exist before the companion
         * initializes, so values() is complete by then.
         */
        private val categoryMap: MutableMap<Int, PuzzleCategoryType> = HashMap()
        
        init {
            for (status in values()) {
                categoryMap[status.id] = status
            }
        }

        /**
         * Overloads the enum's built-in valueOf(String) by Int; a miss makes !! throw
         * NullPointerException, e.g. valueOf(6) gives CUSTOM_PUZZLES while valueOf(0) throws.
         */
        fun valueOf(i: Int): PuzzleCategoryType {
            val status = categoryMap[i]
            return status!!
        }
    }

    /**
     * The Int-returning methods here give Android resource ids, R.drawable for the icon and
     * R.color for the rest, which the caller still has to resolve.
     */
    abstract fun categoryIcon(): Int

    abstract fun categoryBackground(): Int

    abstract fun defaultDifficultyLevel(): Level

    abstract fun categoryName(): String

    abstract fun categoryDescription(): String

    abstract fun progressColor(): Int

    abstract fun progressBackgroundColor(): Int

    abstract fun textColor(): Int

    /**
     * Move limit for the category: N for mate in N, and -1 for the custom and daily categories.
     */
    abstract fun defaultMaxMoves(): Int

    /**
     * Short per-category prefix ending in a dot, e.g. "C." for CUSTOM_PUZZLES.
     */
    abstract fun puzzlePrefix(): String
}
