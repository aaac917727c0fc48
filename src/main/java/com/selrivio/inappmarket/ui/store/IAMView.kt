/*
 * Base for store screens that show the gems balance and run purchases and redeems. Each request
 * gets an ID kept in activeRequestId. Results from the services go through onMain and reach the
 * screen only if their ID still matches, so cancelCurrentRequest or a newer request quietly drops
 * them. onCreateView and onCloseView register and unregister the refresh callback under the same
 * IAM_-prefixed key. callback must be assigned before a close or any request result.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMGemsRedeemRequest
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMPurchaseRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRedeemRequestCallback
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.service.IAMGemsPurchaseService
import com.selrivio.inappmarket.data.service.IAMGemsRedeemService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamStoreHeaderViewBinding
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.entity.SDKTheme
import kotlinx.coroutines.launch

interface IAMPurchaseRequestViewCallback {
    fun onPurchaseSuccess()
    fun onPurchaseFailure(error: IAMTransactionRequestError)
}

interface IAMRedeemRequestViewCallback {
    fun onRedeemSuccess()
    fun onRedeemFailure(error: IAMTransactionRequestError)
}

/**
 * Base of the store screen and its popups: the gems header, the refresh registration, and
 * purchases and redeems whose results come back on the main thread.
 */
abstract class IAMView(context: Context, attrs: AttributeSet?) : IAMBackHandleView(context, attrs),
    IAMDataRefreshCallback {

    enum class PurchaseRequestState { NONE, IN_PROCESS }

    enum class RedeemRequestState { NONE, IN_PROCESS, WATCH_AD_IN_PROCESS }

    /**
     * Read once when the view is built; the assertion throws if the store manager holds no theme.
     */
    val theme: SDKTheme = GameStoreManager.requireInstance().sdkTheme!!
    lateinit var callback: IAMStoreViewCallback

    var purchaseRequestState = PurchaseRequestState.NONE
    var redeemRequestState = RedeemRequestState.NONE
    var requestedProduct: IAMProduct? = null
    /**
     * Token of the one request whose results may still reach this view; null when idle.
     */
    private var activeRequestId: String? = null
    private var headerView: IamStoreHeaderViewBinding? = null

    /**
     * Read fresh on every access, so each use reflects the manager's current balance.
     */
    val availableGems: Long
        get() = GameStoreManager.requireInstance().getAvailableGems()

    abstract fun showLoaderView()
    abstract fun hideLoaderView()
    internal abstract fun isViewActive(): Boolean
    abstract fun reloadView()

    open fun onCreateView(screenName: String) {
        GameStoreManager.requireInstance().registerRefreshCallback("IAM_$screenName", this)
    }

    /**
     * Clears the request first so results arriving after close are ignored. It then unregisters
     * under the key used at creation before handing control back through callback.
     */
    open fun onCloseView(screenName: String) {
        cancelCurrentRequest()
        GameStoreManager.requireInstance().unregisterRefreshCallback("IAM_$screenName")
        callback.iamClose()
    }

    fun loadHeaderView(header: IamStoreHeaderViewBinding) {
        headerView = header
        header.tvStoreHeaderGemsCount.typeface = theme.fontTypeface
        header.tvStoreHeaderGemsCount.text = IAMUIUtils.getFormattedNumber(availableGems)
    }

    /** Shows the current balance in the header, with a bounce when asked. */
    fun animateGems(animate: Boolean = true) {
        // Does nothing until loadHeaderView has stored a header.
        val header = headerView ?: return
        header.tvStoreHeaderGemsCount.text = IAMUIUtils.getFormattedNumber(availableGems)
        if (animate) {
            IAMUIUtils.animClick(header.ivStoreHeaderGemsView, context) { }
        }
    }

    fun attachGemsCollectAnimView(root: ViewGroup) {
        // Inflates the gems collect view into root only when it is not already there, so repeated
        // calls do not stack copies.
        if (root.findViewById<ViewGroup>(R.id.gemsCollectView) == null) {
            LayoutInflater.from(context).inflate(R.layout.iam_gems_collect_view, root, true)
        }
    }

    /** Forgets the running request; its late result no longer reaches the screen. */
    fun cancelCurrentRequest() {
        activeRequestId = null
        purchaseRequestState = PurchaseRequestState.NONE
        redeemRequestState = RedeemRequestState.NONE
        requestedProduct = null
    }

    fun initiatePurchase(product: IAMProduct, source: String, viewCallback: IAMPurchaseRequestViewCallback) {
        // The new ID replaces any earlier one, so results of a previous request still in flight no
        // longer match and are discarded.
        val request = IAMGemsPurchaseRequest(product, source)
        activeRequestId = request.requestId
        requestedProduct = product
        purchaseRequestState = PurchaseRequestState.IN_PROCESS
        IAMGemsPurchaseService.initiatePurchase(request, purchaseRequestCallback(request.requestId, viewCallback))
    }

    private fun purchaseRequestCallback(requestId: String, viewCallback: IAMPurchaseRequestViewCallback) =
        object : IAMPurchaseRequestCallback {
            override fun showRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                onMain { callback.iamShowRewardAd(rewardAdCallback) }
            }

            override fun requestingActivity(): Activity {
                // Context is cast to Activity, so this view must be created with an Activity
                // context.
                return context as Activity
            }

            override fun isActiveRequest(): Boolean {
                // Returns false once isViewActive is false, even when the ID still matches.
                return activeRequestId == requestId && isViewActive()
            }

            override fun onPurchaseRequestFailed(error: IAMTransactionRequestError) {
                onMain {
                    // The ID is checked again inside the launched block, because a cancel or a new
                    // request may have run between the service reply and this block.
                    if (activeRequestId == requestId) {
                        cancelCurrentRequest()
                        viewCallback.onPurchaseFailure(error)
                    }
                }
            }

            override fun onPurchaseRequestFinished() {
                onMain {
                    if (activeRequestId == requestId) {
                        cancelCurrentRequest()
                        viewCallback.onPurchaseSuccess()
                    }
                }
            }
        }

    /**
     * GEMS: spends the price, or fails with INSUFFICIENT_GEMS. WATCH_AD: earns the watch-ad gems
     * with a reward ad, then spends the price once the balance covers it.
     */
    fun initiateRedeem(
        product: IAMProduct,
        currency: IAMCurrency,
        source: String,
        viewCallback: IAMRedeemRequestViewCallback
    ) {
        requestedProduct = product
        // In the watch-ad flow, the watch-ad gems product is bought first through the purchase
        // path. For example, with a price of 50, a balance of 60 afterwards lets redeemWithGems
        // spend the price, but a balance of 40 gives INSUFFICIENT_BALANCE. The purchase callback
        // has already cleared the request before onPurchaseSuccess runs, so redeemWithGems starts
        // with a fresh request ID.
        if (currency == IAMCurrency.WATCH_AD) {
            val watchAdProduct = IAMHelperService.watchAdProduct()
            if (watchAdProduct == null) {
                // This failure is reported at once on the calling thread, and onRedeemFinished
                // clears the requestedProduct set just above.
                onRedeemFinished(viewCallback, IAMTransactionRequestError.PRODUCT_NOT_AVAILABLE)
                return
            }
            val request = IAMGemsPurchaseRequest(watchAdProduct, source)
            activeRequestId = request.requestId
            redeemRequestState = RedeemRequestState.WATCH_AD_IN_PROCESS
            IAMGemsPurchaseService.initiatePurchase(
                request,
                purchaseRequestCallback(request.requestId, object : IAMPurchaseRequestViewCallback {
                    override fun onPurchaseSuccess() {
                        if (availableGems >= product.price) {
                            redeemWithGems(product, source, viewCallback)
                        } else {
                            onRedeemFinished(viewCallback, IAMTransactionRequestError.INSUFFICIENT_BALANCE)
                        }
                    }

                    override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                        onRedeemFinished(viewCallback, error)
                    }
                })
            )
        } else if (availableGems < product.price) {
            // With 30 gems and a price of 50, this fails at once with INSUFFICIENT_GEMS and no
            // service call. When the balance equals the price, the redeem goes ahead.
            onRedeemFinished(viewCallback, IAMTransactionRequestError.INSUFFICIENT_GEMS)
        } else {
            redeemWithGems(product, source, viewCallback)
        }
    }

    private fun redeemWithGems(product: IAMProduct, source: String, viewCallback: IAMRedeemRequestViewCallback) {
        val request = IAMGemsRedeemRequest(product, source)
        activeRequestId = request.requestId
        requestedProduct = product
        redeemRequestState = RedeemRequestState.IN_PROCESS
        IAMGemsRedeemService.initiateRedeem(request, object : IAMRedeemRequestCallback {
            override fun onRedeemRequestFailed(error: IAMTransactionRequestError) {
                onMain {
                    if (activeRequestId == request.requestId) onRedeemFinished(viewCallback, error)
                }
            }

            override fun onRedeemRequestFinished() {
                onMain {
                    if (activeRequestId == request.requestId) onRedeemFinished(viewCallback, null)
                }
            }
        })
    }

    /**
     * Clears the request before reporting. It hides the loader and refreshes the header without a
     * bounce only while the view is active, but it calls viewCallback in every case. A null error
     * means success.
     */
    private fun onRedeemFinished(viewCallback: IAMRedeemRequestViewCallback, error: IAMTransactionRequestError?) {
        cancelCurrentRequest()
        if (isViewActive()) {
            hideLoaderView()
            animateGems(false)
        }
        if (error == null) viewCallback.onRedeemSuccess() else viewCallback.onRedeemFailure(error)
    }

    private fun onMain(block: () -> Unit) {
        // Launches block in the manager's mainScope; every service result handler here goes
        // through this before touching request state.
        GameStoreManager.requireInstance().mainScope.launch { block() }
    }
}
