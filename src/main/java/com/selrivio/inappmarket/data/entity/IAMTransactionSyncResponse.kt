/*
 * Sync reply: a success flag, optional error text and the returned transactions.
 */
package com.selrivio.inappmarket.data.entity

class IAMTransactionSyncResponse(
    val isSuccess: Boolean,
    val errorMessage: String?,
    val transactionList: List<IAMTransaction>
)
