package com.selrivio.inappmarket.data.entity

/** What a store screen or popup asks of the screen that shows it. */
interface IAMStoreViewCallback {
    fun iamClose() {}
    fun iamLoadRewardAd() {}
    fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
        rewardAdCallback.onRewardedAdFailedToLoad()
    }
    fun notPermanentUser(product: IAMProduct) {}
    fun handleNoNetwork() {}
}
