/*
 * Reports how a redeem request ended: failure with a reason, or completion.
 */
package com.selrivio.inappmarket.data.entity

interface IAMRedeemRequestCallback {
    fun onRedeemRequestFailed(error: IAMTransactionRequestError)
    fun onRedeemRequestFinished()
}
