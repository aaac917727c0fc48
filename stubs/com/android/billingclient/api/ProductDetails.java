/*
 * Stand-in for Google Play Billing (com.android.billingclient), which cannot be had here.
 * It connects, answers product details for the ids asked, owns nothing, and never completes a
 * purchase: launchBillingFlow answers BILLING_UNAVAILABLE.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() { return formattedPrice; }
        public long getPriceAmountMicros() { return priceAmountMicros; }
    }

    private final String productId;
    private final String productType;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType, String name, String description,
                   OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.description = description;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    /**
     * Returns whatever offer the stub was built with, and the stub's query gives subscriptions a
     * one-time offer too, where the real library gives null for them.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }
}
