/*
 * Shows the daily reward popup, or falls back to the watch-ad popup, and lets the user claim a
 * base or a 2X reward product. The companion check decides what to show, inflates the layout into
 * the root view and hands the two products to onCreateView. onCreateView binds the views and wires
 * the 2X button, the close button and the back key to initiatePurchase. Each purchase shows the
 * loader, which also marks a request in flight. A success closes the view after a delay. A failure
 * hides the loader, and closes the view as well when the product was already purchased. Callbacks
 * are ignored once the view is no longer attached.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamDailyRewardPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMDateUtils
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils

class IAMDailyRewardPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : IAMView(context, attrs) {

    companion object {
        const val SCREEN_NAME = "IAMDailyRewardPopupView"
        const val REQUEST_SOURCE = "DailyRewards"

        /**
         * Returns true when a popup was shown. It returns false if today's reward is already
         * claimed or either reward product is missing. It shows this popup only when both the gems
         * and the claim count are below their remote limits. For example, 600 gems against a limit
         * of 500 skips the popup, saves today's date and returns whatever the watch-ad check
         * returns.
         */
        fun checkAndShowDailyRewardPopupView(
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback
        ): Boolean {
            // Check if the reward is already claimed today.
            val isDailyRewardClaimed = IAMHelperService.isDailyRewardClaimed()
            if (isDailyRewardClaimed) {
                return false
            }

            // Get the daily reward product and watch ad 2X product.
            val dailyRewardProduct = IAMHelperService.rewardProduct(IAMRewardType.DAILY_REWARD)
            val dailyWatchAd2XRewardProduct = IAMHelperService.rewardProduct(IAMRewardType.DAILY_WATCH_AD_2X_REWARD)
            if (dailyRewardProduct == null || dailyWatchAd2XRewardProduct == null) {
                return false
            }

            // Show the popup only while the user's gems and the claim count stay below the configured maximums.
            if (GameStoreManager.requireInstance().getAvailableGems() < IAMRemoteConfigHelper.maxGemsCountDailyRewards()
                && IAMHelperService.dailyRewardClaimCount(
                    arrayListOf(
                        dailyRewardProduct.productId,
                        dailyWatchAd2XRewardProduct.productId
                    )
                ) < IAMRemoteConfigHelper.maxClaimCountDailyRewards()
            ) {
                // Inflated with attachToRoot false and added by hand below; the cast only holds
                // because the layout's root element is this class.
                val dailyRewardViewInstance = LayoutInflater.from(activity)
                    .inflate(
                        R.layout.iam_daily_reward_popup_view,
                        rootView,
                        false
                    )

                // Clears the root first, so this popup replaces whatever the root view held.
                rootView.removeAllViews()
                rootView.addView(dailyRewardViewInstance)
                (dailyRewardViewInstance as IAMDailyRewardPopupView).onCreateView(callback, dailyRewardProduct, dailyWatchAd2XRewardProduct)


                IAMGoogleAnalytics.sendCustomEvent("IAM_DailyRewards_PopupShown", "IAM_DailyRewards", "IAM_PopupShown", "IAM_DailyRewards_PopupShown")
                // Asks the host to load a reward ad as soon as the popup is shown.
                callback.iamLoadRewardAd()
                IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
                return true
            }

            // Mark today's daily reward as handled and fall back to the watch ad popup.
            IAMPrefDao.saveLongVal(GameStoreManager.requireInstance().context, "daily_reward_claim_date", IAMDateUtils.currentDate().timeInMillis)
            return IAMWatchAdPopupView.checkAndShowWatchAdPopupView(activity, rootView, callback, REQUEST_SOURCE)
        }
    }

    /**
     * Assigned in onCreateView; the loader and isViewActive helpers read it and throw if they run
     * earlier.
     */
    private lateinit var dailyRewardViewBinding: IamDailyRewardPopupViewBinding

    /**
     * The base product is claimed by the close button and the back key; the 2X product is claimed
     * only by the claim button.
     */
    private lateinit var dailyRewardProduct: IAMProduct
    private lateinit var daily2XRewardProduct: IAMProduct


    /* Public methods implementation */

    public override fun onBackPressed() {
        // A visible loader means a purchase is in flight, so repeated back presses start no second
        // request. Back claims the base reward instead of just leaving.
        if (dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.visibility != View.VISIBLE) {
            showLoaderView()
            IAMGoogleAnalytics.sendCustomEvent("IAM_DailyRewards_Back_Click", "IAM_DailyRewards", "IAM_Click", "IAM_DailyRewards_Back_Click")
            initiatePurchase(dailyRewardProduct, REQUEST_SOURCE, object: IAMPurchaseRequestViewCallback {
                override fun onPurchaseFailure(errorType: IAMTransactionRequestError) {
                    onPurchaseFailed(errorType)
                }

                override fun onPurchaseSuccess() {
                    // The purchase may finish after the popup was removed, so a detached view does
                    // nothing.
                    if (!isViewActive()) {
                        return
                    }

                    handlePurchaseSuccess()
                }
            })
        }
    }

    /* Override methods implementation */

    public override fun onDataRefreshed() {
        // Do nothing
    }

    override fun reloadView() {
        // Do nothing.
    }

    internal fun onCreateView(
        callback: IAMStoreViewCallback,
        dailyRewardProduct: IAMProduct,
        daily2XRewardProduct: IAMProduct
    ) {
        super.onCreateView(SCREEN_NAME)

        this.callback = callback

        this.dailyRewardProduct = dailyRewardProduct
        this.daily2XRewardProduct = daily2XRewardProduct
        // Binds to this view itself, because the layout is already inflated with this class as its
        // root.
        this.dailyRewardViewBinding = IamDailyRewardPopupViewBinding.bind(this)
        dailyRewardViewBinding.ivDailyRewardClose.setImageDrawable(resources.getDrawable(theme.btnStoreClose))

        // Click listener required otherwise views bellow will be clickable.
        dailyRewardViewBinding.clDailyRewardsRoot.setOnClickListener { }

        // Starts hidden, so the visibility check in onBackPressed lets the first back press
        // through.
        hideLoaderView()
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))

        dailyRewardViewBinding.tvDailyRewards.typeface = theme.fontTypeface
        dailyRewardViewBinding.tvGemsQuantity.typeface = theme.fontTypeface
        dailyRewardViewBinding.tvDailyRewardsClaimCTA.typeface = theme.fontTypeface

        val headerView = dailyRewardViewBinding.storeHeaderView
        loadHeaderView(headerView)

        // Shows the base and extra amounts together, e.g. quantity 50 and extraQuantity 10 display
        // as the formatted 60.
        dailyRewardViewBinding.tvGemsQuantity.text = IAMUIUtils.getFormattedNumber(dailyRewardProduct.quantity + dailyRewardProduct.extraQuantity)

        // A known drawable key uses a bundled resource. Otherwise the image is loaded from a
        // folder path chosen by the device resolution.
        if (!IAMProductImageDrawable.isUnknown(dailyRewardProduct.imageDrawable)) {
            val drawableId = IAMProductImageDrawable.drawableId(dailyRewardProduct.imageDrawable)
            dailyRewardViewBinding.ivDailyRewards.setImageDrawable(resources.getDrawable(drawableId))
        } else {
            IAMImageUtils.loadIAPProductImage(
                context, dailyRewardViewBinding.ivDailyRewards,
                dailyRewardProduct, IAMConstants.iamProductImageFolderPath(IAMUIUtils.deviceResolution(context))
            )
        }

        dailyRewardViewBinding.bgDailyRewardsClaimCTA.setOnClickListener {
            showLoaderView()
            IAMGoogleAnalytics.sendCustomEvent("IAM_DailyRewards_2X_Click", "IAM_DailyRewards", "IAM_Click", "IAM_DailyRewards_2X_Click")
            // Same flow as the back key, but requests the 2X product.
            initiatePurchase(daily2XRewardProduct, REQUEST_SOURCE, object: IAMPurchaseRequestViewCallback {
                override fun onPurchaseFailure(errorType: IAMTransactionRequestError) {
                    onPurchaseFailed(errorType)
                }

                override fun onPurchaseSuccess() {
                    if (isViewActive()) {
                        handlePurchaseSuccess()
                    }
                }
            })
        }

        dailyRewardViewBinding.ivDailyRewardClose.setOnClickListener {
            showLoaderView()
            IAMGoogleAnalytics.sendCustomEvent("IAM_DailyRewards_Close_Click", "IAM_DailyRewards", "IAM_Click", "IAM_DailyRewards_Close_Click")
            // Closing does not simply dismiss the popup: it claims the base reward, just as the
            // back key does.
            initiatePurchase(dailyRewardProduct, REQUEST_SOURCE, object: IAMPurchaseRequestViewCallback {
                override fun onPurchaseFailure(errorType: IAMTransactionRequestError) {
                    onPurchaseFailed(errorType)
                }

                override fun onPurchaseSuccess() {
                    if (isViewActive()) {
                        handlePurchaseSuccess()
                    }
                }
            })
        }
        // Consume clicks while the loader is shown.
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.setOnClickListener { }

        val menuContainer = dailyRewardViewBinding.root
        // Attaches the gem collection animation to the popup's root layout.
        attachGemsCollectAnimView(menuContainer)
    }

    /**
     * Hiding the loader lets the user try again. PRODUCT_ALREADY_PURCHASED closes the view
     * instead, since there is nothing left to claim.
     */
    private fun onPurchaseFailed(errorType: IAMTransactionRequestError) {
        if (isViewActive()) {
            hideLoaderView()

            // If this purchase was already done, initiate this call.
            if (errorType == IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED) {
                onCloseView(SCREEN_NAME)
            }
        }
    }

    /**
     * Posted on a view, so the close runs on the UI thread 1500 ms after the success, not at once.
     */
    private fun handlePurchaseSuccess() {
        val task = Runnable {
            onCloseView(SCREEN_NAME)
        }
        dailyRewardViewBinding.clDailyRewardsPopup.postDelayed(task, 1500)
    }

    /**
     * The loader's visibility is the in-flight flag that onBackPressed checks.
     */
    override fun showLoaderView() {
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.visibility = VISIBLE
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.visibility = INVISIBLE
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.pbLoaderView.stopAnimation()
    }

    /**
     * Active means the popup still has a parent; once it is removed from the root view, purchase
     * callbacks stop touching the UI.
     */
    override fun isViewActive(): Boolean {
        return dailyRewardViewBinding.root.parent != null
    }
}
