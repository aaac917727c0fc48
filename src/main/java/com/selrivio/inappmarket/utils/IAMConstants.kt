/*
 * Shared constants for image resolution names, product image folders, the remove-ads product id
 * and the product sync cutoff, plus a builder for per-resolution folder paths.
 */
package com.selrivio.inappmarket.utils

internal object IAMConstants {
    const val IMAGE_RESOLUTION_HDPI = "hdpi"
    const val IMAGE_RESOLUTION_XHDPI = "xhdpi"
    const val IMAGE_RESOLUTION_XXHDPI = "xxhdpi"
    const val IMAGE_RESOLUTION_XXXHDPI = "xxxhdpi"
    private const val FIREBASE_IAM_PRODUCT_IMAGE_REF = "iam_product_images/"
    const val IAP_PRODUCT_IMAGE_FOLDER = "iap_product_images"
    const val IAP_REMOVE_ADS_PRODUCT_ID = "remove_ads"

    /**
     * For "hdpi" this returns "iam_product_images/hdpi/"; the trailing slash lets a key be
     * appended directly.
     */
    fun iamProductImageFolderPath(resolution: String): String {
        return "$FIREBASE_IAM_PRODUCT_IMAGE_REF$resolution/"
    }

    /**
     * 2 days in milliseconds: 172,800,000.
     */
    const val IAM_PRODUCT_DOWN_SYNC_CUTOFF_TIME = 1000L * 60 * 60 * 24 * 2 // 2 days
}
