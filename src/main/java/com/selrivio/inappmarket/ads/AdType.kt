package com.selrivio.inappmarket.ads

/** The ad formats; the client gives an ad unit id for each. */
enum class AdType {
    APP_OPEN,
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARD
}
