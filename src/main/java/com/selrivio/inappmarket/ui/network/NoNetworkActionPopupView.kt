/*
 * Shows a "no network" popup with an enable-network button and a close button, styled from the
 * selectedTheme of its NoNetworkPopupView parent. showNoNetworkActionPopupView inflates the layout
 * into rootView in place of its current children, calls init, and sends a tracker event. init runs
 * the parent's init first, then binds the views, applies theme drawables, colours and fonts, wires
 * the two buttons, animates the popup in and makes rootView visible.
 */
package com.selrivio.inappmarket.ui.network

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCallback
import com.selrivio.inappmarket.databinding.NoNetworkActionPopupBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.SDKUiUtils

class NoNetworkActionPopupView(context: Context, attrs: AttributeSet?) :
    NoNetworkPopupView(context, attrs) {

    private lateinit var binding: NoNetworkActionPopupBinding

    internal fun init(
        rootView: ViewGroup,
        actionType: NetworkRequiredActionType,
        callback: NoNetworkPopupCallback
    ) {
        // Runs before any binding or theming in this method.
        super.init(actionType, callback)

        // Binds to this view itself, so the layout's root must be this view; the cast in
        // showNoNetworkActionPopupView relies on the same fact.
        binding = NoNetworkActionPopupBinding.bind(this)
        binding.clNoNetworkPopup.setBackground(resources.getDrawable(selectedTheme.popupBG))
        binding.bgNoNetworkPopup.setBackground(resources.getDrawable(selectedTheme.popupFG))
        binding.tvEnableNetwork.typeface = selectedTheme.fontTypeface
        binding.tvNoNetworkMessage.typeface = selectedTheme.fontTypeface
        binding.tvNoNetworkHeading.typeface = selectedTheme.fontTypeface
        binding.tvEnableNetwork.setBackground(resources.getDrawable(selectedTheme.popupBtnBG))
        binding.tvEnableNetwork.setTextColor(resources.getColor(selectedTheme.popupBtnTextColor))
        binding.tvNoNetworkMessage.setTextColor(resources.getColor(selectedTheme.primaryTextColor))
        binding.tvNoNetworkHeading.setTextColor(resources.getColor(selectedTheme.primaryTextColor))
        binding.ivNoNetwork.setImageDrawable(resources.getDrawable(selectedTheme.noNetworkIcon))
        binding.btnNoNetworkPopupClose.setImageDrawable(resources.getDrawable(selectedTheme.btnClose))

        // The click runs IAMUIUtils.animClick, which receives the inherited onEnableNetworkClick
        // as its callback.
        binding.tvEnableNetwork.setOnClickListener {
            IAMUIUtils.animClick(binding.tvEnableNetwork, context, object : IAMCallback {
                override fun call() {
                    onEnableNetworkClick()
                }
            })
        }
        // The close button works the same way, with the inherited dismissNoNetworkPopup as the
        // callback.
        binding.btnNoNetworkPopupClose.setOnClickListener {
            IAMUIUtils.animClick(binding.btnNoNetworkPopupClose, context, object : IAMCallback {
                override fun call() {
                    dismissNoNetworkPopup()
                }
            })
        }

        SDKUiUtils.animatePopupShow(binding.clNoNetworkPopupRoot)
        // rootView becomes visible only after all styling and listeners are set and the show
        // animation has started.
        rootView.visibility = VISIBLE
    }

    // Back press does not dismiss this popup.
    override fun onBackPressed() {

    }

    companion object {
        fun showNoNetworkActionPopupView(
            rootView: ViewGroup,
            activity: Activity,
            actionType: NetworkRequiredActionType,
            callback: NoNetworkPopupCallback
        ) {
            // Inflated with attachToRoot false, so the inflated view itself is returned and then
            // added by hand.
            val view = LayoutInflater.from(activity).inflate(
                R.layout.no_network_action_popup,
                rootView, false
            )
            // Clears rootView first, so the popup is its only child.
            rootView.removeAllViews()
            rootView.addView(view)

            (view as NoNetworkActionPopupView).init(rootView, actionType, callback)

            // Sends a SELECT_CONTENT tracker event with this fixed label through
            // IAMGoogleAnalytics.sendTracker.
            IAMGoogleAnalytics.sendTracker("NoNetworkActionPopupView")
        }
    }
}
