/*
 * Saves bitmaps to app-private storage and checks for them there. A folder and a name map to one
 * flat file in the files directory: the folder, an underscore, then the name with its slashes
 * removed. Both methods build the name the same way, so a folder and name saved here are found by
 * isFileExist. Errors are logged and swallowed.
 */
package com.selrivio.inappmarket.utils

import android.content.Context
import android.graphics.Bitmap
import app.elo.GameStoreManager
import java.io.File
import java.io.FileOutputStream

object IAMStorageUtils {
    fun isFileExist(fileName: String?, folder: String): Boolean {
        if (fileName == null) return false
        try {
            val internalStorage = GameStoreManager.requireInstance().context.filesDir.path
            val tempFileName = folder +"_"+ if (fileName.contains("/")) fileName.replace("/", "") else fileName
            return File(internalStorage, tempFileName).exists()
        }catch (ex:Exception){
            IAMLoggingHelper.logException(IAMStorageUtils::class.java.simpleName, ex)
        }
        return false
    }

    fun saveToInternalStorage(bitmapImage: Bitmap?, fileName: String, folder: String) {
        val context = GameStoreManager.requireInstance().context
        val tempFileName = if (fileName.contains("/")) fileName.replace("/", "") else fileName
        try {
            val tmpFileName = folder + "_"+ tempFileName
            if (context.filesDir != null && bitmapImage != null) {
                val fos: FileOutputStream = context.openFileOutput(tmpFileName, Context.MODE_PRIVATE)
                // The extension is everything after the first dot, so "img_a.b.png" gives "b.png",
                // which ends in png and is stored as PNG. A name with no dot keeps the whole name,
                // and anything not ending in png is written as JPEG at quality 100.
                val extension = tmpFileName.substring(tmpFileName.indexOf(".") + 1)
                try {
                    if (extension.endsWith("png", ignoreCase = true)) {
                        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    } else {
                        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    }
                } finally {
                    fos.close()
                }
            }
        } catch (ex: Exception) {
            IAMLoggingHelper.logException(IAMNetworkUtils::class.java.simpleName, ex)
        }
    }
}
