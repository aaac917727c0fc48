/*
 * Callbacks for a rewarded ad's load, failures, earned reward and close.
 */
package rewardedads

interface RewardedAdListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(errorMessage: String)
    fun onAdFailedToShow(errorMessage: String)
    fun onUserEarnedReward()
    fun onAdClosed()
}
