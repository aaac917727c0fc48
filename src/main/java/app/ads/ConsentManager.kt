/*
 * Wraps the User Messaging Platform consent flow in a process-wide singleton. gatherConsent logs
 * the call and ends at once when remote config disables gathering. Otherwise it requests a consent
 * info update, then loads and shows the consent form if required. Each path ends by calling
 * ConsentCompleteListener.onComplete once, with null or a FormError. canRequestAds and
 * isPrivacyOptionsRequired combine the remote flag with the stored UMP state.
 */
package app.ads

import android.app.Activity
import android.content.Context
import analytics.Analytics
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import app.log.ErrorLogger

class ConsentManager private constructor(context: Context) {

    companion object {

        @Volatile
        private var instance: ConsentManager? = null

        /**
         * Double-checked locking over the volatile field; only the first caller's context is used
         * to obtain ConsentInformation.
         */
        fun getInstance(context: Context): ConsentManager = instance ?: synchronized(this) {
            instance ?: ConsentManager(context).also { instance = it }
        }

        /**
         * Runs when the consent info update succeeds, which does not yet mean consent was given;
         * the form step decides that.
         */
        private fun onConsentObtained(
            manager: ConsentManager, activity: Activity,
            onConsentGatheringCompleteListener: ConsentCompleteListener
        ) {
            Analytics.logEvent(
                "ConsentGFlow_reqCIU",
                "ConsentGFlow",
                "ConsentGFlow",
                "ConsentGFlow_reqCIU_Success"
            )
            manager.loadConsentForm(activity, onConsentGatheringCompleteListener)
        }

        /**
         * A failed info update skips the form entirely and passes its FormError straight to the
         * listener.
         */
        private fun onConsentError(
            onConsentGatheringCompleteListener: ConsentCompleteListener,
            formError: FormError
        ) {
            ErrorLogger.logException(
                ConsentManager::class.java.simpleName,
                Exception(formError.errorCode.toString() + " " + formError.message)
            )
            Analytics.logEvent(
                "ConsentGFlow_reqCIU",
                "ConsentGFlow",
                "ConsentGFlow_reqCIU_Error_${formError.errorCode}",
                "ConsentGFlow_reqCIU_Error"
            )
            onConsentGatheringCompleteListener.onComplete(formError)
        }

        /**
         * A null error covers both a form that was shown and dismissed and one that was not
         * required; both are logged as success.
         */
        private fun onLoadAndShowComplete(
            onConsentGatheringCompleteListener: ConsentCompleteListener,
            error: FormError?
        ) {
            error?.run {
                ErrorLogger.logException(
                    ConsentManager::class.java.simpleName,
                    Exception(errorCode.toString() + " " + message)
                )
                Analytics.logEvent(
                    "ConsentGFlow_loadNShow",
                    "ConsentGFlow",
                    "ConsentGFlow_loadNShow_Error_${errorCode}",
                    "ConsentGFlow_loadNShow_Error"
                )
            } ?: run {
                Analytics.logEvent(
                    "ConsentGFlow_loadNShow",
                    "ConsentGFlow",
                    "ConsentGFlow",
                    "ConsentGFlow_loadNShow_Success"
                )
            }
            onConsentGatheringCompleteListener.onComplete(error)
        }
    }

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * With gathering disabled remotely this is always true; with it enabled, the UMP answer
     * decides.
     */
    fun canRequestAds(): Boolean {
        return !RemoteConfigHelper.isAdmobConsentGatheringEnabled()
            || consentInformation.canRequestAds()
    }


    fun gatherConsent(
        activity: Activity, onConsentGatheringCompleteListener: ConsentCompleteListener
    ) {
        Analytics.logEvent(
            "ConsentGFlow_Called",
            "ConsentGFlow",
            "ConsentGFlow",
            "ConsentGFlow_Called"
        )
        // Consent gathering turned off remotely: finish without asking.
        if(!RemoteConfigHelper.isAdmobConsentGatheringEnabled()){
            Analytics.logEvent(
                "ConsentGFlow_Disabled",
                "ConsentGFlow",
                "ConsentGFlow",
                "ConsentGFlow_Disabled"
            )
            onConsentGatheringCompleteListener.onComplete(null)
            return
        }

        // Default parameters, with no debug geography or under-age tag set.
        val params = ConsentRequestParameters.Builder().build()

        consentInformation.requestConsentInfoUpdate(activity,
            params,
            { onConsentObtained(this, activity, onConsentGatheringCompleteListener) },
            { formError -> onConsentError(onConsentGatheringCompleteListener, formError) })
    }

    private fun loadConsentForm(
        activity: Activity,
        onConsentGatheringCompleteListener: ConsentCompleteListener
    ) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity
        ) { error -> onLoadAndShowComplete(onConsentGatheringCompleteListener, error) }
    }

    /**
     * False whenever gathering is disabled remotely, whatever the UMP status says.
     */
    fun isPrivacyOptionsRequired(): Boolean {
        return RemoteConfigHelper.isAdmobConsentGatheringEnabled() && (consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
    }

    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    /**
     * Receives null on success or when gathering is disabled, and otherwise the FormError from the
     * update or form step.
     */
    interface ConsentCompleteListener {
        fun onComplete(error: FormError?)
    }
}
