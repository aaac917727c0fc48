/*
 * Stand-in for Google Play Billing (com.android.billingclient), which cannot be had here.
 * It connects, answers product details for the ids asked, owns nothing, and never completes a
 * purchase: launchBillingFlow answers BILLING_UNAVAILABLE.
 */
package com.android.billingclient.api;

import java.util.List;

/** A purchase as Play reports it. The stand-in never reports one. */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final List<String> products;
    private final String purchaseToken;
    private final long purchaseTime;
    private final int purchaseState;
    private final String originalJson;
    private final String signature;
    private final boolean acknowledged;

    public Purchase(String orderId, List<String> products, String purchaseToken, long purchaseTime,
                    int purchaseState, String originalJson, String signature, boolean acknowledged) {
        this.orderId = orderId;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.originalJson = originalJson;
        this.signature = signature;
        this.acknowledged = acknowledged;
    }

    public String getOrderId() { return orderId; }
    public List<String> getProducts() { return products; }
    public String getPurchaseToken() { return purchaseToken; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getPurchaseState() { return purchaseState; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public boolean isAcknowledged() { return acknowledged; }
}
