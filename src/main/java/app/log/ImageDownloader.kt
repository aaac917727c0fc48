/*
 * Downloads images over HTTP with OkHttp, decodes each response body into a Bitmap and hands it to
 * FileCache.saveBitmap under the given folder and file name. downloadImage reports whether a 200
 * response came back. fetchBitmap first asks PuzzleImageLoader for a cached bitmap and, after any
 * download attempt, asks it again for the result. Both methods build a fresh client per request
 * and close the response body in finally. Exceptions are logged and turned into false or into that
 * second lookup.
 */
package app.log

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

object ImageDownloader {
    /**
     * A new instance is built on every call; connect, read and write timeouts are each 60000 ms (60 s).
     */
    private fun createClient() = OkHttpClient.Builder().apply { val t = 60000L; val m = TimeUnit.MILLISECONDS; connectTimeout(t, m); readTimeout(t, m); writeTimeout(t, m) }.build()
    private fun closeResponse(r: Response?) { if (r != null) try { r.body?.close() } catch (e: Exception) { ErrorLogger.logException(ImageDownloader::class.java.simpleName, e) } }

    fun downloadImage(urlString: String, fileName: String, folder: String): Boolean {
        var response: Response? = null
        return try {
            val request = Request.Builder().url(urlString).build()
            response = createClient().newCall(request).execute()
            // A null response is treated as 404, so the method falls through to false.
            val statusCode = response?.code ?: HttpURLConnection.HTTP_NOT_FOUND
            if (statusCode == HttpURLConnection.HTTP_OK) {
                val bitmap = BitmapFactory.decodeStream(response!!.body?.byteStream(), null, BitmapFactory.Options().apply {
                    inDither = false; inPurgeable = true; inInputShareable = true; inMutable = true
                })
                FileCache.saveBitmap(bitmap, fileName, folder)
                // true means a 200 arrived, even when decoding yielded null and saveBitmap
                // therefore wrote nothing.
                true
            } else false
        } catch (e: Exception) {
            ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
            false
        } finally {
            closeResponse(response)
        }
    }

    // Returns the cached bitmap, downloading and storing it first when it is not cached yet.
    fun fetchBitmap(urlString: String, imageName: String, folder: String): Bitmap? {
        var response: Response? = null
        try {
            // On a hit the method returns at once; the finally block still runs but finds response
            // null.
            PuzzleImageLoader.getCachedBitmap(urlString)?.let { return it }
            val request = Request.Builder().url(urlString).build()
            response = createClient().newCall(request).execute()
            val statusCode = response?.code ?: HttpURLConnection.HTTP_NOT_FOUND
            if (statusCode == HttpURLConnection.HTTP_OK) {
                val bitmap = BitmapFactory.decodeStream(response!!.body?.byteStream(), null, BitmapFactory.Options().apply {
                    inDither = false; inPurgeable = true; inInputShareable = true; inMutable = true
                })
                FileCache.saveBitmap(bitmap, imageName, folder)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
        } finally {
            closeResponse(response)
        }
        // Non-200 responses and exceptions also end here, so the result is whatever this lookup
        // yields.
        return PuzzleImageLoader.getCachedBitmap(urlString)
    }
}
