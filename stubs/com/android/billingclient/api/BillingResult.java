/*
 * Stand-in for Google Play Billing (com.android.billingclient), which cannot be had here.
 * It connects, answers product details for the ids asked, owns nothing, and never completes a
 * purchase: launchBillingFlow answers BILLING_UNAVAILABLE.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
