// Stand-in for Play Core's in-app update: the state of "no update available".
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE (1); 2 would be UPDATE_AVAILABLE. */
    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
