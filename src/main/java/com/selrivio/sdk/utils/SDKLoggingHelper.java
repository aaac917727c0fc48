/*
 * log always writes at error level to logcat, whatever the message. logException passes the
 * exception to GameStoreManager's client callback, and drops it when the manager or its callback
 * is missing.
 */
package com.selrivio.sdk.utils;

import android.util.Log;

import app.elo.GameStoreManager;

public class SDKLoggingHelper {
    public static void log(String TAG, String message) {
        Log.e(TAG, message);
    }
    public static void logException(String TAG, Exception e) {
        if(GameStoreManager.getInstance() != null && GameStoreManager.getInstance().getClientCallback() != null) {
            GameStoreManager.getInstance().getClientCallback().logException(TAG, e);
        }
    }
}
