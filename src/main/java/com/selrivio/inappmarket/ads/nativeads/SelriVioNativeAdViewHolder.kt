package com.selrivio.inappmarket.ads.nativeads

import android.view.View
import com.google.android.gms.ads.nativead.MediaView

/** The views of a native ad layout that SelriVioNativeAd fills. */
class SelriVioNativeAdViewHolder(
    val mediaView: MediaView,
    val headlineView: View,
    val callToActionView: View,
    val iconView: View,
    val starRatingView: View,
    val advertiserView: View
)
