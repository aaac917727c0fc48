/*
 * Each screen gets its own AdManager, created in the constructor. loadBannerAd asks the game's
 * ClientCallback whether ads may show before it loads a banner into the given container. The
 * screen's onPause, onResume and onDestroy are passed on so that its ads pause, resume and are
 * destroyed with it.
 */
package com.selrivio.sdk.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;
import app.elo.GameStoreManager;

/**
 * The banner of an SDK screen, shown through the app's AdManager while the game allows ads.
 */
public class SDKAdManager {
    private final Activity activity;
    private final AdManager adManager;

    public SDKAdManager(Activity activity) {
        this.activity = activity;
        this.adManager = AdManager.Companion.createInstance();
    }

    public void loadBannerAd(ViewGroup container) {
        if (GameStoreManager.getInstance().getClientCallback().canShowAds()) {
            adManager.loadBanner(activity, container);
        } else {
            // When ads are not allowed the container becomes GONE, so the banner slot takes no
            // layout space.
            container.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        adManager.pauseAds();
    }

    public void onResume() {
        adManager.resumeAds();
    }

    public void onDestroy() {
        adManager.destroyAds(false);
    }
}
