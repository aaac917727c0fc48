/*
 * Holds per-game configuration as enum constants that each answer one set of questions:
 * leaderboard ids per period and variant, Elo switches, orientation, variant lists, login rewards,
 * room-sharing texts and addresses, notification group and channel ids, and store product types
 * and headings. Most answers are literals. Some are read on each call from SDKRemoteConfigHelper,
 * and localized texts come through the context held by GameStoreManager.instance, so that manager
 * must hold a context before those methods run. Variant-taking methods either ignore the variant
 * or branch on it. The companion indexes the constants by numeric id once, failing on a duplicate,
 * and valueOf(Int) reads that index.
 */
package com.selrivio.sdk.entity

import android.content.Context
import android.content.pm.ActivityInfo
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMProductType.AVATARS
import com.selrivio.inappmarket.data.entity.IAMProductType.BOARD
import com.selrivio.inappmarket.data.entity.IAMProductType.GEMS
import com.selrivio.inappmarket.data.entity.IAMProductType.PIECE
import com.selrivio.inappmarket.data.entity.IAMProductType.REMOVE_ADS_PRODUCT
import com.selrivio.sdk.entity.SDKGameResultMethod.CHESS_DRAW_NO_MATE
import com.selrivio.sdk.entity.SDKGameResultMethod.CHESS_PLAYER_ONE_STALEMATE
import com.selrivio.sdk.entity.SDKGameResultMethod.CHESS_PLAYER_TWO_STALEMATE
import com.selrivio.sdk.entity.SDKGameResultMethod.DRAW_MAX_MOVES_WITHOUT_SUCCESS
import com.selrivio.sdk.entity.SDKGameResultMethod.DRAW_THREEFOLD_REPETITION
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.notification.SDKNotificationChannel
import com.selrivio.sdk.notification.SDKNotificationGroup
import app.elo.GameStoreManager
import java.util.Arrays
import java.util.HashMap

/**
 * Each constant carries a numeric id and a display description. Both are private and are read
 * through id() and description(). The id must differ from every other constant's, because the
 * companion's index rejects repeats. Constants supply their behavior by overriding the abstract
 * methods declared after the entry list.
 */
enum class Client(private val id: Int, private val description: String) {
    /**
     * Id 1, a single-variant game. Every method here that takes a variant ignores it and returns
     * one fixed value, and the default variant is -1. The FB flags and the login reward points are
     * read from SDKRemoteConfigHelper rather than hard-coded.
     */
    FOUR_IN_A_ROW(1, "Four In A Row") {
        override fun canShowFirstTurnPopup(): Boolean = true

        // Sync stays off for this game; the six entries that turn it on are ALIGN_IT_2,
        // SIXTEEN_BEAD, CHECKERS, CHESS, DOMINOES and BEAD_12.
        override fun transactionSyncEnabled(): Boolean = false

        // -1 marks the one variant this game has. gameVariantList() below is built from this call,
        // so changing the value here changes the list too.
        override fun defaultGameVariant(): Int {
            return -1
        }

        // Builds a new mutable list on each call, so a caller that edits it changes only its own
        // list. The single element matches what weeklyLeaderboardId() returns for any variant.
        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("fourinarow_weekly")
        }

        // The variant is unused: every variant resolves to the one weekly board.
        override fun weeklyLeaderboardId(variant: Int): String {
            return "fourinarow_weekly"
        }

        // Follows the weekly pair: a fresh one-element list whose id equals
        // monthlyLeaderboardId()'s result.
        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("fourinarow_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "fourinarow_monthly"
        }

        // The lifetime id is an opaque string that must stay equal to the literal in
        // leaderboardId(), so that the list form and the per-variant form name the same board;
        // edit both together.
        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("CgkI_6egpaYFEAIQAQ")
        }

        // This is the lifetime lookup even though its name carries no period word, unlike the
        // weekly and monthly lookups.
        override fun leaderboardId(variant: Int): String {
            return "CgkI_6egpaYFEAIQAQ"
        }

        // Elo ids are still supplied although isEloEnabled() returns false for this game.
        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("fourinarow_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "fourinarow_elo"
        }

        // Same one-element pattern for the global Elo board, matching globalEloLeaderboardId().
        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("fourinarow_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "fourinarow_gelo"
        }

        // Fixed off; CHESS is the only entry that asks remote config for this flag.
        override fun isEloEnabled(): Boolean {
            return false
        }

        // 400 is the starting rating in every constant of this enum.
        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        // Returns an ActivityInfo orientation constant; every entry is portrait except MANCALA.
        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Draw counts are shown here; the entries returning false are WATERSORT, DOMINOES,
        // UNBLOCK_CAR, UNBLOCK_IT, NUMPUZZ, BALLSORT and SUDOKU.
        override fun showDrawStats(): Boolean {
            return true
        }

        // No variant choice is offered, matching the single-entry gameVariantList().
        override fun showGameVariant(): Boolean {
            return false
        }

        // Any draw method yields the empty string; only CHESS maps draw causes to messages.
        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // Arrays.asList returns a fixed-size list. set() works on it, but add() or remove() throws
        // UnsupportedOperationException. Its one element is defaultGameVariant(), that is -1.
        override fun gameVariantList(): List<Int> {
            return java.util.Arrays.asList(defaultGameVariant())
        }

        // The reward uses the fixed gem drawable and a point count read from
        // SDKRemoteConfigHelper, converted with toLong() for LoginRewardData. This entry does not
        // return null, even though the return type allows it.
        override fun loginRewardData(): LoginRewardData? {
            return LoginRewardData(R.drawable.ic_gem,
                SDKRemoteConfigHelper.googleLoginPoints().toLong()
            )
        }

        // Looked up by a game-specific key on each call rather than hard-coded, so the flag can
        // differ from game to game.
        override fun isFBLoginEnabled(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "fb_login_enabled_four_in_row",
            )
        }

        // Uses a separate key from the login flag, so friends can be hidden while login stays on,
        // or the other way round.
        override fun canShowFBFriends(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "show_facebook_friends_four_in_row",
            )
        }

        // Fetches a localized resource through the context of GameStoreManager.instance. The
        // variant has no effect here.
        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.fourinarow_online_text)
        }

        // roomId is concatenated after the rid query parameter of this game's join address with no
        // escaping, so its characters appear in the result exactly as passed.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://4inarow.boardgames.example/join?rid="+roomId
        }

        // Invite address with no room id; sharableRoomUrl() is the method that embeds a specific
        // room.
        override fun roomShareUrl(variant: Int): String {
            return "https://4inarow.boardgames.example/onlineinvite"
        }
        // Reads the shared join-room-code text. SIXTEEN_BEAD and BEAD_12 read _v2 resources
        // instead, and entries without rooms return empty.
        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        // Invite-code counterpart of createRoomNoteText(); it also ignores the variant.
        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        // The group argument is ignored, so null and every group receive the same name.
        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // Loads this game's own notification text through GameStoreManager's context.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.fourinarow_notification)
        }

        // Every constant returns this same bracketed string. It is handed back as text, and
        // nothing in this enum parses it.
        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        // A single group id for this game, returned for whatever group is passed, null included.
        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_connect_4_default_group"
        }

        // Only ONLINE_INVITE gets a dedicated id. Any other channel, and a null channel, lands in
        // else and shares the default channel id.
        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_connect_4_online_invite"
                else -> "selrivio_connect_4_default"
            }
        }

        // Display names follow the same two-way split as the ids: the invite channel versus
        // everything else, null included.
        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // The description reuses the name text in both branches.
        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Only PIECE and BOARD get a localized heading. Every other product type, GEMS and AVATARS
        // among them, maps to the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // A fresh ArrayList on each call, listing the five product types this game's store offers
        // in the order written.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        // Delegates to SDKRemoteConfigHelper, passing this constant so the helper can answer per
        // game. CHESS is the only entry that filters the helper's result afterwards.
        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        // No minimum for any variant; only SIXTEEN_BEAD and CHECKERS return a nonzero value, and
        // only for some variants.
        override fun minSupportedAppVersion(variant: Int): Int = 0

        // 41 is the rematch minimum in every constant.
        override fun minSupportedSDKVersionRematch(): Int = 41

        // Avatars are off here; the entries returning true are ALIGN_IT_2, SIXTEEN_BEAD, CHECKERS,
        // CHESS, DOMINOES and BEAD_12.
        override fun isAvatarSupported(): Boolean = false

        // The Elo board stays hidden; only CHESS reads this from remote config.
        override fun showEloLeaderboard(): Boolean = false
    },
    /**
     * Id 2, built like FOUR_IN_A_ROW with one variant of -1. It differs in two ways: the login
     * reward is null, and both FB flags are hard-coded false instead of being looked up.
     */
    THREE_MEN_MORRIS(2, "Three Men Morris") {
        override fun canShowFirstTurnPopup(): Boolean = true

        // Expression body whose Boolean type is inferred from the literal; it means the same as
        // the explicitly typed form used elsewhere.
        override fun transactionSyncEnabled() = false

        override fun defaultGameVariant(): Int {
            return -1
        }

        // Fresh one-element list; its id must match the one weeklyLeaderboardId() returns.
        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("threebead_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "threebead_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("threebead_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "threebead_monthly"
        }

        // Opaque lifetime id, paired with the identical literal in leaderboardId(); edit both
        // together.
        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("CgkI9J_LgqoDEAIQAg")
        }

        override fun leaderboardId(variant: Int): String {
            return "CgkI9J_LgqoDEAIQAg"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("threebead_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "threebead_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("threebead_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "threebead_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // Fixed-size list wrapping the -1 default; calling add() or remove() on it throws.
        override fun gameVariantList(): List<Int> {
            return java.util.Arrays.asList(defaultGameVariant())
        }

        // No login reward for this game. Callers receive null and must handle the nullable result.
        override fun loginRewardData(): LoginRewardData? {
            return null
        }

        // Hard-coded false; no remote-config key is consulted.
        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        // Share text resource for this game; the variant parameter is unused.
        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.threemenmorris_online_text)
        }

        // Same rule as the other join addresses: roomId is appended unchanged after rid.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://threebead.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://threebead.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }


        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.threemenmorris_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        // One fixed group id, whatever group is passed.
        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_threebead_default_group"
        }

        // ONLINE_INVITE gets its own id; null and every other channel get the default.
        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_threebead_online_invite"
                else -> "selrivio_threebead_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Headings for PIECE and BOARD only; every other type maps to the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // The same five types, in the same order, as FOUR_IN_A_ROW.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        // 0 for every variant.
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false
    },
    /**
     * Id 3, the only entry whose leaderboard ids depend on the variant. Each per-variant lookup
     * compares its argument with defaultGameVariant(), which is -1. So -1 selects the first id of
     * a pair, and any other value, 1 included, selects the second.
     */
    ALIGN_IT_2(3, "Align It 2") {
        override fun canShowFirstTurnPopup(): Boolean = true

        // Sync is on for this game.
        override fun transactionSyncEnabled(): Boolean = true

        override fun defaultGameVariant(): Int {
            return -1
        }

        // Both weekly ids, with the default variant's id first, matching the two branches of
        // weeklyLeaderboardId().
        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("twelve_men_weekly", "nine_men_weekly")
        }

        // defaultGameVariant() is a branch condition in when and is evaluated on each call. Trace:
        // -1 matches the first branch and 1 falls to else. An unexpected value such as 5 also
        // falls to else and gets the second id; no error is raised.
        override fun weeklyLeaderboardId(variant: Int): String {
            return when (variant) {
                defaultGameVariant() -> "twelve_men_weekly"
                else -> "nine_men_weekly"
            }
        }

        // Monthly ids in the same order as the weekly ones: default variant first.
        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("twelve_men_monthly", "nine_men_monthly")
        }

        // Same split as the weekly lookup: -1 versus everything else.
        override fun monthlyLeaderboardId(variant: Int): String {
            return when (variant) {
                defaultGameVariant() -> "twelve_men_monthly"
                else -> "nine_men_monthly"
            }
        }

        // Two opaque lifetime ids, listed in the same order as the branches of leaderboardId().
        // Keep each literal equal to its branch.
        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("CgkInu3k4OwLEAIQAA", "CgpTrg0q9UrVNUEHLk")
        }

        // Variant -1 returns the first lifetime id; every other variant returns the second.
        override fun leaderboardId(variant: Int): String {
            return when (variant) {
                defaultGameVariant() -> "CgkInu3k4OwLEAIQAA"
                else -> "CgpTrg0q9UrVNUEHLk"
            }
        }

        // Elo ids for both variants, although isEloEnabled() returns false here.
        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("twelve_men_elo", "nine_men_elo")
        }

        // Same split by variant as the other lookups.
        override fun eloLeaderboardId(variant: Int): String {
            return when (variant) {
                defaultGameVariant() -> "twelve_men_elo"
                else -> "nine_men_elo"
            }
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("twelve_men_gelo", "nine_men_gelo")
        }

        // Global Elo lookup with the same -1 versus other split.
        override fun globalEloLeaderboardId(variant: Int): String {
            return when (variant) {
                defaultGameVariant() -> "twelve_men_gelo"
                else -> "nine_men_gelo"
            }
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        // A variant choice is shown, backed by the two-element gameVariantList().
        override fun showGameVariant(): Boolean {
            return true
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // 1 is listed before the default -1, so code that takes the first element gets 1, not
        // defaultGameVariant().
        override fun gameVariantList(): List<Int> {
            return listOf(
                1,
                -1,
            )
        }

        // Looks up the login reward product through GameStoreManager. ?.run makes the product the
        // block's receiver, so imageDrawable, quantity and extraQuantity are the product's
        // members. If no product exists, ?. skips the block and the method returns null.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                // This return leaves loginRewardData itself, which Kotlin allows because run is
                // inline. The amount is quantity plus extraQuantity, so 100 and 25 give 125. The
                // image value is mapped to a drawable id through IAMProductImageDrawable.
                return LoginRewardData(
                    IAMProductImageDrawable.drawableId(imageDrawable),
                    quantity + extraQuantity
                )
            }
        }

        // A game-specific remote-config key, read on each call.
        override fun isFBLoginEnabled(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "fb_login_enabled_align_it_2",
            )
        }

        override fun canShowFBFriends(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "show_facebook_friends_align_it_2",
            )
        }

        // Share text resource for this game. Unlike the room addresses below, it does not vary by
        // variant.
        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.selrivio_online_text)
        }

        // Variant -1 gets the first join address and any other variant gets the second. In both
        // cases roomId is appended unchanged after rid.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return when (variant) {
                defaultGameVariant() -> "https://mills.boardgames.example/join?rid="+roomId
                else -> "https://mills.boardgames.example/ninemenjoin?rid="+roomId
            }
        }

        // Invite address split by variant in the same way as the join address above.
        override fun roomShareUrl(variant: Int): String {
            return when (variant) {
                defaultGameVariant() -> "https://mills.boardgames.example/onlineinvite"
                else -> "https://mills.boardgames.example/ninemenonlineinvite"
            }
        }

        // Standard join-room-code resource; the variant does not change it.
        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }

        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.selrivio_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_2_default_group"
        }

        // ONLINE_INVITE versus the default, with null going to the default.
        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_game_online_invite"
                else -> "selrivio_game_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Four types get headings; REMOVE_ADS_PRODUCT and any other type fall to the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                GEMS -> context.resources.getString(R.string.gems)
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        // Four types; PIECE does not appear in this game's list.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        // No minimum for either variant.
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        // Avatars are enabled for this game.
        override fun isAvatarSupported(): Boolean = true

        override fun showEloLeaderboard(): Boolean = false

        // Overrides the base default of false; ALIGN_IT_2, SIXTEEN_BEAD, DOMINOES and BEAD_12 are
        // the entries that return true.
        override fun showFullScreenProductPopup(): Boolean = true

    },
    /**
     * Id 4. All leaderboard ids are fixed across variants, but variant 2 changes the share text
     * and raises the minimum app version. The room notes use _v2 resources.
     */
    SIXTEEN_BEAD(4, "16 Bead") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = true

        override fun defaultGameVariant(): Int {
            return -1
        }

        // One weekly board shared by both variants.
        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("sixteen_bead_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "sixteen_bead_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("sixteen_bead_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "sixteen_bead_monthly"
        }

        // Opaque lifetime id, identical to the literal in leaderboardId().
        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("CgkIjYrm_-4TEAIQBA")
        }

        override fun leaderboardId(variant: Int): String {
            return "CgkIjYrm_-4TEAIQBA"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("sixteen_bead_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "sixteen_bead_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("sixteen_bead_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "sixteen_bead_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        // A variant choice is shown for the -1 and 2 variants listed below.
        override fun showGameVariant(): Boolean {
            return true
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // Default -1 first, then 2, which is the value singled out by roomShareText() and
        // minSupportedAppVersion(). The list is fixed-size.
        override fun gameVariantList(): List<Int> {
            return Arrays.asList(
                -1,
                2,
            )
        }

        // Same store-product reward path as ALIGN_IT_2: null when there is no product, otherwise
        // quantity plus extraQuantity.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }

        override fun isFBLoginEnabled(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "fb_login_enabled_sixteen_bead",
            )
        }

        override fun canShowFBFriends(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "show_facebook_friends_sixteen_bead",
            )
        }

        // Only variant 2 picks the sixteenbead_12_online_text resource. -1, and any other value
        // including unlisted ones, gets the standard text.
        override fun roomShareText(variant: Int): String {
            return if (variant == 2) {
                GameStoreManager.instance
                    .context.getString(R.string.sixteenbead_12_online_text)
            } else {
                GameStoreManager.instance
                    .context.getString(R.string.sixteenbead_online_text)
            }
        }

        // The same join address serves both variants; only roomId changes the result.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://bead16.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://bead16.boardgames.example/onlineinvite"
        }

        // Uses the _v2 join-room-code resource, which only BEAD_12 also uses.
        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code_v2)
        }

        // The _v2 invite-code resource, also shared only with BEAD_12.
        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code_v2)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }

        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.sixteenbead_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_16_bead_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_16_bead_online_invite"
                else -> "selrivio_16_bead_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Four headings; REMOVE_ADS_PRODUCT gets the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                GEMS -> context.resources.getString(R.string.gems)
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        // Tests equality with -1 rather than with defaultGameVariant(). Trace: -1 gives 0 and 2
        // gives 30. Any other value, such as 3, also gives 30.
        override fun minSupportedAppVersion(variant: Int): Int =
            if (variant == -1) {
                0
            } else {
                30
            }

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = true

        override fun showEloLeaderboard(): Boolean = false

        // The full-screen product popup is on for this game.
        override fun showFullScreenProductPopup(): Boolean = true
    },
    /**
     * Id 5, with a single variant of -1. It is the only landscape entry, it has no login reward,
     * and its FB flags are hard-coded off.
     */
    MANCALA(5, "Mancala") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun defaultGameVariant(): Int {
            return -1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("mancala_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "mancala_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("mancala_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "mancala_monthly"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("CgkI746m_ZoMEAIQAQ")
        }

        override fun leaderboardId(variant: Int): String {
            return "CgkI746m_ZoMEAIQAQ"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("mancala_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "mancala_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("mancala_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "mancala_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            // Landscape, the one exception to portrait across this enum.
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            // listOf gives a read-only list holding only the default -1.
            return listOf(defaultGameVariant())
        }

        // No login reward, so callers get null.
        override fun loginRewardData(): LoginRewardData? {
            return null
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        // Share text resource; the variant is ignored.
        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.mancala_online_text)
        }

        // roomId is appended unchanged.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://mancala.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://mancala.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.mancala_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_mancala_default_group"
        }

        // ONLINE_INVITE gets its own id; everything else, null included, gets the default.
        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_mancala_online_invite"
                else -> "selrivio_mancala_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Headings for PIECE and BOARD only.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false
    },
    /**
     * Id 6, with default variant 1 and a one-element variant list. Even so, showGameVariant() is
     * true and minSupportedAppVersion() reacts to variants above 14. Leaderboard ids ignore the
     * variant.
     */
    CHECKERS(6, "Checkers") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = true

        // Default 1; gameVariantList() contains only this value.
        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("checkers_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "checkers_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("checkers_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "checkers_monthly"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            // Opaque lifetime id, equal to the one leaderboardId() returns.
            return mutableListOf("CgkIxMeR8rQKEAIQAA")
        }

        override fun leaderboardId(variant: Int): String {
            return "CgkIxMeR8rQKEAIQAA"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("checkers_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "checkers_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("checkers_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "checkers_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        // A variant choice is shown even though gameVariantList() has one entry.
        override fun showGameVariant(): Boolean {
            return true
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // Fixed-size one-element list holding defaultGameVariant(), that is 1. The trailing comma
        // is only syntax.
        override fun gameVariantList(): List<Int> {
            return Arrays.asList(
                defaultGameVariant(),
            )
        }

        // Store-product reward; null when no product exists.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                return LoginRewardData(
                    IAMProductImageDrawable.drawableId(imageDrawable),
                    quantity + extraQuantity
                )
            }
        }

        override fun isFBLoginEnabled(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "fb_login_enabled_checkers",
            )
        }

        override fun canShowFBFriends(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "show_facebook_friends_checkers",
            )
        }

        // Share text resource, the same for every variant.
        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.checkers_online_text)
        }

        // roomId is appended unchanged.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://checkers.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://checkers.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.checkers_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_checkers_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_checkers_online_invite"
                else -> "selrivio_checkers_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Three headings, AVATARS included; REMOVE_ADS_PRODUCT and GEMS get the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        // Five types in the same order as FOUR_IN_A_ROW.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        // A threshold, not a lookup: variants of 15 and above need 27, and 14 and below need 0.
        // Trace: the default 1 gives 0, 14 gives 0, 15 gives 27 and 100 gives 27.
        override fun minSupportedAppVersion(variant: Int): Int =
            if (variant > 14) 27
            else 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = true

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 7. It is the only entry whose Elo behavior and leaderboard tabs depend on remote config,
     * the only one with draw messages, and the only one that overrides
     * transactionMigrationOldAppVersion().
     */
    CHESS(7, "Chess") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = true

        // 58 replaces the base default of 0; no other constant overrides this method.
        override fun transactionMigrationOldAppVersion(): Int = 58

        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("chess_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "chess_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("chess_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "chess_monthly"
        }

        // Lifetime id in readable form; keep it equal to the literal in leaderboardId().
        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("chess_lifetime")
        }

        override fun leaderboardId(variant: Int): String {
            return "chess_lifetime"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("chess_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "chess_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("chess_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "chess_gelo"
        }

        // Not cached: each call asks SDKRemoteConfigHelper, so leaderboardTabs() also reads it
        // fresh.
        override fun isEloEnabled(): Boolean {
            return SDKRemoteConfigHelper.isEloEnabled()
        }

        override fun initialElo(): Long {
            return 400
        }

        // Also read from remote config on each call. leaderboardTabs() keeps the Elo tab only when
        // this and isEloEnabled() are both true.
        override fun showEloLeaderboard(): Boolean {
            return SDKRemoteConfigHelper.showEloLeaderBoard()
        }

        // The global Elo display also comes from remote config, where the other entries hard-code
        // false.
        override fun showGlobalElo(): Boolean {
            return SDKRemoteConfigHelper.showGlobalElo()
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        // No variant choice; gameVariantList() holds only the default 1.
        override fun showGameVariant(): Boolean {
            return false
        }

        // Maps a result method to a localized draw message through GameStoreManager's context. Any
        // value not named in a branch below returns the empty string.
        override fun drawText(drawMethod: SDKGameResultMethod): String {
            return when(drawMethod) {
                DRAW_MAX_MOVES_WITHOUT_SUCCESS -> {
                    GameStoreManager
                        .instance
                        .context
                        .getString(R.string.chess_draw_50)
                }
                DRAW_THREEFOLD_REPETITION -> {
                    GameStoreManager
                        .instance
                        .context
                        .getString(R.string.chess_draw_rep)
                }
                CHESS_DRAW_NO_MATE -> {
                    GameStoreManager
                        .instance
                        .context
                        .getString(R.string.chess_draw_no_mate)
                }
                // Both stalemate values map to the same resource, so the text does not say which
                // player was stalemated.
                CHESS_PLAYER_ONE_STALEMATE -> {
                    GameStoreManager
                        .instance
                        .context
                        .getString(R.string.chess_draw_stalemate)
                }
                CHESS_PLAYER_TWO_STALEMATE -> {
                    GameStoreManager
                        .instance
                        .context
                        .getString(R.string.chess_draw_stalemate)
                }
                else -> {
                    ""
                }
            }
        }

        // Fixed-size one-element list holding the default 1.
        override fun gameVariantList(): List<Int> {
            return java.util.Arrays.asList(defaultGameVariant())
        }

        // Store-product reward path; null when there is no reward product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }

        override fun isFBLoginEnabled(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "fb_login_enabled_chess",
            )
        }

        override fun canShowFBFriends(): Boolean {
            return SDKRemoteConfigHelper.getBooleanValue(
                "show_facebook_friends_chess",
            )
        }

        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_online_text)
        }

        // roomId is appended unchanged.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://chess.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://chess.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // PIECE, BOARD and AVATARS get headings; the rest get the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        // The return type narrows to MutableList, which requires
        // SDKRemoteConfigHelper.leaderboardTabs() to return a MutableList. The list it returns is
        // edited in place and then returned.
        override fun leaderboardTabs(): MutableList<LeaderboardType> {
            val list = SDKRemoteConfigHelper.leaderboardTabs(this)
            // Equivalent to !(isEloEnabled() && showEloLeaderboard()). Trace: with Elo off the tab
            // is removed, and with Elo on but the board hidden it is removed too; only with both
            // on is it kept. Each flag may be read twice here. remove() does nothing when the tab
            // is absent.
            if (!isEloEnabled() || (isEloEnabled() && !showEloLeaderboard())) {
                list.remove(LeaderboardType.ELO_LEADERBOARD)
            }
            return list
        }

        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = true

    },
    /**
     * Id 8, with no leaderboards or rooms set up: every leaderboard id and room string is empty
     * and FB is off. The notification text, group id and channel ids are the same ones CHESS
     * returns.
     */
    WATERSORT(8, "WaterSort") {
        override fun canShowFirstTurnPopup(): Boolean = true


        fun canShowForRewardPointsInLogin(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun defaultGameVariant(): Int {
            return 1
        }

        // A one-element list holding an empty string, not an empty list. Its size is 1, so a
        // caller iterating it sees one blank id.
        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun leaderboardId(variant: Int): String {
            return ""
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Draw stats are hidden.
        override fun showDrawStats(): Boolean {
            return false
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // Read-only list holding the default 1.
        override fun gameVariantList(): List<Int> {
            return listOf(defaultGameVariant())
        }

        // Store-product reward path; null when there is no reward product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        // Empty share text; every room method below also returns empty for this entry.
        override fun roomShareText(variant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return ""
        }

        override fun roomShareUrl(variant: Int): String {
            return ""
        }

        override fun createRoomNoteText(variant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(variant: Int): String {
            return ""
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // Reads the chess_notification resource, the same text CHESS uses.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        // Returns the same group id literal as CHESS.
        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        // Channel ids are the same as CHESS's, both for ONLINE_INVITE and for the default.
        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Headings for PIECE and BOARD; other types, including the listed GEMS and AVATARS, get
        // the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Three types, with neither PIECE nor BOARD.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 9. It has default variant 1 in a one-element list with the variant picker shown, a
     * gem-drawable login reward using remote-config points, and FB flags hard-coded off.
     */
    TIGER_AND_GOATS(9, "Tiger And Goats") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("tigerandgoats_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "tigerandgoats_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("tigerandgoats_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "tigerandgoats_monthly"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("tigerandgoats_lifetime")
        }

        // Readable lifetime id, the same literal as in lifeTimeLeaderboardIds().
        override fun leaderboardId(variant: Int): String {
            return "tigerandgoats_lifetime"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("tigerandgoats_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "tigerandgoats_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("tigerandgoats_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "tigerandgoats_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        // A variant choice is shown although the list holds one value.
        override fun showGameVariant(): Boolean {
            return true
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        // Fixed-size one-element list holding 1.
        override fun gameVariantList(): List<Int> {
            return java.util.Arrays.asList(defaultGameVariant())
        }

        // Fixed gem drawable with remote-config points; never null here.
        override fun loginRewardData(): LoginRewardData? {
            return LoginRewardData(R.drawable.ic_gem,
                SDKRemoteConfigHelper.googleLoginPoints().toLong()
            )
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.tigerandgoats_online_text)
        }

        // roomId is appended unchanged.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://baaghchal.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://baaghchal.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.tigerandgoats_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_tigerandgoats_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_tigerandgoats_online_invite"
                else -> "selrivio_tigerandgoats_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Headings for PIECE and BOARD only.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 10, whose default variant is 18, the only default that is neither -1 nor 1. Otherwise it
     * follows the single-variant pattern.
     */
    TIC_TAC_TOE(10, "Tic Tac Toe") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        // 18 flows into gameVariantList(), while the variant-taking methods ignore it.
        override fun defaultGameVariant(): Int {
            return 18
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("tictactoe_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "tictactoe_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("tictactoe_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "tictactoe_monthly"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("tictactoe_lifetime")
        }

        override fun leaderboardId(variant: Int): String {
            return "tictactoe_lifetime"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("tictactoe_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "tictactoe_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("tictactoe_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "tictactoe_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            // Fixed-size list holding 18.
            return java.util.Arrays.asList(defaultGameVariant())
        }

        override fun loginRewardData(): LoginRewardData? {
            // Gem drawable plus remote-config points.
            return LoginRewardData(R.drawable.ic_gem,
                SDKRemoteConfigHelper.googleLoginPoints().toLong()
            )
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.tictactoe_online_text)
        }

        // roomId is appended unchanged.
        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return "https://tictactoe.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://tictactoe.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.tictactoe_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_tictactoe_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_tictactoe_online_invite"
                else -> "selrivio_tictactoe_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // PIECE is headed with the domino string resource. Every other type, including the listed
        // GEMS and AVATARS, gets the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }
        }

        // Four types, without BOARD.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 11, the only entry that returns false from canShowFirstTurnPopup(). Sync and avatars are
     * on, draw stats are off, there is no login reward, and the full-screen product popup is on.
     */
    DOMINOES(11, "Domines") {
        // False here and true in every other constant.
        override fun canShowFirstTurnPopup(): Boolean = false

        override fun transactionSyncEnabled(): Boolean = true

        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("dominoes_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "dominoes_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("dominoes_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "dominoes_monthly"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("dominoes_lifetime")
        }

        override fun leaderboardId(variant: Int): String {
            return "dominoes_lifetime"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("dominoes_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "dominoes_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("dominoes_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "dominoes_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Draw stats are hidden for this game.
        override fun showDrawStats(): Boolean {
            return false
        }

        // A variant choice is shown for a one-element list.
        override fun showGameVariant(): Boolean {
            return true
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            return listOf(defaultGameVariant())
        }

        // No login reward, so callers get null.
        override fun loginRewardData(): LoginRewardData? {
            return null
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return GameStoreManager.instance
                .context.getString(R.string.dominoes_online_text)
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            // roomId is appended unchanged.
            return "https://dominoes.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://dominoes.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_room_code)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.dominoes_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_dominoes_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_dominoes_online_invite"
                else -> "selrivio_dominoes_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // BOARD and AVATARS get headings; GEMS and REMOVE_ADS_PRODUCT get the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                BOARD -> context.resources.getString(R.string.board)
                AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = true

        override fun showEloLeaderboard(): Boolean = false

        // The full-screen product popup is on.
        override fun showFullScreenProductPopup(): Boolean = true

    },
    /**
     * Id 12. It has the same variant list as SIXTEEN_BEAD (-1 and 2) and the same _v2 room notes.
     * It differs by using a gem-drawable login reward, keeping FB off and having no minimum app
     * version for any variant.
     */
    BEAD_12(12, "Bead 12") {
        override fun canShowFirstTurnPopup(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = true

        override fun defaultGameVariant(): Int {
            return -1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("bead12_weekly")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return "bead12_weekly"
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("bead12_monthly")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return "bead12_monthly"
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("bead12_lifetime")
        }

        override fun leaderboardId(variant: Int): String {
            return "bead12_lifetime"
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("bead12_elo")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return "bead12_elo"
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("bead12_gelo")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return "bead12_gelo"
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return true
        }

        override fun showGameVariant(): Boolean {
            return true
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            // Default -1 first, then 2; a fixed-size list.
            return Arrays.asList(
                -1,
                2,
            )
        }

        override fun loginRewardData(): LoginRewardData? {
            // Gem drawable with remote-config points; never null here.
            return LoginRewardData(R.drawable.ic_gem,
                SDKRemoteConfigHelper.googleLoginPoints().toLong()
            )
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        // Variant 2 picks the bead12_16_online_text resource; -1 and anything else get the
        // standard text.
        override fun roomShareText(variant: Int): String {
            return if (variant == 2) {
                GameStoreManager.instance
                    .context.getString(R.string.bead12_16_online_text)
            } else {
                GameStoreManager.instance
                    .context.getString(R.string.bead12_online_text)
            }
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            // The same join address serves both variants; roomId is appended unchanged.
            return "https://bead12.boardgames.example/join?rid="+roomId
        }

        override fun roomShareUrl(variant: Int): String {
            return "https://bead12.boardgames.example/onlineinvite"
        }

        override fun createRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            // The _v2 join-room-code resource, as in SIXTEEN_BEAD.
            return context.getString(R.string.sdk_join_room_code_v2)
        }

        override fun sharableRoomNoteText(variant: Int): String {
            val context = GameStoreManager.instance
                .context
            return context.getString(R.string.sdk_join_invite_code_v2)
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.bead12_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_12_bead_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_12_bead_online_invite"
                else -> "selrivio_12_bead_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // PIECE, BOARD and AVATARS get headings.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                AVATARS -> context.resources.getString(R.string.avatars)
                else -> ""
            }
        }

        // Four types, without PIECE.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        // 0 for every variant, unlike SIXTEEN_BEAD, which returns 30 for variant 2.
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = true

        override fun showEloLeaderboard(): Boolean = false

        // The full-screen product popup is on.
        override fun showFullScreenProductPopup(): Boolean = true

    },
    /**
     * Id 13, with the same empty-leaderboard, empty-room setup as WATERSORT and the same
     * notification text and ids as CHESS.
     */
    UNBLOCK_CAR(13, "Unblock_Car") {
        override fun canShowFirstTurnPopup(): Boolean = true

        fun canShowForRewardPointsInLogin(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun defaultGameVariant(): Int {
            return 1
        }

        // One empty-string element, so the list has size 1.
        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun leaderboardId(variant: Int): String {
            return ""
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            return listOf(defaultGameVariant())
        }

        // Store-product reward; null when there is no product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }


        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return ""
        }

        override fun roomShareUrl(variant: Int): String {
            return ""
        }

        override fun createRoomNoteText(variant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(variant: Int): String {
            return ""
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // chess_notification text, shared with CHESS.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        // The same group id literal as CHESS.
        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        // Channel ids equal to those CHESS returns.
        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Three types, with neither PIECE nor BOARD.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 14, with the same values as UNBLOCK_CAR apart from its id and description.
     */
    UNBLOCK_IT(14, "UnblockIt") {
        override fun canShowFirstTurnPopup(): Boolean = true

        fun canShowForRewardPointsInLogin(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            // A size-1 list holding an empty string.
            return mutableListOf("")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun leaderboardId(variant: Int): String {
            return ""
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            return listOf(defaultGameVariant())
        }

        // Store-product reward; null when there is no product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }


        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return ""
        }

        override fun roomShareUrl(variant: Int): String {
            return ""
        }

        override fun createRoomNoteText(variant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(variant: Int): String {
            return ""
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // Shares CHESS's notification text resource.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Three types, as in UNBLOCK_CAR.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }

        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },

    /**
     * Id 15, with the same empty leaderboards and rooms as WATERSORT. Its store offers PIECE,
     * headed with the domino resource. Its members appear in a different order, which has no
     * effect inside an entry body.
     */
    NUMPUZZ(15, "Numpuzz") {
        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun leaderboardId(variant: Int): String {
            return ""
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            // Read-only list holding the default 1.
            return listOf(defaultGameVariant())
        }

        // Store-product reward; null when there is no product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }


        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return ""
        }

        override fun roomShareUrl(variant: Int): String {
            return ""
        }

        override fun createRoomNoteText(variant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(variant: Int): String {
            return ""
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // Shares CHESS's notification text resource.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // PIECE uses the domino resource, as in TIC_TAC_TOE and BALLSORT.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }
        }

        // Four types, without BOARD.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        // A block body with the same true result as the expression bodies used elsewhere.
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        fun canShowForRewardPointsInLogin(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 16, with the same values as NUMPUZZ apart from its id and description; canShowFBFriends()
     * is simply declared first.
     */
    BALLSORT(16, "BallSort") {
        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            // A size-1 list holding an empty string.
            return mutableListOf("")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun leaderboardId(variant: Int): String {
            return ""
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            return listOf(defaultGameVariant())
        }

        // Store-product reward; null when there is no product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }


        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return ""
        }

        override fun roomShareUrl(variant: Int): String {
            return ""
        }

        override fun createRoomNoteText(variant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(variant: Int): String {
            return ""
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // Shares CHESS's notification text resource.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Only PIECE gets a heading, from the domino resource.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.domino)
                else -> ""
            }
        }

        // Four types, without BOARD.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        // A block body returning true, like every entry except DOMINOES.
        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        fun canShowForRewardPointsInLogin(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    },
    /**
     * Id 17, like BALLSORT except that its store lists PIECE and BOARD with the piece and board
     * headings, five types in all.
     */
    SUDOKU(17, "Sudoku") {
        override fun canShowFBFriends(): Boolean {
            return false
        }

        override fun defaultGameVariant(): Int {
            return 1
        }

        override fun weeklyLeaderboardIds(): List<String> {
            // A size-1 list holding an empty string.
            return mutableListOf("")
        }

        override fun weeklyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun monthlyLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun monthlyLeaderboardId(variant: Int): String {
            return ""
        }

        override fun lifeTimeLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun leaderboardId(variant: Int): String {
            return ""
        }

        override fun eloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun eloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun globalEloLeaderboardIds(): List<String> {
            return mutableListOf("")
        }

        override fun globalEloLeaderboardId(variant: Int): String {
            return ""
        }

        override fun isEloEnabled(): Boolean {
            return false
        }

        override fun initialElo(): Long {
            return 400
        }

        override fun showGlobalElo(): Boolean {
            return false
        }

        override fun screenOrientation(): Int {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        override fun showDrawStats(): Boolean {
            return false
        }

        override fun showGameVariant(): Boolean {
            return false
        }

        override fun drawText(drawMethod: SDKGameResultMethod) = ""

        override fun gameVariantList(): List<Int> {
            return listOf(defaultGameVariant())
        }

        // Store-product reward; null when there is no product.
        override fun loginRewardData(): LoginRewardData? {
            return GameStoreManager.getInstance()
                .getLoginRewardProduct()?.run {
                    return LoginRewardData(
                        IAMProductImageDrawable.drawableId(imageDrawable),
                        quantity + extraQuantity
                    )
                }
        }

        override fun isFBLoginEnabled(): Boolean {
            return false
        }

        override fun roomShareText(variant: Int): String {
            return ""
        }

        override fun sharableRoomUrl(variant: Int, roomId: String): String {
            return ""
        }

        override fun roomShareUrl(variant: Int): String {
            return ""
        }

        override fun createRoomNoteText(variant: Int): String {
            return ""
        }

        override fun sharableRoomNoteText(variant: Int): String {
            return ""
        }

        override fun notificationGroupName(group: SDKNotificationGroup?): String {
            return "Important Notifications Group"
        }


        // Shares CHESS's notification text resource.
        override fun inAppNotifications(): String {
            return GameStoreManager.instance
                .context.getString(R.string.chess_notification)
        }

        override fun inAppNotificationsOrder(): String {
            return "[1,2,3]"
        }

        override fun notificationGroupId(group: SDKNotificationGroup?): String {
            return "selrivio_chess_default_group"
        }

        override fun notificationChannelId(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "selrivio_chess_online_invite"
                else -> "selrivio_chess_default"
            }
        }

        override fun notificationChannelName(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        override fun notificationChannelDescription(channel: SDKNotificationChannel?): String {
            return when (channel) {
                SDKNotificationChannel.ONLINE_INVITE -> "Online Invitations"
                else -> "Default Notifications"
            }
        }

        // Headings for PIECE and BOARD; the other listed types get the empty string.
        override fun storeHeading(productType: IAMProductType, context: Context): String {
            return when (productType) {
                PIECE -> context.resources.getString(R.string.piece)
                BOARD -> context.resources.getString(R.string.board)
                else -> ""
            }
        }

        // Five types, in the same order as FOUR_IN_A_ROW.
        override fun supportedInventoryProductsTypes(): List<IAMProductType> {
            return arrayListOf(
                REMOVE_ADS_PRODUCT, GEMS, PIECE, BOARD, AVATARS
            )
        }

        override fun leaderboardTabs(): List<LeaderboardType> {
            return SDKRemoteConfigHelper.leaderboardTabs(this)
        }
        override fun minSupportedAppVersion(variant: Int): Int = 0

        override fun minSupportedSDKVersionRematch(): Int = 41

        override fun isAvatarSupported(): Boolean = false

        override fun canShowFirstTurnPopup(): Boolean {
            return true
        }

        fun canShowForRewardPointsInLogin(): Boolean = true

        override fun transactionSyncEnabled(): Boolean = false

        override fun showEloLeaderboard(): Boolean = false

    };

    /**
     * Exposes the private description passed to the constructor.
     */
    fun description(): String = description

    /**
     * Exposes the private id, the key used by the companion's index and by valueOf(Int).
     */
    fun id(): Int = id

    /**
     * The defaults in use are -1, 1 and 18. Several entries compare incoming variants with this
     * value, and many build gameVariantList() from it.
     */
    abstract fun defaultGameVariant(): Int

    /**
     * @return boolean value for showing the first turn popup for the given game
     */
    abstract fun canShowFirstTurnPopup():Boolean

    /**
     * @return boolean value for enabling transaction sync for the given game
     */
    abstract fun transactionSyncEnabled(): Boolean

    /**
     * @return min supported app version for the given game variant
     */
    abstract fun minSupportedAppVersion(variant: Int): Int

    /**
     * @return min support sdk version for rematch for a game
     */
    abstract fun minSupportedSDKVersionRematch(): Int

    /**
     * @return boolean value for showing full screen product popup
     * default value false
     */
    open fun showFullScreenProductPopup(): Boolean = false

    /**
     * @return boolean value for enabling avatar for a game
     */
    abstract fun isAvatarSupported(): Boolean

    /**
     * All weekly ids a game uses. Two-variant entries list them default first, in the same order
     * as the branches of their per-variant lookup.
     */
    abstract fun weeklyLeaderboardIds(): List<String>

    /**
     * @return leaderboard id for the given WEEKLY game variant
     */
    abstract fun weeklyLeaderboardId(variant: Int): String

    /**
     * All monthly ids; entries without boards return a one-element list holding an empty string.
     */
    abstract fun monthlyLeaderboardIds(): List<String>

    /**
     * @return leaderboard id for the given MONTHLY game variant
     */
    abstract fun monthlyLeaderboardId(variant: Int): String

    /**
     * All lifetime ids, paired with leaderboardId(variant).
     */
    abstract fun lifeTimeLeaderboardIds(): List<String>

    /**
     * @return leaderboard id for the given LIFETIME game variant
     */
    abstract fun leaderboardId(variant: Int): String

    /**
     * All Elo ids, supplied even by entries whose isEloEnabled() is false.
     */
    abstract fun eloLeaderboardIds(): List<String>

    /**
     * @return Elo leaderboard id for the given game variant
     */
    abstract fun eloLeaderboardId(variant: Int): String

    /**
     * All global Elo ids, paired with globalEloLeaderboardId(variant).
     */
    abstract fun globalEloLeaderboardIds(): List<String>

    /**
     * @return Global Elo leaderboard id for the given game variant
     */
    abstract fun globalEloLeaderboardId(variant: Int): String

    /**
     * @return boolean value of Elo allowed or not for the given game
     */
    abstract fun isEloEnabled(): Boolean

    /**
     * @return initial elo points for players for the given game
     */
    abstract fun initialElo(): Long

    /**
     * @return boolean value of Elo leaderboard to be shown or not for the given game
     */
    abstract fun showEloLeaderboard(): Boolean

    /**
     * @return boolean value of global Elo leaderboard to be shown or not for the given game
     */
    abstract fun showGlobalElo(): Boolean

    /**
     * @return screen orientation of the given game
     */
    abstract fun screenOrientation(): Int

    /**
     * @return boolean value of draw stats to be shown of not for the given game
     */
    abstract fun showDrawStats(): Boolean

    /**
     * @return boolean value of game variant to be shown for the given game
     */
    abstract fun showGameVariant(): Boolean

    /**
     * @return game variant list supported for the given game
     */
    abstract fun gameVariantList(): List<Int?>

    /**
     * @return login rewards detail for the given game
     */
    abstract fun loginRewardData(): LoginRewardData?

    /**
     * @return boolean value for facebook login for the given game
     */
    abstract fun isFBLoginEnabled(): Boolean

    /**
     * @return boolean value for showing facebook friends for the given game
     */
    abstract fun canShowFBFriends(): Boolean

    /**
     * @return share room text for the given game and variant
     */
    abstract fun roomShareText(variant: Int): String

    /**
     * Join address for one room. Each implementation either appends roomId unchanged to a fixed
     * address or returns empty where rooms are not set up.
     */
    abstract fun sharableRoomUrl(variant: Int, roomId: String): String

    /**
     * Invite address without a room id; empty for entries without rooms.
     */
    abstract fun roomShareUrl(variant: Int): String

    /**
     * Localized note for creating a room; empty for entries without rooms.
     */
    abstract fun createRoomNoteText(variant: Int): String

    /**
     * Localized note for the shared invite code; empty for entries without rooms.
     */
    abstract fun sharableRoomNoteText(variant: Int): String

    /**
     * Declared as a read-only List; CHESS narrows the return type to MutableList so that it can
     * edit its tabs.
     */
    abstract fun leaderboardTabs(): List<LeaderboardType>

    /**
     * @return notification group name for the given game
     */
    abstract fun notificationGroupName(group: SDKNotificationGroup?): String

    /**
     * @return notification group id for the given game
     */
    abstract fun notificationGroupId(group: SDKNotificationGroup?): String

    /**
     * @return notification channel id for the given game
     */
    abstract fun notificationChannelId(channel: SDKNotificationChannel?): String

    /**
     * @return notification channel name for the given game
     */
    abstract fun notificationChannelName(channel: SDKNotificationChannel?): String

    /**
     * @return notification channel description for the given game
     */
    abstract fun notificationChannelDescription(channel: SDKNotificationChannel?): String

    /**
     * @return in-app notification text for the given game
     */
    abstract fun inAppNotifications(): String

    /**
     * @return in-app notification order for the given game
     */
    abstract fun inAppNotificationsOrder(): String

    /**
     * @return game sdk store heading for the given game and product type
     */
    abstract fun storeHeading(productType: IAMProductType, context: Context): String

    /**
     * Product types a game's store offers, in the order written.
     */
    abstract fun supportedInventoryProductsTypes(): List<IAMProductType>

    /**
     * Open with 0 as the default; only CHESS overrides it, with 58.
     */
    open fun transactionMigrationOldAppVersion(): Int = 0

    /**
     * Localized text for a draw cause; every entry except CHESS returns the empty string.
     */
    abstract fun drawText(drawMethod: SDKGameResultMethod): String

    /**
     * Builds the id index once, when the companion is initialized; afterwards the map is only
     * read.
     */
    companion object {
        /**
         * A plain HashMap keyed by id, written only by the init block below and read by
         * valueOf(Int).
         */
        private val clients: MutableMap<Int, Client> = HashMap()

        /**
         * values() walks the constants in declaration order. The ids 1 to 17 are all distinct, so
         * the check below passes for the current entries.
         */
        init {
            for (client in values()) {
                // The check runs before inserting. A new constant that reuses an id therefore
                // makes initialization throw instead of overwriting the earlier constant's slot.
                if (clients[client.id] != null) {
                    throw java.lang.RuntimeException("Duplicate id: " + client.id)
                }
                clients[client.id] = client
            }
        }

        /**
         * Overloads the enum's built-in valueOf(String) by taking an Int, and returns null for an
         * unknown id. Trace: 7 gives CHESS, 17 gives SUDOKU, and 0 or 18 give null.
         */
        fun valueOf(fromId: Int): Client? {
            return clients[fromId]
        }
    }
}
