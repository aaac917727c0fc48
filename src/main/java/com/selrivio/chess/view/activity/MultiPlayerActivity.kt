/*
 * Runs a two-player chess game on one screen, with player one and player two taking turns on the
 * same board. onBoardLayoutReady creates gameController, and setupBoardView waits for the board to
 * have a height before it builds the view and starts play. Taps then go through handleBoardTouch
 * into onLocalMove with input switched off, and the controller's callbacks onGameOver and
 * onBoardReset either hand the turn to the next side or open the result popup. Every popup is
 * added as a child of binding.popupView and shown by making that view visible, while back presses,
 * buttons and popups send leaving, restarting and interstitial requests through the integer codes
 * of onPendingAction.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SoundType
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.SettingsView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import app.binding.DrawPopupBinding
import app.binding.OptionPopupBinding
import app.binding.ResultPopupBinding
import app.chess.board.GameMode
import app.chess.board.Move
import app.prefs.PreferenceStorage
import app.resources.ResourceIds
import app.resources.StringRes
import app.resources.ViewIds
import app.resources.ViewResourceIds
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import app.log.ErrorLogger
import app.log.SoundPlayer

/**
 * gameController stays null until onBoardLayoutReady runs, and many methods here dereference it
 * with !!, so they must not be reached before then; code 6 of onPendingAction and onBackPressed
 * are the paths that check it for null first.
 */
class MultiPlayerActivity : BaseGamePlayActivity() {

    /**
     * Set back to false each time the turn is handed to either player in updateBoardForPlayerOne
     * or updateBoardForPlayerTwo.
     */
    private var turnPending: Boolean = false
    /**
     * The latest result popup, kept so that back and the close icon can bring it up again after it
     * has been hidden. It is null until the first showGameResult() call, and each later call
     * replaces it.
     */
    private var resultPopupBinding: ResultPopupBinding? = null

    /**
     * Asks whether to accept a draw. showDrawPopupIfNeeded opens it by itself, and a tap on the
     * move hint opens it again on demand. It does nothing once the game is finished. No only
     * closes the popup, while Yes hands the claim to gameController.
     */
    private fun showDrawPopup() {
        if (gameController!!.computeResult().isFinished()) {
            return
        }
        Analytics.logEvent("askDrawPopupShownMP", "Draw", "askDrawPopupShown", "askDrawPopupShown")
        // Inflated without attaching, so the root is added to popupView by hand once every view
        // has been themed and wired.
        val drawPopup = DrawPopupBinding.inflate(layoutInflater, binding.popupView, false)
        drawPopup.bgOverlay.background = resources.getDrawable(selectedTheme.gridItemBG())
        drawPopup.popupCard.background = resources.getDrawable(selectedTheme.gridItemFG())
        drawPopup.tvPlayCTA.background = resources.getDrawable(selectedTheme.bannerBG())
        drawPopup.tvDrawCTA.background = resources.getDrawable(selectedTheme.bannerBG())
        drawPopup.tvDrawMessage.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        drawPopup.tvDrawCTA.text = getString(StringRes.yes)
        drawPopup.tvPlayCTA.text = getString(StringRes.no)
        // Only DRAW_50 gets the fifty-move text. Every other result shows the repetition text, and
        // both are followed by drawDetail.
        drawPopup.tvDrawMessage.text = if (gameController!!.result == GameResult.DRAW_50) {
            resources.getString(StringRes.drawFiftyMoves) + "\n" +
                    resources.getString(StringRes.drawDetail)
        } else {
            resources.getString(StringRes.drawRepetition) + "\n" +
                    resources.getString(StringRes.drawDetail)
        }
        drawPopup.tvPlayCTA.setOnClickListener {
            ClickHelper.handleClick(drawPopup.tvPlayCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    dismissPopup()
                    Analytics.logEvent("askDrawPopupNoMP", "Draw", "askDrawPopupNo", "askDrawPopupNo")
                }
            })
        }
        drawPopup.tvDrawCTA.setOnClickListener {
            ClickHelper.handleClick(drawPopup.tvDrawCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    // Accepting turns input off before claimDraw. Input comes back through
                    // onBoardReset while the game is unfinished, or through the updateBoardFor…
                    // methods.
                    setPopupVisible(false)
                    gameController!!.setInputEnabled(false)
                    gameController!!.claimDraw()
                    Analytics.logEvent("DrawAcceptedMP", "Draw", "DrawAcceptedMP", "DrawAcceptedMP")
                }
            })
        }
        // The root is added before the scale-in animation starts and before popupView is made
        // visible.
        binding.popupView.addView(drawPopup.root)
        PromoPopupManager.scaleInView(drawPopup.clDrawPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE, so the hint keeps its place in the layout.
     */
    private fun hideMoveHint() {
        binding.moveHint.visibility = View.INVISIBLE
    }

    /**
     * The board is built only once boardView has a height. Until then this method re-posts itself
     * every 20 ms, with no limit on retries. The view, event binding, names and colours are all
     * set before startGame(), and the board is then handed to the side from
     * getCurrentPlayer(false).
     */
    private fun setupBoardView() {
        if (binding.boardView.height > 0) {
            binding.boardContainer.addView(
                gameController!!.createGameView(
                    this,
                    binding.boardView,
                    binding.foregroundHintView,
                    binding.backgroundHintView
                )
            )
            gameController!!.setOnGameEvent(binding)
            binding.tvPlayerOneName.text = gameController!!.playerName
            binding.tvPlayerTwoName.text = gameController!!.opponentName
            binding.tvPlayerOneName.setTextColor(resources.getColor(selectedTheme.playerCardBG(gameController!!.turnColor)))
            binding.tvPlayerTwoName.setTextColor(resources.getColor(selectedTheme.playerCardBG(gameController!!.currentColor)))
            binding.playerOneCard.background =
                resources.getDrawable(selectedTheme.playerCardTextColor(gameController!!.currentColor))
            binding.playerTwoCard.background =
                resources.getDrawable(selectedTheme.playerCardTextColor(gameController!!.turnColor))
            gameController!!.startGame()
            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                updateBoardForPlayerOne()
            } else {
                updateBoardForPlayerTwo()
            }
        } else {
            // The board has no size yet; try again once it is laid out.
            binding.boardView.postDelayed({ this.setupBoardView() }, 20)
        }
    }

    /**
     * extra_resume set to true resumes a game; a missing or false extra starts a new one. The
     * player and opponent names are set in both cases before the board is built.
     */
    override fun onBoardLayoutReady() {
        val newGame = !intent.getBooleanExtra("extra_resume", false)
        gameController = GameMode.createVsComputer(PlayerColor.WHITE, !newGame)
        gameController!!.setPlayerName(resources.getString(StringRes.startPosition))
        gameController!!.setOpponentName(resources.getString(StringRes.gameTitle))
        setupBoardView()
    }

    override fun onThemeApplied() {}

    /**
     * Confirm-restart popup opened from the restart icon. It reuses adBinding and fills it with
     * the native ad before theming it. Yes logs a restart and goes through code 3, which requests
     * an interstitial with 4. No and the close icon only dismiss the popup.
     */
    private fun showActionPopup() {

        this.setPopupVisible(false)

        // A view that still has a parent cannot be added to popupView again. A binding that is
        // missing or still attached is therefore replaced with a fresh one from initAdBinding().
        if (adBinding == null || adBinding!!.root.parent != null) {
            initAdBinding()
        }

        bindNativeAd()

        adBinding!!.bgOverlay.background =
            resources.getDrawable(selectedTheme.gridItemBG())
        adBinding!!.popupCard.background =
            resources.getDrawable(selectedTheme.gridItemFG())
        adBinding!!.tvQuitCTA.background =
            resources.getDrawable(selectedTheme.bannerBG())

        adBinding!!.tvActionMessage.setTextColor(
            resources.getColor(selectedTheme.toolbarIconTint())
        )

        adBinding!!.tvPauseCTA.visibility = View.VISIBLE

        adBinding!!.tvActionMessage.text =
            resources.getString(StringRes.quitTitle)

        adBinding!!.tvQuitCTA.text = resources.getString(StringRes.yes)
        adBinding!!.tvPauseCTA.text = resources.getString(StringRes.no)

        adBinding!!.tvQuitCTA.setOnClickListener {
            ClickHelper.handleClick(adBinding!!.tvQuitCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    try {
                        dismissPopup()
                        Analytics.logEvent("MultiPlayerResult", "MultiPlayerResult", "Restarted", "RS")
                        // FirstMultiPResult is sent only while the flag is unset, and the flag is
                        // then set. For example, the first restart logs both events, and every
                        // later result of any kind logs only MultiPlayerResult.
                        if (!Analytics.getFlag(this@MultiPlayerActivity, "FIRSTTIME_MULTIPLAYER_RESULT")) {
                            Analytics.logEvent("FirstMultiPResult", "FirstMultiPResult", "Restarted", "RS")
                            Analytics.setFlag(this@MultiPlayerActivity, "FIRSTTIME_MULTIPLAYER_RESULT", true)
                        }
                        onPendingAction(3)
                    } catch (ex: Exception) {
                        ErrorLogger.logException(MultiPlayerActivity::class.java.simpleName, ex)
                    }
                }
            })
        }

        adBinding!!.ivActionClose.setOnClickListener {
            ClickHelper.handleClick(adBinding!!.ivActionClose, this, object : Callback {
                override fun call(vararg params: Any) {
                    dismissPopup()
                }
            })
        }

        adBinding!!.tvPauseCTA.setOnClickListener {
            ClickHelper.handleClick(adBinding!!.tvPauseCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    dismissPopup()
                }
            })
        }

        binding.popupView.addView(adBinding!!.root)
        PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }


    /**
     * Offers the piece-style settings, opened from onGameOver at most once per preference value.
     * Show options replaces the prompt with SettingsView, created with argument 1. When that view
     * closes, the popup area is cleared and hints are drawn again.
     */
    private fun show3DSelectionPopup() {
        val optionPopup = OptionPopupBinding.inflate(layoutInflater, binding.popupView, false)
        optionPopup.bgOverlay.background = resources.getDrawable(selectedTheme.gridItemBG())
        optionPopup.popupCard.background = resources.getDrawable(selectedTheme.gridItemFG())
        optionPopup.tvOptionMessage.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        optionPopup.tvShowOptionsCTA.background = resources.getDrawable(selectedTheme.bannerBG())
        optionPopup.tvNotNowCTA.background = resources.getDrawable(selectedTheme.bannerBG())
        Analytics.logEvent("show3DSelectionShown", "show3DSelection", "show3DSelectionShown", "show3DSelectionShown")
        optionPopup.tvShowOptionsCTA.setOnClickListener {
            ClickHelper.handleClick(optionPopup.tvShowOptionsCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    setPopupVisible(false)
                    SettingsView.create(this@MultiPlayerActivity, binding.popupView, object : SettingsView.CloseListener {
                        override fun onClose() {
                            dismissPopup()
                            gameController?.showHints()
                            // applyTheme() runs only when selectedTheme differs from
                            // AppTheme.currentTheme, so closing the settings without a change
                            // skips the redraw.
                            if (selectedTheme != AppTheme.currentTheme) {
                                applyTheme()
                            }

                        }
                    }, 1)
                    Analytics.logEvent("show3DSelectionYes", "show3DSelection", "show3DSelectionYes", "show3DSelectionYes")
                }
            })
        }
        optionPopup.tvNotNowCTA.setOnClickListener {
            ClickHelper.handleClick(optionPopup.tvNotNowCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    dismissPopup()
                    Analytics.logEvent("show3DSelectionNo", "show3DSelection", "show3DSelectionNo", "show3DSelectionNo")
                }
            })
        }
        binding.popupView.addView(optionPopup.root)
        PromoPopupManager.scaleInView(optionPopup.cl3DOptionPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }


    /**
     * Pause-or-quit popup, opened by back while the game is still IN_PROCESS and no popup is open.
     * It is built on the same adBinding as showActionPopup but with pause texts. Quit calls
     * quitGame() and Pause calls pause(). Each then logs its own MultiPlayerResult label and
     * leaves through code 2. The whole build sits in a try, so a failure is logged instead of
     * reaching onPendingAction.
     */
    private fun showActionPopupSafely() {

        try {

            this.setPopupVisible(false)

            if (adBinding == null || adBinding!!.root.parent != null) {
                initAdBinding()
            }

            bindNativeAd()

            adBinding!!.bgOverlay.background =
                resources.getDrawable(selectedTheme.gridItemBG())

            adBinding!!.popupCard.background =
                resources.getDrawable(selectedTheme.gridItemFG())

            adBinding!!.tvQuitCTA.background =
                resources.getDrawable(selectedTheme.bannerBG())

            adBinding!!.tvActionMessage.setTextColor(
                resources.getColor(selectedTheme.toolbarIconTint())
            )

            adBinding!!.tvPauseCTA.visibility = View.VISIBLE

            adBinding!!.tvActionMessage.text =
                    resources.getString(StringRes.pauseTitle)

            adBinding!!.tvQuitCTA.text = resources.getString(StringRes.quitConfirmText)
            adBinding!!.tvPauseCTA.text = resources.getString(StringRes.pauseConfirmText)

            adBinding!!.tvQuitCTA.setOnClickListener {
                ClickHelper.handleClick(adBinding!!.tvQuitCTA, this, object : Callback {
                    override fun call(vararg params: Any) {
                        dismissPopup()
                        // The game is quit before the analytics and the interstitial request, so
                        // the quit does not depend on code 2 succeeding.
                        gameController!!.quitGame()
                        Analytics.logEvent("MultiPlayerResult", "MultiPlayerResult", "LeftInMiddle", "LIM")
                        if (!Analytics.getFlag(this@MultiPlayerActivity, "FIRSTTIME_MULTIPLAYER_RESULT")) {
                            Analytics.logEvent("FirstMultiPResult", "FirstMultiPResult", "LeftInMiddle", "LIM")
                            Analytics.setFlag(this@MultiPlayerActivity, "FIRSTTIME_MULTIPLAYER_RESULT", true)
                        }
                        // The inner try logs a failing code 2 request inside this click, after
                        // quitGame() and the events have already run.
                        try {
                            onPendingAction(2)
                        } catch (ex: Exception) {
                            ErrorLogger.logException(MultiPlayerActivity::class.java.simpleName, ex)
                        }
                    }
                })
            }

            adBinding!!.ivActionClose.setOnClickListener {
                ClickHelper.handleClick(adBinding!!.ivActionClose, this, object : Callback {
                    override fun call(vararg params: Any) {
                        dismissPopup()
                    }
                })
            }

            adBinding!!.tvPauseCTA.setOnClickListener {
                ClickHelper.handleClick(adBinding!!.tvPauseCTA, this, object : Callback {
                    override fun call(vararg params: Any) {
                        dismissPopup()
                        // This path differs from Quit only in this call and in the Save label, and
                        // both end with code 2.
                        gameController!!.pause()
                        Analytics.logEvent("MultiPlayerResult", "MultiPlayerResult", "Save", "Save")
                        if (!Analytics.getFlag(this@MultiPlayerActivity, "FIRSTTIME_MULTIPLAYER_RESULT")) {
                            Analytics.logEvent("FirstMultiPResult", "FirstMultiPResult", "Save", "Save")
                            Analytics.setFlag(this@MultiPlayerActivity, "FIRSTTIME_MULTIPLAYER_RESULT", true)
                        }
                        try {
                            onPendingAction(2)
                        } catch (ex: Exception) {
                            ErrorLogger.logException(MultiPlayerActivity::class.java.simpleName, ex)
                        }
                    }
                })
            }

            binding.popupView.addView(adBinding!!.root)
            PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
            binding.popupView.visibility = View.VISIBLE

        } catch (ex: Exception) {
            ErrorLogger.logException(MultiPlayerActivity::class.java.simpleName, ex)
        }

    }

    /**
     * Empty: navigation updates change nothing on this screen.
     */
    fun onNavigationUpdate() {}

    /**
     * Empty: a refresh request needs no extra work here.
     */
    override fun onRefreshGame() {}

    /**
     * A finished result shows the result popup; otherwise input is switched back on.
     */
    override fun onBoardReset() {
        if (gameController!!.computeResult().isFinished()) {
            showGameResult()
        } else {
            gameController!!.setInputEnabled(true)
        }
    }

    /**
     * Empty: hint moves are not acted on in this mode.
     */
    override fun onHint(move: Move?) {}

    /**
     * Only ACTION_UP is acted on, and the method returns true for every event. Taps count only
     * while computeResult() is not finished and isInputEnabled() returns true. A tap that hits no
     * square is ignored.
     */
    override fun handleBoardTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (!gameController!!.computeResult().isFinished() && gameController!!.isInputEnabled()) {
                val square = gameController!!.findSquareAt(event)
                if (square != null) {
                    // A tap on a target square of the selected piece makes the move.
                    if (selectedSquare != -1) {
                        for (move in gameController!!.pieces!!) {
                            // For example, with selectedSquare 12, a tap on square 28 plays the first
                            // entry in pieces whose from is 12 and whose to is 28.
                            if (move.to == square.position() && move.from == selectedSquare) {
                                gameController!!.removeHintViews()
                                // Input is switched off before the move goes to onLocalMove.
                                // updateBoardForPlayerOne/Two and onBoardReset are where it is
                                // switched back on.
                                gameController!!.setInputEnabled(false)
                                onLocalMove(move)
                                return true
                            }
                        }
                    }
                    // Otherwise a tap on a movable piece selects it.
                    for (move in gameController!!.pieces!!) {
                        if (move.from == square.position()) {
                            // selectedSquare keeps the from square of the chosen piece, and the
                            // next tap is checked against it. A value of -1 means nothing is
                            // selected.
                            selectedSquare = move.from
                            gameController!!.selectSquare(move.from)
                            // Every entry from the same square shares that from value, so the
                            // first match is enough to select the piece.
                            break
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * The move hint is made visible on every call, so the player can reopen the draw prompt by
     * tapping it. The prompt opens by itself only the first time per activity, because
     * drawPopupShown is never set back to false.
     */
    private fun showDrawPopupIfNeeded() {
        binding.moveHint.visibility = View.VISIBLE
        if (!drawPopupShown) {
            drawPopupShown = true
            showDrawPopup()
        }
    }

    /**
     * True once the draw prompt has opened by itself. It guards only showDrawPopupIfNeeded, not
     * the move-hint tap.
     */
    private var drawPopupShown = false

    /**
     * A finished result shows the result popup. Otherwise the board is handed to the side returned
     * by getCurrentPlayer(false). With result NONE the hint is hidden and the 3D popup may be
     * offered; any other result shows the draw prompt.
     */
    override fun onGameOver() {
        if (gameController!!.computeResult().isFinished()) {
            showGameResult()
        } else {
            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                updateBoardForPlayerOne()
            } else {
                updateBoardForPlayerTwo()
            }

            if (gameController!!.result == GameResult.NONE) {
                hideMoveHint()
                val moveNumber = gameController!!.getMoveNumber(false)
                // The popup is offered only when getMoveNumber(false) is at least 3, and only
                // while the preference is unset. The preference is written before the popup is
                // shown, so a failure while showing still counts as shown.
                if (moveNumber >= 3) {
                    if (!PreferenceStorage.getBoolean(this, "PREF_IS_3D_PIECE_OPT_POPUP_SHOWN")
                    ) {
                        PreferenceStorage.putBoolean(
                            this,
                            "PREF_IS_3D_PIECE_OPT_POPUP_SHOWN",
                            true
                        )
                        show3DSelectionPopup()
                    }
                }
            } else {
                // Reached for a result that is neither finished nor NONE, such as DRAW_50, which
                // the draw prompt's message picks out.
                showDrawPopupIfNeeded()
            }
        }
    }

    /**
     * Routes screen-level actions by code. Code 1 turns keep-screen-on off and closes the screen.
     * Codes 2 and 3 request an interstitial with 1 and with 4. Code 4 restarts by launching a new
     * MultiPlayerActivity before finishing this one. Code 6 decides what back does. Any other
     * code, 5 included, does nothing, and every exception is logged instead of thrown.
     */
    override fun onPendingAction(action: Int) {
        try {
            when (action) {
                1 -> {
                    disableKeepScreenOn()
                    finish()
                }

                2 -> {
                    requestInterstitial(1)
                }

                3 -> {
                    requestInterstitial(4)
                }

                4 -> {
                    disableKeepScreenOn()
                    startActivity(Intent(this, MultiPlayerActivity::class.java))
                    // The Intent carries no extra_resume, so the new screen starts a new game
                    // instead of resuming this one.
                    finish()
                }

                6 -> {
                    // Before onBoardLayoutReady has created the controller, back does nothing.
                    if (gameController == null) {
                        return
                    }
                    // Any result other than IN_PROCESS counts here. For example, after a win with
                    // the result popup on screen, back requests the interstitial through code 2.
                    // With no popup showing, it closes the screen at once through code 1. During
                    // play, back closes an open popup, or else opens the pause menu.
                    if (gameController!!.computeResult() != GameResult.IN_PROCESS) {
                        if (binding.popupView.visibility == View.VISIBLE) {
                            onPendingAction(2)
                        } else {
                            onPendingAction(1)
                        }
                    } else {
                        if (binding.popupView.visibility == View.VISIBLE) {
                            // The theme is re-applied before dismissing, so leaving by back a
                            // popup that changed the theme still picks up the change.
                            if (selectedTheme != AppTheme.currentTheme) {
                                applyTheme()
                            }
                            dismissPopup()
                        } else {
                            showActionPopupSafely()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(MultiPlayerActivity::class.java.simpleName, ex)
        }
    }

    /**
     * Back is ignored while isPopupVisible() is true or the backdrop is shown. If the first popup
     * child handles back itself, it is given the press, and the flow still goes on to the checks
     * below. A loader in the popup area swallows the press.
     */
    override fun onBackPressed() {
        if (!isPopupVisible() && binding.backdropView.visibility != View.VISIBLE) {
            if (binding.popupView.visibility == View.VISIBLE && binding.popupView.childCount > 0 && binding.popupView.getChildAt(0) is IAMBackHandleView) {
                (binding.popupView.getChildAt(0) as IAMBackHandleView).onBackPressed()
            } else if (binding.popupView.findViewById<View>(ViewIds.loaderView) != null) {
                return
            }
            // Once the result has been hidden, back brings the result popup up again instead of
            // leaving.
            if (gameController != null && gameController!!.computeResult().isFinished() && isGameResultHidden && resultPopupBinding != null) {
                showGameResult(resultPopupBinding!!)
                return
            }
            // Every other case goes through code 6, the same path the leave icon takes.
            onPendingAction(6)
        }
    }

    /**
     * Builds a fresh result popup on each call and records it in resultPopupBinding. The top-bar
     * controls are hidden, and the title and reason are chosen from computeResult(). The WIN_GAME
     * sound plays for every result, draws included. The card is added invisible and slid up later
     * by finishResultPopup.
     */
    private fun showGameResult() {
        // This local binding shadows the activity's, so activity views are reached through
        // this.binding for the rest of the method.
        val binding = ResultPopupBinding.inflate(layoutInflater, this.binding.popupView, false)
        resultPopupBinding = binding
        this.binding.turnLabel.visibility = View.INVISIBLE
        this.binding.ivLeaveGame.visibility = View.INVISIBLE
        this.binding.ivRestart.visibility = View.INVISIBLE
        this.binding.ivBoardHint.visibility = View.INVISIBLE
        this.binding.moveHint.visibility = View.INVISIBLE
        this.binding.popupView.setBackgroundColor(
            resources.getColor(ViewResourceIds.popupBackdrop)
        )
        binding.bgOverlay.background = resources.getDrawable(selectedTheme.gridItemBG())
        binding.popupCard.background = resources.getDrawable(selectedTheme.gridItemFG())
        binding.tvPlayAgainCTA.background = resources.getDrawable(selectedTheme.bannerBG())
        binding.tvResultTitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.tvResultReason.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.tvResultMessage.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
        binding.tvResultReason.visibility = View.VISIBLE
        binding.ivResultIcon.visibility = View.INVISIBLE
        binding.resultActions.visibility = View.VISIBLE
        binding.tvReviewGame.visibility = View.VISIBLE
        binding.tvViewBoard.visibility = View.VISIBLE
        binding.tvSaveGame.visibility = View.VISIBLE
        binding.tvPlayAgainCTA.setOnClickListener {
            // The listeners read resultPopupBinding rather than the local, so if a newer popup has
            // replaced it, they act on the newer one.
            ClickHelper.handleClick(resultPopupBinding!!.tvPlayAgainCTA, this, object : Callback {
                override fun call(vararg params: Any) {
                    dismissPopup()
                    Analytics.logEvent(
                        "MultiPlayerPlayAgainClicked",
                        "MultiPlayerPlayAgainClicked",
                        "MultiPlayerPlayAgainClicked",
                        "MultiPlayerPlayAgainClicked"
                    )
                    onPendingAction(3)
                }
            })
        }
        binding.tvViewBoard.setOnClickListener {
            ClickHelper.handleClick(resultPopupBinding!!.tvViewBoard, this, object : Callback {
                override fun call(vararg params: Any) {
                    // View board and review act only while isGameResultHidden is false.
                    if (!isGameResultHidden) {
                        Analytics.logEvent(
                            "MultiPlayerViewBoardClicked",
                            "MultiPlayerViewBoardClicked",
                            "MultiPlayerViewBoardClicked",
                            "MultiPlayerViewBoardClicked"
                        )
                        dismissGameResult(resultPopupBinding!!)
                        gameController!!.setOnGameEvent(this@MultiPlayerActivity.binding)
                    }
                }
            })
        }
        binding.tvReviewGame.setOnClickListener {
            ClickHelper.handleClick(resultPopupBinding!!.tvReviewGame, this, object : Callback {
                override fun call(vararg params: Any) {
                    if (!isGameResultHidden) {
                        dismissGameResult(resultPopupBinding!!)
                        Analytics.logEvent(
                            "MultiPlayerReviewClicked",
                            "MultiPlayerReviewClicked",
                            "MultiPlayerReviewClicked",
                            "MultiPlayerReviewClicked"
                        )
                        setupBoard()
                    }
                }
            })
        }
        binding.tvSaveGame.setOnClickListener {
            ClickHelper.handleClick(resultPopupBinding!!.tvSaveGame, this, object : Callback {
                override fun call(vararg params: Any) {
                    gameController!!.saveGame()
                    Toast.makeText(this@MultiPlayerActivity, resources.getString(StringRes.savedToast), Toast.LENGTH_LONG)
                        .show()
                    // Hidden after one save, so the same popup cannot save twice. A fresh popup
                    // from showGameResult() shows the button again.
                    resultPopupBinding!!.tvSaveGame.visibility = View.INVISIBLE
                }
            })
        }
        // Closing while isGameResultHidden is false leaves through code 2. Otherwise the result
        // popup is shown again.
        binding.ivResultClose.setOnClickListener {
            if (!isGameResultHidden) {
                dismissPopup()
                onPendingAction(2)
                Analytics.logEvent(
                    "MultiPlayerCloseClicked",
                    "MultiPlayerCloseClicked",
                    "MultiPlayerCloseClicked",
                    "MultiPlayerCloseClicked"
                )
            } else {
                showGameResult(resultPopupBinding!!)
            }
        }
        SoundPlayer.playSoundAsync(SoundType.WIN_GAME)
        binding.ivResultIcon.setImageDrawable(
            resources.getDrawable(ResourceIds.resultIcon)
        )
        if (gameController!!.computeResult().isDraw()) {
            binding.tvResultTitle.text = resources.getString(StringRes.drawTitle)
            when {
                // Both stalemate results show the same stalemate text.
                gameController!!.computeResult() == GameResult.PLAYER_ONE_STALEMATE -> {
                    binding.tvResultReason.text = resources.getString(StringRes.stalemate)
                }

                gameController!!.computeResult() == GameResult.PLAYER_TWO_STALEMATE -> {
                    binding.tvResultReason.text = resources.getString(StringRes.stalemate)
                }

                gameController!!.computeResult() == GameResult.DRAW_50 -> {
                    binding.tvResultReason.text = resources.getString(StringRes.drawFiftyMoves)
                }

                gameController!!.computeResult() == GameResult.DRAW_AGREE -> {
                    binding.tvResultReason.text = resources.getString(StringRes.drawAgreed)
                }

                gameController!!.computeResult() == GameResult.DRAW_REP -> {
                    binding.tvResultReason.text = resources.getString(StringRes.drawRepetition)
                }

                gameController!!.computeResult() == GameResult.DRAW_NO_MATE -> {
                    binding.tvResultReason.text = resources.getString(StringRes.drawNoMate)
                }

                else -> {
                    // A draw result not listed above leaves the reason line empty, though the line
                    // itself stays visible.
                    binding.tvResultReason.text = ""
                }
            }

            Analytics.logEvent("MultiPlayerResult", "MultiPlayerResult", "Draw", "Draw")
            if (!Analytics.getFlag(this, "FIRSTTIME_MULTIPLAYER_RESULT")) {
                Analytics.logEvent("FirstMultiPResult", "FirstMultiPResult", "Draw", "Draw")
                Analytics.setFlag(this, "FIRSTTIME_MULTIPLAYER_RESULT", true)
            }
        } else if (gameController!!.computeResult().playerOneWon()) {
            binding.tvResultTitle.text = getString(StringRes.playerOneWins)
        } else {
            binding.tvResultTitle.text = getString(StringRes.playerTwoWins)
        }

        // Any result that is not a draw logs Won, whichever player took it. A draw has already
        // logged Draw above, so each result sends exactly one MultiPlayerResult event here.
        if (!gameController!!.computeResult().isDraw()) {
            Analytics.logEvent("MultiPlayerResult", "MultiPlayerResult", "Won", "Won")
            if (!Analytics.getFlag(this, "FIRSTTIME_MULTIPLAYER_RESULT")) {
                Analytics.logEvent("FirstMultiPResult", "FirstMultiPResult", "Won", "Won")
                Analytics.setFlag(this, "FIRSTTIME_MULTIPLAYER_RESULT", true)
            }
        }
        this.binding.popupView.addView(binding.root)
        this.binding.popupView.visibility = View.VISIBLE
        // The card is added invisible, and 200 ms later finishResultPopup slides it up and shows
        // the result.
        binding.clResultPopupRoot.visibility = View.INVISIBLE
        binding.root.postDelayed({ finishResultPopup() }, 200)
    }

    /**
     * Reads resultPopupBinding rather than taking a parameter, so two showGameResult() calls
     * within 200 ms both animate the newest popup.
     */
    private fun finishResultPopup() {
        PromoPopupManager.slideUpView(resultPopupBinding!!.clResultPopupRoot)
        showResultWithDelay(resultPopupBinding!!)
    }

    /**
     * gameMode is set to 2 right after super.onCreate, before any listener can fire. The leave
     * icon reuses onBackPressed, so it follows the same guards as the system back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameMode = 2
        binding.ivRestart.setOnClickListener {
            ClickHelper.handleClick(binding.ivRestart, this, object : Callback {
                override fun call(vararg params: Any) {
                    showActionPopup()
                }
            })
        }
        binding.ivLeaveGame.setOnClickListener {
            ClickHelper.handleClick(binding.ivLeaveGame, this, object : Callback {
                override fun call(vararg params: Any) {
                    onBackPressed()
                }
            })
        }
        binding.moveHint.setOnClickListener {
            ClickHelper.handleClick(binding.moveHint, this, object : Callback {
                override fun call(vararg params: Any) {
                    // While a move or a draw claim has input switched off, a tap on the hint does
                    // nothing.
                    if (gameController!!.isInputEnabled()) {
                        showDrawPopup()
                    }
                }
            })
        }

        Analytics.logScreen("MultiPlayerGamePlay")
    }

    /**
     * Hands the turn to player one. The check sound and indicator follow isInCheck(), and the turn
     * label follows currentColor. The selection is cleared and the board is reset with input back
     * on.
     */
    fun updateBoardForPlayerOne() {
        if (gameController!!.isInCheck()) {
            SoundPlayer.playSoundAsync(SoundType.CHECK)
            binding.checkIndicatorOne.visibility = View.VISIBLE
        } else {
            binding.checkIndicatorOne.visibility = View.GONE
        }
        binding.checkIndicatorTwo.visibility = View.GONE
        binding.turnLabel.visibility = View.VISIBLE
        binding.turnLabel.text = if (gameController!!.currentColor == PlayerColor.WHITE) {
            resources.getString(StringRes.turnWhite)
        } else {
            resources.getString(StringRes.turnBlack)
        }
        binding.playerOneAccent.background =
            resources.getDrawable(
                selectedTheme.playerAccentColor(gameController!!.currentColor)
            )
        binding.playerTwoAccent.background =
            resources.getDrawable(selectedTheme.avatarSelectedColor())
        binding.playerOneAvatar.setImageDrawable(
            resources.getDrawable(
                selectedTheme.playerBadgeColor(gameController!!.currentColor)
            )
        )
        binding.playerTwoAvatar.setImageDrawable(
            resources.getDrawable(
                selectedTheme.shareButtonBG()
            )
        )
        selectedSquare = -1
        turnPending = false

        gameController!!.setInputEnabled(true)
        gameController!!.resetBoard()
    }

    /**
     * Hands the turn to the second player, mirroring updateBoardForPlayerOne. Only
     * checkIndicatorTwo can show, and the turn label and player two's accent and badge follow
     * turnColor. Player one gets avatarSelectedColor and the shareButtonBG image. The selection is
     * cleared and the board is reset with input back on.
     */
    fun updateBoardForPlayerTwo() {
        if (gameController!!.isInCheck()) {
            SoundPlayer.playSoundAsync(SoundType.CHECK)
            binding.checkIndicatorTwo.visibility = View.VISIBLE
        } else {
            binding.checkIndicatorTwo.visibility = View.GONE
        }
        binding.checkIndicatorOne.visibility = View.GONE
        binding.turnLabel.visibility = View.VISIBLE
        binding.turnLabel.text = if (gameController!!.turnColor == PlayerColor.WHITE) {
            resources.getString(StringRes.turnWhite)
        } else {
            resources.getString(StringRes.turnBlack)
        }
        binding.playerOneAccent.background =
            resources.getDrawable(selectedTheme.avatarSelectedColor())
        binding.playerTwoAccent.background =
            resources.getDrawable(
                selectedTheme.playerAccentColor(gameController!!.turnColor)
            )
        binding.playerOneAvatar.setImageDrawable(
            resources.getDrawable(
                selectedTheme.shareButtonBG()
            )
        )
        binding.playerTwoAvatar.setImageDrawable(
            resources.getDrawable(
                selectedTheme.playerBadgeColor(gameController!!.turnColor)
            )
        )
        selectedSquare = -1
        turnPending = false

        gameController!!.setInputEnabled(true)
        gameController!!.resetBoard()
    }

    companion object
}
