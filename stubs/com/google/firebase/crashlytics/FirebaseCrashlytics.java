/*
 * Stand-in for Firebase Crashlytics, which cannot be had here: reports go to logcat only.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal", throwable);
    }

    public void setUserId(String identifier) {
        Log.d("FirebaseCrashlytics", "user " + identifier);
    }
}
