/*
 * Opens the Play Store, WhatsApp and a generic ACTION_SEND share through Intents, and reads the
 * network country code. Each method catches exceptions from startActivity and logs them through
 * ErrorLogger instead of throwing. The two Play Store methods first target the Play Store app by
 * package. If that throws, they retry the same URL with no package, so any app that handles the
 * link, such as a browser, can open it.
 */
package app.log

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.widget.Toast
import analytics.Analytics
import com.selrivio.chess.SelriVioApplication
import com.selrivio.inappmarket.AppResources

object ShareHelper {
    /**
     * networkOperator holds the MCC followed by the MNC, so its first three characters are the
     * country code. With no TelephonyManager or an empty operator, the fallback "310" is returned.
     */
    val mcc: String
        get() {
            var mcc = "310"
            val telephonyManager =
                SelriVioApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (telephonyManager != null) {
                val networkOperator = telephonyManager.networkOperator
                if (!TextUtils.isEmpty(networkOperator)) {
                    mcc = networkOperator!!.substring(0, 3)
                }
            }
            return mcc
        }

    /**
     * Checks if a package is installed on the device.
     *
     * @param context The context.
     * @param packageName The package name to check.
     * @return True if the package is installed, false otherwise.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        // A package counts as installed only if it has a launch Intent; an installed package with
        // no launcher entry reports false.
        return context.packageManager.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * Opens the Google Play Store to the specified app's page.
     *
     * @param context The context.
     * @param appId   The app package ID.
     */
    fun openPlayStoreListing(context: Context, appId: String?) {
        // The referrer is fixed here, while openPlayStoreWithUtm takes its three values as
        // parameters.
        try {
            // Attempt to open in the Play Store app
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appId&referrer=utm_source%3Dchess%26utm_medium%3Dpopup%26utm_campaign%3Dmoregames")
            )
            intent.setPackage("com.android.vending") // Ensure it opens in the Play Store app
            context.startActivity(intent)
        } catch (exception: Exception) {
            // If Play Store is unavailable, open in browser
            try {
                ErrorLogger.logException(ShareHelper::class.java.simpleName, exception)
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appId&referrer=utm_source%3Dchess%26utm_medium%3Dpopup%26utm_campaign%3Dmoregames")
                    )
                )
            } catch (e: Exception) {
                // A second failure is only logged, and nothing is shown to the user.
                ErrorLogger.logException(ShareHelper::class.java.simpleName, e)
            }
        }
    }

    /**
     * The UTM values are inserted into the already encoded referrer without encoding, so any &, =
     * or % they contain changes the referrer's structure.
     */
    fun openPlayStoreWithUtm(
        context: Context,
        appId: String?,
        utmSource: String,
        utmMedium: String,
        utmCampaign: String
    ) {
        try {
            // Attempt to open in the Play Store app
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appId&referrer=utm_source%3D$utmSource%26utm_medium%3D$utmMedium%26utm_campaign%3D$utmCampaign")
            )
            intent.setPackage("com.android.vending") // Ensure it opens in the Play Store app
            context.startActivity(intent)
        } catch (exception: Exception) {
            // If Play Store is unavailable, open in browser
            try {
                ErrorLogger.logException(ShareHelper::class.java.simpleName, exception)
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appId&referrer=utm_source%3D$utmSource%26utm_medium%3D$utmMedium%26utm_campaign%3D$utmCampaign")
                    )
                )
            } catch (e: Exception) {
                ErrorLogger.logException(ShareHelper::class.java.simpleName, e)
            }
        }
    }

    fun shareToWhatsApp(context: Context, imageUri: Uri?, shareText: String) {
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                setPackage("com.whatsapp")
                if (imageUri != null) {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                } else {
                    type = "text/plain"
                }
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            if (e is ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getResources().getString(AppResources.string.sdk_whatsapp_not_installed),
                    Toast.LENGTH_SHORT
                ).show()
            }
            ErrorLogger.logException(ShareHelper::class.java.simpleName, e)
        }
    }

    fun shareText(context: Context, shareText: String) {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            shareIntent.type = "text/plain"
            // The event is logged before startActivity, so a share that fails to start is still
            // counted.
            Analytics.logEvent("PuzzleShared", "PuzzleShared", "shared", "shared")
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            ErrorLogger.logException(ShareHelper::class.java.simpleName, e)
        }
    }
}
