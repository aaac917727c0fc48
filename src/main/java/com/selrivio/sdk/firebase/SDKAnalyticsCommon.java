/*
 * Static pass-throughs that hand each event unchanged to the IAMGoogleAnalytics singleton.
 */
package com.selrivio.sdk.firebase;

import android.content.Context;

import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics;

/**
 * The SDK's analytics events, sent through the market's analytics (IAMGoogleAnalytics).
 */
public class SDKAnalyticsCommon {
    public static void sendEvent(Context context, String category, String action, String label) {
        IAMGoogleAnalytics.INSTANCE.sendEvent(category, action, label);
    }

    /**
     * Differs from sendEvent only by a leading event name, which is forwarded with the category,
     * action and label.
     */
    public static void sendCustomEvent(Context context, String event, String category, String action, String label) {
        IAMGoogleAnalytics.INSTANCE.sendCustomEvent(event, category, action, label);
    }
}
