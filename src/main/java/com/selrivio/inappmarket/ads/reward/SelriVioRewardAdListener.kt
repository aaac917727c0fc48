package com.selrivio.inappmarket.ads.reward

/**
 * Each ad keeps one listener; events that fire before addListener() are not replayed.
 */
interface SelriVioRewardAdListener {
    /**
     * when ad is closed
     */
    fun onRewardedAdClosed()

    /**
     * user earned reward to the reward ad
     */
    fun onUserEarnedReward()

    /**
     * when ad failed to show
     */
    fun onRewardedAdFailedToShow()

    /**
     * when ad failed to load
     */
    fun onRewardedAdFailedToLoad()

    /**
     * when ad loaded
     */
    fun onRewardedAdLoaded()
}
