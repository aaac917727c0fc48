/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here. There is
 * no ad server: every load fails with a "no fill" error (code 3) on the main thread, so callers go
 * on as they do when no ad is available.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.deliver(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFillError());
            }
        });
    }

    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
