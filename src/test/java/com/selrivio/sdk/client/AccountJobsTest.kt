/*
 * Robolectric tests that drive guest sign-in, a won game's Elo reaching the leaderboard screen,
 * and a rename refused because another player already holds the name. The tests share process-wide
 * GameStoreManager, FirebaseAuth and Firestore instances, which freshServer resets before every
 * test. Each test clicks views and then drains the main looper with idle, so posted callbacks have
 * run before it asserts.
 */
package com.selrivio.sdk.client

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.elo.GameStoreManager
import app.monetization.StoreFacade
import com.google.android.gms.auth.api.signin.SignInHubActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selrivio.inappmarket.R
import com.selrivio.sdk.client.leaderboard.LeaderboardActivity
import com.selrivio.sdk.client.profile.ProfileActivity
import com.selrivio.sdk.client.signin.SignInActivity
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in, the leaderboard after a game, and the profile editor, as the screens run them. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshServer() {
        // These instances outlive a single test, so the cached user, the Firebase session and the
        // local Firestore cache are reset first.
        GameStoreManager.getInstance().clearUser()
        FirebaseAuth.getInstance().signOut()
        FirebaseFirestore.getInstance().clearPersistence()
        // The launcher loads the product catalogue before any sign-in; a new user's avatar comes from it.
        StoreFacade.loadDefaultProducts(app)
    }

    /**
     * Drains the main looper three times, so work posted by already-posted callbacks also runs;
     * deeper chains or delayed posts may still be pending when a test asserts.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /** Signs in as a guest from the sign-in screen's popup. */
    private fun guestLogin(): SignInActivity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnGuestLogin)!!.performClick()
        idle()
        return activity
    }

    @Test
    fun guestLoginCreatesANamedGuest() {
        val activity = guestLogin()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The same value 2 is asserted as playerType below; the !! fails the test if no user is
        // stored for it.
        val user = SignInHelper.getUser(app, 2)!!
        // The name must be "guest" followed by one or more digits, e.g. guest4821; "Guest1" or a
        // bare "guest" fails, and the name itself is the failure message.
        assertTrue(user.playerName, user.playerName.matches(Regex("guest\\d+")))
        assertEquals(2, user.playerType)
        // .result reads the Task directly, so the lookup must already be complete after idle; an
        // unfinished Task throws IllegalStateException.
        val record = FirebaseFirestore.getInstance().collection("players").document(user.uid).get().result
        assertEquals(user.playerName, record.getString("playerName"))
    }

    @Test
    fun wonGameRaisesEloAndShowsInLeaderboard() {
        guestLogin()
        val leaderboards = LeaderboardClient(app)
        val before = leaderboards.eloLeaderBoard(true).score

        // The gain is computed from the starting score, so if before is 1200 and gained is 16,
        // both the client and tvScore must show 1216 afterwards.
        val gained = leaderboards.submitElo(SDKGameResult.WIN, before)
        leaderboards.submitScore(30, SDKGameResult.WIN)
        idle()

        assertTrue(gained > 0)
        assertEquals(before + gained, leaderboards.eloLeaderBoard(true).score)
        val screen = Robolectric.buildActivity(LeaderboardActivity::class.java,
            leaderboards.getLeaderBoardIntent(LeaderboardType.ELO_LEADERBOARD)).setup().get()
        idle()
        assertEquals((before + gained).toString(), screen.findViewById<TextView>(R.id.tvScore)!!.text.toString())
        // Rank "1" holds only while no other stored player outranks the guest.
        assertEquals("1", screen.findViewById<TextView>(R.id.tvRank)!!.text.toString())
    }

    @Test
    fun takenNameIsRefusedInProfileEditor() {
        // A second player already holds "Magnus" under another uid, so the rename below must
        // collide with it.
        val other = User.Builder().uid("other").playerName("Magnus").searchKey("magnus").playerType(0).build()
        FirebaseFirestore.getInstance().collection("players").document("other").set(other)
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        val profile = controller.get()
        // Google sign-in is played by hand: take the request the profile started, run the hub
        // activity on it, and feed the hub's result intent back as the profile's activity result.
        profile.findViewById<View>(R.id.btnGoogleLogin)!!.performClick()
        val signInRequest = shadowOf(profile).nextStartedActivityForResult
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signInRequest.intent).setup().get()
        shadowOf(profile).receiveResult(signInRequest.intent, Activity.RESULT_OK, shadowOf(hub).resultIntent)
        idle()
        val ownName = GameStoreManager.getInstance().getUser()!!.playerName

        profile.findViewById<EditText>(R.id.et_name)!!.setText("Magnus")
        profile.findViewById<View>(R.id.tv_submit)!!.performClick()
        idle()

        assertEquals(profile.getString(R.string.player_already_exist),
            profile.findViewById<TextView>(R.id.tv_error)!!.text.toString())
        assertNotEquals("Magnus", GameStoreManager.getInstance().getUser()!!.playerName)
        assertEquals(ownName, GameStoreManager.getInstance().getUser()!!.playerName)
        assertFalse(profile.isFinishing)
    }
}
