/*
 * Defines twenty achievement badges as enum constants, each implementing BadgeDefinition with its
 * own unlock rule, progress fraction, localized title and description, icon, category and the
 * screen to open when the player wants to work toward it. Unlock, progress and routing checks all
 * receive a BadgeData that each constant casts to BadgeComputationDataImpl before reading
 * counters, so callers must pass that concrete type. Text is looked up through the application
 * singleton's resources every time title or description runs, so nothing is cached here. The
 * companion builds an id-to-constant map once, which lets a stored numeric id be turned back into
 * a constant through valueOf(Int).
 */
package com.selrivio.chess.model.badges

import app.badges.model.BadgeDefinition
import app.badges.model.BadgeCategory
import app.badges.model.BadgeData
import app.resources.ResourceIds
import app.resources.StringRes

import android.content.Context
import android.content.Intent

import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.view.activity.DifficultySelectionActivity
import com.selrivio.chess.view.activity.MultiPlayerActivity
import com.selrivio.chess.view.activity.PuzzleCategoryListActivity

/**
 * The id constructor value is the numeric key that valueOf(Int) looks up, so it must stay unique
 * across constants; the shown ids run 1 to 20 without gaps. In every constant defaultOrdering
 * returns the same number as id, but the two are separate methods, so changing one does not change
 * the other. Categories split five per group: GENERAL_ACHIEVEMENTS holds 1, 6, 11, 15 and 20;
 * PLAY_WITH_COMPUTER holds 2, 9, 13, 16 and 17; PUZZLE holds 3, 4, 7, 8 and 19; ONLINE holds 5,
 * 10, 12, 14 and 18.
 */
enum class BadgeImpl(val id: Int): BadgeDefinition {

    /**
     * Unlocks after the first game of any kind, read from totalGamePlayCount, the same counter
     * BADGE_20 needs at 100.
     */
    BADGE_1(1) {
        // Returns false and progress is a fixed 0.0, so this badge reports no fractional progress;
        // badges 2, 3, 4, 5 and 7 follow the same pattern.
        override fun canShowBadgeProgress(): Boolean {
            return false
        }

        // The cast is a precondition shared by every canUnlock, progress and data-reading
        // startGameToUnlock here: a null data makes it throw NullPointerException, and any other
        // BadgeData type makes it throw ClassCastException.
        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).totalGamePlayCount >= 1
        }

        override suspend fun progress(data: BadgeData?): Double {
            return 0.0
        }

        // The string is resolved through SelriVioApplication.instance() on every call, so the
        // result follows the resources in effect at that moment rather than a value captured when
        // the enum was loaded.
        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.selectDifficultyLevelToStartBadge)
        }

        // Inside with(context) the receiver is the Context, so this builds an explicit Intent for
        // DifficultySelectionActivity with no extras and starts it from the caller's context.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeLetsGetStarted)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge1
        }

        // BADGE_1 is grouped with 6, 11, 15 and 20 under GENERAL_ACHIEVEMENTS.
        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.GENERAL_ACHIEVEMENTS
        }

        override fun defaultOrdering(): Int {
            return 1
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks on the first win against the computer; computerModeWinCount() is a method on the
     * data class rather than a stored field, and BADGE_13 and BADGE_16 read the same count with
     * higher thresholds.
     */
    BADGE_2(2) {

        override fun canShowBadgeProgress(): Boolean {
            return false
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).computerModeWinCount() >= 1
        }

        override suspend fun progress(data: BadgeData?): Double {
            return 0.0
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.digitalCompanionBadgeDescription)
        }

        // Sends the player to the same difficulty screen as BADGE_1, without the game_mode extra.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeDigitalCompanion)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge2
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PLAY_WITH_COMPUTER
        }

        override fun defaultOrdering(): Int {
            return 2
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks on the first puzzle win; BADGE_19 uses the same puzzleWinCount() with a threshold of
     * 50.
     */
    BADGE_3(3) {

        override fun canShowBadgeProgress(): Boolean {
            return false
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).puzzleWinCount() >= 1
        }

        override suspend fun progress(data: BadgeData?): Double {
            return 0.0
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.victoryInBeginnerPuzzleBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                // Puzzle badges open PuzzleCategoryListActivity rather than the difficulty screen.
                val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgePuzzleMasterTitle)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge3
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PUZZLE
        }

        override fun defaultOrdering(): Int {
            return 3
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks once m1PuzzleWinCount() reports at least one win, and routes to the puzzle list like
     * the other PUZZLE badges.
     */
    BADGE_4(4) {

        override fun canShowBadgeProgress(): Boolean {
            return false
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).m1PuzzleWinCount() >= 1
        }

        override suspend fun progress(data: BadgeData?): Double {
            return 0.0
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.intermediateVictoryBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.puzzleChallengerTitle)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge4
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PUZZLE
        }

        override fun defaultOrdering(): Int {
            return 4
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks on the first online win, read from the onlineModeWinCount property; BADGE_18 uses
     * the same counter with a threshold of 50.
     */
    BADGE_5(5) {

        override fun canShowBadgeProgress(): Boolean {
            return false
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).onlineModeWinCount >= 1
        }

        override suspend fun progress(data: BadgeData?): Double {
            return 0.0
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.victoryInOnlineMultiplayerBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                // The "game_mode" key with value 5 is repeated verbatim in BADGE_6, 10, 12, 14,
                // 15, 18 and 20, so a change to the key or value has to be made in each of those
                // places as well.
                intent.putExtra("game_mode", 5)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeSkilledPlayer)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge5
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.ONLINE
        }

        override fun defaultOrdering(): Int {
            return 5
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks once each of four play counters (computer, local multiplayer, online, puzzle) is at
     * least one; it counts plays, not wins, and shows a stepped progress bar.
     */
    BADGE_6(6) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        // The cast in the first operand smart-casts data for the rest of the chain, so the later
        // operands read fields without casting again; && stops at the first counter below one.
        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).computerModePlayCount >= 1 &&
                    data.localMultiplayerPlayCount >= 1 &&
                    data.onlineModePlayCount >= 1 &&
                    data.puzzlePlayCount >= 1
        }

        // Each mode played adds one quarter. With computer 3, local 0, online 1 and puzzle 0 the
        // sum is 1 + 0 + 1 + 0 = 2, giving 2 / 4.0 = 0.5; playing any mode more than once adds
        // nothing further.
        override suspend fun progress(data: BadgeData?): Double {
            return ((if ((data as BadgeComputationDataImpl).computerModePlayCount >= 1) 1 else 0) +
                    (if (data.localMultiplayerPlayCount >= 1) 1 else 0) +
                    (if (data.onlineModePlayCount >= 1) 1 else 0) +
                    (if (data.puzzlePlayCount >= 1) 1 else 0)) / 4.0
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.tryEachGameModeBadgeDescription)
        }

        // Picks the first untried mode in a fixed order (computer, then online, then puzzle) and
        // opens its screen, so a player missing several modes is sent to the earliest one in that
        // order.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                // Routing tests == 0 while canUnlock tests >= 1, so for the usual non-negative
                // counts both agree on which modes are still untried.
                if ((data as BadgeComputationDataImpl).computerModePlayCount == 0) {
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    startActivity(intent)
                } else if (data.onlineModePlayCount == 0) {
                    // Online play is reached through the difficulty screen with the same game_mode
                    // extra used by BADGE_5.
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    intent.putExtra("game_mode", 5)
                    startActivity(intent)
                } else if (data.puzzlePlayCount == 0) {
                    val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                    startActivity(intent)
                } else {
                    // Reached whenever computer, online and puzzle counts are all nonzero;
                    // localMultiplayerPlayCount is not checked here, so this branch also runs when
                    // all four modes have already been played.
                    val intent = Intent(this, MultiPlayerActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.compleatChessPlayerBadgeTitle)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge6
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.GENERAL_ACHIEVEMENTS
        }

        override fun defaultOrdering(): Int {
            return 6
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks once m3AndAbovePuzzleWinCount() reports at least one win; it shows no progress and
     * routes to the puzzle list.
     */
    BADGE_7(7) {

        override fun canShowBadgeProgress(): Boolean {
            return false
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).m3AndAbovePuzzleWinCount() >= 1
        }

        override suspend fun progress(data: BadgeData?): Double {
            return 0.0
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.expertVictoryBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgePuzzleWarrior)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge7
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PUZZLE
        }

        override fun defaultOrdering(): Int {
            return 7
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks when puzzleConsecutiveWinCount reaches 5; progress reads the same counter, so both
     * always agree on the threshold.
     */
    BADGE_8(8) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).puzzleConsecutiveWinCount >= 5
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Divides the streak by 5 as a Double: a streak of 3 gives 0.6. The value is not
            // capped, so a streak of 7 gives 1.4, and because it reads the current streak rather
            // than a best streak, progress follows whatever that counter holds.
            return (data as BadgeComputationDataImpl).puzzleConsecutiveWinCount.toDouble().div(5)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.winAtFivePuzzlesConsecutivelyBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeFiveInARow)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge8
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PUZZLE
        }

        override fun defaultOrdering(): Int {
            return 8
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks after five wins counted by hardAndAboveWinCount(), and sits in PLAY_WITH_COMPUTER.
     */
    BADGE_9(9) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).hardAndAboveWinCount() >= 5
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Two such wins give 2 / 5 = 0.4; as with the other ratio badges there is no upper
            // clamp.
            return (data as BadgeComputationDataImpl).hardAndAboveWinCount().toDouble().div(5)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.winAtFiveMatchesInHardModeBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.aceBadgeTitle)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge9
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PLAY_WITH_COMPUTER
        }

        override fun defaultOrdering(): Int {
            return 9
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks on three consecutive online wins, read from onlineModeConsecutiveWinCount.
     */
    BADGE_10(10) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).onlineModeConsecutiveWinCount >= 3
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Divides by 3, so two straight wins give about 0.667 and three or more give 1.0 or
            // above.
            return (data as BadgeComputationDataImpl).onlineModeConsecutiveWinCount.toDouble().div(
                3
            )
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.winAtThreeMatchesConsecutivelyInOnlineBadgeDescription)
        }

        // Routes to the difficulty screen with the game_mode extra, like the other ONLINE badges.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                intent.putExtra("game_mode", 5)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.unstoppableBadgeTitle)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge10
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.ONLINE
        }

        override fun defaultOrdering(): Int {
            return 10
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks when consecutiveDaysWhilePlaying reaches 7, counting days in any mode.
     */
    BADGE_11(11) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).consecutiveDaysWhilePlaying >= 7
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Three days gives 3 / 7, about 0.4286; seven days gives exactly 1.0.
            return (data as BadgeComputationDataImpl).consecutiveDaysWhilePlaying.toDouble().div(7)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.sevenDayStreakBadgeDescription)
        }

        // Any mode advances this streak, so it opens the plain difficulty screen without the
        // game_mode extra.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeTitleSevenDayStreak)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge11
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.GENERAL_ACHIEVEMENTS
        }

        override fun defaultOrdering(): Int {
            return 11
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Needs 20 online games played, not won; this reads onlineModePlayCount, the same counter
     * BADGE_6 only needs at one.
     */
    BADGE_12(12) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).onlineModePlayCount >= 20
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Five online games give 5 / 20 = 0.25.
            return (data as BadgeComputationDataImpl).onlineModePlayCount.toDouble().div(
                20
            )
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.play20MatchesInOnlineModeBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                intent.putExtra("game_mode", 5)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.onlineComebackBadgeTitle)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge12
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.ONLINE
        }

        override fun defaultOrdering(): Int {
            return 12
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks after ten wins against the computer, sharing computerModeWinCount() with BADGE_2 and
     * BADGE_16.
     */
    BADGE_13(13) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).computerModeWinCount() >= 10
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Four wins give 4 / 10 = 0.4.
            return (data as BadgeComputationDataImpl).computerModeWinCount().toDouble().div(10)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.tenYourameAdvantageBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.title10yourGameAdvantage)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge13
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PLAY_WITH_COMPUTER
        }

        override fun defaultOrdering(): Int {
            return 13
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Needs seven consecutive days of online play, read from consecutiveDaysWhilePlayingOnline,
     * separate from the all-modes day streak BADGE_11 uses.
     */
    BADGE_14(14) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).consecutiveDaysWhilePlayingOnline >= 7
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Four days give 4 / 7, about 0.571.
            return (data as BadgeComputationDataImpl).consecutiveDaysWhilePlayingOnline.toDouble()
                .div(7)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.oneWeekStreakInOnlineBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                intent.putExtra("game_mode", 5)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeTitle1WeekOnlineStreak)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge14
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.ONLINE
        }

        override fun defaultOrdering(): Int {
            return 14
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks at 20 wins in any mode, read from overallWinCount.
     */
    BADGE_15(15) {
        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).overallWinCount >= 20
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Eight wins give 8 / 20 = 0.4.
            return (data as BadgeComputationDataImpl).overallWinCount.toDouble().div(20)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.winAt20GamesInAnyModeBadgeDescription)
        }

        // Routing looks at computer and puzzle wins, not overallWinCount: no computer win sends
        // the player to the difficulty screen, otherwise no puzzle win sends them to the puzzle
        // list, and once both exist it falls through to online play.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                if ((data as BadgeComputationDataImpl).computerModeWinCount() == 0) {
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    startActivity(intent)
                } else if (data.puzzleWinCount() == 0) {
                    val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    intent.putExtra("game_mode", 5)
                    startActivity(intent)
                }
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.titleChampionshipMaster)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge15
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.GENERAL_ACHIEVEMENTS
        }

        override fun defaultOrdering(): Int {
            return 15
        }

        override fun isBasicBadge(): Boolean {
            return false
        }
    },

    /**
     * The only constant whose unlock needs two different counters to pass separate thresholds: at
     * least one computerModeGrandMasterWinCount() win and at least 20 computer wins overall.
     */
    BADGE_16(16) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            // Both conditions must hold; 25 computer wins with no grand master win stays locked,
            // as does one grand master win with only 12 computer wins.
            return (data as BadgeComputationDataImpl).computerModeGrandMasterWinCount() > 0 &&
                    data.computerModeWinCount() >= 20
        }

        // Worked cases: grand master 0 with 25 wins hits the special case and returns 0.95. Grand
        // master 0 with 19 wins fails the > 19 test but 19 / 20 is also 0.95. Grand master 1 with
        // 10 wins returns 0.5 even though the unlock needs 20. Grand master 1 with 25 wins returns
        // 1.25.
        override suspend fun progress(data: BadgeData?): Double {
            val computerModeGrandMasterWinCount = (data as BadgeComputationDataImpl).computerModeGrandMasterWinCount()
            val computerModeWinCount = data.computerModeWinCount()

            // Enough wins but no grand master win yet: stop just short of completion
            return if (computerModeGrandMasterWinCount <= 0 && computerModeWinCount > 19) 0.95
            else computerModeWinCount.toDouble().div(20)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.playAndWinGrandMasterBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeGrandMaster)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge16
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PLAY_WITH_COMPUTER
        }

        override fun defaultOrdering(): Int {
            return 16
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Unlocks on five consecutive wins against the computer, read from
     * computerConsecutiveWinCount.
     */
    BADGE_17(17) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).computerConsecutiveWinCount >= 5
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Three straight wins give 3 / 5 = 0.6.
            return (data as BadgeComputationDataImpl).computerConsecutiveWinCount.toDouble()
                .div(5)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.win5MatchesConsecutivelyBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.badgeTakeThis)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge17
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PLAY_WITH_COMPUTER
        }

        override fun defaultOrdering(): Int {
            return 17
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Needs 50 online wins, the same onlineModeWinCount that BADGE_5 needs at one.
     */
    BADGE_18(18) {

        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).onlineModeWinCount >= 50
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Twelve wins give 12 / 50 = 0.24.
            return (data as BadgeComputationDataImpl).onlineModeWinCount.toDouble().div(50)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.winAt50GamesInOnlineModeBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, DifficultySelectionActivity::class.java)
                intent.putExtra("game_mode", 5)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.titleMasterTactician)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge18
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.ONLINE
        }

        override fun defaultOrdering(): Int {
            return 18
        }

        override fun isBasicBadge(): Boolean {
            return false
        }

    },

    /**
     * Needs 50 puzzle wins through puzzleWinCount(), the same count BADGE_3 needs at one; m1 and
     * m3 puzzle wins are read through separate methods by BADGE_4 and BADGE_7.
     */
    BADGE_19(19) {
        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).puzzleWinCount() >= 50
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Twenty wins give 20 / 50 = 0.4.
            return (data as BadgeComputationDataImpl).puzzleWinCount().toDouble().div(50)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.solve50BeginnerToIntermediatePuzzlesBadgeDescription)
        }

        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                startActivity(intent)
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.titlePuzzleMentor)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge19
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.PUZZLE
        }

        override fun defaultOrdering(): Int {
            return 19
        }

        override fun isBasicBadge(): Boolean {
            return false
        }
    },

    /**
     * Needs 100 games of any kind, reading totalGamePlayCount, the counter BADGE_1 needs at one.
     */
    BADGE_20(20) {
        override fun canShowBadgeProgress(): Boolean {
            return true
        }

        override suspend fun canUnlock(data: BadgeData?): Boolean {
            return (data as BadgeComputationDataImpl).totalGamePlayCount >= 100
        }

        override suspend fun progress(data: BadgeData?): Double {
            // Thirty-five games give 35 / 100 = 0.35.
            return (data as BadgeComputationDataImpl).totalGamePlayCount.toDouble().div(100)
        }

        override fun description(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.register100GamesInAnyModeBadgeDescription)
        }

        // Routing uses the same win-based order as BADGE_15 even though this badge counts plays:
        // computer first, then puzzles, then online via the game_mode extra.
        override fun startGameToUnlock(context: Context, data: BadgeData?) {
            with(context) {
                if ((data as BadgeComputationDataImpl).computerModeWinCount() == 0) {
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    startActivity(intent)
                } else if (data.puzzleWinCount() == 0) {
                    val intent = Intent(this, PuzzleCategoryListActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, DifficultySelectionActivity::class.java)
                    intent.putExtra("game_mode", 5)
                    startActivity(intent)
                }
            }
        }

        override fun title(): String {
            return SelriVioApplication.instance()
                .resources.getString(StringRes.titleChessCentury)
        }

        override fun icon(): Int {
            return ResourceIds.iconBadge20
        }

        override fun badgeCategory(): BadgeCategory {
            return BadgeCategoryImpl.GENERAL_ACHIEVEMENTS
        }

        override fun defaultOrdering(): Int {
            return 20
        }

        override fun isBasicBadge(): Boolean {
            return false
        }
    };

    /**
     * Declared on the enum itself rather than overriding BadgeDefinition, so every constant must
     * implement it; each constant shown returns false.
     */
    abstract fun isBasicBadge(): Boolean

    /**
     * Satisfies BadgeDefinition by returning the constructor's id, which is also the key stored in
     * the companion map.
     */
    override fun id(): Int {
        return id
    }

    /**
     * Holds the reverse lookup from numeric id to constant, filled once and then only read through
     * valueOf(Int).
     */
    companion object {
        private val badges = HashMap<Int, BadgeImpl>()

        /**
         * Companion initialization runs after every enum constant has been constructed, so entries
         * is complete here; if two constants ever shared an id, the later entry would silently
         * replace the earlier one in the map.
         */
        init {
            BadgeImpl.entries.forEach {
                badges[it.id] = it
            }
        }

        /**
         * Distinct from the enum's name-based valueOf(String) because it takes an Int. Any id
         * without a constant, such as 21 or 0, makes the map return null and the !! throw
         * NullPointerException, so callers must only pass ids that came from id().
         */
        fun valueOf(id: Int): BadgeImpl {
            return badges[id]!!
        }
    }
}
