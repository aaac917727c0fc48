package nativead

import android.view.View
import com.google.android.gms.ads.nativead.MediaView

/** The views of a native ad layout: media, headline, call to action, icon, rating, advertiser. */
class NativeAdAssets(
    val media: MediaView,
    val headline: View,
    val cta: View,
    val icon: View,
    val stars: View,
    val advertiser: View
)
