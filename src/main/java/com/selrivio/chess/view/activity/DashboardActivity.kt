package com.selrivio.chess.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.binding.DashboardBinding
import app.binding.DashboardPopupBinding
import app.elo.GameStoreManager
import app.firebase.FirebasePushMessaging
import app.monetization.StoreFacade
import app.prefs.GameStorage
import app.prefs.PreferenceStorage
import app.puzzle.sync.PuzzleSync
import app.ui.PromoPopupManager
import com.selrivio.chess.R
import com.selrivio.chess.model.AppUpdateSection
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PausedGame
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.SettingsView
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView.NetworkRequiredActionType
import com.selrivio.inappmarket.ui.store.IAMDailyRewardPopupView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.utils.SDKConstants
import com.selrivio.sdk.utils.SDKNetworkHelper

/**
 * The main menu: one entry per AppUpdateSection, the settings popup, the leave-app popup on back,
 * the start-up promo popups, and the "deeplink" extra (1 invitation inbox, 2 join the shared room "rid").
 */
class DashboardActivity : BaseActivity() {
    lateinit var binding: DashboardBinding
    private val popupHelper = PopupHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        refreshTheme()
        openSection(binding.btnSinglePlayer, AppUpdateSection.SINGLE_PLAYER) { openSinglePlayer() }
        openSection(binding.btnMultiPlayer, AppUpdateSection.MULTI_PLAYER) {
            // Multiplayer opens once the interstitial closes, or at once when none is shown.
            val count = PreferenceStorage.getCount(this, "PREF_GAME_PLAY_COUNT").toLong()
            if (!adManager.showInterstitialIfDue(this, count, AdClosedListener(this))) {
                launchMultiPlayer()
            }
        }
        openSection(binding.btnQuickMatch, AppUpdateSection.QUICK_MATCH, NetworkRequiredActionType.ONLINE_QUICK_GAME_CLICK) {
            startActivity(Intent(this, DifficultySelectionActivity::class.java).putExtra("game_mode", 5))
        }
        openSection(binding.btnPlayWithFriends, AppUpdateSection.PLAY_WITH_FRIENDS, NetworkRequiredActionType.PLAY_WITH_FRIENDS_CLICK) {
            startActivityForResult(multiplayerClient().getInvitationInboxIntent(null), SDKConstants.REQUEST_CODE_SELECT_OPPONENT)
        }
        openSection(binding.btnLeaderboard, AppUpdateSection.LEADERBOARD, NetworkRequiredActionType.LEADERBOARD_CLICK) {
            startActivityForResult(GameStoreManager.requireInstance().createLeaderboardClient(this).getLeaderBoardIntent(), SDKConstants.REQUEST_CODE_LEADERBOARD)
        }
        openSection(binding.btnProfile, AppUpdateSection.PROFILE) {
            startActivityForResult(GameStoreManager.requireInstance().createUserClient(this).getProfileEditIntent(), SDKConstants.REQUEST_CODE_PROFILE_EDIT)
        }
        openSection(binding.btnMatchHistory, AppUpdateSection.MATCH_HISTORY) {
            startActivity(Intent(this, SavedGamesActivity::class.java))
        }
        openSection(binding.btnPuzzle, AppUpdateSection.PUZZLE) {
            startActivity(Intent(this, PuzzleCategoryListActivity::class.java))
        }
        binding.btnSettings.setOnClickListener {
            SettingsView.create(this, binding.popupView, SettingsDialogCloseListener(this), 3)
            binding.popupView.visibility = View.VISIBLE
        }
        FirebasePushMessaging.startTopicSync()
        PuzzleSync.syncAll()
        PromoPopupManager.checkInAppUpdate(this)
        handleDeeplink(intent)
        popupHelper.showNext()
    }

    override fun onResume() {
        super.onResume()
        // not while a start-up popup shows or is on its way (the badges' attach 500 ms after showNext)
        if (!isPopupVisible() && popupHelper.isOver()) popupHelper.showStorePopup()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleDeeplink(intent)
    }

    /** An entry first offers the app update its section needs, then opens its screen. */
    private fun openSection(
        view: View,
        section: AppUpdateSection,
        networkAction: NetworkRequiredActionType? = null,
        open: () -> Unit
    ) {
        view.setOnClickListener {
            if (PromoPopupManager.showAppUpdatePopup(section, this, binding.popupView)) return@setOnClickListener
            if (networkAction != null && !SDKNetworkHelper.isConnected(this)) {
                showNoNetworkPopup(networkAction)
            } else {
                open()
            }
        }
    }

    private fun multiplayerClient() = GameStoreManager.requireInstance().createMultiplayerClient(this)!!

    /** The extra is handled once; it is removed so a recreated dashboard does not repeat it. */
    private fun handleDeeplink(intent: Intent) {
        val deeplink = intent.getIntExtra("deeplink", 0)
        intent.removeExtra("deeplink")
        when (deeplink) {
            1 -> if (SDKNetworkHelper.isConnected(this)) {
                startActivityForResult(multiplayerClient().getInvitationInboxIntent(null), SDKConstants.REQUEST_CODE_INVITATION_INBOX)
            } else {
                showNoNetworkPopup(NetworkRequiredActionType.INVITATION_DEEPLINK)
            }
            2 -> if (SDKNetworkHelper.isConnected(this)) {
                val gameVariant = GameStoreManager.requireInstance().client.defaultGameVariant()
                startActivityForResult(
                    multiplayerClient().getJoinRoomIntent(SDKConstants.REQUEST_CODE_JOIN_ROOM_BY_ID, intent.getStringExtra("rid"), gameVariant), SDKConstants.REQUEST_CODE_SELECT_OPPONENT
                )
            } else {
                showNoNetworkPopup(NetworkRequiredActionType.JOIN_ROOM_DEEPLINK)
            }
        }
    }

    private fun openSinglePlayer() {
        if (GameStorage.getPausedGame(PausedGame.gameId(1, Level.selectedDifficultyLevel())) != null) {
            showResumePopup(1)
        } else {
            startActivity(Intent(this, DifficultySelectionActivity::class.java))
        }
    }

    fun launchMultiPlayer() {
        if (GameStorage.getPausedGame(PausedGame.gameId(2, Level.selectedDifficultyLevel())) != null) {
            showResumePopup(2)
        } else {
            startActivity(Intent(this, MultiPlayerActivity::class.java).putExtra("extra_resume", false))
        }
    }

    /** Resume the paused game of the mode (1 single player, 2 two players) or start a new one. */
    private fun showResumePopup(mode: Int) {
        showPopup(
            R.string.dashboard_resume_title, R.string.dashboard_resume_message,
            R.string.dashboard_resume, ResumeGameCallback(this, mode),
            R.string.dashboard_new_game, NewGameCallback(this, mode),
            HideBarCallback(this), DismissBarCallback(this)
        )
    }

    private fun showLeavePopup() {
        showPopup(
            R.string.dashboard_leave_title, R.string.dashboard_leave_message,
            R.string.dashboard_stay, BackPressDismissCtaCallback(this),
            R.string.dashboard_leave, LeaveAppCallback(this),
            BackPressDismissCloseCallback(this), BackPressDismissCloseCallback(this)
        )
    }

    private fun showPopup(
        title: Int, message: Int,
        primaryText: Int, primary: Callback,
        secondaryText: Int, secondary: Callback,
        close: Callback, outside: Callback
    ) {
        val popup = DashboardPopupBinding.inflate(layoutInflater, binding.popupView, false)
        popup.tvPopupTitle.setText(title)
        popup.tvPopupMessage.setText(message)
        popup.tvPopupPrimaryCTA.setText(primaryText)
        popup.tvPopupSecondaryCTA.setText(secondaryText)
        popup.tvPopupPrimaryCTA.setOnClickListener { primary.call() }
        popup.tvPopupSecondaryCTA.setOnClickListener { secondary.call() }
        popup.ivPopupClose.setOnClickListener { close.call() }
        popup.root.setOnClickListener { outside.call() }
        binding.popupView.removeAllViews()
        binding.popupView.addView(popup.root)
        binding.popupView.visibility = View.VISIBLE
        PromoPopupManager.scaleInView(popup.popupCard)
    }

    override fun onBackPressed() {
        when {
            // A popup that handles back itself, and the ad loader, go through the base class.
            isPopupVisible() && binding.popupView.getChildAt(0) !is IAMBackHandleView -> hidePopup()
            isPopupVisible() || isAdVisible() -> super.onBackPressed()
            else -> showLeavePopup()
        }
    }

    fun popupHelper() = popupHelper

    fun refreshTheme() {
        binding.root.setBackgroundResource(AppTheme.currentTheme.screenBG())
    }

    override fun refreshScreen() {
        refreshTheme()
    }

    override fun iamClose() {
        hidePopup(false)
    }

    override fun getAdView(): View = binding.adLoaderLayout.appopenAdLoaderView

    override fun getPopupContainer(): ViewGroup = binding.popupView

    /**
     * The start-up popups, one at a time: the store's (a newly unlocked badge, what's new), rate
     * us, then more games. Each shows only when its own conditions hold; dismissing one (or the
     * leave popup) moves on to the next.
     */
    inner class PopupHelper {
        private var next = 0

        /** Every start-up popup has been offered: none is left to come (the last may still show). */
        fun isOver() = next == 4

        fun showNext() {
            val activity = this@DashboardActivity
            while (next < 4) {
                val onClose = CommonCallback { hidePopup(false); onPopupDismissed() }
                // at once: an animated close would clear the next popup when its animation ends
                val onDismiss = Callback { hidePopup(false); onPopupDismissed() }
                val shown = when (next++) {
                    0 -> StoreFacade.showInitialPopup(activity, binding.popupView, onClose)
                    1 -> StoreFacade.showPromoPopup(activity, binding.popupView, onClose)
                    2 -> PromoPopupManager.showRatePopupIfNeeded(activity, binding.popupView, onDismiss)
                    else -> PromoPopupManager.showMoreGamesPopup(activity, binding.popupView, onDismiss)
                }
                if (shown) return
            }
        }

        fun onPopupDismissed() {
            showNext()
        }

        /** On each resume, the store's: the daily reward, then remove ads, then an item for an ad. */
        fun showStorePopup() {
            val activity = this@DashboardActivity
            if (IAMDailyRewardPopupView.checkAndShowDailyRewardPopupView(activity, binding.popupView, activity)
                || StoreFacade.showRemoveAdsPopup(activity, binding.popupView, activity, "Dashboard")
                || StoreFacade.showWatchAdCurrencyPopup(activity, binding.popupView, activity, "Dashboard")
            ) {
                binding.popupView.visibility = View.VISIBLE
            }
        }
    }
}
