/*
 * Drives the in-game chess screen for concrete game activities: it inflates and themes the screen,
 * loads ads and store data, and turns GameMode.Listener callbacks into board animations. Live
 * moves (onPieceDropped) slide the piece, fly any captured piece into a two-row tray and, after an
 * optional second leg in animateLocalMove, end in onGameOver. Review steps forward (onPieceMoved)
 * and back (onMoveMade) do the same against the review state and end in updateNavigationButtons
 * instead. The boolean passed to GameMode getters is true on review paths and false on live ones.
 * gameController must be assigned by the subclass before setupBoard or any move callback, because
 * those dereference it with !!.
 */
package com.selrivio.chess.view.activity

import app.ads2.AdCloseListener
import analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.GridLayout
import app.binding.ActionPopupBinding
import app.binding.GameScreenBinding
import bindings.PromotePopupBinding
import app.binding.ResultPopupBinding
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.OnlineMove
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SoundType
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.SettingsView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback
import com.google.firebase.database.FirebaseDatabase
import app.chess.board.Move
import app.chess.board.UndoPair
import app.chess.board.MoveTarget
import app.chess.board.GameMode
import kotlin.math.abs
import nativead.NativeAdAssets
import app.prefs.PreferenceStorage
import app.resources.ResourceIds
import app.resources.ViewResourceIds
import app.monetization.StoreFacade
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import app.log.ErrorLogger
import app.log.SoundPlayer

/**
 * The class implements GameMode.Listener so the controller can reach onPieceDropped, onPieceMoved
 * and onMoveMade, and IAMDataRefreshCallback so the store refresh can report back through
 * onDataRefreshed and iamClose.
 */
abstract class BaseGamePlayActivity : BaseGameBoardActivity(), GameMode.Listener,
    IAMDataRefreshCallback {

    /**
     * Theme the shared views were last styled with. applyTheme sets it, and onCreate calls
     * applyTheme, so reading it before that throws. The settings close handler compares it with
     * AppTheme.currentTheme and restyles only when they differ.
     */
    lateinit var selectedTheme: AppTheme
    lateinit var binding: GameScreenBinding
    /**
     * Null until a subclass assigns it. setupBoard, onLocalMove, the promotion buttons, the review
     * buttons and every move animation dereference it with !!, so it has to be set before any of
     * them runs.
     */
    var gameController: GameMode? = null

    /**
     * Holds the action passed to requestInterstitial and is -1 before the first call. The ad-close
     * listener reads this field when the ad closes, so a newer request made before then replaces
     * the action that runs.
     */
    var pendingAction: Int = -1
        private set
    var selectedSquare: Int = -1
    /**
     * Copied into the debug logging record as isBotStarted whenever a move animation finds its
     * source square without a piece view.
     */
    var botStarted = false
    /**
     * Set to false when showGameResult slides the panel in, and set to true as soon as
     * dismissGameResult starts sliding it out.
     */
    var isGameResultHidden = false
        private set
    /**
     * Inflated by initAdBinding during onCreate. bindNativeAd dereferences it with !!.
     */
    var adBinding: ActionPopupBinding? = null
        private set
    /**
     * Set by the previous and next handlers when they start a review step. Only
     * updateNavigationButtons clears it, so further taps on either button are ignored until that
     * step's animation chain finishes. Both buttons share this one flag.
     */
    var prevMoveUsed = false
    var gameMode = 1
    /**
     * Both counts are read from ClickHelper once per onCreate.
     */
    private var prevMoveCount = 0
    private var nextMoveCount = 0

    /**
     * Subclass hook. onCreate queues it on boardView instead of calling it directly.
     */
    abstract fun onBoardLayoutReady()

    override fun getPopupContainer(): ViewGroup = binding.popupView

    override fun getAppOpenAdView(): View = binding.includedPanel.appopenAdLoaderView

    /**
     * Order matters here. The binding is inflated and set as content before setupViews,
     * initBannerAd and applyTheme touch its views. The store refresh runs last among the setup
     * calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GameScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        initBannerAd()
        applyTheme()
        keepScreenOn()
        initAdBinding()
        // Registers this activity as the IAMDataRefreshCallback for the refresh, tagged with this
        // class's simple name.
        StoreFacade.refreshProductData(BaseGamePlayActivity::class.java.simpleName, this)

        prevMoveCount = ClickHelper.getPrevMoveCount(this)
        nextMoveCount = ClickHelper.getNextMoveCount(this)

        // View.post queues the call on the UI thread, so onBoardLayoutReady runs after onCreate
        // has returned and the board view is attached.
        binding.boardView.post { onBoardLayoutReady() }
        attachBoardTouch(binding.boardView)
        // The empty click listener makes the overlay clickable. Taps on an open popup are then
        // consumed instead of reaching the board and buttons underneath.
        binding.popupView.setOnClickListener { }
        binding.cellIconNineteen.setOnClickListener { onSettingsClick(this) }

        // Counts screen creations by reading the stored value and writing it back one higher, for
        // example 4 becomes 5. It runs on every onCreate, including recreation.
        PreferenceStorage.putLong(this, "PREF_GAME_PLAY_COUNT", PreferenceStorage.getLong(this, "PREF_GAME_PLAY_COUNT") + 1L)
    }

    // The shared views start as every screen has them: full-screen bars, the ad loader hidden.
    private fun setupViews() = initBaseViews()

    /**
     * Opens the settings panel inside popupView. On close it hides the popup and asks the
     * controller to show hints again. It restyles only when the theme changed while settings were
     * open. It uses ?. on gameController, so closing settings before a controller exists skips the
     * hints call.
     */
    private fun onSettingsClick(activity: BaseGamePlayActivity) {
        Analytics.logEvent("GamePlaySettingsClick", "GamePlaySettingsClick", "GamePlaySettingsClick", "GamePlaySettingsClick")
        SettingsView.create(activity, activity.binding.popupView, object : SettingsView.CloseListener {
            override fun onClose() {
                activity.setPopupVisible(false)
                activity.gameController?.showHints()
                if (activity.selectedTheme != AppTheme.currentTheme) activity.applyTheme()
            }
        }, 1)
    }

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake during play, and disableKeepScreenOn clears the
     * same flag. Any exception from the window is logged and swallowed, so creation continues.
     */
    private fun keepScreenOn() {
        try { window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) } catch (e: Exception) {
            ErrorLogger.logException(BaseGamePlayActivity::class.java.simpleName, e)
        }
    }

    /**
     * Starts the banner, interstitial and native ad loads. requestInterstitial checks whether the
     * interstitial finished loading, and bindNativeAd populates the native ad later.
     */
    private fun initBannerAd() {
        adManager().loadBanner(this, binding.bannerAdContainer)
        adManager().loadInterstitial(this)
        adManager().preloadNativeAd()
    }

    /**
     * Records the current theme first, then sets backgrounds and images from it. It calls
     * onThemeApplied last so subclasses style their own views after the shared ones. The settings
     * close handler calls it again whenever the theme has changed.
     */
    fun applyTheme() {
        selectedTheme = AppTheme.currentTheme
        binding.gameRootView.background = resources.getDrawable(selectedTheme.screenBG())
        binding.cellIconFourteen.background = resources.getDrawable(selectedTheme.avatarSelectedColor())
        binding.cellIconFifteen.background = resources.getDrawable(selectedTheme.avatarSelectedColor())
        binding.imageSecond.setImageDrawable(resources.getDrawable(selectedTheme.shareButtonBG()))
        binding.imageFirst.setImageDrawable(resources.getDrawable(selectedTheme.shareButtonBG()))
        binding.ivPrevMove.setImageDrawable(resources.getDrawable(selectedTheme.notificationBG()))
        binding.ivNextMove.setImageDrawable(resources.getDrawable(selectedTheme.gameBoardBG()))
        binding.cellIconOne.setImageDrawable(resources.getDrawable(selectedTheme.dividerColor()))
        onThemeApplied()
    }

    abstract fun onThemeApplied()

    /**
     * A nonzero promotion hands the move to the promotion popup, which overwrites move.promotion
     * with the chosen piece before adding it. Any other move goes straight to the controller.
     */
    fun onLocalMove(move: Move) {
        if (move.promotion != 0) showPromotionPopup(move)
        else gameController!!.addMove(move)
    }

    /**
     * Clears any open popup first, themes the dialog and loads piece images for the side returned
     * by getPlayerColor(false). Each button writes its piece's value for that color into
     * m.promotion, hides the popup and passes the same mutated Move to addMove.
     */
    private fun showPromotionPopup(m: Move) {
        setPopupVisible(false)
        val popup = PromotePopupBinding.inflate(layoutInflater, binding.popupView, false)
        popup.popupBackground.background = resources.getDrawable(selectedTheme.gridItemBG())
        popup.popupFrame.background = resources.getDrawable(selectedTheme.gridItemFG())
        popup.textTitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        popup.textSubtitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        popup.textHint.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        popup.textCancel.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        popup.textSkip.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        // The hint counts only when its from and to squares match this move. A hint for any other
        // move leaves every choice unhighlighted.
        val hint = gameController!!.hintMove
        if (hint != null && hint.from == m.from && hint.to == m.to) {
            // Highlight the promotion piece suggested by the hint (white 2..5, black 8..11)
            when (hint.promotion) {
                8, 2 -> popup.imageQueen.setBackgroundColor(resources.getColor(ViewResourceIds.promotionHighlight))
                9, 3 -> popup.imageRook.setBackgroundColor(resources.getColor(ViewResourceIds.promotionHighlight))
                10, 4 -> popup.imageBishop.setBackgroundColor(resources.getColor(ViewResourceIds.promotionHighlight))
                11, 5 -> popup.imageKnight.setBackgroundColor(resources.getColor(ViewResourceIds.promotionHighlight))
            }
        }
        Board.selectedBoardType()
        val pieceType = PieceSet.selectedPieceType()
        // Color is read from the live state, which is false here. Every button repeats the same
        // test when it picks the value to write.
        if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) {
            popup.imageQueen.setImageDrawable(resources.getDrawable(pieceType.piece(2)))
            popup.imageRook.setImageDrawable(resources.getDrawable(pieceType.piece(3)))
            popup.imageBishop.setImageDrawable(resources.getDrawable(pieceType.piece(4)))
            popup.imageKnight.setImageDrawable(resources.getDrawable(pieceType.piece(5)))
        } else {
            popup.imageQueen.setImageDrawable(resources.getDrawable(pieceType.piece(8)))
            popup.imageRook.setImageDrawable(resources.getDrawable(pieceType.piece(9)))
            popup.imageBishop.setImageDrawable(resources.getDrawable(pieceType.piece(10)))
            popup.imageKnight.setImageDrawable(resources.getDrawable(pieceType.piece(11)))
        }
        // Tapping Queen as white sets promotion to 2, and as any other color sets it to 8. It then
        // hides the popup and adds the move.
        popup.btnQueen.setOnClickListener {
            m.promotion = if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 2 else 8
            setPopupVisible()
            gameController!!.addMove(m)
        }
        popup.btnRook.setOnClickListener {
            m.promotion = if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 3 else 9
            setPopupVisible()
            gameController!!.addMove(m)
        }
        popup.btnBishop.setOnClickListener {
            m.promotion = if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 4 else 10
            setPopupVisible()
            gameController!!.addMove(m)
        }
        popup.btnKnight.setOnClickListener {
            m.promotion = if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 5 else 11
            setPopupVisible()
            gameController!!.addMove(m)
        }
        // The popup was inflated with attachToRoot false, so it is attached only here. It is then
        // scaled in and the overlay made visible.
        binding.popupView.addView(popup.root)
        PromoPopupManager.scaleInView(popup.clPromotePopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }

    /**
     * Animates scaleX from 0 and scaleY from y to full size together over 200 ms. With y set to 0,
     * both axes grow from nothing.
     */
    private fun animateScaleIn(v: View, y: Int) {
        val animatorSet = AnimatorSet()
        val scaleY = ObjectAnimator.ofFloat(v, "scaleY", y.toFloat(), 1.0f)
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(v, "scaleX", 0.0f, 1.0f),
            scaleY,
        )
        animatorSet.duration = 200
        animatorSet.start()
    }

    /**
     * Slides the result panel up from below. It starts shifted down by the container height and
     * moves to padding_16 in 400 ms. The result icon stays hidden during the slide and reappears
     * with the open icon at the end. cellIconNine and slotSeven are hidden while the panel shows.
     */
    fun showGameResult(gameResultLayoutBinding: ResultPopupBinding) {
        binding.popupView.visibility = View.VISIBLE
        binding.cellIconNine.visibility = View.INVISIBLE
        binding.popupView.setBackgroundColor(resources.getColor(ViewResourceIds.resultOverlay))
        isGameResultHidden = false
        binding.slotSeven.visibility = View.GONE
        gameResultLayoutBinding.ivResult.visibility = View.INVISIBLE
        val b = gameResultLayoutBinding.root
        b.setTranslationY(gameResultLayoutBinding.container.height.toFloat())
        b.visibility = View.VISIBLE
        b.animate().translationY(b.resources.getDimension(R.dimen.padding_16)).setDuration(400).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                gameResultLayoutBinding.ivResult.visibility = View.VISIBLE
                gameResultLayoutBinding.ivResult.setImageDrawable(b.resources.getDrawable(ResourceIds.resultOpenIcon))
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Reverse of showGameResult: the panel slides from padding_16 down by the container height in
     * 400 ms. Only when the slide ends are the overlay color cleared, popupView hidden and
     * cellIconNine restored with the closed icon. isGameResultHidden flips at the start, not at
     * the end.
     */
    fun dismissGameResult(gameResultLayoutBinding: ResultPopupBinding) {
        isGameResultHidden = true
        gameResultLayoutBinding.ivResult.visibility = View.INVISIBLE
        val b = gameResultLayoutBinding.root
        b.setTranslationY(b.resources.getDimension(R.dimen.padding_16))
        b.visibility = View.VISIBLE
        b.animate().translationY(gameResultLayoutBinding.container.height.toFloat()).setDuration(400).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.popupView.setBackgroundColor(b.resources.getColor(android.R.color.transparent))
                binding.popupView.visibility = View.INVISIBLE
                gameResultLayoutBinding.ivResult.visibility = View.VISIBLE
                binding.cellIconNine.visibility = View.VISIBLE
                gameResultLayoutBinding.ivResult.setImageDrawable(b.resources.getDrawable(ResourceIds.resultClosedIcon))
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * The parameter named binding is the result popup's binding and shadows the activity's binding
     * field inside this method. After 500 ms the status image becomes visible and scales in from
     * zero on both axes.
     */
    fun showResultWithDelay(binding: ResultPopupBinding) {
        binding.root.postDelayed({
            binding.ivResultStatus.visibility = View.VISIBLE
            animateScaleIn(binding.ivResultStatus, 0)
        }, 500)
    }

    /**
     * Connects the board screen to the controller and therefore needs gameController. Both review
     * buttons are hidden first, then updateNavigationButtons shows each one only if a step in its
     * direction exists.
     */
    fun setupBoard() {
        gameController!!.setOnGameEnd(binding)
        binding.slotSeven.visibility = View.VISIBLE
        binding.textCaptured.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.ivPrevMove.visibility = View.INVISIBLE
        binding.ivNextMove.visibility = View.INVISIBLE

        updateNavigationButtons()

        val activity = this
        binding.ivPrevMove.setOnClickListener { onPrevMoveClick(activity) }
        binding.ivNextMove.setOnClickListener { onNextMoveClick(activity) }
    }

    /**
     * Steps back only when no step is running and the review position is at least 1. prevMoveUsed
     * is set before reviewPreviousMove, so repeat taps during the animation are ignored.
     */
    private fun onPrevMoveClick(activity: BaseGamePlayActivity) {
        ClickHelper.handleClick(activity.binding.ivPrevMove, activity, object : Callback {
            override fun call(vararg args: Any) {
                if (!activity.prevMoveUsed && activity.gameController!!.getMoveNumber(true) >= 1) {
                    activity.prevMoveUsed = true
                    activity.gameController!!.reviewPreviousMove()
                }
            }
        })
    }

    /**
     * Steps forward only while the review position (true) is below the live count (false). For
     * example, 3 of 7 allows a step and 7 of 7 does not.
     */
    private fun onNextMoveClick(activity: BaseGamePlayActivity) {
        ClickHelper.handleClick(activity.binding.ivNextMove, activity, object : Callback {
            override fun call(vararg args: Any) {
                if (!activity.prevMoveUsed && activity.gameController!!.getMoveNumber(true) < activity.gameController!!.getMoveNumber(false)) {
                    activity.prevMoveUsed = true
                    activity.gameController!!.reviewNextMove()
                }
            }
        })
    }

    /**
     * Shows Prev when the review position is at least 1 and Next when it is below the live count.
     * It writes "position / count" into textCaptured, for example "3 / 7". Each animation chain
     * started by onMoveMade or onPieceMoved ends here, and clearing prevMoveUsed re-enables the
     * review buttons.
     */
    private fun updateNavigationButtons() {
        binding.ivPrevMove.visibility = if (gameController!!.getMoveNumber(true) >= 1) View.VISIBLE else View.INVISIBLE
        binding.ivNextMove.visibility = if (gameController!!.getMoveNumber(true) < gameController!!.getMoveNumber(false)) View.VISIBLE else View.INVISIBLE
        binding.textCaptured.text = "${gameController!!.getMoveNumber(true)} / ${gameController!!.getMoveNumber(false)}"
        prevMoveUsed = false
    }

    fun disableKeepScreenOn() = window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    /**
     * After super, it reports this class's simple name to StoreFacade as the current screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        StoreFacade.setCurrentScreen(BaseGamePlayActivity::class.java.simpleName)
    }

    /**
     * Stores the action, then shows the interstitial if one is loaded and runs onPendingAction
     * when it closes. Without a loaded ad the action runs at once. Either way onPendingAction
     * receives the stored field.
     */
    fun requestInterstitial(action: Int) {
        pendingAction = action
        if (adManager().isInterstitialLoaded()) {
            adManager().setInterstitialListener(object : AdCloseListener {
                override fun onAdClosed() { onPendingAction(pendingAction) }
            })
            adManager().showInterstitialAd(this)
        } else onPendingAction(pendingAction)
    }

    /**
     * Subclass hook that requestInterstitial calls, either after the interstitial closes or at
     * once.
     */
    abstract fun onPendingAction(action: Int)

    /**
     * Opens the gems store inside popupView with this activity as its callback, and passes source
     * through unchanged.
     */
    fun showSourcedAd(source: String) {
        StoreFacade.showGemsStore(this, binding.popupView, this, source)
        binding.popupView.visibility = View.VISIBLE
    }

    /**
     * Inflated with attachToRoot false, so it is not added to popupView here. When store data has
     * already loaded, the native ad view is hidden.
     */
    fun initAdBinding() {
        adBinding = ActionPopupBinding.inflate(layoutInflater, binding.popupView, false)
        if (StoreFacade.isDataLoaded()) adBinding!!.nativeAdView.visibility = View.GONE
    }

    /**
     * Fills the native ad view through its six asset views. initAdBinding must have run first.
     */
    fun bindNativeAd() {
        adManager().populateNativeAd(adBinding!!.nativeAdView, NativeAdAssets(
            adBinding!!.adMedia, adBinding!!.adHeadline, adBinding!!.adCallToAction,
            adBinding!!.adAppIcon, adBinding!!.adStars, adBinding!!.adAdvertiser))
    }

    override fun iamClose() { setPopupVisible(false) }

    /**
     * Store callbacks can arrive after the activity is destroyed, so the refresh hook runs only
     * while the activity is alive.
     */
    override fun onDataRefreshed() { if (!isDestroyed) onRefreshGame() }

    /**
     * Showing and hiding both go through PromoPopupManager.dismissPopup, with the flag passed
     * through.
     */
    override fun setPopupVisible(visible: Boolean) {
        PromoPopupManager.dismissPopup(binding.popupView, visible)
    }

    /**
     * Subclass hook that onDataRefreshed calls only while the activity is not destroyed.
     */
    abstract fun onRefreshGame()

    // GameMode.Listener: steps a reviewed move back
    override fun onMoveMade(captured: UndoPair<Move, MoveTarget>?) {
        // Undoes a move on screen. The source square is redrawn from the review state and the
        // destination's piece view is dropped, then the piece slides from dest back to src. After
        // that, a captured or en passant piece flies back from the tray, and a castling second leg
        // is undone by animateCaptureMove. Every path ends in updateNavigationButtons.
        binding.labelTitle.visibility = View.GONE
        binding.labelTitle.visibility = View.GONE
        // captured must be non-null, because the !! throws otherwise.
        val src = gameController!!.getSquare(captured!!.left.from)
        val dest = gameController!!.getSquare(captured.left.to)
        // This value is read before highlightSquare redraws the source square, and it drives the en
        // passant check in the end callback.
        val srcPiece = gameController!!.getSquareState(true, captured.left.from)
        gameController!!.highlightSquare(true, src)
        dest.removePiece(binding.boardView)
        // The arguments are fromX, toX, fromY, toY. The slide starts at the dest-minus-src offset
        // and ends at 0, so src's piece view appears at dest and slides back home.
        val animation = TranslateAnimation(
            dest.centerPoint.x - src.centerPoint.x,
            0f,
            dest.centerPoint.y - src.centerPoint.y,
            0f
        )
        // Duration grows by 50 ms per extra square. Distance 1 gives 350 ms and distance 3 gives
        // 450 ms. The Long multiply makes the sum a Long.
        animation.duration = 350 + (captured.left.distance() - 1) * 50.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationEnd(animation: Animation) {
                // If the destination still has an owner in the review state after the undo, a
                // piece was taken there, and the tray's last child is flown back.
                if (gameController!!.getSquareOwner(true, captured.left.to) != PlayerPosition.NONE) {
                    // Bring the captured piece back from the tray onto the board
                    val capturedTray: GridLayout =
                        if (gameController!!.getCurrentPlayer(true) == PlayerPosition.PLAYER_ONE) binding.gridBoard else binding.gridPieces
                    val trayHotspot: View =
                        if (gameController!!.getCurrentPlayer(true) == PlayerPosition.PLAYER_ONE) binding.slotFour else binding.slotFive

                    // The landing point is the destination center in gameRootView terms: the board
                    // offset plus the square's center.
                    val toX = binding.boardView.x + dest.centerPoint.x
                    val toY = binding.boardView.y + dest.centerPoint.y

                    // Takes the tray's last child. Its start position sums the offsets of the slot
                    // container, the tray and the child itself.
                    val v = capturedTray.getChildAt(capturedTray.childCount - 1)
                    val startX = trayHotspot.x + capturedTray.x + v.x
                    val startY = trayHotspot.y + capturedTray.y + v.y

                    // The view is moved into gameRootView so it can fly over the board. It is
                    // removed again once it lands and highlightSquare has redrawn the square.
                    capturedTray.removeView(v)
                    binding.gameRootView.addView(v)

                    val animatorSet = AnimatorSet()
                    // The piece grows from tray size back to board size by the ratio pieceSize /
                    // trayCellSize. For example, 80 / 40 scales it up to 2.0.
                    val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, dest.pieceSize.toFloat() / gameController!!.trayCellSize)
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(v, "scaleX", 1.0f, dest.pieceSize.toFloat() / gameController!!.trayCellSize),
                        scaleY,
                        ObjectAnimator.ofFloat(v, "translationX", startX, toX),
                        ObjectAnimator.ofFloat(v, "translationY", startY, toY),
                    )
                    // Flight time scales with vertical travel relative to the gap between slotFour
                    // and slotFive. Travelling half that gap takes 1500 * 0.5 = 750 ms.
                    animatorSet.duration =
                        (1500 * abs((toY - startY) / (binding.slotFour.y - binding.slotFive.y))).toLong()
                    animatorSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            gameController!!.highlightSquare(true, dest)
                            binding.gameRootView.removeView(v)
                            val curMove = captured.left
                            // A move with a second leg (isCastling: the rook) is reverted leg by leg.
                            // updateNavigationButtons runs only when the last leg is done.
                            if (curMove.isCastling(gameController!!.getSquareState(true, captured.left.from))) {
                                animateCaptureMove(captured.left)
                            } else {
                                updateNavigationButtons()
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    animatorSet.start()
                } else {
                    // Here WHITE maps to 12 and any other color to 6. The live and forward paths
                    // use the reverse mapping.
                    val ownPiece = if (gameController!!.getPlayerColor(true) == PlayerColor.WHITE) 12 else 6
                    // A result of -1 means there is no en passant capture square, and the restore
                    // below is skipped.
                    val promoIndex = captured.left.enPassantCaptureSquare(ownPiece)
                    // En passant: a pawn was taken from a square other than the target
                    if (srcPiece == 6 || srcPiece == 12) {
                        // The restore needs the recorded en passant square to equal the move's
                        // target and a valid capture square.
                        if (captured.right.enPassantSquare == captured.left.to && promoIndex != -1) {
                            val square1 = gameController!!.getSquare(promoIndex)
                            val capturedTray: GridLayout =
                                if (gameController!!.getCurrentPlayer(true) == PlayerPosition.PLAYER_ONE) binding.gridBoard else binding.gridPieces
                            val trayHotspot: View =
                                if (gameController!!.getCurrentPlayer(true) == PlayerPosition.PLAYER_ONE) binding.slotFour else binding.slotFive

                            // This is the same flight as the capture branch, but it lands on
                            // square1, the square from enPassantCaptureSquare, instead of the
                            // move's target.
                            val toX = binding.boardView.x + square1.centerPoint.x
                            val toY = binding.boardView.y + square1.centerPoint.y

                            val v = capturedTray.getChildAt(capturedTray.childCount - 1)
                            val startX = trayHotspot.x + capturedTray.x + v.x
                            val startY = trayHotspot.y + capturedTray.y + v.y

                            capturedTray.removeView(v)
                            binding.gameRootView.addView(v)

                            val animatorSet = AnimatorSet()
                            val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, square1.pieceSize.toFloat() / gameController!!.trayCellSize)
                            animatorSet.playTogether(
                                ObjectAnimator.ofFloat(v, "scaleX", 1.0f, square1.pieceSize.toFloat() / gameController!!.trayCellSize),
                                scaleY,
                                ObjectAnimator.ofFloat(v, "translationX", startX, toX),
                                ObjectAnimator.ofFloat(v, "translationY", startY, toY),
                            )
                            animatorSet.duration =
                                (1500 * abs((toY - startY) / (binding.slotFour.y - binding.slotFive.y))).toLong()
                            animatorSet.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    gameController!!.highlightSquare(true, square1)
                                    binding.gameRootView.removeView(v)
                                    updateNavigationButtons()
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }
                            })
                            animatorSet.start()
                            // Returning here skips the castling check below, so this path ends in
                            // the listener's updateNavigationButtons.
                            return
                        }
                    }
                    val curMove = captured.left
                    // With nothing to restore, a castling move still needs its second leg undone,
                    // and any other move is finished.
                    if (curMove.isCastling(gameController!!.getSquareState(true, captured.left.from))) {
                        animateCaptureMove(captured.left)
                    } else {
                        updateNavigationButtons()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // Starts the slide on src's piece view after the redraw. src.piece must be non-null here.
        src.piece!!.startAnimation(animation)
    }

    // GameMode.Listener: animates a move made in the live game
    override fun onPieceDropped(move: Move, playerPosition: PlayerPosition) {
        // Animates a live move from source to target. When the slide ends, the squares are
        // redrawn. A capture, meaning a nonzero pieceId in the live board state, or an en passant
        // piece then flies into the mover's tray as a shrinking overlay. Castling continues in
        // animateLocalMove, and every other path saves the logging state and calls onGameOver.
        binding.labelTitle.visibility = View.GONE
        binding.labelTitle.visibility = View.GONE
        val square = gameController!!.getSquare(move.from)
        val square2 = gameController!!.getSquare(move.to)
        // Read before the animation starts. The en passant test compares it with 6 and 12.
        val movedPiece = gameController!!.getSquareState(false, move.to)
        // The slide starts at the source with no offset and moves by dest minus src, so the view
        // ends over the target square.
        val animation = TranslateAnimation(
            0f, square2.centerPoint.x - square.centerPoint.x,
            0f, square2.centerPoint.y - square.centerPoint.y
        )
        animation.duration = 350 + (move.distance() - 1) * 50.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationEnd(animation: Animation) {
                // The piece on the destination square is removed before highlightSquare redraws it, and
                // the origin is cleared only afterwards.
                square2.removePiece(binding.boardView)
                gameController!!.highlightSquare(false, square2)
                square.removePiece(binding.boardView)
                // Live board state after the move. Its pieceId and enPassantSquare decide which
                // branch runs.
                val target = gameController!!.getBoardState(false)
                if (target.pieceId != 0) {
                    // The mover picks the tray. PLAYER_ONE captures go to gridBoard beside
                    // slotFour, and others go to gridPieces beside slotFive.
                    val attachLayout: GridLayout =
                        if (playerPosition == PlayerPosition.PLAYER_ONE) binding.gridBoard else binding.gridPieces

                    val view: View =
                        if (playerPosition == PlayerPosition.PLAYER_ONE) binding.slotFour else binding.slotFive

                    // Runs before trayCellSize is read for the landing spot below.
                    gameController!!.sizeTrayCells(attachLayout)
                    // Top-left corner of the taken piece: the board offset plus the square center
                    // minus half the piece size, using integer division. For example, pieceSize 81
                    // subtracts 40.
                    val fromX = binding.boardView.x + square2.centerPoint.x - square2.pieceSize / 2
                    val fromY = binding.boardView.y + square2.centerPoint.y - square2.pieceSize / 2
                    // Tray slots fill two rows column by column: childCount / 2 picks the column
                    // and childCount % 2 picks the row. For example, with childCount 5 and
                    // trayCellSize 40 the x offset is 40 * 2 - 40 = 40. The count is read before inflateView
                    // below is called for the new piece.
                    val destinationX = view.x + attachLayout.x + gameController!!.trayCellSize * (attachLayout.childCount / 2) -
                            gameController!!.trayCellSize
                    // An even childCount lands on the first row and an odd one on the second. With
                    // childCount 5 and trayCellSize 40 the y offset is 40 + trayOffset - 40 = trayOffset.
                    val destinationY = view.y + attachLayout.y + (attachLayout.childCount % 2) * gameController!!.trayCellSize +
                            gameController!!.trayOffset - gameController!!.trayCellSize

                    // The tray child is inflated hidden, so the tray does not show the piece
                    // early. A separate overlay at board size does the flying.
                    val child = gameController!!.inflateView(target.pieceId, attachLayout)
                    child.visibility = View.INVISIBLE
                    val ov = gameController!!.inflateOverlay(target.pieceId, binding.gameRootView)
                    val lp = ov.layoutParams
                    lp.height = square2.pieceSize
                    lp.width = square2.pieceSize
                    ov.layoutParams = lp
                    binding.gameRootView.addView(ov)

                    // The overlay shrinks to half size while it travels from the board to its tray
                    // slot. Its duration uses the same slot-gap ratio as the other flights.
                    val animatorSet = AnimatorSet()
                    val scaleY = ObjectAnimator.ofFloat(ov, "scaleY", 1.0f, 0.5f)
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(ov, "scaleX", 1.0f, 0.5f),
                        scaleY,
                        ObjectAnimator.ofFloat(ov, "translationX", fromX, destinationX),
                        ObjectAnimator.ofFloat(ov, "translationY", fromY, destinationY),
                    )
                    animatorSet.duration =
                        (1500 * abs((destinationY - fromY) / (binding.slotFour.y - binding.slotFive.y))).toLong()
                    animatorSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        // The tray child becomes visible only as the overlay is removed, so the
                        // piece never shows in two places.
                        override fun onAnimationEnd(animation: Animator) {
                            binding.gameRootView.removeView(ov)
                            child.visibility = View.VISIBLE
                            // Every branch ends in exactly one onGameOver call, either here,
                            // in the en passant branch, or at the end of animateLocalMove for a
                            // second leg.
                            if (move.isCastling(gameController!!.getSquareState(false, move.to))) {
                                animateLocalMove(move)
                            } else {
                                gameController!!.saveGameViewStateForLogging(move)
                                onGameOver()
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    animatorSet.start()
                } else {
                    // Piece value used for the en passant lookup and, when en passant applies, for
                    // the tray piece. WHITE gives 6 and any other color 12.
                    val ownPiece = if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 6 else 12
                    val promoIndex = move.enPassantCaptureSquare(ownPiece)
                    // && binds tighter than ||, so the plain path runs when any of these holds:
                    // the moved piece is neither 6 nor 12, the en passant square is not the
                    // target, or there is no capture square.
                    if (movedPiece != 6 && movedPiece != 12 || target.enPassantSquare != move.to || promoIndex == -1) {
                        if (move.isCastling(gameController!!.getSquareState(false, move.to))) {
                            animateLocalMove(move)
                        } else {
                            gameController!!.saveGameViewStateForLogging(move)
                            onGameOver()
                        }
                    } else {
                        // En passant: the taken pawn stands beside the target square
                        val square3 = gameController!!.getSquare(promoIndex)
                        // The taken pawn's view is removed from square3 at once, and a fresh
                        // overlay of ownPiece flies from there to the tray.
                        square3.removePiece(binding.boardView)
                        val attachLayout: GridLayout =
                            if (playerPosition == PlayerPosition.PLAYER_ONE) binding.gridBoard else binding.gridPieces

                        val view: View =
                            if (playerPosition == PlayerPosition.PLAYER_ONE) binding.slotFour else binding.slotFive

                        gameController!!.sizeTrayCells(attachLayout)
                        val fromX = binding.boardView.x + square3.centerPoint.x - square3.pieceSize / 2
                        val fromY = binding.boardView.y + square3.centerPoint.y - square3.pieceSize / 2
                        // Same slot arithmetic as the capture branch. With an empty tray and
                        // trayCellSize 40, the x offset is 0 - 40 = -40.
                        val destinationX = view.x + attachLayout.x + (attachLayout.childCount / 2) * gameController!!.trayCellSize -
                                gameController!!.trayCellSize
                        val destinationY = view.y + attachLayout.y + (attachLayout.childCount % 2) * gameController!!.trayCellSize +
                                gameController!!.trayOffset - gameController!!.trayCellSize

                        // Here the tray piece is built from ownPiece, not from the board state's
                        // pieceId.
                        val child = gameController!!.inflateView(ownPiece, attachLayout)
                        child.visibility = View.INVISIBLE
                        val ov = gameController!!.inflateOverlay(ownPiece, binding.gameRootView)
                        val lp = ov.layoutParams
                        lp.height = square3.pieceSize
                        lp.width = square3.pieceSize
                        ov.layoutParams = lp
                        binding.gameRootView.addView(ov)

                        val animatorSet = AnimatorSet()
                        val scaleY = ObjectAnimator.ofFloat(ov, "scaleY", 1.0f, 0.5f)
                        animatorSet.playTogether(
                            ObjectAnimator.ofFloat(ov, "scaleX", 1.0f, 0.5f),
                            scaleY,
                            ObjectAnimator.ofFloat(ov, "translationX", fromX, destinationX),
                            ObjectAnimator.ofFloat(ov, "translationY", fromY, destinationY),
                        )
                        animatorSet.duration =
                            (1500 * abs((destinationY - fromY) / (binding.slotFour.y - binding.slotFive.y))).toLong()
                        animatorSet.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            // This branch finishes directly without checking isCastling.
                            override fun onAnimationEnd(animation: Animator) {
                                binding.gameRootView.removeView(ov)
                                child.visibility = View.VISIBLE
                                gameController!!.saveGameViewStateForLogging(move)
                                onGameOver()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        animatorSet.start()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // When the source square has no piece view, the controller's logging record gets the move,
        // the result and the bot flag. It is pushed to game_debug_v2 before the animation call.
        if (square.piece == null) {
            // push creates a new unique child key, so each record is stored under its own entry.
            val reference = FirebaseDatabase.getInstance().getReference("game_debug_v2").push()
            val logging = gameController!!.logging!!
            val result = gameController!!.result
            logging.currentMove = OnlineMove(move, result)
            logging.isBotStarted = botStarted
            reference.setValue(logging)
        }
        square.piece!!.startAnimation(animation)
    }

    // GameMode.Listener: steps a reviewed move forward
    override fun onPieceMoved(move: Move, playerPosition: PlayerPosition) {
        // Replays a reviewed move forward with the same steps as onPieceDropped. It reads the
        // review state (true) and ends each path in updateNavigationButtons rather than
        // onGameOver. Castling continues in animateReviewMove.
        binding.labelTitle.visibility = View.GONE
        binding.labelTitle.visibility = View.GONE
        val square = gameController!!.getSquare(move.from)
        val square2 = gameController!!.getSquare(move.to)
        // Read before the animation starts. The en passant test compares it with 6 and 12.
        val dest = gameController!!.getSquareState(true, move.to)
        val animation = TranslateAnimation(
            0f, square2.centerPoint.x - square.centerPoint.x,
            0f, square2.centerPoint.y - square.centerPoint.y
        )
        animation.duration = 350 + (move.distance() - 1) * 50.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationEnd(animation: Animation) {
                square2.removePiece(binding.boardView)
                gameController!!.highlightSquare(true, square2)
                square.removePiece(binding.boardView)
                // Review board state after the move. A nonzero pieceId sends a copy of the taken
                // piece to the tray.
                val target = gameController!!.getBoardState(true)
                if (target.pieceId != 0) {
                    val attachLayout: GridLayout =
                        if (playerPosition == PlayerPosition.PLAYER_ONE) binding.gridBoard else binding.gridPieces

                    val view: View =
                        if (playerPosition == PlayerPosition.PLAYER_ONE) binding.slotFour else binding.slotFive

                    gameController!!.sizeTrayCells(attachLayout)
                    val fromX = binding.boardView.x + square2.centerPoint.x - square2.pieceSize / 2
                    val fromY = binding.boardView.y + square2.centerPoint.y - square2.pieceSize / 2
                    val destinationX = view.x + attachLayout.x + gameController!!.trayCellSize * (attachLayout.childCount / 2) -
                            gameController!!.trayCellSize
                    val destinationY = view.y + attachLayout.y + (attachLayout.childCount % 2) * gameController!!.trayCellSize +
                            gameController!!.trayOffset - gameController!!.trayCellSize

                    val child = gameController!!.inflateView(target.pieceId, attachLayout)
                    child.visibility = View.INVISIBLE
                    val ov = gameController!!.inflateOverlay(target.pieceId, binding.gameRootView)
                    val lp = ov.layoutParams
                    lp.height = square2.pieceSize
                    lp.width = square2.pieceSize
                    ov.layoutParams = lp
                    binding.gameRootView.addView(ov)

                    val animatorSet = AnimatorSet()
                    val scaleY = ObjectAnimator.ofFloat(ov, "scaleY", 1.0f, 0.5f)
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(ov, "scaleX", 1.0f, 0.5f),
                        scaleY,
                        ObjectAnimator.ofFloat(ov, "translationX", fromX, destinationX),
                        ObjectAnimator.ofFloat(ov, "translationY", fromY, destinationY),
                    )
                    animatorSet.duration =
                        (1500 * abs((destinationY - fromY) / (binding.slotFour.y - binding.slotFive.y))).toLong()
                    animatorSet.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding.gameRootView.removeView(ov)
                            child.visibility = View.VISIBLE
                            if (move.isCastling(gameController!!.getSquareState(true, move.to))) {
                                animateReviewMove(move)
                            } else {
                                updateNavigationButtons()
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    animatorSet.start()
                } else {
                    // Same mapping as onPieceDropped: WHITE gives 6 and any other color 12.
                    val ownPiece = if (gameController!!.getPlayerColor(true) == PlayerColor.WHITE) 6 else 12
                    val promoIndex = move.enPassantCaptureSquare(ownPiece)
                    // Same three-way test as the live path, applied to the review state.
                    if (dest != 6 && dest != 12 || target.enPassantSquare != move.to || promoIndex == -1) {
                        if (move.isCastling(gameController!!.getSquareState(true, move.to))) {
                            animateReviewMove(move)
                        } else {
                            updateNavigationButtons()
                        }
                    } else {
                        // En passant: the taken pawn stands beside the target square
                        val square3 = gameController!!.getSquare(promoIndex)
                        square3.removePiece(binding.boardView)
                        val attachLayout: GridLayout =
                            if (playerPosition == PlayerPosition.PLAYER_ONE) binding.gridBoard else binding.gridPieces

                        val view: View =
                            if (playerPosition == PlayerPosition.PLAYER_ONE) binding.slotFour else binding.slotFive

                        gameController!!.sizeTrayCells(attachLayout)
                        val fromX = binding.boardView.x + square3.centerPoint.x - square3.pieceSize / 2
                        val fromY = binding.boardView.y + square3.centerPoint.y - square3.pieceSize / 2
                        // Slot arithmetic as in the capture branch. With childCount 3 and
                        // trayCellSize 40, the x offset is 40 * 1 - 40 = 0 and the y offset is 40
                        // + trayOffset - 40.
                        val destinationX = view.x + attachLayout.x + (attachLayout.childCount / 2) * gameController!!.trayCellSize -
                                gameController!!.trayCellSize
                        val destinationY = view.y + attachLayout.y + (attachLayout.childCount % 2) * gameController!!.trayCellSize +
                                gameController!!.trayOffset - gameController!!.trayCellSize

                        val child = gameController!!.inflateView(ownPiece, attachLayout)
                        child.visibility = View.INVISIBLE
                        val ov = gameController!!.inflateOverlay(ownPiece, binding.gameRootView)
                        val lp = ov.layoutParams
                        lp.height = square3.pieceSize
                        lp.width = square3.pieceSize
                        ov.layoutParams = lp
                        binding.gameRootView.addView(ov)

                        val animatorSet = AnimatorSet()
                        val scaleY = ObjectAnimator.ofFloat(ov, "scaleY", 1.0f, 0.5f)
                        animatorSet.playTogether(
                            ObjectAnimator.ofFloat(ov, "scaleX", 1.0f, 0.5f),
                            scaleY,
                            ObjectAnimator.ofFloat(ov, "translationX", fromX, destinationX),
                            ObjectAnimator.ofFloat(ov, "translationY", fromY, destinationY),
                        )
                        animatorSet.duration =
                            (1500 * abs((destinationY - fromY) / (binding.slotFour.y - binding.slotFive.y))).toLong()
                        animatorSet.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                binding.gameRootView.removeView(ov)
                                child.visibility = View.VISIBLE
                                updateNavigationButtons()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        animatorSet.start()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // Same debug push as the live path, with reviewState also set to true.
        if (square.piece == null) {
            val reference = FirebaseDatabase.getInstance().getReference("game_debug_v2").push()
            val logging = gameController!!.logging!!
            val result = gameController!!.result
            logging.currentMove = OnlineMove(move, result)
            logging.isBotStarted = botStarted
            logging.reviewState = true
            reference.setValue(logging)
        }
        square.piece!!.startAnimation(animation)
    }

    /**
     * This animates the second leg of a live move, then saves the logging state and calls
     * onGameOver once.
     */
    private fun animateLocalMove(move: Move) {
        // Slides the second leg from rookFrom to rookTo, starting with no offset and ending at the
        // target. Its duration comes from move.distance(), as in the first leg.
        val src = gameController!!.getSquare(move.rookFrom())
        val dest = gameController!!.getSquare(move.rookTo())

        val xOffset = dest.centerPoint.x - src.centerPoint.x
        val yOffset = dest.centerPoint.y - src.centerPoint.y
        val animation = TranslateAnimation(0f, xOffset, 0f, yOffset)
        animation.duration = 350 + (move.distance() - 1) * 50.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            // Same redraw order as the first leg: the target view is cleared, the target is
            // redrawn from the live state, then the source view is cleared.
            override fun onAnimationEnd(animation: Animation) {
                dest.removePiece(binding.boardView)
                gameController!!.highlightSquare(false, dest)
                src.removePiece(binding.boardView)
                gameController!!.saveGameViewStateForLogging(move)
                onGameOver()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        if (src.piece == null) {
            val reference = FirebaseDatabase.getInstance().getReference("game_debug_v2").push()
            val logging = gameController!!.logging!!
            val result = gameController!!.result
            logging.currentMove = OnlineMove(move, result)
            logging.isBotStarted = botStarted
            reference.setValue(logging)
        }
        src.piece!!.startAnimation(animation)
    }

    /**
     * Review counterpart of animateLocalMove. It slides the second leg from rookFrom to rookTo,
     * redraws the target from the review state and ends with updateNavigationButtons, which
     * re-enables the review buttons.
     */
    private fun animateReviewMove(move: Move) {
        val src = gameController!!.getSquare(move.rookFrom())
        val dest = gameController!!.getSquare(move.rookTo())

        val xOffset = dest.centerPoint.x - src.centerPoint.x
        val yOffset = dest.centerPoint.y - src.centerPoint.y
        val animation = TranslateAnimation(0f, xOffset, 0f, yOffset)
        animation.duration = 350 + (move.distance() - 1) * 50.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationEnd(animation: Animation) {
                dest.removePiece(binding.boardView)
                gameController!!.highlightSquare(true, dest)
                src.removePiece(binding.boardView)
                updateNavigationButtons()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        if (src.piece == null) {
            val reference = FirebaseDatabase.getInstance().getReference("game_debug_v2").push()
            val logging = gameController!!.logging!!
            val result = gameController!!.result
            logging.currentMove = OnlineMove(move, result)
            logging.isBotStarted = botStarted
            logging.reviewState = true
            reference.setValue(logging)
        }
        src.piece!!.startAnimation(animation)
    }

    /**
     * Undoes a second leg during backward review. It redraws rookFrom from the review state, drops
     * the view on rookTo, then slides the piece from rookTo back to rookFrom. It makes no debug
     * push and ends with updateNavigationButtons.
     */
    private fun animateCaptureMove(move: Move) {
        val src = gameController!!.getSquare(move.rookFrom())
        val dest = gameController!!.getSquare(move.rookTo())

        gameController!!.highlightSquare(true, src)
        dest.removePiece(binding.boardView)

        val animation = TranslateAnimation(
            dest.centerPoint.x - src.centerPoint.x,
            0f,
            dest.centerPoint.y - src.centerPoint.y,
            0f
        )
        // The 50 ms start offset delays this slide briefly before it starts.
        animation.startOffset = 50
        animation.duration = 350 + (move.distance() - 1) * 50.toLong()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationEnd(animation: Animation) {
                updateNavigationButtons()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // src.piece must be non-null after the redraw. This method has no branch for a missing
        // view.
        src.piece!!.startAnimation(animation)
    }

    companion object
}
