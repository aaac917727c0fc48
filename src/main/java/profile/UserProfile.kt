package profile

import app.prefs.PreferenceStorage
import com.selrivio.chess.SelriVioApplication

/** The signed-in player's details that the app keeps for itself. */
object UserProfile {
    fun setUserEmail(email: String) {
        PreferenceStorage.putString(SelriVioApplication.appContext(), "PREF_USER_EMAIL", email)
    }
}
