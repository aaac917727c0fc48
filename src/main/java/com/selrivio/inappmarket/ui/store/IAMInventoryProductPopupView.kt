/*
 * Supplies the standard-layout item popup. The class only reuses the V2 popup's behaviour, and its
 * companion passes the layout for the V2 show routine to inflate.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct

/** The item popup in its standard (not full-screen) layout; it works as the V2 popup does. */
internal class IAMInventoryProductPopupView(context: Context, attrs: AttributeSet?) :
    IAMInventoryProductPopupViewV2(context, attrs) {

    companion object {
        /**
         * The defaults let the popup redirect to the store and choose no currency. Both values go
         * on to the V2 routine with the standard layout appended.
         */
        fun checkAndShowInventoryProductPopupView(
            userProduct: IAMUserProduct,
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String,
            canRedirectToStore: Boolean = true,
            currency: IAMCurrency? = null
        ): Boolean {
            return IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
                userProduct, activity, rootView, callback, source, canRedirectToStore, currency,
                R.layout.iam_inventory_product_popup_view
            )
        }
    }
}
