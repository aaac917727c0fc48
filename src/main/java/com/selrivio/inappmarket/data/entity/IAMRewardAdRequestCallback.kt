package com.selrivio.inappmarket.data.entity

/** How the app's reward ad reports back to a watch-ad request. */
interface IAMRewardAdRequestCallback {
    fun onRewardAdClosed()
    fun onUserEarnedReward()
    fun onRewardedAdFailedToLoad()
    fun onRewardedAdFailedToShow()

    /** Returns whether the ad should still be shown. */
    fun onRewardedAdLoaded(isLoaded: Boolean): Boolean
    fun rewardVideoLoading()
    fun rewardVideoLoadRequested()
}
