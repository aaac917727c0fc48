/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here. There is
 * no ad server: every load fails with a "no fill" error (code 3) on the main thread, so callers go
 * on as they do when no ad is available.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
