/*
 * Loads and shows an AdMob rewarded ad, reporting each outcome to analytics, a toast and one
 * registered listener. Construction starts a load at once. The load callback stores the ad and
 * attaches a full-screen callback that clears it once it is shown or fails to show, so isLoaded
 * turns false after each show attempt. No-fill failures start further loads until the retry budget
 * is spent; any other failure gives up at once. reloadAd resets that budget and starts a fresh
 * load, and show does nothing unless a loaded ad is held.
 */
package com.selrivio.inappmarket.ads.reward

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobSelriVioRewardAd(context: Context) : SelriVioRewardAd {
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show.
     */
    private var rewardedVideoAd: RewardedAd? = null
    /**
     * Only one listener is kept; addListener replaces the previous one, and a listener added after
     * a load has finished never receives that load's onRewardedAdLoaded.
     */
    private var listener: SelriVioRewardAdListener? = null
    /**
     * Set when each load starts and cleared when it succeeds or finally fails; it stays true
     * across no-fill retries.
     */
    private var loading: Boolean = false
    /**
     * Counts no-fill retries in the current load cycle; only reloadAd resets it.
     */
    private var retryCount: Int = 0
    /**
     * -1 means no load error has been recorded; otherwise it holds the code of the last failed
     * load and drives errorMessage().
     */
    private var rewardErrorCode = -1

    init {
        rewardErrorCode = -1
        init(context)
    }

    private fun init(context: Context) {
        // Dropping the previous ad means isLoaded reports false while this request is in flight.
        loading = true
        rewardedVideoAd = null
        val adRequest = AdRequest.Builder().build()
        // Throws if GameStoreManager has no instance yet.
        RewardedAd.load(
            context, GameStoreManager.getInstance().clientCallback.admobAdUnitId(AdType.REWARD),
            adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    rewardErrorCode = loadAdError.code
                    // With retryCount at 0, 1 and 2 a new request starts, so a fourth consecutive
                    // no-fill (retryCount 3) ends the cycle after four requests in all.
                    if (rewardErrorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        // No fill: retry up to three times before giving up
                        if (retryCount < 3) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "RewardedAdRetryFill",
                                "RewardedAdRetryFill",
                                "RewardedAdRetryFill",
                                "RewardedAdRetryFill"
                            )
                            // Incremented before the recursive init so the next failure sees the
                            // updated count.
                            retryCount++
                            init(context)
                        } else {
                            loading = false
                            IAMGoogleAnalytics.sendCustomEvent(
                                "RewardedAdNoFill",
                                "RewardedAdNoFill",
                                "RewardedAdNoFill",
                                "RewardedAdNoFill"
                            )
                            Toast.makeText(
                                GameStoreManager.getInstance().context,
                                GameStoreManager.getInstance()
                                    .context.getString(R.string.no_ads),
                                Toast.LENGTH_LONG
                            ).show()
                            listener?.onRewardedAdFailedToLoad()
                        }
                    } else {
                        loading = false
                        IAMGoogleAnalytics.sendCustomEvent(
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad_${loadAdError.code}"
                        )
                        Toast.makeText(
                            GameStoreManager.getInstance().context,
                            GameStoreManager.getInstance()
                                .context.getString(R.string.no_network),
                            Toast.LENGTH_LONG
                        ).show()
                        listener?.onRewardedAdFailedToLoad()
                    }
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    loading = false
                    this@AdmobSelriVioRewardAd.rewardedVideoAd = rewardedAd

                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded"
                    )
                    // The callback is attached before the listener hears of the load, so a show
                    // triggered from onRewardedAdLoaded already has it.
                    rewardedVideoAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                listener?.onRewardedAdClosed()
                            }

                            // The ad is discarded here and nothing reloads automatically; the
                            // caller must call reloadAd to get another.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                loading = false
                                rewardedVideoAd = null
                                IAMGoogleAnalytics.sendCustomEvent(
                                    "AM_RewardedAdFailedToShow",
                                    "AM_RewardedAdFailedToShow",
                                    "AM_RewardedAdFailedToShow",
                                    "AM_RewardedAdFailedToShow"
                                )
                                Toast.makeText(
                                    GameStoreManager.getInstance().context,
                                    errorMessage(adError),
                                    Toast.LENGTH_LONG
                                ).show()
                                listener?.onRewardedAdFailedToShow()
                            }

                            // Clearing the ad as soon as it appears prevents a second show of the
                            // same ad; onRewardedAdClosed comes later through dismissal.
                            override fun onAdShowedFullScreenContent() {
                                loading = false
                                rewardedVideoAd = null
                            }
                        }

                    listener?.onRewardedAdLoaded()
                }
            })
    }

    override fun addListener(listener: SelriVioRewardAdListener) {
        this.listener = listener
    }

    /**
     * Reflects only the last load error: no-fill gives the no-ads text, and any other code,
     * including the initial -1, gives the no-network text.
     */
    override fun errorMessage(): String {
        return if (rewardErrorCode == AdRequest.ERROR_CODE_NO_FILL) {
            GameStoreManager.getInstance().context.getString(R.string.no_ads)
        } else {
            GameStoreManager.getInstance().context.getString(R.string.no_network)
        }
    }

    override fun isLoaded(): Boolean {
        return rewardedVideoAd != null
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun reloadAd(context: Context) {
        // Resetting both fields gives the new cycle a full retry budget, and errorMessage()
        // reports the no-network text until a new failure is recorded.
        retryCount = 0
        rewardErrorCode = -1
        init(context)
    }

    /**
     * The lambda passed to show runs only if the user earns the reward, so onUserEarnedReward is
     * not sent for ads that are closed early or fail to show.
     */
    override fun show(activity: Activity) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd?.show(
                activity
            ) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_RewardedAdEarnedReward",
                    "AM_RewardedAdEarnedReward",
                    "AM_RewardedAdEarnedReward",
                    "AM_RewardedAdEarnedReward"
                )
                listener?.onUserEarnedReward()
            }
        }
    }

    override fun onPause() {
        //do nothing
    }

    override fun onResume() {
        //do nothing
    }

    override fun onDestroy() {
        //do nothing
    }

    /**
     * Maps show errors the other way round from errorMessage(): only a network error gives the
     * no-network text, and every other show error gives the no-ads text.
     */
    private fun errorMessage(e: AdError): String {
        return if (e.code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            GameStoreManager.getInstance().context.getString(R.string.no_network)
        } else {
            GameStoreManager.getInstance().context.getString(R.string.no_ads)
        }
    }
}
