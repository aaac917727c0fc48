/*
 * Holds the built-in fallback value for every remote config key the app reads. The map is filled
 * once in the object's initializer, and the shown code never changes it afterwards.
 * RemoteConfigHelper merges this map into the Firebase defaults. It also uses the typed getters
 * below when no Firebase instance is held or when a numeric remote value is not positive. Each
 * getter casts the stored value, so a key's stored type must match the getter used for it.
 */
package com.selrivio.chess.common.remoteconfig

object RemoteConfigDefaults {
    /**
     * Values are boxed Int, Boolean, Double or String. No Long is stored, so long-valued keys such
     * as the sync intervals are kept as Int and widened by getLong.
     */
    private val defaults = HashMap<String, Any>()

    init {
        defaults["online_mode_min_points"] = 1000
        defaults["online_mode_percentage_opponent"] = 0
        defaults["online_mode_max_points"] = 5000
        defaults["online_mode_margin_points"] = 50
        defaults["more_games"] = ""
        defaults["more_games_order"] = ""
        defaults["rate_popup_online_points"] = 3000
        defaults["rate_popup_single_player_wins"] = 3
        defaults["hint_search_max_time_cutoff_captures"] = 10

        defaults ["lock_levels"] = true
        // 3 * 60 * 1000 = 180000, which is three minutes if read as milliseconds like the one-hour
        // value further down.
        defaults["show_draw_button_time"] = 3 * 60 * 1000

        /*
            In App Update
         */
        defaults["in_app_update_targeted_app_version"] = 0
        defaults["in_app_update_retry_count"] = 4

        /*
            Rematch flag
         */
        defaults["is_rematch_supported"] = true

        /*
            For engine parameters
         */
        defaults["search_min_time"] = ""
        defaults["search_max_time"] = ""
        defaults["search_max_time_puzzle_hint"] = 5000
        defaults["online_difficulty_level"] = 2
        defaults["min_supported_app_version_map"] = ""

        /*
             Dashboard Tabs Order
        */
        defaults["dashboard_tabs_order_v2"] = ""

        /*
            For Single Player New
         */
        defaults["puzzle_down_sync_time"] = 1 * 60 * 60 * 1000
        // Each of these four sync intervals is 1 * 60 * 60 * 1000 = 3600000.
        defaults["daily_puzzle_down_sync_time"] = 1 * 60 * 60 * 1000
        defaults["user_puzzle_upsync_time"] = 1 * 60 * 60 * 1000
        defaults["custom_puzzle_upsync_time"] = 1 * 60 * 60 * 1000

        /*
            New Puzzle Mode Ad count
         */
        defaults["puzzle_count_for_ad_m1"] = 3
        defaults["puzzle_count_for_ad_m2"] = 2
        defaults["puzzle_count_for_ad_m3"] = 1
        defaults["puzzle_count_for_ad_m4"] = 1
        defaults["puzzle_count_for_ad_m5"] = 1

        defaults["log_game_state_for_crash_handling"] = true

        /*
            Refresh User Purchase cut off days
         */
        defaults["refresh_user_purchase_cutoff_days"] = 2
        defaults["can_upsync_custom_puzzles"] = false

        /*
            Elo calculator
         */
        defaults["max_win_possi_score_elo_cal_connection_lost"] = 0.4
        defaults["min_moves_for_elo_cal_online"] = 10
        defaults["min_moves_for_elo_cal_sp"] = 15

        /*
            Theme
         */
        defaults["default_theme"] = 2

        /*
            Low balance gems count for shop
         */
        defaults["low_balance_gems_count"] = 4

        /*
            Show adaptive banner ad
         */
        defaults["can_show_adaptive_banner_ad"] = true

        defaults["is_admob_consent_gathering_enabled_v2"] = false
        defaults["is_admob_reset_consent_if_disabled"] = false
        defaults["check_admob_can_request_flag"] = false
        defaults["ad_consent_conf_cutoff_time"] = 1 * 60 * 60 * 1000 // 1 hour

        // Ads privacy options
        defaults["ad_consent_offer_remove_ads"] = false
        defaults["ad_consent_offer_revoke_consent"] = true

        /*
            Start Game Ad cutoff count
         */
        defaults["can_show_ad_on_start_game"] = true
        defaults["start_game_ad_cutoff_count"] = 1

        /*
            Max retry count
         */
        defaults["am_interstitial_ad_retry_max_count"] = 3
        defaults["am_reward_ad_retry_max_count"] = 2
        defaults["am_banner_ad_retry_max_count"] = 3
        defaults["am_app_open_ad_retry_max_count"] = 2

        /*
            ad load flags
         */
        defaults["am_app_open_ad_wait_for_load"] = false

        /*
            Ad Monetization Score
         */
        defaults["low_monetization_score"] = 2
        defaults["medium_monetization_score"] = 5
        defaults["initial_monetization_score"] = 2

        /*
            Delta Factor
         */
        defaults["monetization_score_decrease_factor"] = 1
        defaults["monetization_score_increase_factor"] = 1

        /*
            ShowAd cut off session count
         */
        defaults["low_monetization_show_session_count"] = 0
        defaults["medium_monetization_show_session_count"] = 1
        defaults["high_monetization_show_session_count"] = 2

        defaults["can_show_app_open_ad"] = false
    }

    /**
     * Returns null for an unknown key, which makes every typed getter below throw instead of
     * returning a fallback.
     */
    private fun getDefault(key: String): Any? {
        return defaults[key]
    }

    fun getBoolean(key: String): Boolean {
        return getDefault(key) as Boolean
    }

    fun getInt(key: String): Int {
        return getDefault(key) as Int
    }

    /**
     * Going through Number lets an Int-valued key be read as a Double, so a stored 2 is returned
     * as 2.0.
     */
    fun getDouble(key: String): Double {
        return (getDefault(key) as Number).toDouble()
    }

    fun getLong(key: String): Long {
        // Casts to Int before widening, so this fails on any key not stored as Int, including the
        // Double and Boolean ones.
        return (getDefault(key) as Int).toLong()
    }

    /**
     * Returns the backing map itself, not a copy, typed as a read-only Map.
     */
    fun getDefaults(): Map<String, Any> {
        return defaults
    }
}
