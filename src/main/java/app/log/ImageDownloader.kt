package app.log

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import d5.r_2
import d5.t_2
import d5.v_2
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

object ImageDownloader {
    /**
     * A new instance is built on every call; D, E and F each receive 60000 ms (60 s).
     */
    private fun createClient() = r_2().apply { val t = 60000L; val m = TimeUnit.MILLISECONDS; D(t, m); E(t, m); F(t, m) }
    private fun closeResponse(r: v_2?) { if (r != null) try { r.k().close() } catch (e: Exception) { ErrorLogger.logException(ImageDownloader::class.java.simpleName, e) } }

    fun downloadImage(urlString: String, fileName: String, folder: String): Boolean {
        var response: v_2? = null
        return try {
            val request = t_2.b_2().l(urlString).g()
            response = createClient().C(request).b()
            // A null response counts as 404, so the method returns false instead of throwing.
            val statusCode = response?.n() ?: HttpURLConnection.HTTP_NOT_FOUND
            if (statusCode == HttpURLConnection.HTTP_OK) {
                val bitmap = BitmapFactory.decodeStream(response!!.k().h(), null, BitmapFactory.Options().apply {
                    inDither = false; inPurgeable = true; inInputShareable = true; inMutable = true
                })
                // A stream that fails to decode yields null; saveBitmap then writes nothing, yet
                // true is still returned.
                FileCache.saveBitmap(bitmap, fileName, folder)
                true
            } else false
        } catch (e: Exception) {
            ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
            false
        } finally {
            // Runs on every path, including non-200 replies and exceptions; closeResponse skips a
            // null response.
            closeResponse(response)
        }
    }

    // Returns the cached bitmap, downloading and storing it first when it is not cached yet.
    fun fetchBitmap(urlString: String, imageName: String, folder: String): Bitmap? {
        var response: v_2? = null
        try {
            // A cache hit returns before any network call; finally still runs with a null
            // response.
            PuzzleImageLoader.getCachedBitmap(urlString)?.let { return it }
            val request = t_2.b_2().l(urlString).g()
            response = createClient().C(request).b()
            val statusCode = response?.n() ?: HttpURLConnection.HTTP_NOT_FOUND
            if (statusCode == HttpURLConnection.HTTP_OK) {
                val bitmap = BitmapFactory.decodeStream(response!!.k().h(), null, BitmapFactory.Options().apply {
                    inDither = false; inPurgeable = true; inInputShareable = true; inMutable = true
                })
                FileCache.saveBitmap(bitmap, imageName, folder)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
        } finally {
            closeResponse(response)
        }
        // Reads the cache again so the result reflects what was saved; null when download, decode
        // or save failed.
        return PuzzleImageLoader.getCachedBitmap(urlString)
    }
}
