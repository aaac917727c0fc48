/*
 * Holds an immutable snapshot of play counters that serves as BadgeData. Its helper methods fold
 * the per-level and per-puzzle-category win maps into single totals, and they count any missing
 * key as zero.
 */
package com.selrivio.chess.model.badges

import app.badges.model.BadgeData
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PuzzleCategoryType

data class BadgeComputationDataImpl(
    val overallWinCount: Int,
    val totalGamePlayCount: Int,
    val computerModePlayCount: Int,
    val puzzlePlayCount: Int,
    val localMultiplayerPlayCount: Int,
    val onlineModePlayCount: Int,
    val onlineModeWinCount: Int,
    val onlineModeConsecutiveWinCount: Int,
    val consecutiveDaysWhilePlaying: Int,
    val consecutiveDaysWhilePlayingOnline: Int,
    val puzzleConsecutiveWinCount: Int,
    val computerWinCount: Map<Level, Int>,
    val computerConsecutiveWinCount: Int,
    val puzzleWinCount: Map<PuzzleCategoryType, Int>
): BadgeData {

    /**
     * If the map has no LEVEL_10 entry, the count is zero rather than null.
     */
    fun computerModeGrandMasterWinCount(): Int = computerWinCount[Level.LEVEL_10] ?: 0

    /**
     * Totals wins across all levels; an empty map gives 0.
     */
    fun computerModeWinCount(): Int = computerWinCount.values.sum()

    /**
     * Counts a level's wins only when its id is at least LEVEL_4's id. For example, a lower-id
     * level with 3 wins and LEVEL_4 with 2 wins give 2.
     */
    fun hardAndAboveWinCount(): Int {
        return computerWinCount.entries.sumOf { entry ->
            if(entry.key.id() >= Level.LEVEL_4.id()) {
                entry.value
            } else {
                0
            }
        }
    }

    fun m1PuzzleWinCount(): Int = puzzleWinCount[PuzzleCategoryType.MATE_IN_ONE_MOVE] ?: 0

    /**
     * Adds the three-, four- and five-move categories, counting absent ones as 0. For example,
     * three=1, four missing and five=2 give 3.
     */
    fun m3AndAbovePuzzleWinCount(): Int =
        (puzzleWinCount[PuzzleCategoryType.MATE_IN_THREE_MOVES] ?: 0) +
                (puzzleWinCount[PuzzleCategoryType.MATE_IN_FOUR_MOVES] ?: 0) +
                (puzzleWinCount[PuzzleCategoryType.MATE_IN_FIVE_MOVES] ?: 0)

    /**
     * Sums every puzzle category, including mate-in-one.
     */
    fun puzzleWinCount(): Int = puzzleWinCount.values.sum()

}
