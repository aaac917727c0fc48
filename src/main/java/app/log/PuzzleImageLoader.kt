/*
 * Shows puzzle images in ImageViews and prepares cached images for display or sharing.
 * loadPuzzleImage runs on the main thread and uses the local puzzle_images file when it exists.
 * Otherwise, for non-custom puzzles, it first resolves a Firebase Storage URL if the puzzle has
 * none and saves it through PuzzleDao. It then downloads on the background pool and posts the
 * Glide load back to the main thread. getCachedBitmap reads an images_ file and can crop it to a
 * bordered circle; getShareImageUri re-encodes a cached puzzle image as PNG behind a FileProvider
 * Uri.
 */
package app.log

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.prefs.PuzzleDao
import app.resources.ViewResourceIds
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.inappmarket.AppResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object PuzzleImageLoader {
    private val bitmapConfig = Bitmap.Config.ARGB_4444

    /**
     * Reads the file in filesDir named subDirectory, an underscore, then imageKey, with Glide's
     * disk cache turned off. CenterCrop runs before RoundedCorners, so the radius_3 corners are
     * cut on the cropped frame.
     */
    private fun loadWithGlide(
        context: Context,
        imageKey: String,
        subDirectory: String,
        imageView: ImageView,
        placeHolder: Drawable
    ) {
        Glide.with(context)
            .load(File(context.filesDir.path, subDirectory + "_" + imageKey))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(placeHolder)
            .transform(
                CenterCrop(),
                RoundedCorners(context.getResources().getDimensionPixelSize(AppResources.dimen.radius_3))
            )
            .into(imageView)
    }

    /**
     * Runs from the Storage task's success listener. The URL is set on the puzzle before it is
     * saved and before the background download starts. fetchCachedImageTask reads imageUrl with
     * !!, so it depends on this order.
     */
    private fun storeUrlAndLoad(
        puzzle: Puzzle,
        imageKey: String,
        context: Context,
        imageView: ImageView,
        placeHolder: Drawable,
        resultUrl: Uri
    ) {
        puzzle.imageUrl = resultUrl.toString()
        PuzzleDao.insertPuzzles(listOf(puzzle))
        AppExecutors.getIoExecutor().execute {
            fetchCachedImageTask(
                puzzle, imageKey, context, imageView, placeHolder
            )
        }
    }

    /**
     * Runs on the background pool. Only a true result from ImageDownloader.downloadImage posts the
     * Glide load to the main thread; on false the placeholder stays.
     */
    private fun fetchCachedImageTask(
        puzzle: Puzzle,
        imageKey: String,
        context: Context,
        imageView: ImageView,
        placeHolder: Drawable
    ) {
        val fileUrl: String = puzzle.imageUrl!!
        val downloadedImage: Boolean =
            ImageDownloader.downloadImage(fileUrl, imageKey, "puzzle_images")
        if (downloadedImage) {
            AppExecutors.getMainExecutor().execute {
                loadCachedImageTask(
                    context,
                    imageKey,
                    imageView,
                    placeHolder
                )
            }
        }
    }

    private fun loadCachedImageTask(
        context: Context,
        imageKey: String,
        imageView: ImageView,
        placeHolder: Drawable
    ) {
        loadWithGlide(context, imageKey, "puzzle_images", imageView, placeHolder)
    }

    /**
     * Background-pool path for puzzles whose imageUrl is already set. It takes the same
     * download-then-post steps as fetchCachedImageTask.
     */
    private fun fetchCachedImage(
        puzzle: Puzzle,
        imageKey: String,
        context: Context,
        imageView: ImageView,
        placeHolder: Drawable
    ) {
        val fileUrl: String = puzzle.imageUrl!!
        val downloadedImage: Boolean =
            ImageDownloader.downloadImage(fileUrl, imageKey, "puzzle_images")
        if (downloadedImage) {
            AppExecutors.getMainExecutor().execute {
                loadCachedImage(
                    context, imageKey, imageView, placeHolder
                )
            }
        }
    }

    private fun loadCachedImage(
        context: Context,
        imageKey: String,
        imageView: ImageView,
        placeHolder: Drawable
    ) {
        loadWithGlide(context, imageKey, "puzzle_images", imageView, placeHolder)
    }

    /**
     * Returns null for a null key, a missing file, a decode that yields nothing, an IOException or
     * an OutOfMemoryError. A missing file and any IOException are logged, and an OutOfMemoryError
     * is wrapped in an Exception so it can be logged.
     */
    fun getCachedBitmap(key: String?, toCircle: Boolean = true): Bitmap? {
        if (key == null) {
            return null
        }
        // Slashes are removed because openFileInput rejects path separators; a key of a/b becomes
        // the file images_ab.
        val sanitizedKey: String = key.replace("/", "")
        val applicationContext: Context = SelriVioApplication.getInstance().getApplicationContext()
        val cacheFileName = "images_$sanitizedKey"
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            options.inDither = false
            options.inPurgeable = true
            options.inInputShareable = true
            options.inMutable = true
            var inputStream: FileInputStream? = null
            try {
                inputStream = applicationContext.openFileInput(cacheFileName)
            } catch (e: FileNotFoundException) {
                ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
            }

            if (inputStream != null) {
                try {
                    bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options)
                    if (bitmap != null && toCircle) {
                        bitmap = toCircleBitmap(bitmap)
                    }
                } catch (e: IOException) {
                    ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
                } finally {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        ErrorLogger.logException(ImageDownloader::class.java.simpleName, e)
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            ErrorLogger.logException(ImageDownloader::class.java.simpleName, Exception(e))
        }
        return bitmap
    }

    /**
     * Returns null when the key is null or empty, when no cached jpg exists, or when any step
     * throws.
     */
    fun getShareImageUri(context: Context, imageKey: String?): Uri? {
        if (imageKey == null || imageKey.length == 0) {
            return null
        }
        if (FileCache.fileExists("" + imageKey + ".jpg", "puzzle_images")) {
            try {
                // Decodes puzzle_images_ plus the key plus .jpg from filesDir. A file that cannot
                // be decoded gives a null bitmap, the compress call then throws into the catch
                // below, and the method returns null.
                val filename = SelriVioApplication.getInstance()
                    .getFilesDir().path + File.separator + "puzzle_images" + "_" + imageKey + ".jpg"
                val imageFile = File(filename)
                val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
                // Every call overwrites the same puzzle_images_share.png, so the returned Uri
                // names the latest image shared.
                val shareFile = File(
                    SelriVioApplication.getInstance().getFilesDir().path,
                    "puzzle_images_share.png"
                )
                // PNG is lossless and ignores the quality value; use closes the stream even if
                // compress throws.
                FileOutputStream(shareFile).use { fOut ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                }
                // The authority must match a FileProvider declared for the app whose paths cover
                // filesDir. Otherwise this throws, and null is returned.
                return FileProvider.getUriForFile(context, "com.selrivio.chess.fileprovider", shareFile)
            } catch (e: Exception) {
                ErrorLogger.logException(PuzzleImageLoader::class.java.simpleName, e)
            }
        }
        return null
    }

    /**
     * The output is the input plus 2·half pixels on each axis, where half is the padding_1
     * dimension. A filled circle of radius min(w, h)/2 is drawn at the centre, SRC_IN keeps the
     * bitmap only inside it, and a theme-coloured border_05 stroke traces the same circle. For
     * example, 100×80 with half 8 gives a 116×96 output with radius 40 centred at (58, 48).
     */
    fun toCircleBitmap(bitmap: Bitmap): Bitmap {
        val context: Context = SelriVioApplication.getInstance().getApplicationContext()
        val half = context.getResources().getDimension(AppResources.dimen.padding_1)

        val scaledWidth = (bitmap.getWidth())
        val scaledHeight = (bitmap.getHeight())
        val r = Math.min(scaledHeight / 2, scaledWidth / 2)

        val csize = (2 * half).toInt()
        val output = Bitmap.createBitmap(
            scaledWidth + csize, scaledHeight + csize,
            bitmapConfig
        )
        val paint = Paint()
        paint.setAntiAlias(true)
        val canvas = Canvas(output)
        canvas.drawARGB(0, 0, 0, 0)
        paint.setStyle(Paint.Style.FILL)

        canvas.drawCircle(scaledWidth / 2f + half, half + scaledHeight / 2f, r.toFloat(), paint)

        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, half, half, paint)
        paint.setXfermode(null)

        paint.setStyle(Paint.Style.STROKE)
        paint.setColor(
            SelriVioApplication.getInstance().getApplicationContext().getResources()
                .getColor(ViewResourceIds.theme)
        )
        paint.setStrokeWidth(
            SelriVioApplication.getInstance().getApplicationContext().getResources()
                .getDimension(AppResources.dimen.border_05)
        )
        canvas.drawCircle(scaledWidth / 2f + half, scaledHeight / 2f + half, r.toFloat(), paint)

        return output
    }

    fun loadPuzzleImage(
        context: Context,
        imageView: ImageView,
        puzzle: Puzzle,
        remoteDirectory: String,
        placeHolder: Drawable
    ) {
        imageView.setImageDrawable(placeHolder)
        // The local file and the downloader use the key with .jpg, while the Storage path below
        // uses puzzle.imageKey without it.
        val imageKey: String = puzzle.imageKey + ".jpg"
        if (FileCache.fileExists(imageKey, "puzzle_images")) {
            loadWithGlide(context, imageKey, "puzzle_images", imageView, placeHolder)
        } else if (puzzle.categoryType != PuzzleCategoryType.CUSTOM_PUZZLES) {
            val imageUrl = puzzle.imageUrl
            if (imageUrl == null || imageUrl.isBlank()) {
                imageView.setImageDrawable(placeHolder)
                // Only a success listener is attached, so a failed URL lookup leaves the
                // placeholder showing.
                val result: Task<Uri> =
                    FirebaseStorage.getInstance().reference.child(remoteDirectory + puzzle.imageKey).downloadUrl
                result.addOnSuccessListener { resultUrl: Uri ->
                    storeUrlAndLoad(
                        puzzle, imageKey, context, imageView, placeHolder, resultUrl
                    )
                }
            } else {
                AppExecutors.getIoExecutor().execute {
                    fetchCachedImage(
                        puzzle, imageKey, context, imageView, placeHolder
                    )
                }
            }
        }
    }
}
