package com.selrivio.inappmarket.data.entity

/** The remove-ads popup shown for ad consent has a second button. */
interface IAMRemoveAdsSecondaryActionViewCallback : IAMStoreViewCallback {
    fun onSecondaryCTAClick()
    fun notPermanentUser() {}
}
