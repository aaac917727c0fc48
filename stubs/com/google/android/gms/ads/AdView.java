/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here. There is
 * no ad server: every load fails with a "no fill" error (code 3) on the main thread, so callers go
 * on as they do when no ad is available.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdSize getAdSize() { return adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public AdListener getAdListener() { return adListener; }

    public void loadAd(AdRequest request) {
        LoadAdError.deliver(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFillError());
            }
        });
    }

    public void pause() {}
    public void resume() {}
    public void destroy() {}
}
