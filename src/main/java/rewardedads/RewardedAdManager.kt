/*
 * Loads one rewarded ad through the Google Mobile Ads SDK as soon as it is built, keeps its state
 * in plain fields, and forwards load, show, dismiss and reward events to an optional listener
 * while logging analytics events. The load callback either stores the ad and attaches full-screen
 * callbacks, or reports failure, or starts another load under a retry limit. Callers should check
 * isLoaded before show, because show does nothing without a stored ad.
 */
package rewardedads

import android.app.Activity
import android.content.Context
import app.ads.AdPlacement
import app.ads.BannerAdHelper
import analytics.Analytics
import app.resources.StringRes
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdManager(context: Context, private var listener: RewardedAdListener?) :
    RewardedAdHandler {

    /**
     * Holds the ad only from a successful load until it is shown or fails to show; isLoaded is
     * just a null check on it.
     */
    private var ad: RewardedAd? = null
    private var loading = false
    private var showing = false


    /**
     * Counts consecutive reloads after failures and is reset to zero on each successful load.
     */
    private var retryCount = 0
    private var lastErrorCode = -1
    private var placement = ""

    /**
     * Construction starts a request at once, so a new instance reports isLoading true before any
     * caller acts.
     */
    init {
        loadAd(context)
    }

    /**
     * Picks the user-facing text by error class: retryable errors get the general ad error string
     * and all others get the no-ad-available string.
     */
    private fun errorMessageOf(context: Context, error: AdError): String {
        return if (BannerAdHelper.isRetryableError(
                SelriVioApplication.appContext(), error
            )
        ) {
            context.getString(StringRes.adErrorMessage)
        } else {
            context.getString(StringRes.noAdAvailableMessage)
        }
    }

    private fun loadAd(context: Context) {
        // Clearing the ad and setting loading before the request keeps isLoaded false and
        // isLoading true until a callback arrives.
        loading = true
        showing = false
        ad = null
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            SelriVioApplication.appContext().resources.getString(StringRes.rewardedAdUnitId),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    // Ad was loaded.
                    loading = false
                    retryCount = 0
                    ad = rewardedAd
                    Analytics.logEvent(
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded$placement"
                    )

                    // Callbacks are attached before the listener hears of the load, so a show that
                    // starts right away still routes dismiss and failure events here.
                    ad?.fullScreenContentCallback = object : FullScreenContentCallback() {

                        override fun onAdDismissedFullScreenContent() {
                            showing = false
                            listener?.onAdClosed()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            showing = false
                            loading = false
                            ad = null
                            Analytics.logEvent(
                                "AM_RewardedAdFailedToShow",
                                "AM_RewardedAdFailedToShow",
                                "AM_RewardedAdFailedToShow",
                                "AM_RewardedAdFailedToShow$placement"
                            )
                            listener?.onAdFailedToShow(errorMessageOf(context, adError))
                        }

                        override fun onAdShowedFullScreenContent() {
                            showing = true
                            loading = false
                            // Dropping the ad once it is shown makes isLoaded false, so the same
                            // ad cannot be shown twice.
                            ad = null
                        }
                    }
                    listener?.onAdLoaded()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    lastErrorCode = adError.code
                    loading = false
                    // Errors judged retryable stop here with the general error message and no
                    // further load.
                    if (BannerAdHelper.isRetryableError(context, adError)) {
                        loading = false
                        Analytics.logEvent(
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad$placement" + "_" + adError.code
                        )
                        listener?.onAdFailedToLoad(
                            SelriVioApplication.appContext()
                                .getString(StringRes.adErrorMessage)
                        )
                        return
                    }
                    // Other errors reload until the remote limit is reached. With a limit of 2,
                    // failures at counts 0 and 1 reload, and the third failure, at count 2,
                    // reports no fill, for three requests in all.
                    if (retryCount < RemoteConfigHelper.getAdRetryMaxCount(AdPlacement.REWARD)) {
                        Analytics.logEvent(
                            "RewardedAdRetryFill",
                            "RewardedAdRetryFill",
                            "RewardedAdRetryFill",
                            "RewardedAdRetryFill$placement"
                        )
                        retryCount++
                        loadAd(context)
                    } else {
                        Analytics.logEvent(
                            "RewardedAdNoFill",
                            "RewardedAdNoFill",
                            "RewardedAdNoFill",
                            "RewardedAdNoFill$placement"
                        )

                        listener?.onAdFailedToLoad(
                            SelriVioApplication.appContext()
                                .getString(StringRes.noAdAvailableMessage)
                        )
                    }
                }
            })

    }

    /**
     * Reached from the reward lambda passed in show; it logs and notifies the listener without
     * using the item's amount or type.
     */
    private fun handleReward(item: RewardItem) {
        Analytics.logEvent(
            "AM_RewardedAdEarnedReward",
            "AM_RewardedAdEarnedReward",
            "AM_RewardedAdEarnedReward",
            "AM_RewardedAdEarnedReward$placement"
        )
        listener?.onUserEarnedReward()
    }

    override fun setListener(listener: RewardedAdListener) {
        this.listener = listener
    }

    /**
     * Does nothing when no ad is stored, so a call while loading or after a show produces no
     * callback.
     */
    override fun show(activity: Activity) {
        ad?.let {
            showing = true
            it.show(activity) { item -> handleReward(item) }
        }
    }

    override fun isLoaded(): Boolean {
        return ad != null
    }

    override fun isLoading(): Boolean {
        return loading
    }
}
