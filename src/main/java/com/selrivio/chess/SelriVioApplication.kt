/*
 * Sets up the app's process-wide services at startup, registers a ClientCallback with
 * GameStoreManager that supplies app-specific behaviour (deeplinks, store catalogue lookups,
 * reward ads, badge statistics, sign-in and sign-out hooks), and shows an app-open ad when the
 * process comes to the foreground. onCreate sets the companion's instance, runs the local
 * initializers, then calls GameStoreManager.getOrCreate; the later requireInstance calls in this
 * file assume that registration has happened. currentActivity is shared state: it is written
 * through setActivity and read by the app-open ad listener and the foreground hook. The lifecycle
 * observer is added last, so the foreground hook only runs after every startup step before it.
 */
package com.selrivio.chess

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdManager
import app.badges.model.BadgeDefinition
import app.badges.model.BadgeCategory
import app.badges.model.BadgeData
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.Deeplink
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.badges.BadgeCategoryImpl
import com.selrivio.chess.model.badges.BadgeComputationDataImpl
import com.selrivio.chess.model.badges.BadgeImpl
import com.selrivio.chess.model.product.Avatar
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.activity.BaseActivity
import com.selrivio.chess.view.activity.DashboardActivity
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.ui.store.IAMView
import com.selrivio.sdk.callback.ClientCallback
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.entity.SDKTheme
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.prefs.ChessDatabaseHelper
import app.prefs.PuzzleDao
import app.elo.GameStoreManager
import appopen.AdEventListener
import locale.ContextHelper
import app.monetization.StoreFacade
import profile.UserProfile
import app.firebase.FirebasePushMessaging
import rewardedads.RewardedAdListener
import app.puzzle.sync.PuzzleSync
import app.log.ErrorLogger
import app.log.SoundPlayer

class SelriVioApplication : Application(), LifecycleObserver {

    /**
     * Applies the locale as soon as the base context is attached, before onCreate runs; onCreate
     * applies it again after the other initializers.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ContextHelper.applyLocale(this)
    }

    companion object {
        /**
         * Renames the Kotlin getter so its JVM name is instanceValue, which keeps it from clashing
         * with the explicit getInstance() function below.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: SelriVioApplication

        /**
         * Each of these accessors returns the same instance and throws
         * UninitializedPropertyAccessException if called before onCreate assigns it.
         */
        fun getInstance(): SelriVioApplication = instance

        fun instance(): SelriVioApplication = instance

        fun application(): SelriVioApplication = instance

        fun appContext(): Context = instance.applicationContext

        val applicationContext: Context
            get() = instance.applicationContext
    }

    /**
     * The activity that ads are shown on; null when none is registered, in which case every ad
     * step that reads it does nothing.
     */
    private var currentActivity: BaseActivity? = null

    /**
     * Passing null clears the registration, which turns off app-open ad display until another
     * activity is set.
     */
    fun setActivity(activity: BaseActivity?) {
        currentActivity = activity
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned right after super.onCreate so the companion accessors work for every step that
        // follows.
        instance = this
        ChessDatabaseHelper.initialize()
        ContextHelper.applyLocale(this)
        AdManager.initializeAds()
        // Forces the light theme whatever the system night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val client: Client = Client.CHESS
        val webClientId: String = resources.getString(R.string.web_client_id)
        val deeplinkHost = resources.getString(R.string.deeplink_host)
        val bannerAdId = resources.getString(R.string.banner_ad_id)
        // Registers the client configuration and callback; requireInstance calls later in this
        // method and inside the callbacks depend on this having run.
        GameStoreManager.getOrCreate(
            this, client, webClientId, deeplinkHost, bannerAdId,
            object : ClientCallback {

                override fun appVersion(): Int {
                    // Reported as a constant rather than read from the package info.
                    return 68
                }

                override fun debugMode(): Boolean {
                    return false
                }

                override fun gameVariantImage(variant: Int): Int {
                    return 0
                }

                override fun gameVariantTitle(variant: Int): String {
                    return ""
                }

                override fun avatarOldImage(avatarProductId: String): String? {
                    return Avatar.avatarByProductId(avatarProductId)?.oldIconImg()
                }

                override fun parseDeeplink(
                    pushNotification: PushNotification,
                    extras: Bundle
                ): TaskStackBuilder? {
                    return Deeplink.parseDeeplink(
                        this@SelriVioApplication,
                        pushNotification.path,
                        extras,
                        pushNotification.notificationId
                    ) ?: run {
                        // No deeplink target: fall back to the dashboard
                        TaskStackBuilder.create(this@SelriVioApplication).also { stackBuilder ->
                            val dashboard = Intent(
                                this@SelriVioApplication, DashboardActivity::class.java
                            ).apply {
                                // NEW_TASK is needed because the intent is built from the
                                // application context, not an activity; CLEAR_TOP removes
                                // activities above an existing dashboard so it is brought back
                                // rather than stacked twice.
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            stackBuilder.addNextIntent(dashboard)
                        }
                    }
                }

                // The same drawable is returned for every path; the path argument is not used.
                override fun notificationIconId(path: String): Int {
                    return R.drawable.ic_notification
                }

                override fun notificationSmallIconId(path: String): Int {
                    return R.drawable.ic_notification
                }

                override fun handleFirebasePushNotification(from: String?, data: String?) {
                    FirebasePushMessaging.handlePushMessage(from, data)
                }

                override fun appShareText(): String {
                    return ""
                }

                override fun sdkTheme(): SDKTheme {
                    return AppTheme.buildSdkTheme()
                }

                override fun canShowAds(): Boolean {
                    return !StoreFacade.isDataLoaded()
                }

                override fun showAdaptiveBannerAd(): Boolean {
                    return RemoteConfigHelper.canShowAdaptiveBannerAd()
                }

                override fun supportedInventoryItemList(productType: IAMProductType): List<IAMInventoryItem> {
                    // Maps the store's product type to this app's catalogue; any other type gets
                    // an empty list instead of an error.
                    return when (productType) {
                        IAMProductType.BOARD -> Board.supportedInventoryItemList()
                        IAMProductType.PIECE -> PieceSet.supportedInventoryItemList()
                        IAMProductType.AVATARS -> Avatar.supportedInventoryItemList()
                        else -> emptyList()
                    }
                }

                override fun inventoryItem(
                    productId: String,
                    productType: IAMProductType
                ): IAMInventoryItem? {
                    // Same type mapping as the list above; unsupported product types give null.
                    return when (productType) {
                        IAMProductType.BOARD -> Board.boardByProductId(productId)
                        IAMProductType.PIECE -> PieceSet.pieceSetByProductId(productId)
                        IAMProductType.AVATARS -> Avatar.avatarByProductId(productId)
                        else -> null
                    }
                }

                override fun handleBackPressInPurchaseFlow(view: View?): Boolean {
                    // A null view or an IAMView counts as handled (true); only an IAMView receives
                    // onBackPressed, and any other view returns false so the caller handles the
                    // back press itself.
                    if (view == null || view is IAMView) {
                        (view as? IAMView)?.onBackPressed()
                        return true
                    }
                    return false
                }

                override fun logException(key: String?, exception: Exception?) {
                    // The call is dropped when either argument is null.
                    if (key == null || exception == null) return
                    ErrorLogger.logException(key, exception)
                }

                override fun onSignOut() {
                    PuzzleSync.clearAppDataAsync(applicationContext)
                }

                override fun onSignInSuccess(newUser: Boolean, signInType: Int) {
                    // The e-mail is stored only for a regular player with a non-blank address; the
                    // leaderboard sync and both puzzle uploads below run on every successful
                    // sign-in.
                    if (GameStoreManager.requireInstance().isRegularPlayer()) {
                        val user = GameStoreManager.requireInstance().getUser()
                        val email = user?.emailId
                        if (!email.isNullOrBlank()) {
                            UserProfile.setUserEmail(email)
                        }
                    }
                    GameStoreManager.requireInstance().createLeaderboardClient(applicationContext)
                        .checkForLeaderboardUpSyncDownSync()
                    PuzzleSync.uploadUserPuzzlesAsync()
                    PuzzleSync.uploadCustomPuzzlesAsync()
                }

                override fun iamLoadRewardAd() {
                    // Does nothing when AdManager has no instance.
                    val instance = AdManager.getInstance() ?: return
                    instance.loadRewardAd(this@SelriVioApplication)
                }

                override fun iamShowRewardAd(
                    activity: Activity,
                    callback: IAMRewardAdRequestCallback
                ) {
                    // Without an AdManager instance the callback is never notified, so the caller
                    // gets no result at all.
                    val instance = AdManager.getInstance() ?: return
                    // The listener is installed before any load or show, so the onAdLoaded
                    // produced by the load started below reaches it; it is bound to this call's
                    // activity and callback.
                    instance.setRewardListener(object : RewardedAdListener {

                        override fun onAdClosed() {
                            // Starts loading the next ad as soon as this one closes, so a later
                            // request can show it at once.
                            instance.loadRewardAd(activity)
                            callback.onRewardAdClosed()
                        }

                        override fun onAdFailedToLoad(errorMessage: String) {
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                            callback.onRewardedAdFailedToLoad()
                        }

                        override fun onAdFailedToShow(errorMessage: String) {
                            callback.onRewardedAdFailedToShow()
                        }

                        override fun onAdLoaded() {
                            // Passing false marks the ad as loaded after waiting, unlike the
                            // already-loaded path below that passes true; the callback's return
                            // value decides whether the ad is shown now.
                            if (callback.onRewardedAdLoaded(false)) {
                                instance.showRewardAd(activity)
                            }
                        }

                        override fun onUserEarnedReward() {
                            callback.onUserEarnedReward()
                        }
                    })
                    // Three cases: already loaded, so it is shown at once; loading, so the caller
                    // is told to wait for onAdLoaded; neither, so a load is requested and
                    // onAdLoaded shows it later if the callback allows.
                    if (instance.isRewardLoaded()) {
                        callback.onRewardedAdLoaded(true)
                        instance.showRewardAd(activity)
                    } else {
                        if (instance.isRewardLoading()) {
                            callback.rewardVideoLoading()
                        } else {
                            callback.rewardVideoLoadRequested()
                            instance.loadRewardAd(activity)
                        }
                    }
                }

                override fun badges(): List<BadgeDefinition> {
                    return BadgeImpl.entries
                }

                override fun badgeById(id: Int): BadgeDefinition? {
                    return BadgeImpl.valueOf(id)
                }

                override fun badgeCategories(): List<BadgeCategory> {
                    return BadgeCategoryImpl.entries
                }

                // Gathers local single-player, multiplayer, online and puzzle counts into one
                // BadgeData. Example: level wins {1: 3, 2: 2} give 5 wins; with 1 draw and 4
                // losses the single-player total is 10; online 6 wins, 3 losses and 1 draw give
                // 10; with a local multiplayer count of 2 and 7 from getTotalGamesPlayed, the
                // combined game count is 10 + 2 + 10 + 7 = 29.
                override suspend fun badgeComputationData(): BadgeData {
                    val winCountByLevel = Level.singlePlayerWinCount()
                    val singlePlayerWinCount = winCountByLevel.values.sum()
                    val singlePlayerDrawCount = Level.singlePlayerDrawCount()
                    val singlePlayerLoseCount = Level.singlePlayerLoseCount()
                    val playerInfo =
                        GameStoreManager.requireInstance().createUserClient(instance)
                            .getPlayerInfo(
                                GameStoreManager.requireInstance().client.defaultGameVariant()
                            )
                    val mpPlaycount = PuzzleSync.getLocalMpPlayCount(instance)
                    // Despite its name, this map holds won-puzzle counts per category; its sum is
                    // added to the overall win count below.
                    val playTimeByCategory = PuzzleDao.getWonPuzzleCountByCategory()
                    val singlePlayMaxCount = singlePlayerWinCount +
                            singlePlayerDrawCount +
                            singlePlayerLoseCount
                    // A null playerInfo, or a null win count, makes the win-plus-loss part 0, and
                    // a missing draw count adds 0, so having no online profile yields 0 rather
                    // than a failure.
                    val onlinePlayMaxCount = (playerInfo?.winCount?.plus(playerInfo.lostCount) ?: 0
                            ) + (playerInfo?.drawCount ?: 0)
                    val totalGamesPlayed = PuzzleDao.getTotalGamesPlayed()
                    // The first argument counts all wins: single-player wins plus online wins plus
                    // won puzzles across categories.
                    return BadgeComputationDataImpl(
                        singlePlayerWinCount + (playerInfo?.winCount ?: 0) + playTimeByCategory.values.sum(),
                        singlePlayMaxCount + mpPlaycount + onlinePlayMaxCount + totalGamesPlayed,
                        singlePlayMaxCount,
                        totalGamesPlayed,
                        mpPlaycount,
                        onlinePlayMaxCount,
                        playerInfo?.winCount ?: 0,
                        PuzzleSync.getOmConsecutivePlayCount(instance),
                        PuzzleSync.getAmConsecutivePlayDays(instance),
                        PuzzleSync.getOmConsecutivePlayDays(instance),
                        PuzzleSync.getPuzzleWinStreak(instance),
                        winCountByLevel,
                        PuzzleSync.getSinglePlayerWinStreak(),
                        playTimeByCategory.filterKeys { it != null }.mapKeys { it.key!! }
                    )
                }
            })
        // The Crashlytics user id is set only when a user is already signed in at launch.
        val firebaseUser = GameStoreManager.requireInstance().getUser()
        firebaseUser?.let { user ->
            FirebaseCrashlytics.getInstance().setUserId(user.uid)
        }
        RemoteConfigHelper.fetchConfig()
        PuzzleSync.recordFirstLaunch(applicationContext)
        PuzzleSync.updateDailyPlayStreak(applicationContext)
        SoundPlayer.loadSounds()
        // ProcessLifecycleOwner sends ON_START when the app's first activity starts, so
        // onMoveToForeground runs on each return to the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    // Shows the app-open ad on the current activity once it is ready
    private val adListener = object : AdEventListener {

        // Skips the ad when there is no current activity or when it reports that it should not
        // show one.
        private fun showAdIfAllowed(application: SelriVioApplication) {
            if (application.currentActivity?.shouldShowAd() != true) return
            AdManager.getInstance()?.showAppOpenAd(application.currentActivity!!)
        }

        override fun onAdPending() {
            // Retry after a short delay while the ad is still pending
            currentActivity?.adContainerView()?.postDelayed({
                showAdIfAllowed(this@SelriVioApplication)
            }, 5000)
        }

        override fun onAdLoaded() {
            // Same condition as showAdIfAllowed, checked at once rather than after a delay.
            if (currentActivity?.shouldShowAd() == true) {
                AdManager.getInstance()?.showAppOpenAd(currentActivity!!)
            }
        }

        override fun onAdDismissed() {
            // Lets the activity restore its own state after the app-open ad goes away.
            currentActivity?.onAdClosed()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Returns early unless a current activity exists and is at least RESUMED.
        if (currentActivity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) != true) return
        AdManager.getInstance()?.let {
            // The activity is prepared before AdManager decides whether to show the ad or report
            // back through adListener.
            currentActivity?.prepareForAd()
            it.showAppOpenAdOrCallback(currentActivity!!, adListener)
        }
    }
}
