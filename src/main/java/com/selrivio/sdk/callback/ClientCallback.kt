/*
 * The SDK calls this interface whenever it needs something from the game. Some members return
 * data, such as version, images, titles, theme, store items, badges and ad unit ids. Others react
 * to SDK events such as sign-in, sign-out, push messages, back presses and exceptions. Only the
 * last three members have default bodies, so a game must implement all the others.
 * badgeComputationData is a suspend function and can only be called from a coroutine.
 */
package com.selrivio.sdk.callback

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.app.TaskStackBuilder
import app.badges.model.BadgeDefinition
import app.badges.model.BadgeCategory
import app.badges.model.BadgeData
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.entity.SDKTheme

/**
 * What the game hands the SDK (GameStoreManager.getOrCreate): its version, art, theme, store
 * items, ads, badges, and what to do on sign-in, sign-out and notifications.
 */
interface ClientCallback {
    fun appVersion(): Int
    fun debugMode(): Boolean
    fun gameVariantImage(variant: Int): Int
    fun gameVariantTitle(variant: Int): String
    fun avatarOldImage(avatarProductId: String): String?
    fun parseDeeplink(pushNotification: PushNotification, extras: Bundle): TaskStackBuilder?
    fun notificationIconId(path: String): Int
    fun notificationSmallIconId(path: String): Int
    fun handleFirebasePushNotification(from: String?, data: String?)
    fun appShareText(): String
    fun sdkTheme(): SDKTheme
    /**
     * SDKAdManager.loadBannerAd checks this before each banner load and hides the banner container
     * when it returns false.
     */
    fun canShowAds(): Boolean
    fun showAdaptiveBannerAd(): Boolean
    fun supportedInventoryItemList(productType: IAMProductType): List<IAMInventoryItem>
    /**
     * Nullable, unlike supportedInventoryItemList, so callers must handle a product id the game
     * does not return an item for.
     */
    fun inventoryItem(productId: String, productType: IAMProductType): IAMInventoryItem?
    fun handleBackPressInPurchaseFlow(view: View?): Boolean
    fun logException(key: String?, exception: Exception?)
    fun onSignOut()
    fun onSignInSuccess(newUser: Boolean, signInType: Int)
    fun iamLoadRewardAd()
    fun iamShowRewardAd(activity: Activity, callback: IAMRewardAdRequestCallback)
    fun badges(): List<BadgeDefinition>
    fun badgeById(id: Int): BadgeDefinition?
    fun badgeCategories(): List<BadgeCategory>
    suspend fun badgeComputationData(): BadgeData

    // Ads and consent: a game that sets none serves no ad unit and asks no consent.
    fun admobAdUnitId(adType: AdType): String = ""
    fun isAdmobConsentApplicable(): Boolean = false
    fun firstAppOpenTime(): Long = 0L
}
