/*
 * A shared base for the app's screens that ties ad handling, popups, invitations, sign-in and
 * online-match results into the activity lifecycle. onCreate creates the ad manager and reads
 * launch extras. onResume and onPause register and unregister the invitation callback. Screens
 * supply their views by overriding one link in each of the chains behind getAdView and
 * getPopupContainer. A sign-in started for a product keeps it in pendingProduct until
 * onActivityResult buys gems with it or clears it.
 */
package com.selrivio.chess.view.activity

import app.ads.AdManager
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import binding.NotificationSnackbarBinding
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.model.FirebasePushNotificationType
import com.selrivio.chess.model.SoundType
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkActionPopupView
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationCallback
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationReceiver
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.utils.SDKConstants
import com.google.android.material.snackbar.Snackbar
import app.monetization.StoreFacade
import rewardedads.RewardedAdListener
import app.elo.GameStoreManager
import app.log.SoundPlayer
import app.ui.PromoPopupManager

/**
 * Acts as the store's view callback, so in-app market views can ask the hosting screen for reward
 * ads, sign-in and a retry after the network returns.
 */
abstract class BaseActivity : AppCompatActivity(), IAMStoreViewCallback {

    companion object

    private var isFirstLaunch = true
    private var snackbar: Snackbar? = null
    /**
     * Set to false when a play-again or match-again result comes back from online play; nothing in
     * this class sets it back to true.
     */
    var allowsRematch = true
    /**
     * Stays null on the online game screen, so the register and unregister calls in onResume and
     * onPause do nothing there.
     */
    private var invitationReceiver: InvitationReceiver? = null
    /**
     * Decided once in onCreate: false on the launcher and online game screens, true elsewhere.
     */
    var isNavigable = true
        private set
    private var finishOnInviteAccept = false
    /**
     * Assigned in onCreate; reading it before then throws, so the reward-ad callbacks and
     * pause/resume rely on onCreate having run.
     */
    lateinit var adManager: AdManager

    fun adManager(): AdManager = adManager
    /**
     * Kept as one instance in a field so that onPause unregisters the same object onResume
     * registered.
     */
    private val invitationCallback = InvitationCallback {
        showInvitationSnackbar(it)
    }

    /**
     * Builds an indefinite snackbar over the content view, hides its stock text and puts the
     * invitation layout in front. Each call replaces the snackbar field, so the buttons dismiss
     * the newest one.
     */
    private fun showInvitationSnackbar(notification: PushNotification) {
        snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, "", Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout = snackbar!!.view as Snackbar.SnackbarLayout


        val textView = snackbarLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        textView.visibility = View.INVISIBLE

        val binding = NotificationSnackbarBinding.inflate(layoutInflater)

        binding.acceptButton.setOnClickListener {
            // Accepting opens the dashboard with a deeplink extra of 1. Screens flagged in
            // onCreate then finish; the others only dismiss the snackbar and stay in the back
            // stack.
            val intent = Intent(this, DashboardActivity::class.java)
            intent.putExtra("deeplink", 1)
            startActivity(intent)
            if (finishOnInviteAccept) {
                finish()
            } else {
                snackbar?.dismiss()
            }
            Analytics.logEvent(
                "OnlineGameInvitationAccepted",
                "OnlineGameInvitationAccepted",
                "OnlineGameInvitationAccepted",
                "OnlineGameInvitationAccepted"
            )
        }

        binding.rejectButton.setOnClickListener {
            // The rejection is sent only when the extras carry opponent_uid; without it the
            // snackbar is simply dismissed.
            val extra = notification.getExtras()
            if (extra != null && extra.containsKey("opponent_uid")) {
                val rtmMultiplayer =
                    GameStoreManager.requireInstance().createMultiplayerClient(this)!!
                rtmMultiplayer.rejectInvitation(
                    notification.getExtras().get("opponent_uid") as String
                )
            }
            snackbar?.dismiss()
            Analytics.logEvent(
                "OnlineGameInvitationRejected",
                "OnlineGameInvitationRejected",
                "OnlineGameInvitationRejected",
                "OnlineGameInvitationRejected"
            )
        }

        binding.messageText.text = notification.getBody()

        snackbarLayout.setPadding(0, 0, 0, 0)
        // Index 0 places the custom layout ahead of the snackbar's own children.
        snackbarLayout.addView(binding.getRoot(), 0)
        snackbar!!.show()
        SoundPlayer.playSoundAsync(SoundType.CHAT)
    }

    // The screens name three things in several ways: the app-open ad loader view, the popup
    // container, and closing the popup. A screen overrides the name it knows; the other names
    // lead to it.
    open fun hidePopup(visible: Boolean = true) = setPopupVisible(visible)

    /** Closes the popup container's content; false closes it at once, true animates it out. */
    open fun setPopupVisible(visible: Boolean = true) {
        // Does nothing when the screen has no popup container.
        getPopupContainer()?.let { PromoPopupManager.dismissPopup(it, visible) }
    }

    /**
     * Takes hidePopup's default of true, so the popup is animated out rather than closed at once.
     */
    fun dismissPopup() = hidePopup()

    open fun isPopupVisible(): Boolean {
        val popupContainer = getPopupContainer() ?: return false
        // A shown container with no child counts as closed, matching the check onBackPressed and
        // onResume use.
        return popupContainer.visibility == View.VISIBLE && popupContainer.childCount != 0
    }

    /**
     * Called after a successful sign-in and after a sign-out result.
     */
    open fun refreshScreen() {}

    open fun getAdView(): View = getAppOpenAdView()

    open fun getAppOpenAdView(): View = adLoaderView

    /**
     * The end of the ad view chain: any call that reaches getAdView throws on a screen that
     * overrides none of getAdView, getAppOpenAdView or adLoaderView.
     */
    open val adLoaderView: View
        get() = throw IllegalStateException("${javaClass.simpleName} names no app-open ad view")

    fun adContainerView(): View? = getAdView()

    /**
     * Chain getPopupContainer, then popupView, then getAdParent, which is null by default; with
     * null, every popup method here is skipped.
     */
    open fun getPopupContainer(): ViewGroup? = popupView

    open val popupView: ViewGroup?
        get() = getAdParent()

    open fun getAdParent(): ViewGroup? = null

    /** The banner's container, for the screens that show one outside their binding. */
    open val adContainer: ViewGroup?
        get() = null

    open fun setBannerVisible(visible: Boolean) {}

    /** Told when the app-open ad loader view shows (true) or hides (false). */
    open fun setAdShown(adShown: Boolean) {}

    /** Told when ads are loaded again after the network came back. */
    open fun resetAds() {}

    /**
     * Runs after resetAds once handleNoNetwork finds the network connected again.
     */
    open fun onAdRefresh() {}

    /** Runs when the app-open ad closes: the loader view goes away. */
    open fun onAdClosed() {
        // Hides the view only if it is shown, so setAdShown(false) is not sent for a view already
        // hidden; onAdFinished runs either way.
        if (isAdVisible()) hideAdView()
        onAdFinished()
    }

    open fun onAdFinished() {}

    /** Whether the app-open ad may show on this screen now. */
    open fun shouldShowAd(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /** Runs before the app-open ad is requested for this screen. */
    open fun prepareForAd() {}

    open fun onGameStarted() {}

    /** While the ad loader view shows, back is used up by it. */
    fun consumeBackForAd(): Boolean = isAdVisible()

    /** Sets up what every screen shares: full-screen bars, and the ad loader view hidden. */
    fun initBaseViews() {
        configureSystemBars()
        // Hidden directly without setAdShown, so screens are not told about this initial state.
        getAdView().visibility = View.GONE
    }

    /**
     * Both names run the same setup as initBaseViews.
     */
    fun initLayout() = initBaseViews()

    fun setupToolbar() = initBaseViews()

    fun hideAdView() {
        getAdView().visibility = View.GONE
        // The view is hidden before screens hear false, so a listener that checks isAdVisible sees
        // it gone.
        setAdShown(false)
    }

    fun isAdVisible(): Boolean {
        return getAdView().visibility == View.VISIBLE
    }

    fun configureSystemBars() {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

        // Hidden bars come back briefly when the user swipes from an edge.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Hiding the IME here also closes any keyboard open at this moment.
        windowInsetsController.hide(WindowInsetsCompat.Type.ime())

        // The bars follow the keyboard: shown while it is up, hidden again once it goes. The
        // insets are returned untouched so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (isKeyboardVisible) {
                windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
            } else {
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            }
            insets
        }
    }

    fun showAdView() {
        val adContainer = getAdView()
        // The empty listener makes the view clickable, so taps on the ad loader do not reach the
        // views beneath it.
        adContainer.setOnClickListener {}
        adContainer.visibility = View.VISIBLE
        setAdShown(true)
    }

    /**
     * Nothing shows without a popup container. On close the popup is removed at once (false) and
     * handleNoNetwork retries on the UI thread.
     */
    fun showNoNetworkPopup(actionType: NoNetworkPopupView.NetworkRequiredActionType) {
        val popupView = getPopupContainer()
        if (popupView != null) {
            NoNetworkActionPopupView.showNoNetworkActionPopupView(
                popupView,
                this,
                actionType,
                object : NoNetworkPopupView.NoNetworkPopupCallback {
                    override fun onClose() {
                        runOnUiThread {
                            hidePopup(false)
                            handleNoNetwork()
                        }
                    }
                })
        }
    }

    /**
     * Product waiting on sign-in; cleared after every sign-in result, whatever the result code.
     */
    private var pendingProduct: IAMProduct? = null

    fun startSignIn() {
        val signInIntent = GameStoreManager.requireInstance()
            .createUserClient(this).getSignInIntent()
        startActivityForResult(signInIntent, SDKConstants.REQUEST_CODE_SIGN_IN)
    }

    fun startSignInForProduct(product: IAMProduct) {
        pendingProduct = product
        val signInIntent = GameStoreManager.requireInstance()
            .createUserClient(this).getSignInIntent()
        startActivityForResult(signInIntent, SDKConstants.REQUEST_CODE_SIGN_IN)
    }

    /**
     * Only when connected does this reload interstitial, reward and app-open ads through the
     * shared AdManager. Each call is skipped if getInstance() returns null. Then resetAds and
     * onAdRefresh let the screen react.
     */
    override fun handleNoNetwork() {
        if (NetworkManager.isConnected()) {
            AdManager.getInstance()?.loadInterstitial(this)
            AdManager.getInstance()?.loadRewardAd(this)
            AdManager.getInstance()?.loadAppOpen()
            resetAds()
            onAdRefresh()
        }
    }

    override fun iamClose() {
        super.iamClose()
    }

    override fun iamLoadRewardAd() {
        adManager.loadRewardAd(this)
    }

    /**
     * The listener is set first so that a load finishing later reaches the callback. Then three
     * cases apply: already loaded reports true and shows at once; loading reports progress, and
     * onAdLoaded later asks the callback with false and shows only if it answers true; otherwise a
     * load is requested.
     */
    override fun iamShowRewardAd(callback: IAMRewardAdRequestCallback) {
        adManager.setRewardListener(object : RewardedAdListener {
            override fun onAdClosed() {
                // After a close, the next reward ad is loaded in advance.
                adManager.loadRewardAd(this@BaseActivity)
                callback.onRewardAdClosed()
            }

            override fun onAdFailedToLoad(errorMessage: String) {
                Toast.makeText(this@BaseActivity, errorMessage, Toast.LENGTH_SHORT).show()
                callback.onRewardedAdFailedToLoad()
            }

            override fun onAdFailedToShow(errorMessage: String) {
                callback.onRewardedAdFailedToShow()
            }

            override fun onAdLoaded() {
                if (callback.onRewardedAdLoaded(false)) {
                    adManager.showRewardAd(this@BaseActivity)
                }
            }

            override fun onUserEarnedReward() {
                callback.onUserEarnedReward()
            }
        })
        if (adManager.isRewardLoaded()) {
            callback.onRewardedAdLoaded(true)
            adManager.showRewardAd(this)
        } else if (adManager.isRewardLoading()) {
            callback.rewardVideoLoading()
        } else {
            callback.rewardVideoLoadRequested()
            adManager.loadRewardAd(this)
        }
    }

    override fun notPermanentUser(product: IAMProduct) {
        pendingProduct = product
        startSignIn()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9006: sign-in request
        if (requestCode == SDKConstants.REQUEST_CODE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                refreshScreen()
                val popupView = getPopupContainer()
                val product = pendingProduct
                // Only a GEMS product is bought after sign-in, and only if a popup container
                // exists to host the purchase; other products are dropped.
                if (product?.productType() == IAMProductType.GEMS && popupView != null) {
                    StoreFacade.buyGemsProduct(this, popupView, pendingProduct!!, this, "Login")
                }
            }
            pendingProduct = null
        } else if (resultCode == SDKConstants.RESULT_CODE_SIGN_OUT) {
            refreshScreen()
        } else if (requestCode == SDKConstants.REQUEST_CODE_SELECT_OPPONENT ||
            requestCode == SDKConstants.REQUEST_CODE_INVITATION_INBOX ||
            requestCode == SDKConstants.REQUEST_CODE_QUICK_MATCH
        ) {
            if (resultCode == Activity.RESULT_OK) {
                // Only results that carry a match room id start a game; all their extras are
                // copied to the game screen.
                if (data!!.hasExtra("match_room_id")) {
                    val intent = Intent(this, OnlineGamePlayActivity::class.java).apply {
                        putExtras(data.extras ?: Bundle())
                    }
                    // The game screen gets a separate extra code for quick match, but its result
                    // always returns under REQUEST_CODE_GAME_PLAY, so the branch below handles
                    // both.
                    if (requestCode == SDKConstants.REQUEST_CODE_QUICK_MATCH) {
                        intent.putExtra("extra_request_code", SDKConstants.REQUEST_CODE_GAME_PLAY_QUICK_MATCH)
                    } else {
                        intent.putExtra("extra_request_code", SDKConstants.REQUEST_CODE_GAME_PLAY)
                    }
                    startActivityForResult(intent, SDKConstants.REQUEST_CODE_GAME_PLAY)
                }
            }
            // The difficulty screen closes after any of these three results, including cancelled
            // ones.
            if (this is DifficultySelectionActivity) {
                finish()
            }
        } else if (requestCode == SDKConstants.REQUEST_CODE_GAME_PLAY) {
            if (resultCode == SDKConstants.RESULT_CODE_PLAY_AGAIN) {
                // Both outcomes turn off rematch before handing the result data to a multiplayer
                // client.
                allowsRematch = false
                val multiplayerClient = GameStoreManager
                    .requireInstance()
                    .createMultiplayerClient(this)!!
                multiplayerClient.resolvePlayAgainRequest(data)
            } else if (resultCode == SDKConstants.RESULT_CODE_MATCH_AGAIN) {
                allowsRematch = false
                val multiplayerClient = GameStoreManager
                    .requireInstance()
                    .createMultiplayerClient(this)!!
                multiplayerClient.resolveMatchAgainRequest(data)
            }
        }
        // Reached for every request code, after this class has handled it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val popupContainer = getPopupContainer()
        // A popup whose first child handles back gets the press. Otherwise back is swallowed while
        // the ad view shows, and only then does the default run.
        if (popupContainer?.visibility == View.VISIBLE
            && popupContainer.childCount != 0
            && popupContainer.getChildAt(0) is IAMBackHandleView
        ) {
            val popup = popupContainer.getChildAt(0) as IAMBackHandleView
            popup.onBackPressed()
        } else if (!isAdVisible()) {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and edge-to-edge are set before super.onCreate, ahead of any layout the
        // subclass inflates.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Each screen gets its own ad manager, destroyed in onDestroy and paused and resumed with
        // the screen.
        adManager = AdManager.createInstance()

        GameStoreManager.requireInstance().cancelNotifications()
        // Screens that finish themselves when an invitation is accepted.
        finishOnInviteAccept = this is SinglePlayerGamePlayActivity
                || this is DifficultySelectionActivity
                || this is MultiPlayerActivity

        isNavigable = this !is LauncherActivity && this !is OnlineGamePlayActivity
        // The online game screen gets no invitation receiver, so no invitation snackbars appear
        // during a match.
        if (this !is OnlineGamePlayActivity) {
            invitationReceiver =
                GameStoreManager.requireInstance().getInvitationReceiver()
            invitationReceiver?.resetListener()
        }


        // An id of -1, stored or missing, is logged as a deeplink click. A known type logs its
        // description; an unknown id logs the raw number, for example 7 gives
        // NotificationClicked_7.
        if (intent.hasExtra("notification_id")) {
            val notificationId = intent.getIntExtra("notification_id", -1)
            if (notificationId != -1) {
                val notificationType = FirebasePushNotificationType.valueOf(notificationId)
                if (notificationType != null) {
                    val notificationTitle = "PushNotificationClicked_${notificationType.description}"
                    Analytics.logEvent(
                        "PushNotificationClicked",
                        "PushNotificationClicked",
                        notificationTitle,
                        notificationTitle
                    )
                } else {
                    Analytics.trackEvent(
                        "NotificationClicked_$notificationId",
                        "NotificationClicked_$notificationId",
                        "NotificationClicked_$notificationId"
                    )
                    Analytics.logEvent(
                        "NotificationClicked",
                        "NotificationClicked",
                        "NotificationClicked_$notificationId",
                        "NotificationClicked_$notificationId"
                    )
                }
            } else {
                Analytics.trackEvent("deeplinkClicked", "deeplinkClicked", "deeplinkClicked")
                Analytics.logEvent("deeplinkClicked", "deeplinkClicked", "deeplinkClicked", "deeplinkClicked")
            }
        }
    }

    override fun onDestroy() {
        adManager.destroyAds()
        super.onDestroy()
    }

    override fun onPause() {
        // Ads pause before super.onPause; invitations stop after it, so none arrive while paused.
        adManager.pauseAds()
        super.onPause()
        invitationReceiver?.unregisterInvitationCallback(invitationCallback)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the application is given whichever screen came to the front
        // last.
        SelriVioApplication.getInstance().setActivity(this)

        adManager.resumeAds()
        invitationReceiver?.registerInvitationCallback(invitationCallback)

        val popupView: ViewGroup? = getPopupContainer()
        if (popupView != null) {
            // A no-network popup left open while away is told the screen resumed, so it can react
            // to the current network state.
            if (popupView.visibility == View.VISIBLE && popupView.childCount != 0
                && popupView.getChildAt(0) is NoNetworkPopupView
            ) {
                val noNetworkPopupView = popupView.getChildAt(0) as NoNetworkPopupView
                noNetworkPopupView.onResume()
            }
        }


    }

}
