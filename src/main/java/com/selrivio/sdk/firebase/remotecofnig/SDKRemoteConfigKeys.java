/*
 * Keeps one fixed table of remote config keys and their default values, filled once by a static
 * initializer when the class loads. getRemoteConfigValues hands out that table itself. The typed
 * getters turn a missing key or a value of the wrong kind into 0 or false instead of throwing.
 */
package com.selrivio.sdk.firebase.remotecofnig;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's remote config defaults: given to Remote Config as its defaults, and the fallback of
 * SDKRemoteConfigHelper's numeric getters for values that are not positive. Times are in
 * milliseconds.
 */
public class SDKRemoteConfigKeys {
    /**
     * Values are boxed as Integer, Long, Boolean or String. The L suffix makes the time entries
     * Long, and the numeric getters convert between the two either way.
     */
    private static final Map<String, Object> defaultValues = new HashMap<>();

    static {
        defaultValues.put("player_name_min_length", 4);
        defaultValues.put("player_name_max_length", 15);
        defaultValues.put("player_name_generate_max_attempts", 5);
        defaultValues.put("google_login_points", 50);
        defaultValues.put("leaderboard_page_size", 20);
        defaultValues.put("leaderboard_max_pages", 5);
        defaultValues.put("network_check_counter", 2);
        defaultValues.put("network_check_delay", 500);
        defaultValues.put("player_search_page_size", 20);
        defaultValues.put("recent_players_max_limit", 20);
        defaultValues.put("online_match_wait_time", 15000L);
        defaultValues.put("online_match_room_expiry_time", 15000L);
        defaultValues.put("online_match_room_rescan_time", 5000L);
        defaultValues.put("opponent_move_waiting_time", 65000L);
        defaultValues.put("own_move_waiting_time", 60000L);
        defaultValues.put("own_move_ack_waiting_time", 10000L);
        // 7 days: 7 × 24 × 3,600,000 = 604,800,000 ms, computed in long arithmetic because of the
        // L.
        defaultValues.put("recent_players_expiry_time", 7 * 24 * 3600000L);
        // 10 minutes: 10 × 60,000 = 600,000 ms.
        defaultValues.put("shared_match_room_expiry_time", 10 * 60000L);
        // One day: 86,400,000 ms.
        defaultValues.put("game_friends_cache_expiry_time", 24 * 3600000L);
        defaultValues.put("can_rescan_for_room", true);
        defaultValues.put("guest_login_enabled_v3", true);
        defaultValues.put("is_elo_enabled", true);
        defaultValues.put("show_elo_leaderboard", true);
        defaultValues.put("show_global_elo", true);
        defaultValues.put("show_facebook_friends", false);
        defaultValues.put("leaderboard_tabs", "");
        defaultValues.put("notifications", "");
        defaultValues.put("notifications_order", "");
    }

    public static Map<String, Object> getRemoteConfigValues() {
        return defaultValues;
    }

    public static int getIntDefaultValue(String key) {
        Object value = defaultValues.get(key);
        // Any Number is narrowed or widened by its own method, so the Long default 15000L gives
        // 15000 here. An absent or non-numeric key gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static long getLongDefaultValue(String key) {
        Object value = defaultValues.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static boolean getBooleanDefaultValue(String key) {
        // Only a stored Boolean true counts; absent keys and non-Boolean values read as false.
        return Boolean.TRUE.equals(defaultValues.get(key));
    }
}
