/*
 * Reads SDK settings from Firebase Remote Config through typed getters that fall back to
 * SDKRemoteConfigKeys defaults, and parses JSON-valued keys with Gson. Each public getter names
 * one remote key and delegates to getIntValue, getLongValue or getBooleanValue, which share one
 * lazily fetched FirebaseRemoteConfig instance. In-app notification content and ordering come from
 * remote JSON or, when the remote string is empty, from the current client.
 * nextNotificationToSchedule combines the two to rotate through notifications. Fetch or parse
 * failures are logged and answered with empty collections or built-in leaderboard tabs.
 */
package com.selrivio.sdk.firebase.remotecofnig;

import app.elo.GameStoreManager;
import com.google.gson.Gson;

import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.LeaderboardType;
import com.selrivio.sdk.entity.PushNotification;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKRemoteConfigHelper {

    /**
     * Cached on first use by getFirebaseRemoteConfig, and every reader in this class goes through
     * that method rather than this field.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    private static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }
        return mFirebaseRemoteConfig;
    }

    /**
     * Narrows the remote long to int and treats zero or negative as unset. A remote value of 0 or
     * -5 returns the key's default, while a remote 20 returns 20.
     */
    private static int getIntValue(String key) {
        if (getFirebaseRemoteConfig() == null) {
            return SDKRemoteConfigKeys.getIntDefaultValue(key);
        }
        int value = (int) getFirebaseRemoteConfig().getValue(key).asLong();
        return value > 0 ? value : SDKRemoteConfigKeys.getIntDefaultValue(key);
    }

    private static long getLongValue(String key) {
        if (getFirebaseRemoteConfig() == null) {
            return SDKRemoteConfigKeys.getLongDefaultValue(key);
        }

        // Same rule as getIntValue but without narrowing: only a strictly positive remote value
        // wins over the default.
        long value = getFirebaseRemoteConfig().getValue(key).asLong();
        return value > 0 ? value : SDKRemoteConfigKeys.getLongDefaultValue(key);
    }

    public static boolean getBooleanValue(String key) {
        if (getFirebaseRemoteConfig() == null) {
           return SDKRemoteConfigKeys.getBooleanDefaultValue(key);
        }
        // Unlike the numeric getters, a remote false is returned as is. The default is used only
        // when no config instance is available.
        return getFirebaseRemoteConfig().getValue(key).asBoolean();
    }

    public static Map<String,Object> appendRemoteConfigValues(Map<String,Object> appData) {
        // Copies the caller's map first so it is left unmodified. Remote config entries are added
        // last and overwrite any app entry with the same key.
        Map<String,Object> data = new HashMap<>(appData);
        data.putAll(SDKRemoteConfigKeys.getRemoteConfigValues());
        return data;
    }

    public static boolean isEloEnabled() {
        return getBooleanValue("is_elo_enabled");
    }

    public static Map<Integer,PushNotification> inAppNotifications() {
        try {
            // Remote JSON takes priority, and the client's built-in JSON is consulted only when
            // the remote string is empty.
            String json = getFirebaseRemoteConfig().getValue("notifications").asString();
            if(json.isEmpty()) {
                json = GameStoreManager.getInstance().getClient().inAppNotifications();
            }
            if(!json.isEmpty()){
                Gson converter = new Gson();
                // Expects a JSON object whose keys parse as integers, giving a map from
                // notification id to its content.
                return converter.fromJson(json, new TypeToken<Map<Integer,PushNotification>>() {}.getType());
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(SDKRemoteConfigHelper.class.getSimpleName(), e);
        }
        // Reached when both sources are empty or when fetching or parsing threw, so callers get an
        // empty map rather than null.
        return new HashMap<>();
    }

    public static ArrayList<LeaderboardType> leaderboardTabs(Client client) {
        ArrayList<Integer> tabs = null;
        try {
            String json = getFirebaseRemoteConfig().getValue("leaderboard_tabs").asString();
            if(!json.isEmpty()){
                Gson converter = new Gson();
                tabs = converter.fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(SDKRemoteConfigHelper.class.getSimpleName(), e);
        }
        // A missing, unparsable, empty or over-long list falls back to the defaults. For example,
        // a remote [1,2,3,4,5] has five entries and is rejected.
        if(tabs == null || tabs.size() > 4 || tabs.size() <= 0) {
            // Only the chess client gets the fourth, ELO tab in its default set.
            if(client == Client.CHESS) {
                return new ArrayList<>(Arrays.asList(LeaderboardType.LIFETIME_LEADERBOARD,
                        LeaderboardType.MONTHLY_LEADERBOARD,
                        LeaderboardType.WEEKLY_LEADERBOARD,
                        LeaderboardType.ELO_LEADERBOARD));
            }
            return new ArrayList<>(Arrays.asList(LeaderboardType.LIFETIME_LEADERBOARD,
                    LeaderboardType.MONTHLY_LEADERBOARD,
                    LeaderboardType.WEEKLY_LEADERBOARD));
        }
        ArrayList<LeaderboardType> tabTypes = new ArrayList<>();
        for (Integer num : tabs) {
            // Each number is mapped through LeaderboardType.valueOf in list order, so the remote
            // list decides the tab order.
            tabTypes.add(LeaderboardType.valueOf(num));
        }
        return tabTypes;
    }

    public static boolean showGlobalElo() {
        return getBooleanValue("show_global_elo");
    }

    public static boolean showEloLeaderBoard() {
        return getBooleanValue("show_elo_leaderboard");
    }

    public static int leaderboardPageSize() {
        return getIntValue("leaderboard_page_size");
    }

    public static int leaderboardMaxPages() {
        return getIntValue("leaderboard_max_pages");
    }

    public static long waitingTime() {
        return getLongValue("online_match_wait_time");
    }

    public static long gameFriendsCacheExpiryTime() {
        return getLongValue("game_friends_cache_expiry_time");
    }

    public static long sharedRoomExpiryTime() {
        return getLongValue("shared_match_room_expiry_time");
    }

    public static int googleLoginPoints() {
        return getIntValue("google_login_points");
    }

    public static boolean guestLoginEnabled() {
        return getBooleanValue("guest_login_enabled_v3");
    }

    public static int recentPlayersMaxLimit() {
        return getIntValue("recent_players_max_limit");
    }

    public static long recentPlayersExpiryTime() {
        return getLongValue("recent_players_expiry_time");
    }

    public static int networkCheckDelay() {
        return getIntValue("network_check_delay");
    }

    public static int networkCheckCounter() {
        return getIntValue("network_check_counter");
    }

    public static boolean canShowFBFriends() {
        return getBooleanValue("show_facebook_friends");
    }

    public static int playerNameMinLength() {
        return getIntValue("player_name_min_length");
    }

    public static int playerNameMaxLength() {
        return getIntValue("player_name_max_length");
    }

    public static int playerNameGenerateMaxAttempts() {
        return getIntValue("player_name_generate_max_attempts");
    }

    public static long opponentMoveWaitingTime() {
        return getLongValue("opponent_move_waiting_time");
    }

    public static long ownMoveWaitingTime() {
        return getLongValue("own_move_waiting_time");
    }

    public static long ownMoveAckWaitingTime() {
        return getLongValue("own_move_ack_waiting_time");
    }

    public static long expiryTime() {
        return getLongValue("online_match_room_expiry_time");
    }

    public static int searchPageSize() {
        return getIntValue("player_search_page_size");
    }

    public static long rescanTime() {
        return getLongValue("online_match_room_rescan_time");
    }

    public static boolean canRescanForRooms() {
        return getBooleanValue("can_rescan_for_room");
    }

    public static List<Integer> inAppNotificationsOrder() {
        try {
            // Same fallback as inAppNotifications: the client's order is used only when the remote
            // string is empty.
            String order = getFirebaseRemoteConfig().getValue("notifications_order").asString();
            if(order.isEmpty()) {
                order = GameStoreManager.getInstance().getClient().inAppNotificationsOrder();
            }
            if(!order.isEmpty()) {
                Gson converter = new Gson();
                // Expects a JSON array of notification ids such as [3,5,7].
                return converter.fromJson(order, new TypeToken<List<Integer>>() {}.getType());
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(SDKRemoteConfigHelper.class.getSimpleName(), e);
        }

        return new ArrayList<>();
    }


    public static PushNotification nextNotificationToSchedule(int currentId) {
        Map<Integer,PushNotification> notifications = inAppNotifications();
        // No notifications from either source means there is nothing to schedule.
        if(notifications.size() == 0) {
            return null;
        }
        List<Integer> order = inAppNotificationsOrder();
        if(order.size() == 0) {
            // Without an order, the first entry in the map's iteration order is returned.
            return notifications.entrySet().iterator().next().getValue();
        }
        // A negative id means nothing has been scheduled yet, so scheduling starts at the head of
        // the order.
        if(currentId < 0) {
            return notifications.get(order.get(0));
        }
        // Finds currentId in the order and returns the entry after it, wrapping round. With order
        // [3,5,7], id 5 gives 7 and id 7 gives 3. An id not in the order falls through to null,
        // and so does a listed id with no matching map entry.
        for (int i = 0; i < order.size(); i++) {
            if(currentId == order.get(i)) {
                if (i == order.size() - 1) {//last one
                    return notifications.get(order.get(0));
                } else {
                    return notifications.get(order.get(i + 1));
                }
            }
        }
        return null;
    }

    public static PushNotification inAppNotification(int id) {
        // Reparses the notification JSON on each call, and an id not in the map gives null.
        return inAppNotifications().get(id);
    }


}
