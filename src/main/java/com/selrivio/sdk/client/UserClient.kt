/*
 * Gives the host app its account operations: intents for the sign-in and profile screens, a
 * PlayerInfo snapshot, sign-out, and a post-update pass that repairs player names and re-saves the
 * user. The snapshot combines the stored user with three leaderboard lookups. State is read from
 * and written to the GameStoreManager singleton, local preferences and the remote players table.
 * requireInstance must therefore succeed before getPlayerInfo, signOut or handleSDKUpdate is
 * called.
 */
package com.selrivio.sdk.client

import android.content.Context
import android.content.Intent
import app.elo.GameStoreManager
import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.client.profile.ProfileActivity
import com.selrivio.sdk.client.signin.SignInActivity
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.delay
import java.util.Locale

class UserClient(private val context: Context) : Client {

    fun getSignInIntent(): Intent {
        return Intent(context, SignInActivity::class.java)
    }

    /**
     * Opens the same screen as getSignInIntent, with the home-screen-blocking extra set to true
     * for SignInActivity to read.
     */
    fun getSignInHomeScreenBlockingIntent(): Intent {
        val intent = Intent(context, SignInActivity::class.java)
        intent.putExtra(SignInActivity.EXTRA_SHOW_HOME_SCREEN_BLOCKING, true)
        return intent
    }

    fun canSilentSignIn(): Boolean {
        val account = GameServiceUtils.signInAccount(context) ?: return false
        return true
    }

    /**
     * Returns null when no user is stored. Otherwise, missing leaderboard rows fall back to a
     * score and win, draw and loss counts of 0, and to the client's initialElo for both Elo
     * values, so a new player still gets a full record.
     */
    fun getPlayerInfo(gameCategoryId: Int): PlayerInfo? {
        val user = GameStoreManager.requireInstance().getUser() ?: return null
        val leaderBoardData = GameStoreManager.requireInstance().createLeaderboardClient(context)
            .leaderBoardData(true, gameCategoryId)
        val eloLeaderBoardData = GameStoreManager.requireInstance().createLeaderboardClient(context)
            .eloLeaderBoard(true, gameCategoryId)
        val eloGlobalLeaderBoardData =
            GameStoreManager.requireInstance().createLeaderboardClient(context)
                .globalEloLeaderBoard(true, gameCategoryId)
        return PlayerInfo.Builder()
            .uid(user.uid)
            .playerName(user.playerName)
            .imgUri(user.playerImg)
            .avatarId(user.avatarId)
            .score(leaderBoardData?.score ?: 0.toLong())
            .wCnt(leaderBoardData?.getwCnt() ?: 0)
            .dCnt(leaderBoardData?.getdCnt() ?: 0)
            .lCnt(leaderBoardData?.getlCnt() ?: 0)
            .elo(eloLeaderBoardData?.score ?: GameStoreManager.requireInstance().client.initialElo()
            )
            .gElo(eloGlobalLeaderBoardData?.score ?: GameStoreManager.requireInstance().client.initialElo())
            .playerType(user.playerType)
            .fcmToken(user.fcmToken)
            .sdkVersion(78)
            .build()
    }

    fun getProfileEditIntent(): Intent {
        return Intent(context, ProfileActivity::class.java)
    }

    /**
     * Steps run in order: Google sign-out, Firebase sign-out, clearing the saved user pref,
     * clearing the in-memory user, then the onSignOut callback. An exception at any step is logged
     * and skips every later step, including the callback.
     */
    fun signOut() {
        try {
            val googleSignInClient = GameServiceUtils.googleApiClient(context)
            googleSignInClient.signOut()

            val firebaseAuth = GameStoreManager.requireInstance().firebaseAuth
            firebaseAuth.signOut()
            PrefDao.saveStringVal(context, "pref_user_data", null)
            GameStoreManager.requireInstance().clearUser()
            GameStoreManager.requireInstance().clientCallback.onSignOut()
        } catch (ex: Exception) {
            SDKLoggingHelper.logException(GameStoreManager::class.java.simpleName, ex)
        }
    }

    fun updateServerTime() {
        SDKRemoteDatabaseHelper.getServerTime(object :
            ServerTimeCallback {
            override fun onSuccess(serverTimeCurrent: Long) {
            }

            override fun onFailed() {
            }
        })
    }

    // Keeps generating a new name while another player already uses the candidate's search key
    private fun updatePlayerName(user: User, playerNameUpdated: String, tracker: ArrayList<String>) {
        // Kotlin's lowercase() ignores the device locale, which matches the ROOT-locale searchKey
        // written on success, so the equality query compares like with like. Each retry starts
        // from the completion listener rather than the current stack. The tracker collects every
        // tried name, so the generator can avoid them and the event reports the attempt count as
        // tracker size. A failed query does nothing: the user keeps the old name and is not saved.
        SDKRemoteDatabaseHelper.playersTable().whereEqualTo("searchKey", playerNameUpdated.lowercase()).get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    if (task.result != null && !task.result.isEmpty) {
                        tracker.add(playerNameUpdated)
                        SDKAnalyticsCommon.sendCustomEvent(context, "SpecialPlayerNameFound_Regenerate", "AppUpdate", "AppUpdate"
                            , "SpecialPlayerNameFound_Regenerate_"+user.emailId+"_attempt_"+tracker.size)
                        val generatedName = GameServiceUtils.generatePlayerName(user.emailId, tracker)
                        updatePlayerName(user, generatedName, tracker)
                    } else {
                        tracker.add(playerNameUpdated)
                        SDKAnalyticsCommon.sendCustomEvent(context, "SpecialPlayerNameFoundGenerated", "AppUpdate", "AppUpdate"
                            , "SpecialPlayerNameFoundGenerated_"+user.emailId+"_attempt_"+tracker.size)
                        // Only a free name reaches this save, which writes the versions, name and
                        // searchKey together before saving locally and to the remote player
                        // record.
                        user.sdkVersion = 78
                        user.appVersion = GameStoreManager.requireInstance().clientCallback.appVersion()
                        user.searchKey = playerNameUpdated.lowercase(Locale.ROOT)
                        user.playerName = playerNameUpdated
                        SignInHelper.prePopulatePlayerImg(user)
                        SignInHelper.saveUser(context, user)
                        SDKRemoteDatabaseHelper.playerRecord(user.uid).set(user)
                    }

                }
            }
    }


    suspend fun handleSDKUpdate(isRetry: Boolean) {
        val user = GameStoreManager.requireInstance().getUser()?: return
        // Names with characters other than letters and digits, or too long, get replaced
        val invalidBasePlayerNameSubStr = Regex("[^a-zA-Z0-9]").replace(user.playerName, "")
        // For example, "Ann_B" strips to "AnnB", which differs, so the player is renamed; "AnnB"
        // passes only if its length is within the remote-config maximum.
        if (invalidBasePlayerNameSubStr != user.playerName || user.playerName.length > SDKRemoteConfigHelper.playerNameMaxLength()) {
            SDKAnalyticsCommon.sendCustomEvent(context, "SpecialPlayerNameFound", "AppUpdate", "AppUpdate"
                , "SpecialPlayerNameFound_"+user.emailId)
            val generatedName = GameServiceUtils.generatePlayerName(user!!.emailId, ArrayList())
            updatePlayerName(user, generatedName, ArrayList())
            // The rename path sets the versions and saves the user itself.
            return
        }
        user.sdkVersion = 78
        user.appVersion = GameStoreManager.requireInstance().clientCallback.appVersion()
        // The user is saved only when prePopulatePlayerImg returns true. Otherwise a call with
        // isRetry set waits 2 s and tries once more with isRetry false, so there are at most two
        // attempts, and a second failure leaves the user unsaved.
        if (SignInHelper.prePopulatePlayerImg(user)) {
            SignInHelper.saveUser(context, user)
            SDKRemoteDatabaseHelper.playerRecord(user.uid).set(user)
        } else if(isRetry){
            delay(2000)
            handleSDKUpdate(false)
        }
    }
}
