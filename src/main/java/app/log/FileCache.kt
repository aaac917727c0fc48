/*
 * Copies bundled assets into the app's private files directory and writes or checks bitmaps there.
 * Each file is stored flat as folder + "_" + name. saveBitmap and fileExists strip slashes from
 * the name the same way, so a bitmap saved with a given folder and name is found again by
 * fileExists. Failures are logged through ErrorLogger, not thrown.
 */
package app.log

import android.content.Context
import android.graphics.Bitmap
import com.selrivio.chess.SelriVioApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileCache {
    @Throws(IOException::class)
    private fun copyStream(src: InputStream, dst: OutputStream) {
        val buf = ByteArray(1024); var len: Int
        // Writes only the len bytes read on each pass, since the last read of a stream usually
        // fills less than the 1024-byte buffer.
        while (src.read(buf).also { len = it } != -1) dst.write(buf, 0, len)
    }

    fun copyAssetsToFiles(context: Context, folder: String) {
        val assets = context.assets
        val files = try { assets.list(folder) } catch (e: IOException) { ErrorLogger.logException(FileCache::class.java.simpleName, e); null }
        for (name in files!!) try {
            val isr = assets.open("$folder/$name")
            // Flattens the asset path into one file name, so folder "sounds" and asset "move.mp3"
            // become filesDir/sounds_move.mp3.
            val os = FileOutputStream(File(context.filesDir.path, folder + "_" + name))
            // use closes both streams even when the copy throws; a failing asset is logged and the
            // loop moves on to the next one.
            isr.use { os.use { copyStream(isr, os); os.flush() } }
        } catch (e: IOException) { ErrorLogger.logException(FileCache::class.java.simpleName, e) }
    }

    fun fileExists(imageName: String?, folder: String): Boolean {
        if (imageName == null) return false
        return try {
            val ctx = SelriVioApplication.instance.applicationContext
            val name = if (imageName.contains("/")) imageName.replace("/", "") else imageName
            File(ctx.filesDir.path, folder + "_" + name).exists()
        } catch (e: Exception) { ErrorLogger.logException(ImageDownloader::class.java.simpleName, e); false }
    }

    fun saveBitmap(bm: Bitmap?, fileName: String, folder: String) {
        val ctx = SelriVioApplication.instance.applicationContext
        val name = if (fileName.contains("/")) fileName.replace("/", "") else fileName
        try {
            val type = folder + "_" + name
            if (ctx.filesDir != null && bm != null) {
                val fos = ctx.openFileOutput(type, Context.MODE_PRIVATE)
                // Takes everything after the first dot, so "pics_a.b.png" gives "b.png", which
                // ends with png and is written as PNG. Any other ending is written as JPEG, and a
                // name with no dot is checked whole.
                val format = type.substring(type.indexOf(".") + 1)
                fos.use {
                    if (format.endsWith("png", true)) bm.compress(Bitmap.CompressFormat.PNG, 70, fos)
                    else bm.compress(Bitmap.CompressFormat.JPEG, 70, fos)
                }
            }
        } catch (e: Exception) { ErrorLogger.logException(ImageDownloader::class.java.simpleName, e) }
    }
}
