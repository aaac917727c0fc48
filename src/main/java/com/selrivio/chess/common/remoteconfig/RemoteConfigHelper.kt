/*
 * Reads app settings from Firebase Remote Config, backed by the local values in
 * RemoteConfigDefaults. fetchConfig sets a one-hour minimum fetch interval and installs merged
 * defaults from the SDK, in-app market and app helpers. It then fetches and activates, and on
 * success onFetchComplete caches more-games images on a thread pool, schedules a one-time alarm
 * and picks a first theme. The typed getters read the shared, lazily created FirebaseRemoteConfig.
 * They return the local default when no instance is held and, for numbers, when the remote value
 * is not positive. JSON-valued keys are parsed with Gson, and parse failures are logged and
 * replaced by null or built-in lists.
 */
package com.selrivio.chess.common.remoteconfig

import app.ads.AdPlacement
import analytics.Analytics
import com.selrivio.chess.model.AllGamesName
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.MoreGameHolder
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.view.AppTheme
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import app.log.AppExecutors
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import app.elo.GameStoreManager
import app.log.ErrorLogger
import app.log.FileCache
import app.log.ImageDownloader

object RemoteConfigHelper {

    /**
     * Cached Firebase instance, filled on first use by getFirebaseConfig and read by every getter.
     */
    private var config: FirebaseRemoteConfig? = null

    /**
     * Copies the library defaults, then overlays RemoteConfigDefaults, so on a duplicate key the
     * app's own value wins.
     */
    private fun mergeDefaults(defaults: Map<String, Any>): Map<String, Any> {
        val mergedMap: MutableMap<String, Any> = HashMap(defaults)
        mergedMap.putAll(RemoteConfigDefaults.getDefaults())
        return mergedMap
    }

    fun fetchConfig() {
        // This local shadows the config field, and the this.config!! calls below refer to the
        // field that getFirebaseConfig has just set. 60 * 60 = 3600 seconds must pass between real
        // fetches.
        val config = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60 * 60)
            .build()

        getFirebaseConfig()?.let {
            this.config!!.setConfigSettingsAsync(config)
            // The default map is built inside out: SDK values go in first, then in-app market
            // values are appended, then the app defaults are merged on top.
            this.config!!.setDefaultsAsync(
                IAMRemoteConfigHelper.appendRemoteConfigValues(
                    SDKRemoteConfigHelper.appendRemoteConfigValues(
                        HashMap<String, Any>()
                    )
                ).let { mergeDefaults(it) })
            // The listener runs on success and failure alike, and onFetchComplete acts only on
            // success.
            it.fetchAndActivate().addOnCompleteListener { task ->
                onFetchComplete(task)
            }
        }
    }

    private fun fetchMoreGamesInBackground() {
        AppExecutors.threadPoolExecutor.execute {
            cacheMoreGameImages()
        }
    }

    /**
     * Skips entries whose package name AllGamesName recognises. Downloads only images not already
     * cached under "images", using the URL as both the download source and the cache key. Any
     * exception ends the whole loop and is logged rather than thrown.
     */
    private fun cacheMoreGameImages() {
        try {
            val moreGamesMap = getMoreGamesMap()
            if (moreGamesMap != null && moreGamesMap.isNotEmpty()) {
                for (moreGame in moreGamesMap.values) {
                    moreGame.url?.let {
                        if (AllGamesName.Companion.gameName(
                                moreGame.packageName ?: ""
                            ) != null
                        ) return@let
                        val filePath = moreGame.url!!
                        if (!FileCache.fileExists(filePath, "images")) {
                            ImageDownloader.fetchBitmap(
                                filePath,
                                filePath,
                                "images"
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(RemoteConfigHelper::class.java.simpleName, ex)
        }
    }

    private fun onFetchComplete(task: Task<*>) {
        if (task.isSuccessful) {
            fetchMoreGamesInBackground()
            GameStoreManager.instance.scheduleOneTimeAlarm()
            // A theme is chosen only when none is stored, so it is saved and logged once, on the
            // first successful fetch. Later fetches leave the stored theme unchanged.
            if (AppTheme.getStoredTheme() == null) {
                val theme = defaultTheme
                AppTheme.saveTheme(theme)
                Analytics.logEvent(
                    "ThemeSelectedNew",
                    theme.label,
                    "experiment",
                    theme.label + " experiment"
                )
            }
        }
    }

    private fun getFirebaseConfig(): FirebaseRemoteConfig? {
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance()
        }

        return config
    }

    /**
     * Unlike the numeric getters, this returns a remote false as is; the default is used only when
     * no instance is held.
     */
    fun getFlag(key: String): Boolean {
        if (getFirebaseConfig() == null) {
            return RemoteConfigDefaults.getBoolean(key)
        }
        return getFirebaseConfig()!!.getValue(key).asBoolean()
    }

    /**
     * Resolved through getInt, so a remote id of 0 or below yields the default id 2.
     */
    val defaultTheme: AppTheme
        get() = AppTheme.themeById(getInt("default_theme"))

    /**
     * Values of 0 or below count as unset, so a remote 0.0 for the Elo connection-lost key returns
     * 0.4.
     */
    fun getDouble(key: String): Double {
        if (getFirebaseConfig() == null) {
            return RemoteConfigDefaults.getDouble(key)
        }
        val value = getFirebaseConfig()!!.getValue(key).asDouble()
        return if (value > 0) value else RemoteConfigDefaults.getDouble(key)
    }

    val lowBalanceGemsCount: Int
        get() = getInt("low_balance_gems_count")

    val initialMonetizationScore: Int
        get() = getInt("initial_monetization_score")

    /**
     * asLong().toInt() keeps only the low 32 bits, so 4294967297 becomes 1. A remote value of 0 or
     * less falls back, so 0 for in_app_update_retry_count returns 4. This means a remote value
     * cannot lower a positive default to 0.
     */
    fun getInt(key: String): Int {
        if (getFirebaseConfig() == null) {
            return RemoteConfigDefaults.getInt(key)
        }
        val value: Int = getFirebaseConfig()!!.getValue(key).asLong().toInt()
        return if (value > 0) value else RemoteConfigDefaults.getInt(key)
    }

    /**
     * Uses the same non-positive fallback as getInt; the default is widened from Int by
     * RemoteConfigDefaults.getLong.
     */
    fun getLong(key: String): Long {
        if (getFirebaseConfig() == null) {
            return RemoteConfigDefaults.getLong(key)
        }
        val value: Long = getFirebaseConfig()!!.getValue(key).asLong()
        return if (value > 0) value else RemoteConfigDefaults.getLong(key)
    }

    val maxWinPossiScoreEloCalConnectionLost: Double
        get() = getDouble("max_win_possi_score_elo_cal_connection_lost")
    val minMovesForEloCalOnline: Int
        get() = getInt("min_moves_for_elo_cal_online")
    val minMovesForEloCalSp: Int
        get() = getInt("min_moves_for_elo_cal_sp")

    val monetizationScoreDecreaseFactor: Int
        get() = getInt("monetization_score_decrease_factor")

    /**
     * Placements other than the four listed get 0 retries.
     */
    fun getAdRetryMaxCount(adType: AdPlacement): Int {
        return when (adType) {
            AdPlacement.INTERSTITIAL -> {
                getInt("am_interstitial_ad_retry_max_count")
            }
            AdPlacement.REWARD -> {
                getInt("am_reward_ad_retry_max_count")
            }
            AdPlacement.BANNER -> {
                getInt("am_banner_ad_retry_max_count")
            }
            AdPlacement.APP_OPEN -> {
                getInt("am_app_open_ad_retry_max_count")
            }
            else -> {
                0
            }
        }
    }

    fun isAmAppOpenAdWaitForLoad(): Boolean {
        return getFlag("am_app_open_ad_wait_for_load")
    }

    val monetizationScoreIncreaseFactor: Int
        get() = getInt("monetization_score_increase_factor")

    val startGameAdCutoffCount: Int
        get() = getInt("start_game_ad_cutoff_count")

    fun canShowAdOnStartGame(): Boolean {
        return getFlag("can_show_ad_on_start_game")
    }

    fun isAdmobConsentGatheringEnabled(): Boolean {
        return getFlag("is_admob_consent_gathering_enabled_v2")
    }

    fun canShowAdaptiveBannerAd(): Boolean {
        return getFlag("can_show_adaptive_banner_ad")
    }

    /**
     * The !! throws when no instance is held, and the catch turns that into a logged null. An
     * empty string also gives null. Gson reads the JSON object's string keys as Int, so a key
     * written as "3" becomes 3.
     */
    fun getMoreGamesMap(): Map<Int, MoreGameHolder>? {
        try {
            val moreGames = getFirebaseConfig()!!.getValue("more_games").asString()
            if (moreGames.isNotEmpty()) {
                val converter = Gson()
                return converter.fromJson(moreGames, object : TypeToken<Map<Int?, MoreGameHolder?>?>() {}.type)
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(RemoteConfigHelper::class.java.simpleName, ex)
        }
        return null
    }
    /**
     * Parses a JSON array of ints, with the same null results as getMoreGamesMap for an empty
     * value, a missing instance or a parse failure.
     */
    val moreGamesOrder: List<Int>?
        get() {
            try {
                val moreGames = getFirebaseConfig()!!.getValue("more_games_order").asString()
                if (moreGames.isNotEmpty()) {
                    val converter = Gson()
                    return converter.fromJson(moreGames, object : TypeToken<List<Int?>?>() {}.type)
                }
            } catch (ex: Exception) {
                ErrorLogger.logException(RemoteConfigHelper::class.java.simpleName, ex)
            }
            return null
        }
    /**
     * Parses a JSON object mapping Int to Int, and returns null when the value is empty or cannot
     * be parsed.
     */
    val minSupportedAppVersionMap: Map<Int, Int>?
        get() {
            try {
                val minSupportedAppVersionNodeCutOff = getFirebaseConfig()!!.getValue("min_supported_app_version_map").asString()
                if (minSupportedAppVersionNodeCutOff.isNotEmpty()) {
                    val converter = Gson()
                    return converter.fromJson<Map<Int, Int>>(minSupportedAppVersionNodeCutOff, object : TypeToken<Map<Int?, Int?>?>() {}.type)
                }
            } catch (ex: Exception) {
                ErrorLogger.logException(RemoteConfigHelper::class.java.simpleName, ex)
            }
            return null
        }
    /**
     * Reads only the local default, never the remote value. LEVEL_2 is used when Level.valueOf
     * finds no level for the id.
     */
    val onlineDifficultyLevel: Level
        get() = Level.valueOf(RemoteConfigDefaults.getInt("online_difficulty_level")) ?: Level.LEVEL_2

    fun getSearchMaxTime(level: Level): Int {
        var searchMaxTime: List<Int>? = null
        try {
            val searchMaxTimeValue = getFirebaseConfig()!!.getValue("search_max_time").asString()
            if (searchMaxTimeValue.isNotEmpty()) {
                val converter = Gson()
                searchMaxTime =
                    converter.fromJson(searchMaxTimeValue, object : TypeToken<List<Int?>?>() {}.type)
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(RemoteConfigHelper::class.java.simpleName, ex)
        }
        // The remote list is used only with an entry for every level, up to LEVEL_10. Otherwise,
        // including after a parse failure, the built-in Level list is used.
        if (searchMaxTime == null || searchMaxTime.size < Level.LEVEL_10.id()) {
            searchMaxTime = Level.maxSearchTimeList()
        }
        // Level ids start at 1, so LEVEL_3 reads index 2. A remote list with more than ten entries
        // is accepted, and the extra entries are never read.
        return searchMaxTime[level.id() - 1]
    }

    /**
     * Uses the same rules as getSearchMaxTime. The remote JSON list is used only when it has at
     * least LEVEL_10.id() entries; otherwise Level.minSearchTimeList() is used.
     */
    fun getSearchMinTime(level: Level): Int {
        var searchMinTime: List<Int>? = null
        try {
            val searchMinTimeValue = getFirebaseConfig()!!.getValue("search_min_time").asString()
            if (searchMinTimeValue.isNotEmpty()) {
                val converter = Gson()
                searchMinTime =
                    converter.fromJson(searchMinTimeValue, object : TypeToken<List<Int?>?>() {}.type)
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(RemoteConfigHelper::class.java.simpleName, ex)
        }
        if (searchMinTime == null || searchMinTime.size < Level.LEVEL_10.id()) {
            searchMinTime = Level.minSearchTimeList()
        }
        return searchMinTime[level.id() - 1]
    }

    fun getSearchMaxTimePuzzleHint(): Int {
        return getInt("search_max_time_puzzle_hint")
    }

    fun getPuzzleCountForAd(categoryType: PuzzleCategoryType): Int {
        // Every category other than mate in one to four shares the m5 key, whose default is 1.
        val key = when (categoryType) {
            PuzzleCategoryType.MATE_IN_ONE_MOVE -> {
                "puzzle_count_for_ad_m1"
            }
            PuzzleCategoryType.MATE_IN_TWO_MOVES -> {
                "puzzle_count_for_ad_m2"
            }
            PuzzleCategoryType.MATE_IN_THREE_MOVES -> {
                "puzzle_count_for_ad_m3"
            }
            PuzzleCategoryType.MATE_IN_FOUR_MOVES -> {
                "puzzle_count_for_ad_m4"
            }
            else -> {
                "puzzle_count_for_ad_m5"
            }
        }

        return RemoteConfigHelper.getInt(key)
    }

    /**
     * These remaining getters each forward one key to getFlag or getInt, so they inherit those
     * fallback rules.
     */
    fun canShowAppOpenAd(): Boolean {
        return RemoteConfigHelper.getFlag("can_show_app_open_ad")
    }

    fun canUpsyncCustomPuzzles(): Boolean {
        return RemoteConfigHelper.getFlag("can_upsync_custom_puzzles")
    }

    fun isRematchSupported(): Boolean {
        return RemoteConfigHelper.getFlag("is_rematch_supported")
    }

    fun getInAppUpdateTargetedAppVersion(): Int {
        return RemoteConfigHelper.getInt("in_app_update_targeted_app_version")
    }

    fun getInAppUpdateRetryCount(): Int {
        return RemoteConfigHelper.getInt("in_app_update_retry_count")
    }

    fun getHintSearchMaxTimeCutoffCaptures(): Int {
        return RemoteConfigHelper.getInt("hint_search_max_time_cutoff_captures")
    }
}
