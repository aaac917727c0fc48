/*
 * Callbacks a purchase request uses to reach the screen that started it and to report failure or
 * completion.
 */
package com.selrivio.inappmarket.data.entity

import android.app.Activity

interface IAMPurchaseRequestCallback {
    fun showRewardAd(rewardAdCallback: IAMRewardAdRequestCallback)
    fun requestingActivity(): Activity
    fun isActiveRequest(): Boolean
    fun onPurchaseRequestFailed(error: IAMTransactionRequestError)
    fun onPurchaseRequestFinished()
}
