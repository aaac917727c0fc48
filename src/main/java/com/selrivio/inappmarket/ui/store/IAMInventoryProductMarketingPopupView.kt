/*
 * Supplies the standard-layout marketing popup. It adds no behaviour of its own and only picks
 * which layout the V2 popup's show routine inflates.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct

/** The marketing popup in its standard (not full-screen) layout; it works as the V2 popup does. */
class IAMInventoryProductMarketingPopupView(context: Context, attrs: AttributeSet?) :
    IAMInventoryProductMarketingPopupViewV2(context, attrs) {

    companion object {
        fun checkAndShowInventoryProductPopupView(
            userProduct: IAMUserProduct,
            message: String,
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String
        ): Boolean {
            // Forwards every argument unchanged and adds the standard layout resource as the last
            // one. The Boolean result is whatever the V2 routine returns.
            return IAMInventoryProductMarketingPopupViewV2.checkAndShowInventoryProductPopupView(
                userProduct, message, activity, rootView, callback, source,
                R.layout.iam_inventory_product_marketing_popup_view
            )
        }
    }
}
