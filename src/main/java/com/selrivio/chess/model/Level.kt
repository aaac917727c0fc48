/*
 * Defines ten difficulty levels. Each level fixes an engine strength band, a biased colour toss, a
 * successor and whether random mode is on. Per-level win, loss and draw counters and unlock flags
 * are kept in PreferenceStorage under names built from a fixed prefix plus the level's key suffix.
 * Winning at a level bumps its win counter and then unlocks the next level together with all
 * earlier ones. The companion's id table is filled in its init block, and valueOf and
 * selectedDifficultyLevel read from it.
 */
package com.selrivio.chess.model

import analytics.Analytics
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import app.prefs.PreferenceStorage
import app.resources.StringRes
import java.security.SecureRandom
import java.util.HashMap
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * id is the integer persisted by setDifficultyLevel and looked up by valueOf. key is the suffix
 * appended to every preference name and to PausedGame ids, so changing either leaves earlier
 * stored data unreachable.
 */
enum class Level(private val id: Int, private val key: String) {
    LEVEL_1(1, "_level1") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level1)
        }

        override fun nextLevel(): Level {
            return LEVEL_2
        }

        // Bands are inclusive at both ends and meet without gaps, covering 0 to 1000 across the
        // ten levels; randomStrength and the min/max accessors read these pairs.
        override fun strengthRange(): Pair<Int, Int> {
            return Pair(0, 79)
        }

        // nextInt(100) yields 0..99, and the 10 multiples of 10 in that range give BLACK about 10%
        // of the time and WHITE otherwise.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 10 == 0) PlayerColor.BLACK else PlayerColor.WHITE
        }

        // LEVEL_1 is the only level that answers true here.
        override fun randomMode(): Boolean {
            return true
        }
    },
    LEVEL_2(2, "_level2") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level2)
        }

        override fun nextLevel(): Level {
            return LEVEL_3
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(80, 179)
        }

        // The multiples of 8 in 0..99 are 0, 8, …, 96, which is 13 values, so BLACK comes up about
        // 13% of the time.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 8 == 0) PlayerColor.BLACK else PlayerColor.WHITE
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_3(3, "_level3") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level3)
        }

        override fun nextLevel(): Level {
            return LEVEL_4
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(180, 299)
        }

        // The multiples of 6 from 0 to 96 are 17 values, so BLACK comes up about 17% of the time.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 6 == 0) PlayerColor.BLACK else PlayerColor.WHITE
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_4(4, "_level4") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level4)
        }

        override fun nextLevel(): Level {
            return LEVEL_5
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(300, 449)
        }

        // There are 20 multiples of 5 in 0..99, so BLACK comes up 20% of the time.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 5 == 0) PlayerColor.BLACK else PlayerColor.WHITE
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_5(5, "_level5") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level5)
        }

        override fun nextLevel(): Level {
            return LEVEL_6
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(450, 564)
        }

        // The multiples of 3 from 0 to 99 are 34 values, so BLACK comes up about 34% of the time.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 3 == 0) PlayerColor.BLACK else PlayerColor.WHITE
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_6(6, "_level6") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level6)
        }

        override fun nextLevel(): Level {
            return LEVEL_7
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(565, 699)
        }

        // Even numbers are half of 0..99, so the two colours are equally likely.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 2 == 0) PlayerColor.BLACK else PlayerColor.WHITE
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_7(7, "_level7") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level7)
        }

        override fun nextLevel(): Level {
            return LEVEL_8
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(700, 799)
        }

        // The branches are the reverse of the lower levels: the 20 multiples of 5 now give WHITE,
        // so BLACK is returned about 80% of the time. Levels 8 to 10 use the same rule.
        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 5 == 0) PlayerColor.WHITE else PlayerColor.BLACK
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_8(8, "_level8") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level8)
        }

        override fun nextLevel(): Level {
            return LEVEL_9
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(800, 899)
        }

        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 5 == 0) PlayerColor.WHITE else PlayerColor.BLACK
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_9(9, "_level9") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level9)
        }

        override fun nextLevel(): Level {
            return LEVEL_10
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(900, 949)
        }

        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 5 == 0) PlayerColor.WHITE else PlayerColor.BLACK
        }

        override fun randomMode(): Boolean {
            return false
        }
    },
    LEVEL_10(10, "_level10") {
        override fun displayName(): String {
            return SelriVioApplication.instance.applicationContext.getString(StringRes.level10)
        }

        override fun strengthRange(): Pair<Int, Int> {
            return Pair(950, 1000)
        }

        override fun toss(): PlayerColor {
            val r = SecureRandom()
            val randomInt = r.nextInt(100)
            return if (randomInt % 5 == 0) PlayerColor.WHITE else PlayerColor.BLACK
        }

        // The top level is its own successor, so a win here re-marks LEVEL_10 and every level
        // below it as unlocked and never advances further.
        override fun nextLevel(): Level {
            return this
        }

        override fun randomMode(): Boolean {
            return false
        }
    };

    abstract fun displayName(): String

    abstract fun strengthRange(): Pair<Int, Int>

    abstract fun toss(): PlayerColor

    abstract fun nextLevel(): Level

    abstract fun randomMode(): Boolean

    fun id(): Int {
        return id
    }

    fun key(): String {
        return key
    }

    fun maxStrength(): Int {
        return strengthRange().second
    }

    fun minStrength(): Int {
        return strengthRange().first
    }

    /**
     * Inside the enum this no-argument member wins over the companion's same-named total, so the
     * increase methods read this level's count only, not the sum over all levels.
     */
    private fun singlePlayerDrawCount(): Int {
        return singlePlayerDrawCount(this)
    }

    private fun singlePlayerLoseCount(): Int {
        return singlePlayerLoseCount(this)
    }

    fun singlePlayerWinCount(): Int {
        return singlePlayerWinCount(this)
    }

    /**
     * Reads the stored draw count, which is 0 when absent, and writes back that value plus one
     * under the draw prefix plus this level's key.
     */
    fun increaseSinglePlayerDrawCount() {
        val current = singlePlayerDrawCount()
        PreferenceStorage.putInt(
            SelriVioApplication.instance,
            PREF_SINGLE_PLAYER_DRAW_COUNT + key,
            current + 1
        )
    }

    fun increaseSinglePlayerLoseCount() {
        val current = singlePlayerLoseCount()
        PreferenceStorage.putInt(
            SelriVioApplication.instance,
            PREF_SINGLE_PLAYER_LOSE_COUNT + key,
            current + 1
        )
    }

    /**
     * The counter is written before the unlock. For example, a win on LEVEL_3 raises its win count
     * and then flags LEVEL_4 and also LEVEL_1 to LEVEL_3 as unlocked.
     */
    fun increaseSinglePlayerWinCount() {
        val current = singlePlayerWinCount()
        PreferenceStorage.putInt(
            SelriVioApplication.instance,
            PREF_SINGLE_PLAYER_WIN_COUNT + key,
            current + 1
        )
        unlockLevel(nextLevel())
    }

    /**
     * The upper bound of Random.nextInt is exclusive, so adding 1 makes max reachable; for LEVEL_9
     * the result lies in 900..949.
     */
    fun randomStrength(): Int {
        val min = strengthRange().first
        val max = strengthRange().second
        return Random.nextInt(min, max + 1)
    }

    companion object {
        private const val PREF_DIFFICULTY_LEVEL = "PREF_DIFFICULTY_LEVEL"
        private const val PREF_SINGLE_PLAYER_WIN_COUNT = "PREF_SINGLE_PLAYER_WIN_COUNT"
        private const val PREF_SINGLE_PLAYER_LOSE_COUNT = "PREF_SINGLE_PLAYER_LOSE_COUNT"
        private const val PREF_SINGLE_PLAYER_DRAW_COUNT = "PREF_SINGLE_PLAYER_DRAW_COUNT"
        private const val PREF_IS_LEVEL_UNLOCKED = "PREF_IS_LEVEL_UNLOCKED"
        /**
         * Maps each level's id to the level; it is empty until the init block at the end of the
         * companion runs.
         */
        private val levels = HashMap<Int, Level>()
        /**
         * Falls back to LEVEL_1's id when nothing is stored. The !! throws if the stored id
         * matches no level.
         */
        fun selectedDifficultyLevel(): Level {
            val levelId = PreferenceStorage.getInt(
                SelriVioApplication.instance,
                PREF_DIFFICULTY_LEVEL,
                LEVEL_1.id
            )
            return valueOf(levelId)!!
        }

        fun setDifficultyLevel(level: Level) {
            PreferenceStorage.putInt(
                SelriVioApplication.instance,
                PREF_DIFFICULTY_LEVEL,
                level.id
            )
        }

        /**
         * Scales strength linearly onto 1..2410 and rounds. For example, 500 gives 2410*500/1000.0
         * = 1205.0 and so 1205. A strength of 0 or less gives 1, and anything above 1000 is capped
         * at 2410.
         */
        fun elo(strength: Int): Int {
            val max = 2410
            val min = 1
            val elo = max * strength / 1000.0
            val eloRound = elo.roundToInt()
            if (eloRound <= 0) {
                return min
            }
            return if (eloRound > max) max else eloRound
        }

        /**
         * This Int overload sits beside the enum's built-in valueOf(String) and returns null for
         * ids outside 1..10.
         */
        fun valueOf(value: Int): Level? {
            return levels[value]
        }

        /**
         * LEVEL_1 is always unlocked. Every other level also counts as unlocked unless the remote
         * flag lock_levels is on; in that case the stored flag is read, defaulting to false.
         */
        fun isLevelUnlocked(difficultyLevel: Level): Boolean {
            var response = true
            if (difficultyLevel != LEVEL_1 && RemoteConfigHelper.getFlag("lock_levels")
            ) {
                response = PreferenceStorage.getBoolean(
                    SelriVioApplication.instance,
                    PREF_IS_LEVEL_UNLOCKED + difficultyLevel.key,
                    false
                )
            }
            return response
        }

        // Unlocks the given level and every level before it
        private fun unlockLevel(level: Level) {
            // The analytics event is logged only when the stored flag does not already read true,
            // so repeated wins do not log the same unlock twice. The flag is then written true
            // regardless.
            if (!PreferenceStorage.getBooleanOrDefault(
                    SelriVioApplication.instance,
                    PREF_IS_LEVEL_UNLOCKED + level.key
                )
            ) {
                Analytics.logEvent(
                    "LevelUnLocked", level.key,
                    level.key, level.key
                )
            }
            PreferenceStorage.putBoolean(
                SelriVioApplication.instance,
                PREF_IS_LEVEL_UNLOCKED + level.key, true
            )
            // Walks the levels in declaration order and stops on reaching the target's id, so only
            // the levels declared before it are flagged. This relies on declaration order matching
            // difficulty order.
            for (l in levels()) {
                if (l.id == level.id) {
                    break
                }
                if (!PreferenceStorage.getBooleanOrDefault(
                        SelriVioApplication.instance,
                        PREF_IS_LEVEL_UNLOCKED + l.key
                    )
                ) {
                    Analytics.logEvent(
                        "LevelUnLocked", l.key, l.key,
                        l.key
                    )
                }
                PreferenceStorage.putBoolean(
                    SelriVioApplication.instance,
                    PREF_IS_LEVEL_UNLOCKED + l.key, true
                )
            }
        }

        fun levels(): Array<Level> {
            return Level.values()
        }

        /**
         * Index i corresponds to the level declared at position i, so LEVEL_1 maps to index 0.
         * Reordering or adding levels means updating this list and minSearchTimeList together. The
         * two lists currently hold identical values.
         */
        fun maxSearchTimeList(): List<Int> {
            val maxSearchList =
                arrayOf(
                    0,  //LEVEL_1,
                    500,  //LEVEL_2,
                    700,  //LEVEL_3,
                    1000,  //LEVEL_4,
                    1200,  //LEVEL_5,
                    1400,  //LEVEL_6,
                    1600,  //LEVEL_7,
                    2000,  //LEVEL_8,
                    2200,  //LEVEL_9,
                    2500 //LEVEL_10,
                )
            return listOf(*maxSearchList)
        }

        fun minSearchTimeList(): List<Int> {
            val minSearchList =
                arrayOf(
                    0,  //LEVEL_1,
                    500,  //LEVEL_2,
                    700,  //LEVEL_3,
                    1000,  //LEVEL_4,
                    1200,  //LEVEL_5,
                    1400,  //LEVEL_6,
                    1600,  //LEVEL_7,
                    2000,  //LEVEL_8,
                    2200,  //LEVEL_9,
                    2500 //LEVEL_10,
                )
            return listOf(*minSearchList)
        }

        /**
         * This no-argument overload sums stored draws over every level. Levels with nothing stored
         * add 0.
         */
        fun singlePlayerDrawCount(): Int {
            var total = 0
            for (level in Level.values()) {
                total += singlePlayerDrawCount(level)
            }
            return total
        }

        fun singlePlayerDrawCount(level: Level): Int {
            return PreferenceStorage.getInt(
                SelriVioApplication.instance,
                PREF_SINGLE_PLAYER_DRAW_COUNT + level.key, 0
            )
        }

        /**
         * Sums stored losses over every level, counting 0 for levels with nothing stored.
         */
        fun singlePlayerLoseCount(): Int {
            var total = 0
            for (level in Level.values()) {
                total += singlePlayerLoseCount(level)
            }
            return total
        }

        fun singlePlayerLoseCount(level: Level): Int {
            return PreferenceStorage.getInt(
                SelriVioApplication.instance,
                PREF_SINGLE_PLAYER_LOSE_COUNT + level.key, 0
            )
        }

        /**
         * Unlike the draw and loss totals, wins are returned per level as a map with one entry for
         * every level, including zero counts.
         */
        fun singlePlayerWinCount(): Map<Level, Int> {
            val map: HashMap<Level, Int> = HashMap()
            for (level in Level.values()) {
                map[level] = singlePlayerWinCount(level)
            }
            return map
        }

        fun singlePlayerWinCount(level: Level): Int {
            return PreferenceStorage.getInt(
                SelriVioApplication.instance,
                PREF_SINGLE_PLAYER_WIN_COUNT + level.key, 0
            )
        }

        /**
         * This block runs when the companion is first initialised, after all enum constants exist,
         * and fills the id table used by valueOf.
         */
        init {
            for (level in Level.values()) {
                levels[level.id] = level
            }
        }
    }
}
