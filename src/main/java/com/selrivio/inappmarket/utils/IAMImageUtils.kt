/*
 * Shows product images in ImageViews, preferring a copy already saved on the device.
 * loadIAPProductImage checks IAMStorageUtils for the file; if it is missing, it downloads through
 * IAMNetworkUtils on a background coroutine and then loads the saved file with Glide on the main
 * thread. When the product has no imageUrl, the URL is first fetched from Firebase Storage and the
 * updated product is stored through IAMProductDao. Saved files live in the app's files directory,
 * named "<folder>_<fileName>".
 */
package com.selrivio.inappmarket.utils

import com.bumptech.glide.load.engine.DiskCacheStrategy

import android.content.Context
import android.widget.ImageView

import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.utils.IAMConstants.IAP_PRODUCT_IMAGE_FOLDER
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object IAMImageUtils {
    internal fun loadImageWithGlide(
        context: Context, fileName: String,
        folder: String, view: ImageView
    ) {
        // Reads the saved file filesDir/"<folder>_<fileName>"; Glide keeps no disk cache here
        // because the source is already a local file.
        Glide.with(context)
            .load(File(context.filesDir.path, "${folder}_$fileName"))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }

    /**
     * Load product item image
     * Uses the locally stored file if present, otherwise downloads it, first resolving
     * the download URL from Firebase Storage when the product has none
     */
    fun loadIAPProductImage(
        context: Context, imageView: ImageView,
        product: IAMProduct, remoteDirectory: String
    ) {
        // The local name is the image key plus ".png", e.g. key "gems" gives "gems.png".
        val imageFileName = "${product.imageKey}.png"
        when {
            //Get from local storage
            IAMStorageUtils.isFileExist(imageFileName, IAP_PRODUCT_IMAGE_FOLDER) -> {
                loadImageWithGlide(context, imageFileName, IAP_PRODUCT_IMAGE_FOLDER, imageView)
            }
            product.imageUrl.isEmpty() -> {
                // remoteDirectory is joined without a separator, e.g.
                // iamProductImageFolderPath("hdpi") + "gems" gives "iam_product_images/hdpi/gems".
                val imageRef = FirebaseStorage.getInstance().reference.child(remoteDirectory + product.imageKey)
                imageRef.downloadUrl.addOnSuccessListener {
                    // Storing the URL on the product and persisting it means later calls take the
                    // else branch and skip this lookup.
                    product.imageUrl = it.toString()
                    IAMProductDao.insertAll(listOf(product))
                    // The blocking download runs off the main thread in a new scope with its own
                    // Job, not tied to the view's lifecycle.
                    CoroutineScope(Job() + Dispatchers.IO)
                        //Download image
                        .launch {
                            if (IAMNetworkUtils.downloadImage(
                                    product.imageUrl,
                                    imageFileName,
                                    IAP_PRODUCT_IMAGE_FOLDER
                                )
                            ) {
                                // Glide's into must run on the main thread, so the load switches
                                // back to Main after the download.
                                CoroutineScope(Job() + Dispatchers.Main)
                                    .launch {
                                        // The view may have been detached while downloading; in
                                        // that case the saved file is kept but nothing is loaded.
                                        if (imageView.isAttachedToWindow) loadImageWithGlide(
                                            context,
                                            imageFileName,
                                            IAP_PRODUCT_IMAGE_FOLDER,
                                            imageView
                                        )
                                    }
                            }
                        }
                }
            }
            else -> {
                // The URL is already known, so the download starts right away on a background
                // dispatcher.
                CoroutineScope(Job() + Dispatchers.Default)
                    //Download image
                    .launch {
                        if (IAMNetworkUtils.downloadImage(
                                product.imageUrl,
                                imageFileName,
                                IAP_PRODUCT_IMAGE_FOLDER
                            )
                        ) {
                            CoroutineScope(Job() + Dispatchers.Main)
                                .launch {
                                    if (imageView.isAttachedToWindow) loadImageWithGlide(
                                        context,
                                        imageFileName,
                                        IAP_PRODUCT_IMAGE_FOLDER,
                                        imageView
                                    )
                                }
                        }
                    }
            }
        }
    }
}
