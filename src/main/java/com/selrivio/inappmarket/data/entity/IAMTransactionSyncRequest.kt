/*
 * Groups a user id, transactions and one modification time for syncing.
 */
package com.selrivio.inappmarket.data.entity

class IAMTransactionSyncRequest(
    val userId: String,
    val list: List<IAMTransaction>,
    val lastModificationTime: Long
)
