/*
 * Logging wrappers: log writes a message to Logcat at error level, and logException forwards to
 * GameStoreManager's client callback when both exist.
 */
package com.selrivio.inappmarket.utils

import app.elo.GameStoreManager

import android.util.Log

internal object IAMLoggingHelper {
    fun log(tag: String?, message: String?) {
        // message must be non-null, since !! throws otherwise.
        Log.e(tag, message!!)
    }

    fun logException(tag: String?, exception: Exception?) {
        GameStoreManager.getInstance()?.clientCallback?.logException(tag, exception)
    }

    fun logException(tag: String?, errorMessage: String?) {
        // Wraps the text in an Exception so it goes through the same callback path.
        logException(tag, Exception(errorMessage))
    }
}
