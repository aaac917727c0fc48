/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which cannot be had here. There is
 * no ad server: every load fails with a "no fill" error (code 3) on the main thread, so callers go
 * on as they do when no ad is available.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        LoadAdError.deliver(() -> listener.onInitializationComplete(
                new InitializationStatus(Collections.emptyMap())));
    }

    public static void initialize(Context context) {
    }
}
