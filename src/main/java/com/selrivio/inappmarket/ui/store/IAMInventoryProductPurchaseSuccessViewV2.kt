/*
 * Shows a purchased item's title and image in place of whatever rootView held, then sends an
 * analytics event saying it was shown. The companion function inflates the layout, swaps it into
 * rootView and only then calls onCreateView. onCreateView stores the callback used by both the
 * close button and the back key.
 */
package com.selrivio.inappmarket.ui.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.databinding.IamInventoryProductPurchaseSuccessPopupViewV2Binding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView

/** Shows the item just bought; closing it closes the popup that opened it. */
class IAMInventoryProductPurchaseSuccessViewV2(context: Context, attrs: AttributeSet?) :
    IAMBackHandleView(context, attrs) {

    /**
     * Set in onCreateView; a back press before that call would throw because the property is still
     * uninitialised.
     */
    private lateinit var callback: IAMStoreViewCallback

    override fun onBackPressed() {
        callback.iamClose()
    }

    private fun onCreateView(userProduct: IAMUserProduct, callback: IAMStoreViewCallback) {
        this.callback = callback
        val binding = IamInventoryProductPurchaseSuccessPopupViewV2Binding.bind(this)
        // The non-null assertion throws if the store manager has no theme set.
        val theme = GameStoreManager.requireInstance().sdkTheme!!
        binding.tvInventoryProduct.typeface = theme.fontTypeface
        binding.tvInventoryProductPurchased.typeface = theme.fontTypeface
        binding.tvInventoryProduct.text = userProduct.productTitle
        binding.ivInventoryProduct.setImageResource(userProduct.productImage)
        binding.ivInventoryProductClose.setImageResource(theme.btnStoreClose)
        // An empty listener makes the root consume taps, so they do not reach views lying under
        // the popup.
        binding.clInventoryProductRoot.setOnClickListener { }
        binding.ivInventoryProductClose.setOnClickListener { callback.iamClose() }
    }

    companion object {
        const val SCREEN_NAME = "IAMInventoryProductPurchaseSuccessViewV2"

        fun checkAndShowInventoryProductPurchaseSuccessPopupView(
            userProduct: IAMUserProduct,
            context: Context,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String
        ): Boolean {
            // The inflated root must be this class, as the cast below requires, and rootView is
            // passed so the view gets its layout params. removeAllViews then drops the previous
            // contents before the new view is added. The function always returns true.
            val view = LayoutInflater.from(context).inflate(
                R.layout.iam_inventory_product_purchase_success_popup_view_v2, rootView, false
            )
            rootView.removeAllViews()
            rootView.addView(view)
            (view as IAMInventoryProductPurchaseSuccessViewV2).onCreateView(userProduct, callback)
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_InventoryProduct_PurchaseSuccessShown",
                "IAM_InventoryProduct",
                "IAM_InventoryProduct_PurchaseSuccessShown_${userProduct.productId}",
                "IAM_InventoryProduct_PurchaseSuccessShown_$source"
            )
            return true
        }
    }
}
