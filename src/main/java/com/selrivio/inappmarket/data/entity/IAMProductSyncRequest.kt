/*
 * Holds the last modification time, SDK version and app id for a product sync.
 */
package com.selrivio.inappmarket.data.entity

data class IAMProductSyncRequest(
    val lastModificationTime: Long,
    val sdkVersion: Int,
    val appId: Int
)
