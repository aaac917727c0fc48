/*
 * Immutable holder for one store product as it is prepared for display. Every field is final and
 * is set once in the constructor, and the class has getters only. It does no computation:
 * ownership, the watch-ad count and both price strings are worked out by whoever builds it.
 */
package com.selrivio.inappmarket.data.entity;

/**
 * A store product as one user sees it: the game's item title and image, whether it is owned, and
 * its gem and watch-ad prices.
 */
public class IAMUserProduct {

    /**
     * The source product is kept as given. The fields below sit beside it and are not read from
     * it.
     */
    private final IAMProduct product;
    /**
     * The constructor stores this id and productType without checking them against product, so the
     * caller must keep them consistent.
     */
    private final String productId;
    private final String productTitle;
    private final int productImage;
    private final IAMProductType productType;
    private final boolean isPurchased;
    private final boolean isWatchAdCurrencyAvailable;
    /**
     * This is a plain count stored next to watchAdFormattedPrice. The class never derives one from
     * the other.
     */
    private final int watchAdRequired;
    private final String watchAdFormattedPrice;
    /**
     * This text is shown as given. The class does no formatting or currency handling of its own.
     */
    private final String gemsFormattedPrice;

    public IAMUserProduct(IAMProduct product, String productId, String productTitle, int productImage,
                          IAMProductType productType, boolean isPurchased, boolean isWatchAdCurrencyAvailable,
                          int watchAdRequired, String watchAdFormattedPrice, String gemsFormattedPrice) {
        this.product = product;
        this.productId = productId;
        this.productTitle = productTitle;
        this.productImage = productImage;
        this.productType = productType;
        this.isPurchased = isPurchased;
        this.isWatchAdCurrencyAvailable = isWatchAdCurrencyAvailable;
        this.watchAdRequired = watchAdRequired;
        this.watchAdFormattedPrice = watchAdFormattedPrice;
        this.gemsFormattedPrice = gemsFormattedPrice;
    }

    public IAMProduct getProduct() {
        return product;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getProductImage() {
        return productImage;
    }

    public IAMProductType getProductType() {
        return productType;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public boolean isWatchAdCurrencyAvailable() {
        return isWatchAdCurrencyAvailable;
    }

    public int getWatchAdRequired() {
        return watchAdRequired;
    }

    public String getWatchAdFormattedPrice() {
        return watchAdFormattedPrice;
    }

    public String getGemsFormattedPrice() {
        return gemsFormattedPrice;
    }
}
