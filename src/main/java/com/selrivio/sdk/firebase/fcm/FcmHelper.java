package com.selrivio.sdk.firebase.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;

/**
 * The device's messaging token, kept in prefs so it can be stored with the user.
 */
public class FcmHelper {
    private static final String PREF_FCM_TOKEN = "fcm_registration_token";

    /** The last known token, or null before the first refresh. */
    public static String fcmToken(Context context) {
        return PrefDao.getStringVal(context, PREF_FCM_TOKEN);
    }

    public static void refreshFCMToken(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                PrefDao.saveStringVal(context, PREF_FCM_TOKEN, task.getResult());
            } else {
                SDKLoggingHelper.logException(FcmHelper.class.getSimpleName(), task.getException());
            }
        });
    }
}
