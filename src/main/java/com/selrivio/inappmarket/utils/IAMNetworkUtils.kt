/*
 * Downloads an image over HTTP with OkHttp, decodes it into a Bitmap, and passes it to
 * IAMStorageUtils to save under the given name and folder. The call is blocking, so callers run it
 * off the main thread. It returns true only after a 200 response whose save call returned without
 * throwing. Any exception is logged and gives false, and the response body is always closed in
 * finally.
 */
package com.selrivio.inappmarket.utils

import android.graphics.BitmapFactory

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.util.concurrent.TimeUnit

internal object IAMNetworkUtils{
    /**
     * 60,000 ms, used for the connect, read and write timeouts alike.
     */
    private const val TIMEOUT_CONNECTION = 1000 * 60
    /**
     * Builds a new client on each call.
     */
    private fun getOkHttpInstance() = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
        .writeTimeout(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
        .build()

    fun downloadImage(urlString: String, fileName: String, folder: String): Boolean {
        var response: Response? = null
        try {
            val request = Request.Builder()
                .url(urlString)
                .build()
            response = getOkHttpInstance().newCall(request).execute()
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // falls through to false.
            if (response != null && response.code == 200) {
                val options = BitmapFactory.Options().apply {
                    inDither = false
                    inPurgeable = true
                    inInputShareable = true
                    inMutable = true
                }
                // decodeStream returns null if the bytes cannot be decoded, and that result is
                // passed on to saveToInternalStorage as is.
                val bitmap = BitmapFactory.decodeStream(response.body!!.byteStream(), null, options)
                IAMStorageUtils.saveToInternalStorage(bitmap, fileName, folder)
                return true
            }
        } catch (e: Exception) {
            // Network errors, timeouts and save errors all end here and lead to the false return.
            IAMLoggingHelper.logException(IAMNetworkUtils::class.java.simpleName, e)
        } finally {
            if (response != null) {
                try {
                    // Closing the body frees the connection; an error while closing is logged on
                    // its own and does not change the result.
                    response.body?.close()
                } catch (e: Exception) {
                    IAMLoggingHelper.logException(IAMNetworkUtils::class.java.simpleName, e)
                }
            }
        }
        return false
    }
}
