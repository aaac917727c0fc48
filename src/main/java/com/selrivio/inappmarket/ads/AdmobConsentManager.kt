/*
 * Runs the AdMob consent flow through Google's User Messaging Platform, then checks which ad
 * purposes the stored TCF consent string allows. launchConsentGatheringFlowIfRequired requests
 * consent info and shows the form if needed. When that succeeds, it hands off to
 * checkForConsentConfiguration, which may show the remove-ads popup or the privacy options form
 * and calls itself again after each user action until a guard lets it finish. Client and
 * remote-config flags can cut any stage short, and each stage sends an analytics event. One shared
 * instance from getInstance holds the ConsentInformation that all methods read.
 */
package com.selrivio.inappmarket.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup

import app.elo.GameStoreManager
import com.selrivio.inappmarket.data.entity.IAMRemoveAdsSecondaryActionViewCallback
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMLoggingHelper

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import java.util.Calendar

/**
 * The constructor is private, so instances come only from getInstance in the companion.
 */
internal class AdmobConsentManager private constructor(context: Context) {
    /**
     * Fetched once when the singleton is built, from the context of the first getInstance call, so
     * every method reads the same ConsentInformation.
     */
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Receives the final outcome of a flow: the revoke flow always passes false, while the
     * gathering flow passes whatever initAdMob(true) returns.
     */
    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: Boolean)
    }

    /**
     * Denies ad requests only when the client says consent applies, both remote flags are on and
     * UMP says ads cannot be requested; if any of these flags is off, ads are allowed whatever the
     * UMP status.
     */
    val canRequestAds: Boolean
        get() {
            if (GameStoreManager.getInstance().clientCallback.isAdmobConsentApplicable() &&
                IAMRemoteConfigHelper.checkAdmobCanRequestFlag() &&
                IAMRemoteConfigHelper.isAdmobConsentGatheringEnabled() &&
                !consentInformation.canRequestAds()
            ) {
                return false
            }
            return true
        }

    /**
     * True only when consent applies for the client, gathering is enabled remotely and UMP reports
     * the privacy options entry point as REQUIRED.
     */
    val isPrivacyOptionsRequired: Boolean
        get() = if (GameStoreManager.getInstance().clientCallback.isAdmobConsentApplicable() &&
            IAMRemoteConfigHelper.isAdmobConsentGatheringEnabled()
        ) {
            consentInformation.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        } else {
            false
        }

    /**
     * Each branch ends by passing the result of initAdMob(true) to the listener; the branches
     * differ only in what consent work happens first.
     */
    fun launchConsentGatheringFlowIfRequired(
        activity: Activity,
        rootView: ViewGroup,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        IAMGoogleAnalytics.sendCustomEvent(
            "ConsentGatheringFlow_Called",
            "ConsentGatheringFlow",
            "ConsentGatheringFlow",
            "ConsentGatheringFlow_Called"
        )
        // A client opt-out skips everything else: no UMP request and no reset.
        if (!GameStoreManager.getInstance().clientCallback.isAdmobConsentApplicable()) {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentGatheringFlow_ForceDisabled",
                "ConsentGatheringFlow",
                "ConsentGatheringFlow",
                "ConsentGatheringFlow_ForceDisabled"
            )
            onConsentGatheringCompleteListener.consentGatheringComplete(
                SelriVioAdManager.initAdMob(true)
            )
            return
        }
        if (IAMRemoteConfigHelper.isAdmobConsentGatheringEnabled()) {
            // gatherConsent reports false only when the info update fails with error code 3; a
            // form error still counts as true.
            gatherConsent(activity) {
                if (it) {
                    // offerRemoveAds = true means a limited configuration first shows the
                    // remove-ads popup rather than the privacy options form.
                    checkForConsentConfiguration(
                        activity,
                        rootView,
                        {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "ConsentGatheringFlow_Complete",
                                "ConsentGatheringFlow",
                                "ConsentGatheringFlow",
                                "ConsentGatheringFlow_Complete"
                            )
                            onConsentGatheringCompleteListener.consentGatheringComplete(
                                SelriVioAdManager.initAdMob(true)
                            )
                        },
                        offerRemoveAds = true,
                        source = "AdmobConsent"
                    )
                } else {
                    // No configuration check on this path; stored consent may be reset before
                    // AdMob is initialised.
                    resetConsentIfRequired(activity)
                    onConsentGatheringCompleteListener.consentGatheringComplete(
                        SelriVioAdManager.initAdMob(true)
                    )
                }
            }
        } else {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentGatheringFlow_Disabled",
                "ConsentGatheringFlow",
                "ConsentGatheringFlow",
                "ConsentGatheringFlow_Disabled"
            )
            // Even with gathering switched off remotely, previously stored consent can still be
            // reset, under the conditions in resetConsentIfRequired.
            resetConsentIfRequired(activity)
            onConsentGatheringCompleteListener.consentGatheringComplete(
                SelriVioAdManager.initAdMob(true)
            )
        }
    }

    /**
     * Shows the privacy options form, then re-runs the configuration check with the remove-ads
     * offer on; the listener receives false on every path.
     */
    fun launchRevokeConsentFlow(
        activity: Activity,
        rootView: ViewGroup,
        source: String,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        revokeConsent(activity, source) {
            if (it) {
                checkForConsentConfiguration(
                    activity,
                    rootView,
                    {
                        onConsentGatheringCompleteListener.consentGatheringComplete(false)
                    },
                    offerRemoveAds = true,
                    source = source
                )
            } else {
                onConsentGatheringCompleteListener.consentGatheringComplete(false)
            }
        }
    }

    /**
     * Runs ordered guards, each ending with onComplete(true): consent not required, remote check
     * disabled, app first opened too recently, or the TCF string already allowing ads (a
     * remove-ads owner is also let through). Otherwise it moves between the remove-ads popup and
     * the privacy options form, calling itself again after each user action. The listener
     * therefore fires only once a guard passes or the popup cannot be shown.
     */
    internal fun checkForConsentConfiguration(
        activity: Activity,
        rootView: ViewGroup,
        onTaskCompletionListener: TaskCompletionListener,
        offerRemoveAds: Boolean,
        source: String
    ) {
        IAMGoogleAnalytics.sendCustomEvent(
            "ConsentConfigurationCheck_Started",
            "ConsentConfigurationCheck",
            "ConsentConfigurationCheck",
            "ConsentConfigurationCheck_Started_$source"
        )
        if (isConsentNotRequired()) {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentConfigurationCheck_NotRequired",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck_NotRequired_$source"
            )
            onTaskCompletionListener.onComplete(true)
            return
        }
        if (!IAMRemoteConfigHelper.checkAdConsentConfiguration()) {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentConfigurationCheck_Disabled",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck_Disabled_$source"
            )
            onTaskCompletionListener.onComplete(true)
            return
        }
        val clientFirstAppOpenTime = GameStoreManager.getInstance().clientCallback.firstAppOpenTime()
        // Skips users whose first open falls inside the cut-off window. For example, with a
        // cut-off of 604800000 ms (7 days) and a first open 2 days ago, firstAppOpenTime is
        // greater than now minus 7 days, so the check ends here.
        if (clientFirstAppOpenTime > Calendar.getInstance().timeInMillis -
            IAMRemoteConfigHelper.consentConfigurationCheckCutOffTime()
        ) {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentConfigurationCheck_BeforeCutOffTime",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck_BeforeCutOffTime_$source"
            )
            onTaskCompletionListener.onComplete(true)
            return
        }
        // Read fresh on each pass, so a pass after the privacy options form sees whatever that
        // form stored.
        val adConfiguration = detectAdConfiguration(activity)
        IAMGoogleAnalytics.sendCustomEvent(
            "ConsentConfigurationCheck_Status",
            "ConsentConfigurationCheck",
            "ConsentConfigurationCheck_$source",
            "ConsentConfigurationCheck_$adConfiguration"
        )
        // ALL or NONPERSONALIZED means ads can run as they are; owners of remove ads also pass
        // here whatever their configuration.
        if (adConfiguration == AdConfiguration.ALL ||
            adConfiguration == AdConfiguration.NONPERSONALIZED || GameStoreManager.getInstance().hasRemoveAds()
        ) {
            onTaskCompletionListener.onComplete(true)
            return
        }
        // Reached after the popup's secondary action. It shows privacy options, then checks again
        // with the offer on, whatever the revoke result.
        if (!offerRemoveAds) {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentConfigurationCheck_RevokeConsentFlow",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck_RevokeConsentFlow_$source"
            )
            revokeConsent(
                activity = activity,
                source = source
            ) {
                // offerRemoveAds is true again, so a still-limited configuration brings the popup
                // back and the cycle repeats.
                checkForConsentConfiguration(
                    activity,
                    rootView,
                    onTaskCompletionListener,
                    true,
                    source = source
                )
            }
        } else {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentConfigurationCheck_offerRemoveAds",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck",
                "ConsentConfigurationCheck_offerRemoveAds_$source"
            )
            // If showRemoveAdsPopup returns false, the check completes at once with true;
            // otherwise the host view is made visible and the callbacks below drive the next pass.
            if (GameStoreManager.getInstance().showRemoveAdsPopup(activity,
                    rootView,
                    object :
                        IAMRemoveAdsSecondaryActionViewCallback {
                        override fun iamLoadRewardAd() {
                        }

                        override fun notPermanentUser() {
                        }

                        // Closing re-checks with the offer still on, so the popup reappears while
                        // the configuration stays limited.
                        override fun iamClose() {
                            // Clears the popup from the host view before the next pass may add it
                            // again.
                            rootView.removeAllViews()
                            rootView.visibility = View.INVISIBLE
                            checkForConsentConfiguration(
                                activity,
                                rootView,
                                onTaskCompletionListener,
                                true,
                                source = source
                            )
                        }

                        // The secondary action re-checks with offerRemoveAds false, which routes
                        // to the privacy options form.
                        override fun onSecondaryCTAClick() {
                            rootView.removeAllViews()
                            rootView.visibility = View.INVISIBLE
                            checkForConsentConfiguration(
                                activity,
                                rootView,
                                onTaskCompletionListener,
                                false,
                                source = source
                            )
                        }
                    },
                    3,
                    source
                )
            ) rootView.visibility =
                View.VISIBLE
            else onTaskCompletionListener.onComplete(true)
        }
    }

    /**
     * Reads the IAB TCF purpose consent string from default shared preferences: one character per
     * purpose, with '1' meaning consent. Index 0 together with indices 2 and 3 gives ALL, index 0
     * alone gives NONPERSONALIZED, and anything else gives LIMITED. For example, "1011000000" is
     * ALL and "1000000000" is NONPERSONALIZED.
     */
    private fun detectAdConfiguration(context: Context): AdConfiguration {
        val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key falls back to ten zeros, which yields LIMITED.
        val purposeConsents = sharedPreferences.getString(
            "IABTCF_PurposeConsents", "0000000000"
        ) ?: "0000000000"
        return if (purposeConsents[0] == '1' &&
            purposeConsents[2] == '1' &&
            purposeConsents[3] == '1'
        ) {
            AdConfiguration.ALL
        } else if (purposeConsents[0] == '1') {
            AdConfiguration.NONPERSONALIZED
        } else {
            AdConfiguration.LIMITED
        }
    }

    /**
     * Requests fresh consent info, then lets UMP decide whether to show the form. The listener
     * gets true after any form outcome, including a form error. If the info update itself fails,
     * it gets false only for error code 3.
     */
    private fun gatherConsent(
        activity: Activity,
        listener: TaskCompletionListener
    ) {
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                IAMGoogleAnalytics.sendCustomEvent(
                    "ConsentGatheringFlow_requestConsentInfoUpdate",
                    "ConsentGatheringFlow",
                    "ConsentGatheringFlow",
                    "ConsentGatheringFlow_requestConsentInfoUpdate_Success"
                )
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity
                ) { loadAndShowError: FormError? ->
                    // Consent has been gathered.
                    if (loadAndShowError != null) {
                        IAMLoggingHelper.logException(
                            AdmobConsentManager::class.java.simpleName,
                            Exception("${loadAndShowError.errorCode} ${loadAndShowError.message}")
                        )
                        IAMGoogleAnalytics.sendCustomEvent(
                            "ConsentGatheringFlow_loadAndShowConsentFormIfRequired",
                            "ConsentGatheringFlow",
                            "ConsentGatheringFlow_loadAndShowConsentFormIfRequired_Error_${loadAndShowError.errorCode}",
                            "ConsentGatheringFlow_loadAndShowConsentFormIfRequired_Error"
                        )
                    } else {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "ConsentGatheringFlow_loadAndShowConsentFormIfRequired",
                            "ConsentGatheringFlow",
                            "ConsentGatheringFlow",
                            "ConsentGatheringFlow_loadAndShowConsentFormIfRequired_Success"
                        )
                    }
                    // Called even after a form error, so gathering goes on to the configuration
                    // check.
                    listener.onComplete(true)
                }
            },
            {
                // Handle the error.
                IAMGoogleAnalytics.sendCustomEvent(
                    "ConsentGatheringFlow_requestConsentInfoUpdate",
                    "ConsentGatheringFlow",
                    "ConsentGatheringFlow_requestConsentInfoUpdate_Error_${it.errorCode}",
                    "ConsentGatheringFlow_requestConsentInfoUpdate_Error"
                )
                IAMLoggingHelper.logException(
                    AdmobConsentManager::class.java.simpleName,
                    Exception("${it.errorCode} ${it.message}")
                )
                // Any other update error still reports true, so the configuration check runs
                // anyway.
                listener.onComplete(it.errorCode != 3)
            })
    }

    // Consent status 1 and 0 need no consent configuration check
    private fun isConsentNotRequired(): Boolean {
        // Gathering being disabled remotely also counts as not required, so the configuration
        // check completes immediately.
        return !IAMRemoteConfigHelper.isAdmobConsentGatheringEnabled() ||
                consentInformation.consentStatus ==
                1 || consentInformation.consentStatus == 0
    }

    /**
     * Resets stored consent only when the status is 3, the TCF string falls short of ALL and the
     * remote flag allows it; reset clears the consent state UMP keeps on the device.
     */
    private fun resetConsentIfRequired(activity: Activity) {
        if (consentInformation.consentStatus ==
            3 &&
            detectAdConfiguration(activity) != AdConfiguration.ALL &&
            IAMRemoteConfigHelper.resetAdmobConsentIfDisabled()
        ) {
            IAMGoogleAnalytics.sendCustomEvent(
                "ConsentGatheringFlow_Reset",
                "ConsentGatheringFlow",
                "ConsentGatheringFlow",
                "ConsentGatheringFlow_Reset"
            )
            consentInformation.reset()
        }
    }

    internal enum class AdConfiguration {
        ALL, NONPERSONALIZED, LIMITED, UNCLEAR, NONE
    }

    /**
     * The boolean carries each step's outcome. Callers in this class use it to choose the next
     * step, except the revoke call inside checkForConsentConfiguration, which ignores it.
     */
    internal fun interface TaskCompletionListener {
        fun onComplete(pendingOperationCompleted: Boolean)
    }

    /**
     * Uses the same client and remote guards as gathering, and both of them report true. Otherwise
     * it shows UMP's privacy options form and reports true unless the form failed with error code
     * 3.
     */
    private fun revokeConsent(
        activity: Activity,
        source: String,
        listener: TaskCompletionListener
    ) {
        IAMGoogleAnalytics.sendCustomEvent(
            "RevokeConsentFlow_Called",
            "RevokeConsentFlow",
            "RevokeConsentFlow",
            "RevokeConsentFlow_Called_$source"
        )
        if (!GameStoreManager.getInstance().clientCallback.isAdmobConsentApplicable()) {
            IAMGoogleAnalytics.sendCustomEvent(
                "RevokeConsentFlow_ForceDisabled",
                "RevokeConsentFlow",
                "RevokeConsentFlow",
                "RevokeConsentFlow_ForceDisabled_$source"
            )
            listener.onComplete(true)
            return
        }
        if (!IAMRemoteConfigHelper.isAdmobConsentGatheringEnabled()) {
            IAMGoogleAnalytics.sendCustomEvent(
                "RevokeConsentFlow_Disabled",
                "RevokeConsentFlow",
                "RevokeConsentFlow",
                "RevokeConsentFlow_Disabled_$source"
            )
            listener.onComplete(true)
            return
        }
        UserMessagingPlatform.showPrivacyOptionsForm(activity) {
            if (it != null) {
                IAMLoggingHelper.logException(
                    AdmobConsentManager::class.java.simpleName,
                    Exception("${it.errorCode} ${it.message}")
                )
            }
            // Consent form was revoked and updated status can be refreshed now
            if (it != null) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "RevokeConsentFlow_Error",
                    "RevokeConsentFlow",
                    "RevokeConsentFlow_$source",
                    "RevokeConsentFlow_Error_${it.errorCode}"
                )
            } else {
                IAMGoogleAnalytics.sendCustomEvent(
                    "RevokeConsentFlow_Success",
                    "RevokeConsentFlow",
                    "RevokeConsentFlow",
                    "RevokeConsentFlow_Success_$source"
                )
            }
            // A null error means the form finished without error, which counts as true.
            listener.onComplete(it == null || it.errorCode != 3)
        }
    }

    companion object {
        /**
         * Volatile, so a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: AdmobConsentManager? = null

        /**
         * Double-checked locking: the first caller builds the instance, and later calls return it
         * and ignore their context argument.
         */
        fun getInstance(context: Context): AdmobConsentManager {
            return instance ?: synchronized(this) {
                instance ?: AdmobConsentManager(context).also {
                    instance = it
                }
            }
        }
    }
}
