package app.ads

/** The ad formats whose retry limits come from remote config. */
enum class AdPlacement {
    INTERSTITIAL,
    REWARD,
    BANNER,
    APP_OPEN
}
