/*
 * Lists the reasons a purchase or redeem request can fail, and gives each constant a fixed text
 * label. The constants form a billing-prefixed group and a group for connection, product,
 * currency, reward-ad, wallet and balance failures.
 */
package com.selrivio.inappmarket.data.entity

/** Why a purchase or redeem request failed; errorLabel() names it in analytics events. */
enum class IAMTransactionRequestError(private val label: String) {
    /**
     * The labels are all different from one another, so a logged label points back to exactly one
     * constant.
     */
    GOOGLE_BILLING_RESULT_OK("BillingOk"),
    GOOGLE_BILLING_NETWORK_ERROR("BillingNetworkError"),
    GOOGLE_BILLING_COMMON_ERROR("BillingError"),
    GOOGLE_BILLING_SERVICE_UNAVAILABLE("BillingServiceUnavailable"),
    GOOGLE_BILLING_ITEM_UNAVAILABLE("BillingItemUnavailable"),
    GOOGLE_BILLING_DEVELOPER_ERROR("BillingDeveloperError"),
    GOOGLE_BILLING_BILLING_UNAVAILABLE("BillingUnavailable"),
    GOOGLE_BILLING_SERVICE_DISCONNECTED("BillingServiceDisconnected"),
    GOOGLE_BILLING_FEATURE_NOT_SUPPORTED("BillingFeatureNotSupported"),
    GOOGLE_BILLING_USER_CANCELED("BillingUserCanceled"),
    GOOGLE_BILLING_ITEM_ALREADY_OWNED("BillingItemAlreadyOwned"),
    GOOGLE_BILLING_ITEM_NOT_OWNED("BillingItemNotOwned"),
    GOOGLE_BILLING_UNKNOWN_ERROR("BillingUnknownError"),
    FAILED_TO_CONNECT_WITH_BILLING_CLIENT("BillingConnectFailed"),
    PRODUCT_NOT_AVAILABLE("ProductNotAvailable"),
    PRODUCT_ALREADY_PURCHASED("ProductAlreadyPurchased"),
    UNSUPPORTED_CURRENCY("UnsupportedCurrency"),
    REWARD_AD_FAILED_TO_LOAD("RewardAdFailedToLoad"),
    REWARD_AD_FAILED_TO_SHOW("RewardAdFailedToShow"),
    /**
     * This is kept apart from GOOGLE_BILLING_UNKNOWN_ERROR, whose label is BillingUnknownError, so
     * the two unknown cases can still be told apart by label.
     */
    UNKNOWN_ERROR("UnknownError"),
    WALLET_UPDATE_ERROR("WalletUpdateError"),
    INSUFFICIENT_BALANCE("InsufficientBalance"),
    INSUFFICIENT_GEMS("InsufficientGems");

    /**
     * Returns the string passed to the constructor. Renaming a constant leaves its label
     * unchanged, and changing a label changes the emitted text.
     */
    fun errorLabel(): String {
        return label
    }
}
