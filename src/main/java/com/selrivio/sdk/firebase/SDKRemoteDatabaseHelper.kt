/*
 * Builds references into three Firebase backends: callable Cloud Functions that fetch
 * leaderboards, Firestore collections and documents for leaderboards, players, guests and friends
 * lists, and Realtime Database paths for match rooms, game rooms and server time. Most methods
 * only join path segments and return a reference without reading or writing, and the record
 * methods extend the matching table methods by one more segment. Only pushEmptyGameRoomRecord and
 * getServerTime write data. The quick-match and friends-match paths depend on the current client
 * and its default game variant from GameStoreManager, so that manager must be initialized before
 * those methods are called.
 */
package com.selrivio.sdk.firebase

import app.elo.GameStoreManager

import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV3
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.GameRoom
import com.selrivio.sdk.entity.GameRoomV3
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.utils.PrefDao
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableReference

/**
 * Holds no mutable state; every call asks Firebase for its default instance again and builds a new
 * reference.
 */
internal object SDKRemoteDatabaseHelper
{
    private const val DB_PLAYER_DATA = "player_db"
    private const val TABLE_ELO_LEADER_BOARD = "elo_leader_board"
    private const val TABLE_WEEKLY_LEADER_BOARD = "weekly_leader_board"
    private const val TABLE_MONTHLY_LEADER_BOARD = "monthly_leader_board"
    private const val TABLE_LEADER_BOARD = "leader_board"
    private const val TABLE_GLOBAL_ELO_LEADER_BOARD = "global_elo_leader_board"

    private const val LEADERS_FETCH_ENDPOINT = "getLeaders"
    private const val ELO_LEADERS_FETCH_ENDPOINT = "getEloLeaders"
    private const val GLOBAL_ELO_LEADERS_FETCH_ENDPOINT = "getGlobalEloLeaders"
    private const val WEEKLY_LEADERS_FETCH_ENDPOINT = "getWeeklyLeaders"
    private const val MONTHLY_LEADERS_FETCH_ENDPOINT = "getMonthlyLeaders"

    private const val TABLE_PLAYER_INFO = "players"
    private const val TABLE_SERVER_TIME = "server_time"
    private const val TABLE_GUEST_PLAYERS = "guest_players"

    private const val TABLE_LAST_GUEST_ID = "last_guest_id"
    private const val TABLE_FRIENDS_LIST = "friends_list"

    // Used as a Realtime Database root path for game rooms, unlike the Firestore names above.
    private const val TABLE_GAMES = "games/"


    // Returns the callable without invoking it; the caller runs the call and reads the result. The
    // other leader methods below follow the same pattern, each with its own endpoint name.
    @JvmStatic
    fun leadersRecord(): HttpsCallableReference {
        return FirebaseFunctions
            .getInstance()
            .getHttpsCallable(LEADERS_FETCH_ENDPOINT)
    }

    @JvmStatic
    fun eloLeadersRecord(): HttpsCallableReference {
        return FirebaseFunctions
            .getInstance()
            .getHttpsCallable(ELO_LEADERS_FETCH_ENDPOINT)
    }

    @JvmStatic
    fun globalEloLeadersRecord(): HttpsCallableReference {
        return FirebaseFunctions
            .getInstance()
            .getHttpsCallable(GLOBAL_ELO_LEADERS_FETCH_ENDPOINT)
    }

    @JvmStatic
    fun weeklyLeadersRecord(): HttpsCallableReference {
        return FirebaseFunctions
            .getInstance()
            .getHttpsCallable(WEEKLY_LEADERS_FETCH_ENDPOINT)
    }

    @JvmStatic
    fun monthlyLeadersRecord(): HttpsCallableReference {
        return FirebaseFunctions
            .getInstance()
            .getHttpsCallable(MONTHLY_LEADERS_FETCH_ENDPOINT)
    }

    // Resolves to player_db/elo_leader_board/{leaderBoardId}, with one document per entry under
    // the board id.
    fun eloLeaderBoardTable(leaderBoardId: String): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection(DB_PLAYER_DATA)
            .document(TABLE_ELO_LEADER_BOARD)
            .collection(leaderBoardId)
    }

    fun globalEloLeaderBoardTable(leaderBoardId: String): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection(DB_PLAYER_DATA)
            .document(TABLE_GLOBAL_ELO_LEADER_BOARD)
            .collection(leaderBoardId)
    }

    // Path is player_db/weekly_leader_board/{leaderBoardId}/{month}/{year}, so month comes before
    // year. Both are plain decimal strings with no padding, so month 3 becomes "3", not "03".
    fun weeklyLeaderBoardTable(leaderBoardId: String, year: Int, month: Int): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection(DB_PLAYER_DATA)
            .document(TABLE_WEEKLY_LEADER_BOARD)
            .collection(leaderBoardId)
            .document("" + month)
            .collection("" + year)
    }

    // Same layout as the weekly table under monthly_leader_board, so the same month and year pair
    // selects the same nesting.
    fun monthlyLeaderBoardTable(leaderBoardId: String, year: Int, month: Int): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection(DB_PLAYER_DATA)
            .document(TABLE_MONTHLY_LEADER_BOARD)
            .collection(leaderBoardId)
            .document("" + month)
            .collection("" + year)
    }

    // Returns the document player_db/friends_list; friendsListRecord adds one subcollection per id
    // beneath it.
    fun friendsListTable(): DocumentReference {
        return FirebaseFirestore.getInstance()
            .collection(DB_PLAYER_DATA)
            .document(TABLE_FRIENDS_LIST)
    }

    fun leaderBoardTable(leaderBoardId: String): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection(DB_PLAYER_DATA)
            .document(TABLE_LEADER_BOARD)
            .collection(leaderBoardId)
    }

    @JvmStatic
    fun playersTable(): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection(TABLE_PLAYER_INFO)
    }

    // The path from getFriendsMatchDb is followed by the requestee id, so every request aimed at
    // one player sits under that player's node. friendsMatchRoomRecord then nests the requester id
    // one level deeper.
    @JvmStatic
    fun friendsMatchRoomRecords(gameVariant: Int, requesteeId: String): DatabaseReference {
        return dbInstance().getReference(getFriendsMatchDb(gameVariant))
            .child(requesteeId)
    }

    @JvmStatic
    fun friendsMatchRoomRecord(gameVariant: Int, requesteeId: String, requesterId: String): DatabaseReference {
        return friendsMatchRoomRecords(gameVariant, requesteeId)
            .child(requesterId)
    }


    // Takes roomId before gameVariant, the reverse of the other quick-match methods.
    @JvmStatic
    fun quickMatchRoomRecord(roomId: String,gameVariant: Int): DatabaseReference {
        return quickMatchRoomsTable(gameVariant)
            .child(roomId)
    }

    @JvmStatic
    fun quickMatchRoomsTable(gameVariant: Int): DatabaseReference {
        return dbInstance().getReference(
           tableQuickMatchRooms(gameVariant))
    }

    // Points at the node that stores the last quick-match room id for this variant, kept apart
    // from the rooms node.
    @JvmStatic
    fun lastQuickMatchRoomTable(gameVariant: Int): DatabaseReference {
        return dbInstance().getReference(
           tableQuickMatchLastRoomId(gameVariant))
    }

    // A single server_time node shared by every client; getServerTime overwrites it on each call.
    fun serverTimeTable(): DatabaseReference {
        return dbInstance().getReference(TABLE_SERVER_TIME)
    }

    @JvmStatic
    fun eloLeaderBoardRecord(leaderBoardId: String, id: String): DocumentReference {
        return SDKRemoteDatabaseHelper.eloLeaderBoardTable(leaderBoardId).document(id)
    }

    @JvmStatic
    fun globalEloLeaderBoardRecord(leaderBoardId: String, id: String): DocumentReference {
        return SDKRemoteDatabaseHelper.globalEloLeaderBoardTable(leaderBoardId).document(id)
    }

    @JvmStatic
    fun weeklyLeaderBoardRecord(leaderBoardId: String, id: String, year: Int, month: Int): DocumentReference {
        return SDKRemoteDatabaseHelper.weeklyLeaderBoardTable(leaderBoardId, year, month).document(id)
    }

    @JvmStatic
    fun monthlyLeaderBoardRecord(leaderBoardId: String, id: String, year: Int, month: Int): DocumentReference {
        return SDKRemoteDatabaseHelper.monthlyLeaderBoardTable(leaderBoardId, year, month).document(id)
    }

    @JvmStatic
    fun playerRecord(id: String): DocumentReference {
        return SDKRemoteDatabaseHelper.playersTable().document(id)
    }

    // Unlike playerRecord, this is a query on the fid field, so it can match zero or several
    // player documents.
    @JvmStatic
    fun fbPlayerRecord(fid: String?): Query {
        return SDKRemoteDatabaseHelper.playersTable().whereEqualTo("fid", fid)
    }

    // Guest records and the lastGuestId document share the guest_players collection, and the guest
    // id is used as the document id.
    @JvmStatic
    fun deprecatedGuestPlayerRecord(id: String): DocumentReference {
        return FirebaseFirestore
            .getInstance()
            .collection(TABLE_GUEST_PLAYERS)
            .document(id)
    }

    @JvmStatic
    fun lastGuestId(): DocumentReference {
        return FirebaseFirestore
            .getInstance()
            .collection(TABLE_GUEST_PLAYERS)
            .document(TABLE_LAST_GUEST_ID)
    }

    @JvmStatic
    fun leaderBoardRecord(leaderBoardId: String, id: String): DocumentReference {
        return SDKRemoteDatabaseHelper.leaderBoardTable(leaderBoardId).document(id)
    }

    // For callers that need the Firestore instance itself rather than a path inside it.
    @JvmStatic
    fun firestoreDbInstance(): FirebaseFirestore {
        return FirebaseFirestore.getInstance()
    }

    private fun dbInstance(): FirebaseDatabase {
        return FirebaseDatabase.getInstance()
    }

    @JvmStatic
    fun friendsListRecord(id: String): CollectionReference {
        return friendsListTable()
            .collection(id)
    }

    // Overwrites games/{roomId} with an empty room, choosing the format from the joiner's
    // sdkVersion. For example, 76 or above writes a compressed GameRoomV3, while 75 writes a plain
    // GameRoom. setValue replaces the whole node, so any existing room data at that id is lost.
    @JvmStatic
    fun pushEmptyGameRoomRecord(roomId : String, joinerPlayerInfo : PlayerInfo){
        if (joinerPlayerInfo.sdkVersion>=76){
            gameRoomRecord(roomId).setValue(GamePlayManagerV3.compressGameRoomV3(GameRoomV3()))
        }else{
            gameRoomRecord(roomId).setValue(GameRoom())
        }
    }


    @JvmStatic
    fun gameRoomRecord(roomId: String): DatabaseReference {
        return gameRoomTable().child(roomId)
    }

    // Writes a server-timestamp placeholder, then reads the node once to learn the time the server
    // stored. A non-null value is saved to preferences and then passed to onSuccess. A null value
    // or a cancelled read calls onFailed, and a null callback just skips notification.
    @JvmStatic
    fun getServerTime(callback: ServerTimeCallback?) {
        // The write is not awaited; the single-value listener is attached right after it is
        // issued.
        serverTimeTable().setValue(ServerValue.TIMESTAMP)
        serverTimeTable().addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.value != null) {
                    // Saved under pref_server_time before the callback, so code that reads the
                    // preference later sees the same value. The cast assumes the stored value is a
                    // whole number.
                    PrefDao.saveLongVal(
                        GameStoreManager.requireInstance().context,
                        "pref_server_time",
                        snapshot.value as Long
                    )
                    callback?.onSuccess(snapshot.value as Long)
                } else {
                    callback?.onFailed()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                callback?.onFailed()
            }
        })
    }

    @JvmStatic
    fun gameRoomTable(): DatabaseReference {
        return dbInstance().getReference(TABLE_GAMES)
    }

    // Only ALIGN_IT_2 with a non-default variant gets a per-variant path. For example, variant 2
    // gives "friends_match/rooms_2/", while any other client, or the default variant, shares
    // "friends_match/rooms/".
    private fun getFriendsMatchDb(gameVariant: Int): String {
        return if (GameStoreManager.requireInstance().client == Client.ALIGN_IT_2 && gameVariant != GameStoreManager.requireInstance().client.defaultGameVariant()
        )
            "friends_match/rooms_$gameVariant/"
        else
            "friends_match/rooms/"
    }
    // The default variant uses "quick_match" and any other uses "{variant}_quick_match".
    // THREE_MEN_MORRIS then adds "_v2", so a non-default variant 4 there becomes
    // "4_quick_match_v2".
    private fun getQuickMatchDb(gameVariant: Int): String {
        val prefix =  if (gameVariant == GameStoreManager.requireInstance().client.defaultGameVariant())
            "quick_match"
        else
            "${gameVariant}_quick_match"
        return  if (GameStoreManager.requireInstance().client == Client.THREE_MEN_MORRIS)
            "${prefix}_v2"
        else
            prefix
    }

    // A fixed path that does not depend on client or variant.
    private fun getSharingMatchRoomDb(): String {
        return  "friends_match/sharing_room/"
    }
    @JvmStatic
    fun getSharedMatchRoomRef(roomId:String): DatabaseReference {
        return dbInstance().getReference(getSharingMatchRoomDb()).child(roomId)
    }

    // For the default variant on most clients this yields "quick_match/rooms/".
    private fun tableQuickMatchRooms(gameVariant: Int): String {
        return "${getQuickMatchDb(gameVariant)}/rooms/"
    }

    // For the default variant on most clients this yields "quick_match/last_room_id_v2/".
    private fun tableQuickMatchLastRoomId(gameVariant: Int): String {
        return "${getQuickMatchDb(gameVariant)}/last_room_id_v2/"
    }
}
