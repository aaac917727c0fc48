/*
 * Runs a chess game between the human and the computer at a chosen level, covering board setup,
 * moves, hints, undo, draw claims and the result popup. onBoardLayoutReady builds the game
 * controller, and setupBoardView waits until the board is measured. Then either a toss popup or
 * startGameFlow hands the first turn to showPlayerTurn or showOpponentTurn, and later board events
 * come back through onGameOver. Touches, hints and undo are accepted only while it is PLAYER_ONE's
 * turn, input is enabled and no undo animation is pending. All popups share binding.popupView, and
 * onPendingAction maps small integer codes to leaving, restarting or ad requests.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import app.binding.DrawPopupBinding
import app.binding.OptionPopupBinding
import app.binding.ResultPopupBinding
import app.binding.TossPopupBinding
import app.chess.board.GameMode
import app.chess.board.MoveTarget
import app.chess.board.Move
import app.chess.board.UndoPair
import app.prefs.PreferenceStorage
import app.elo.GameStoreManager
import app.monetization.StoreFacade
import app.puzzle.sync.PuzzleSync
import app.resources.StringRes
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import app.log.ErrorLogger
import app.log.SoundPlayer
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast
import com.selrivio.chess.R
import app.chess.online.SinglePlayerGameBoard
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.Level
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SoundType
import com.selrivio.chess.view.AppTheme
import com.selrivio.chess.view.SettingsView
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.utils.SDKConstants

class SinglePlayerGamePlayActivity : BaseGamePlayActivity(){
    /**
     * Difficulty for this game. onCreate replaces it with the stored selection, and it feeds the
     * level label, the toss, the analytics keys and the level-10 undo refusal.
     */
    private var level = com.selrivio.chess.model.Level.LEVEL_1

    // Fade in/out state for undo and hint panels
    private var undoFadeOutAnimator: ObjectAnimator? = null
    private var undoFadeInAnimator: ObjectAnimator? = null
    private var hintFadeOutAnimator: ObjectAnimator? = null
    private var hintFadeInAnimator: ObjectAnimator? = null

    /**
     * Set each time showGameOverResult inflates the result popup and null until then, so the !!
     * uses in reviewGame and saveGame require a result that has already been shown.
     */
    private var resultBinding: ResultPopupBinding? = null
    /**
     * True from the start of an undo animation until the chain of undos ends with someone to move.
     * While it is true, touches, hint requests, further undos and hint deliveries are all ignored.
     */
    private var undoPending = false
    /**
     * Allows one hint request per turn. onHintClicked sets it, and both showPlayerTurn and
     * showOpponentTurn clear it.
     */
    private var hintUsed = false
    /**
     * Keeps the draw-offer popup to at most once per activity, even though showClaimDraw runs on
     * every turn that qualifies.
     */
    private var drawPopupShown = false
    /**
     * Lets the toss popup's close button and its 1500 ms timer start the game only once between
     * them.
     */
    private var tossPopupShown: Boolean = false

    /**
     * The square of the piece the player picked, -1 while none is picked.
     */
    private var selectedPosition = -1

    override fun onThemeApplied() {}

    /**
     * Store data arrived: the hint and undo prices shown may have changed.
     */
    override fun onRefreshGame() {
        updateHintUndoCounts()
    }

    /**
     * Closes the result and sets up the board for stepping through the moves.
     */
    private fun reviewGame() {
        // isGameResultHidden comes from the base class. Review only starts while the result is
        // still showing, so a second tap after dismissal does nothing.
        if (!isGameResultHidden) {
            dismissGameResult(resultBinding!!)
            Analytics.logEvent("SinglePlayerReviewClicked", "SinglePlayerReviewClicked", "SinglePlayerReviewClicked", "SinglePlayerReviewClicked")
            setupBoard()
        }
    }

    /**
     * Stores the finished game for the match history, shows a toast and hides the save option of
     * the result view.
     */
    private fun saveGame() {
        gameController!!.saveGame()
        Toast.makeText(this, resources.getString(StringRes.toastMessage), Toast.LENGTH_LONG).show()
        resultBinding!!.hintLayout.visibility = View.INVISIBLE
    }

    fun onPurchaseUpdated() {
        //do nothing
    }

    /**
     * Code 1 leaves the activity and code 4 relaunches it for a fresh game. Codes 2 and 3 request
     * interstitials with different arguments, and code 6 either leaves or asks first. Any other
     * code does nothing, and any exception is logged rather than rethrown.
     */
    override fun onPendingAction(action: Int) {
        try {
            when (action) {
                1 -> {
                    // Before leaving, the controller is notified and keep-screen-on is switched
                    // off, which action 4 also does before relaunching.
                    gameController?.onGameStarted()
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
                    gameController?.onGameStarted()
                    disableKeepScreenOn()
                    // The new instance rereads Level.selectedDifficultyLevel in onCreate, so a
                    // level advanced by the Play again button takes effect here.
                    startActivity(
                        Intent(this, SinglePlayerGamePlayActivity::class.java)
                    )
                    finish()
                }

                6 -> {
                    // A finished game has nothing left to lose, so it goes straight to action 2. A
                    // running game first shows the leave popup with its quit and pause choices.
                    if (gameController!!.computeResult() != GameResult.IN_PROCESS) {
                        onPendingAction(2)
                    } else {
                        showActionPopup()
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logException(SinglePlayerGamePlayActivity::class.java.simpleName, e)
        }
    }

    /**
     * Acts only on ACTION_UP and always returns true, so every touch on the board is consumed even
     * when it is ignored. A tap either completes a move from the selected square or selects a new
     * square.
     */
    override fun onBoardTouch(xy: MotionEvent): Boolean {

        if (xy.action == MotionEvent.ACTION_UP) {

            // Taps are ignored once the game is finished, on the computer's turn, while the
            // controller has input disabled, or during an undo animation.
            if (gameController!!.computeResult().isFinished() || gameController!!.getCurrentPlayer(false) != PlayerPosition.PLAYER_ONE || !gameController!!.isInputEnabled() || undoPending)
                return true

            // findSquareAt returns a nullable square; a touch that yields null changes nothing.
            val touchedSquare = gameController!!.findSquareAt(xy)

            touchedSquare?.let {
                // First pass: with a square selected, look for an entry whose from is the selected
                // square and whose to is the tapped square. Example: with 12 selected and 28
                // tapped, an entry 12→28 is played at once.
                if (selectedPosition != -1)
                    for (move in gameController!!.pieces!!) {
                        if (move.to == it.position() && move.from == selectedPosition) {
                            gameController!!.removeHintViews()
                            // Input is disabled and the panels are hidden before onLocalMove, so
                            // no second tap, hint or undo can start while the move is handled.
                            gameController!!.setInputEnabled(false)
                            hideHintAndUndo()
                            hideClaimDraw()
                            onLocalMove(move)
                            return true
                        }
                    }

                // Second pass: tapping any square that is the origin of some entry selects it and
                // replaces an earlier selection. Tapping a square with no entries leaves
                // selectedPosition as it was.
                for (move in gameController!!.pieces!!) {
                    if (move.from == it.position()) {
                        selectedPosition = move.from
                        gameController!!.selectSquare(move.from)
                        return true
                    }
                }
            }
            return true
        }

        return true
    }

    /**
     * Wires the toolbar buttons through ClickHelper.animateClick and fills the opponent header.
     * The game itself is built later, in onBoardLayoutReady.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameMode = 1
        level = Level.selectedDifficultyLevel()
        Analytics.logScreen("SinglePlayerGamePlay")
        binding.ivRestart.setOnClickListener {
            ClickHelper.animateClick(binding.ivRestart, this) {
                // Restart does not relaunch directly; it goes through action 3, which is an
                // interstitial request.
                onPendingAction(3)
            }
        }

        binding.clUndo.setOnClickListener {
            ClickHelper.animateClick(binding.clUndo, this) { onUndoClicked() }
        }

        binding.clHint.setOnClickListener {
            ClickHelper.animateClick(binding.clHint, this) { onHintClicked() }
        }
        binding.ivLeaveGame.setOnClickListener {
            ClickHelper.animateClick(binding.ivLeaveGame, this) {
                onPendingAction(6)
            }
        }
        binding.ivClaimDraw.setOnClickListener {
            // The claim-draw icon opens the shared yes/no popup built by showActionPopupShared.
            ClickHelper.animateClick(binding.ivClaimDraw, this) { showActionPopupShared() }
        }
        binding.tvSubtitle.visibility = View.INVISIBLE
        binding.tvLevel.visibility = View.VISIBLE
        binding.tvLevel.text = level.displayName()

        val studyIcon = resources.getDrawable(R.drawable.ic_computer)
        binding.ivOpponentAvatar.setImageDrawable(studyIcon)
        binding.tvOpponentInfo.setTextColor(resources.getColor(R.color.elo_text))

        // With ELO enabled, the player header shows the score read from the global ELO leaderboard
        // client.
        if (GameStoreManager.requireInstance().client.isEloEnabled()) {
            binding.tvPlayerInfo.visibility = View.VISIBLE
            val score = GameStoreManager.requireInstance()
                .createLeaderboardClient(this)
                .globalEloLeaderBoard(true).score
            binding.tvPlayerInfo.text = resources.getString(R.string.your_elo) + " " + score
        }
    }

    /**
     * Resolves the colour, creates the controller, sets the names and then hands over to
     * setupBoardView. gameController stays null until this runs, and the handlers that use
     * gameController!! throw before then.
     */
    override fun onBoardLayoutReady() {

        // The stored colour choice is used as is, unless it is RANDOM or NONE.
        var toss = PuzzleSync.getPlayerColor(this)
        // RANDOM and NONE both take the level's toss. Only NONE shows the toss popup later (see
        // setupBoardView).
        if(toss == PlayerColor.RANDOM){
            toss = level.toss()
        } else if (toss == PlayerColor.NONE) {
            toss = level.toss()
        }
        // Passes the extra_resume intent flag, which is false when the intent lacks it, together
        // with the resolved colour and the level.
        gameController = GameMode.createLevelGame(
            toss,
            intent.getBooleanExtra("extra_resume", false),
            level
        )

        if (GameStoreManager.requireInstance().client.isEloEnabled()) {
            binding.tvOpponentInfo.visibility = View.VISIBLE
            binding.tvOpponentInfo.text = "ELO: ${gameController!!.elo}"
        }

        // The player and opponent names set here from string resources are what setupBoardView
        // later writes into the header views.
        gameController!!.setPlayerName(
            resources.getString(R.string.draw_refused)
        )
        gameController!!.setOpponentName(
            resources.getString(R.string.no_draw_reason)
        )

        setupBoardView()
    }

    /**
     * Level 10 refuses undo outright with a toast. Otherwise undo is taken only on the human's
     * turn with input on, when the board has a move to undo and no undo is already running. Each
     * accepted click is charged once, even if the animation chain then undoes more than one move.
     */
    private fun onUndoClicked() {
        if(level == Level.LEVEL_10) {
            Toast.makeText(
                this,
                resources.getString(R.string.undo_request_rejected),
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        if (gameController!!.computeResult() != GameResult.IN_PROCESS || gameController!!.getCurrentPlayer(false) != PlayerPosition.PLAYER_ONE || !gameController!!.isInputEnabled())
            return
        if (!(gameController as SinglePlayerGameBoard).canUndoMove()) return
        if (undoPending) return

        Analytics.logEvent("UndoClick", "UndoClick", "UndoClick", "UndoClick")

        if (StoreFacade.canAffordUndo()) {
            // A null from undoMove aborts before anything is charged or hidden. consumeUndo only
            // runs after a move was actually undone.
            val move = (gameController as SinglePlayerGameBoard).undoMove() ?: return
            StoreFacade.consumeUndo()
            if (StoreFacade.isLowOnGems()) {
                adManager.showInterstitialAd(this)
            }
            hideHintAndUndo()
            hideClaimDraw()
            // Set before the animation starts so that taps and hints during it are ignored.
            // Whichever step ends the chain clears it.
            undoPending = true
            // fast = true gives this first step the shorter 250 ms start offset.
            animateCapturedMove(move, true)
        } else {
            // Without enough balance, an interstitial, a toast and a sourced ad are shown, and
            // nothing is undone.
            adManager.showInterstitialAd(this)
            Analytics.logEvent(
                "InGameAddUndoRewardClick",
                "InGameAddUndoRewardClick",
                "InGameAddUndoRewardClick",
                "InGameAddUndoRewardClick"
            )
            Toast.makeText(
                this,
                resources.getString(R.string.purchase_rejected),
                Toast.LENGTH_LONG,
            ).show()
            showSourcedAd("SinglePlayerUndo")
        }
    }
    /**
     * Only requests the hint. The price is checked here but charged in onHint, once a move
     * arrives. Until then the undo panel fades out and the hint button is swapped for the loader.
     */
    private fun onHintClicked() {
        if (gameController!!.computeResult() != GameResult.IN_PROCESS
            || gameController!!.getCurrentPlayer(false) != PlayerPosition.PLAYER_ONE
            || !gameController!!.isInputEnabled()
            || undoPending
            || hintUsed
        )
            return

        Analytics.logEvent(
            "SinglePlayerHintClick",
            "SinglePlayerHintClick",
            "SinglePlayerHintClick",
            "SinglePlayerHintClick"
        )

        if(StoreFacade.canAffordHint()) {
            fadeOutUndoPanel()
            hideHintViews()
            // hintUsed blocks further requests for the rest of this turn, even if the hint never
            // arrives.
            hintUsed = true
            gameController!!.clearSelection()
        } else {
            adManager.showInterstitialAd(this)
            Analytics.logEvent(
                "InGameAddHintRewardClick",
                "InGameAddHintRewardClick",
                "InGameAddHintRewardClick",
                "InGameAddHintRewardClick"
            )
            Toast.makeText(
                this,
                resources.getString(R.string.purchase_rejected),
                Toast.LENGTH_LONG,
            ).show()
            showSourcedAd("SinglePlayerHint")
        }
    }

    /**
     * Back is handled in a fixed order. A visible ad or no-network view swallows it, then a store
     * view in the popup, then a blocking popup, then the result popup. Finally the game state
     * decides between closing a popup, asking to leave, or leaving.
     */
    override fun onBackPressed() {

        if (isAdVisible())
            return

        if(binding.noNetworkAdView.visibility == View.VISIBLE)
            return

        if(binding.popupView.visibility == View.VISIBLE) {
            // A store view in the popup receives back and handles it alone.
            if (binding.popupView.childCount != 0 && binding.popupView.getChildAt(0) is IAMBackHandleView)
            {
                val amBackHandleView: IAMBackHandleView =
                    binding.popupView.getChildAt(0) as IAMBackHandleView
                amBackHandleView.onBackPressed()
                return
            }
        }

        // A blocking popup swallows back.
        val popupID = binding.popupView.findViewById<View>(R.id.blocking_popup)
        if (popupID != null)
            return

        /**
         * Back key in game result popup
         */
        if (gameController?.computeResult()?.isFinished() == true && resultBinding?.root?.isShown == true) {
            // Because resultBinding is non-null here, the let always returns. Dismissing keeps the
            // activity open so the board stays visible.
            resultBinding?.let { result ->
                dismissGameResult(result)
                return
            }
        }

        // A null controller means onBoardLayoutReady has not run yet, so back does nothing.
        if (gameController == null)
            return

        // When the game is over, an open popup routes through onPendingAction(2). Otherwise the activity
        // exits through onPendingAction(1).
        if (gameController?.computeResult() != GameResult.IN_PROCESS) {
            if (binding.popupView.visibility == View.VISIBLE)
                onPendingAction(2)
            else {
                onPendingAction(1)
            }
        } else {
            if (binding.popupView.visibility == View.VISIBLE) {
                // Closing a popup here also applies a theme that was picked while the popup was
                // open.
                if (selectedTheme != AppTheme.currentTheme)
                    applyTheme()

                setPopupVisible()
            } else {
                onPendingAction(6)
            }
        }
    }

    /**
     * Every return to the activity may show an interstitial when StoreFacade reports low gems.
     */
    override fun onResume() {
        super.onResume()
        if (StoreFacade.isLowOnGems()) {
            adManager.showInterstitialAd(this)
        }
    }

    /**
     * If the game is finished after a reset, the result popup is shown; otherwise input is turned
     * back on.
     */
    override fun onBoardReset() {
        if (gameController!!.computeResult().isFinished()) {
            showGameOverResult()
        } else {
            gameController!!.setInputEnabled(true)
        }
    }

    /**
     * A finished game shows the result; otherwise the turn goes to the human or the computer. On
     * the human's turn, a result of GameResult.NONE hides the claim-draw icon. Any other
     * unfinished result shows the icon and may offer the draw.
     */
    override fun onGameOver() {
        if (gameController!!.computeResult().isFinished()) {
            showGameOverResult()
        } else {

            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                showPlayerTurn()

                // hideClaimDraw hides the claim-draw icon. showClaimDraw shows the icon and offers
                // the draw popup once.
                if (gameController!!.result == GameResult.NONE) {
                    hideClaimDraw()
                    // From move number 3 on, the option popup appears once ever. The stored
                    // preference flag is set before the popup is shown, so a crash or an early
                    // back press does not bring it back.
                    if (gameController!!.getMoveNumber(false) >= 3) {
                        val showPopup =
                            PreferenceStorage.getBoolean(this, "PREF_IS_3D_PIECE_OPT_POPUP_SHOWN")

                        if (!showPopup) {
                            PreferenceStorage.putBoolean(this, "PREF_IS_3D_PIECE_OPT_POPUP_SHOWN", true)
                            showThreeDSelectionPopup()
                        }
                    }
                } else {
                    showClaimDraw()
                }
            } else {
                showOpponentTurn()
                // The computer's move is requested right after the display switches to its turn.
                requestComputerMove()
            }
        }
    }

    /**
     * Casts the controller to SinglePlayerGameBoard; the cast throws ClassCastException for any
     * other controller type.
     */
    private fun requestComputerMove() {
        (gameController as SinglePlayerGameBoard).playComputerMove()
    }

    /**
     * Offers the settings view once. The options button replaces this popup with SettingsView, and
     * closing settings restores the board hints and reapplies a theme that changed.
     */
    private fun showThreeDSelectionPopup() {
        val tossBinding = OptionPopupBinding.inflate(layoutInflater, binding.popupView, false)

        Analytics.logEvent(
            "show3DSelectionShown",
            "show3DSelection",
            "show3DSelectionShown",
            "show3DSelectionShown"
        )
        tossBinding.popupBody.background = resources.getDrawable(selectedTheme.popupBackground())
        tossBinding.popupFrame.background = resources.getDrawable(selectedTheme.popupFrame())
        tossBinding.tvMessage.setTextColor(resources.getColor(selectedTheme.textColor()))

        tossBinding.tvShowOptionsCTA.background = resources.getDrawable(selectedTheme.buttonBackground())
        tossBinding.tvNotNowCTA.background = resources.getDrawable(selectedTheme.buttonBackground())

        tossBinding.tvShowOptionsCTA.setOnClickListener {
            ClickHelper.animateClick(tossBinding.tvShowOptionsCTA, this) {
                // Settings open inside the same popup view, so it is cleared without animation.
                setPopupVisible(false)
                SettingsView.create(this, binding.popupView, object : SettingsView.CloseListener {
                    override fun onClose() {
                        setPopupVisible()
                        gameController?.showHints()
                        // The theme is reapplied only when the selection differs from the current one.
                        if (selectedTheme != AppTheme.currentTheme) {
                            applyTheme()
                        }
                    }
                }, 1)
                Analytics.logEvent("show3DSelectionYes", "show3DSelection", "show3DSelectionYes", "show3DSelectionYes")
            }
        }

        tossBinding.tvNotNowCTA.setOnClickListener {
            ClickHelper.animateClick(tossBinding.tvNotNowCTA, this) {
                setPopupVisible()
            }
        }
        binding.popupView.addView(tossBinding.root)
        PromoPopupManager.scaleInView(tossBinding.cl3DOptionPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }

    /**
     * Offers a draw on a claimable state and does nothing once the game is finished. The message
     * uses the fifty-move text for DRAW_50 and the repetition text for any other result.
     */
    private fun showDrawOfferPopup() {
        if(gameController!!.computeResult().isFinished())
            return

        Analytics.logEvent(
            "askDrawPopupShown",
            "Draw",
            "askDrawPopupShown",
            "askDrawPopupShown"
        )

        val drawBinding = DrawPopupBinding.inflate(layoutInflater, binding.popupView, false)

        drawBinding.popupBody.background = resources.getDrawable(selectedTheme.popupBackground())
        drawBinding.popupFrame.background = resources.getDrawable(selectedTheme.popupFrame())

        drawBinding.tvPlayCTA.background = resources.getDrawable(selectedTheme.buttonBackground())
        drawBinding.tvDrawCTA.background = resources.getDrawable(selectedTheme.buttonBackground())

        drawBinding.tvMessage.setTextColor(resources.getColor(selectedTheme.textColor()))
        drawBinding.tvDrawCTA.text = getString(R.string.no)
        drawBinding.tvPlayCTA.text = getString(R.string.yes)
        drawBinding.tvMessage.text = if (gameController!!.result == GameResult.DRAW_50) {
            resources.getString(R.string.draw_fifty_summery) + "\n" + resources.getString(R.string.ask_for_draw)
        }
        else {
            resources.getString(R.string.draw_no_rep_summery) + "\n" + resources.getString(R.string.ask_for_draw)
        }
        // tvPlayCTA, which carries the yes string, only closes the popup. tvDrawCTA, which carries
        // the no string, closes it and calls claimDraw.
        drawBinding.tvPlayCTA.setOnClickListener {
            ClickHelper.animateClick(drawBinding.tvPlayCTA, this) {
                setPopupVisible()
            }
        }

        drawBinding.tvDrawCTA.setOnClickListener {
            ClickHelper.animateClick(drawBinding.tvDrawCTA, this) {
                setPopupVisible()
                gameController!!.claimDraw()
            }
        }
        binding.popupView.addView(drawBinding.root)
        PromoPopupManager.scaleInView(drawBinding.clDrawPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }


    /**
     * Builds the leave-game popup on the reusable adBinding. Any exception is logged, and the
     * popup is then left partly built or not shown.
     */
    private fun showActionPopup() {
        try {
            setPopupVisible()
            // adBinding is rebuilt when it is missing or still attached to a parent, because a
            // view with a parent cannot be added to popupView again.
            if (adBinding != null) {
                if (adBinding!!.root.parent != null) {
                    initAdBinding()
                }
            } else {
                initAdBinding()
            }
            // Clearing popupView first keeps a single popup on screen at a time.
            binding.popupView.removeAllViews()
            adBinding!!.popupBody.background = resources.getDrawable(selectedTheme.popupBackground())
            adBinding!!.popupFrame.background = resources.getDrawable(selectedTheme.popupFrame())
            adBinding!!.tvQuitCTA.background = resources.getDrawable(selectedTheme.buttonBackground())
            adBinding!!.tvMessage.setTextColor(resources.getColor(selectedTheme.textColor()))
            adBinding!!.tvPauseCTA.visibility = View.VISIBLE
            adBinding!!.tvMessage.text = resources.getString(R.string.leave_game)
            adBinding!!.tvQuitCTA.text = resources.getString(R.string.quit_game)
            adBinding!!.tvPauseCTA.text = resources.getString(R.string.pause_game)

            adBinding!!.tvQuitCTA.setOnClickListener {
                ClickHelper.animateClick(adBinding!!.tvQuitCTA, this) {
                    setPopupVisible()
                    // Quitting ends the game and logs LeftInMiddle with the level key. The
                    // first-result event is logged only while its flag is unset, and the activity
                    // then leaves through action 2.
                    gameController!!.quitGame()
                    Analytics.logEvent("SinglePlayerResult", "SinglePlayerResult", "LeftInMiddle", "LIM" + level.key())
                    if (!Analytics.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
                        Analytics.logEvent("FirstSinglePResult", "FirstSinglePResult", "LeftInMiddle", "LIM" + level.key())
                        Analytics.setFlag(this, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
                    }
                    onPendingAction(2)
                }
            }
            adBinding!!.ivActionClose.setOnClickListener {
                ClickHelper.animateClick(adBinding!!.ivActionClose, this) {
                    setPopupVisible()
                }
            }
            adBinding!!.tvPauseCTA.setOnClickListener {
                ClickHelper.animateClick(adBinding!!.tvPauseCTA, this) {
                    setPopupVisible()
                    // The game is paused rather than quit (the dashboard offers to resume it), and
                    // the result is logged as Save for the current level.
                    gameController!!.pause()
                    Analytics.logEvent("SinglePlayerResult", "SinglePlayerResult", "Save", "Save" + level.key())
                    if (!Analytics.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
                        Analytics.logEvent("FirstSinglePResult", "FirstSinglePResult", "Save", "Save" + level.key())
                        Analytics.setFlag(this, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
                    }
                    onPendingAction(2)
                }
            }
            binding.popupView.addView(adBinding!!.root)
            PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
            binding.popupView.visibility = View.VISIBLE
        } catch (e: Exception) {
            ErrorLogger.logException(SinglePlayerGamePlayActivity::class.java.simpleName, e)
        }
    }
    /**
     * Fades both panels in once the human's turn starts or an undo finishes. The undo panel stays
     * hidden when nothing can be undone.
     */
    private fun showPanelsAfterMove() {
        fadeInUndoPanel()
        fadeInHintPanel()
    }

    /**
     * The icon appears on every call, but the popup only on the first call in this activity.
     */
    private fun showClaimDraw() {
        binding.ivClaimDraw.visibility = View.VISIBLE
        if (drawPopupShown) return
        drawPopupShown = true
        showDrawOfferPopup()
    }

    private fun hideHintAndUndo() {
        fadeOutUndoPanel()
        fadeOutHintPanel()
    }

    private fun hideClaimDraw() {
        binding.ivClaimDraw.visibility = View.INVISIBLE
    }

    /**
     * Each fade helper cancels the opposite fade, does nothing if the same fade is already
     * running, and skips when alpha is already at the target. Example: a fade-out stopped at alpha
     * 0.4 is cancelled, and the new fade-in restarts from 0 over 200 ms.
     */
    private fun fadeInUndoPanel() {
        if (!(gameController as SinglePlayerGameBoard).canUndoMove()) return

        undoFadeOutAnimator?.takeIf { it.isRunning }?.cancel()
        if (undoFadeInAnimator?.isRunning == true) return
        // At full alpha only the visibility is restored. This covers a panel made INVISIBLE by
        // showGameOverResult or hideHintViews.
        if (binding.clUndo.alpha >= 1f) {
            if (binding.clUndo.visibility == View.INVISIBLE) binding.clUndo.visibility = View.VISIBLE
            return
        }

        // start animating in
        binding.clUndo.visibility = View.VISIBLE
        undoFadeInAnimator =
            ObjectAnimator.ofFloat(binding.clUndo, "alpha", 0f, 1f).apply {
            duration = 200
            start()
        }
    }

    private fun fadeInHintPanel() {
        hintFadeOutAnimator?.takeIf { it.isRunning }?.cancel()
        if (hintFadeInAnimator?.isRunning == true) return
        if (binding.clHint.alpha >= 1f) {
            if (binding.clHint.visibility == View.INVISIBLE) binding.clHint.visibility = View.VISIBLE
            return
        }

        binding.hintLoader.visibility = View.INVISIBLE
        binding.clHint.visibility = View.VISIBLE
        hintFadeInAnimator =
            ObjectAnimator.ofFloat(binding.clHint, "alpha", 0f, 1f).apply {
            duration = 200
            start()
        }
    }

    /**
     * Fade-outs change only alpha. The view stays VISIBLE and still receives clicks at alpha 0, so
     * the click handlers' own state checks decide what a tap does.
     */
    private fun fadeOutHintPanel() {
        hintFadeInAnimator?.takeIf { it.isRunning }?.cancel()
        if (hintFadeOutAnimator?.isRunning == true) return
        if (binding.clHint.alpha <= 0f) return

        hintFadeOutAnimator =
            ObjectAnimator.ofFloat(binding.clHint, "alpha", 1f, 0f).apply {
            duration = 200
            start()
        }
    }

    private fun fadeOutUndoPanel() {
        undoFadeInAnimator?.takeIf { it.isRunning }?.cancel()
        if (undoFadeOutAnimator?.isRunning == true) return
        if (binding.clUndo.alpha <= 0f) return

        undoFadeOutAnimator =
            ObjectAnimator.ofFloat(binding.clUndo, "alpha", 1f, 0f).apply {
            duration = 200
            start()
        }
    }

    /**
     * The loader replaces the hint button while a hint is prepared; onHint hides it again.
     */
    private fun hideHintViews() {
        binding.clHint.visibility = View.INVISIBLE
        binding.hintLoader.visibility = View.VISIBLE
    }

    /**
     * Builds the result popup. It hides the game controls, themes the popup, fills the ELO row and
     * wires the buttons. It then picks the title, summary, sound and analytics from the result and
     * reveals the popup 200 ms later. Each call inflates a new binding and replaces resultBinding.
     */
    private fun showGameOverResult() {
        resultBinding = ResultPopupBinding.inflate(layoutInflater, binding.popupView, false)

        gameController?.removeHintViews()

        binding.tvTurn.visibility = View.INVISIBLE
        binding.ivLeaveGame.visibility = View.INVISIBLE
        binding.ivRestart.visibility = View.INVISIBLE
        binding.ivSettings.visibility = View.INVISIBLE
        binding.ivClaimDraw.visibility = View.INVISIBLE
        binding.clUndo.visibility = View.INVISIBLE

        binding.tvSubtitle.visibility = View.GONE
        binding.tvLevel.visibility = View.GONE

        binding.popupView.setBackgroundColor(resources.getColor(R.color.popup_overlay))

        resultBinding!!.popupBody.background = resources.getDrawable(selectedTheme.popupBackground())
        resultBinding!!.popupFrame.background = resources.getDrawable(selectedTheme.popupFrame())
        resultBinding!!.tvPlayAgainCTA.background = resources.getDrawable(selectedTheme.buttonBackground())
        resultBinding!!.tvResultTitle.setTextColor(resources.getColor(selectedTheme.textColor()))
        resultBinding!!.tvResultSummary.setTextColor(resources.getColor(selectedTheme.textColor()))
        resultBinding!!.tvResultLabel.setTextColor(resources.getColor(selectedTheme.textColor()))
        resultBinding!!.tvEloScore.setTextColor(resources.getColor(selectedTheme.textColor()))

        resultBinding!!.tvResultSummary.visibility = View.VISIBLE

        resultBinding!!.ivResultIcon.visibility = View.INVISIBLE
        resultBinding!!.resultOptions.visibility = View.VISIBLE
        resultBinding!!.tvReviewGame.visibility = View.VISIBLE
        resultBinding!!.tvViewBoard.visibility = View.VISIBLE
        resultBinding!!.tvSaveGame.visibility = View.VISIBLE

        if (GameStoreManager.requireInstance().client.isEloEnabled()) {
            // Example of the ELO line: a score of 1500 with eloChange 12 reads "… 1500 (+12) ",
            // and with eloChange -8 it reads "… 1500 (-8) ". Zero counts as a gain and prints +0.
            resultBinding!!.tvEloAction.paintFlags = resultBinding!!.tvEloAction.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            resultBinding!!.tvEloAction.visibility = View.VISIBLE
            val score = GameStoreManager.requireInstance()
                .createLeaderboardClient(this)
                .globalEloLeaderBoard(true).score

            val gameBoard: SinglePlayerGameBoard = gameController as SinglePlayerGameBoard
            val eloXP = gameBoard.eloChange()
            if (eloXP >= 0) {
                resultBinding!!.tvEloScore.text = resources.getString(R.string.elo_rating) + " " + score + " (+" + eloXP + ") "
            } else {
                resultBinding!!.tvEloScore.text = resources.getString(R.string.elo_rating) + " " + score + " (" + eloXP + ") "
            }

            // The action link leads to the leaderboard when global ELO is shown, or to sign-in
            // when no user is signed in. In every other case it is hidden.
            if (GameStoreManager.requireInstance().client.showGlobalElo()) {
                resultBinding!!.tvEloAction.text = resources.getString(R.string.leaderboard)
                resultBinding!!.tvEloAction.setOnClickListener {
                    startActivityForResult(
                        GameStoreManager.requireInstance()
                            .createLeaderboardClient(this)
                            .getLeaderBoardIntent(LeaderboardType.ELO_LEADERBOARD),
                        SDKConstants.REQUEST_CODE_LEADERBOARD
                    )
                }
            } else if (GameStoreManager.requireInstance().getUser() == null) {
                resultBinding!!.tvEloAction.text = resources.getString(R.string.sign_in)
                resultBinding!!.tvEloAction.setOnClickListener {
                    startActivityForResult(
                        GameStoreManager.requireInstance().createUserClient(this).getSignInIntent(),
                        SDKConstants.REQUEST_CODE_SIGN_IN
                    )
                }

            } else {
                resultBinding!!.tvEloAction.visibility = View.GONE
            }
        } else {
            resultBinding!!.tvEloAction.visibility = View.GONE
            resultBinding!!.tvEloScore.visibility = View.GONE
        }

        resultBinding!!.tvPlayAgainCTA.setOnClickListener {
            ClickHelper.animateClick(resultBinding!!.tvPlayAgainCTA, this) {
                Analytics.logEvent("SinglePlayerPlayAgainClicked", "SinglePlayerPlayAgainClicked", "SinglePlayerPlayAgainClicked", "SinglePlayerPlayAgainClicked")
                // A win advances the stored difficulty to nextLevel before the relaunch, so the
                // next game plays the higher level. A draw or loss replays the same level.
                if (gameController!!.computeResult().playerOneWon()) {
                    Level.setDifficultyLevel(Level.selectedDifficultyLevel().nextLevel())
                }
                onPendingAction(4)
            }
        }


        resultBinding!!.tvViewBoard.setOnClickListener {
            ClickHelper.animateClick(resultBinding!!.tvViewBoard, this) {
                // Only hides the overlay; the result popup stays attached inside popupView.
                binding.popupView.visibility = View.GONE
            }
        }

        resultBinding!!.tvReviewGame.setOnClickListener {
            ClickHelper.animateClick(resultBinding!!.tvReviewGame, this) {
                reviewGame()
            }
        }

        resultBinding!!.tvSaveGame.setOnClickListener {
            ClickHelper.animateClick(resultBinding!!.tvSaveGame, this) {
                saveGame()
            }
        }

        resultBinding!!.ivResultClose.setOnClickListener {
            // While the result is not hidden, close exits through onPendingAction(2). Afterwards it
            // only dismisses the popup.
            if (!isGameResultHidden) {
                setPopupVisible()
                onPendingAction(2)
                Analytics.logEvent(
                    "SinglePlayerCloseClicked",
                    "SinglePlayerCloseClicked",
                    "SinglePlayerCloseClicked",
                    "SinglePlayerCloseClicked"
                )
            } else {
                dismissGameResult(resultBinding!!)
            }
        }

            // Draws are checked first, so stalemates end up in this branch. The summary string
            // matches the kind of draw and is empty for any other draw. Each branch logs
            // SinglePlayerResult, and logs the first-result event only while its flag is unset.
            if (gameController!!.computeResult().isDraw()) {
                SoundPlayer.playSoundAsync(SoundType.WIN_GAME)
                resultBinding!!.ivResultIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_win))

                resultBinding!!.tvResultTitle.text = resources.getString(R.string.draw)
                if (gameController!!.computeResult() == GameResult.PLAYER_ONE_STALEMATE || gameController!!.computeResult() == GameResult.PLAYER_TWO_STALEMATE)
                    resultBinding!!.tvResultSummary.text = resources.getString(R.string.stalemate)
                else if (gameController!!.computeResult() == GameResult.DRAW_50)
                    resultBinding!!.tvResultSummary.text = resources.getString(R.string.draw_fifty_summery)
                else if (gameController!!.computeResult() == GameResult.DRAW_AGREE)
                    resultBinding!!.tvResultSummary.text = resources.getString(R.string.draw_summery)
                else if (gameController!!.computeResult() == GameResult.DRAW_REP)
                    resultBinding!!.tvResultSummary.text = resources.getString(R.string.draw_no_rep_summery)
                else if (gameController!!.computeResult() == GameResult.DRAW_NO_MATE)
                    resultBinding!!.tvResultSummary.text = resources.getString(R.string.draw_no_mate_summery)
                else
                    resultBinding!!.tvResultSummary.text = ""

                Analytics.logEvent(
                    "SinglePlayerResult",
                    "SinglePlayerResult",
                    "Draw",
                    "Draw${level.key()}"
                )
                if (!Analytics.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
                    Analytics.logEvent(
                        "FirstSinglePResult",
                        "FirstSinglePResult",
                        "Draw",
                        "Draw${level.key()}"
                    )
                    Analytics.setFlag(this, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
                }

                resultBinding!!.tvPlayAgainCTA.text = resources.getString(R.string.try_again)
            } else {
                if (gameController!!.computeResult().playerOneWon()) {
                    SoundPlayer.playSoundAsync(SoundType.WIN_GAME)
                    resultBinding!!.ivResultIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_win))
                    resultBinding!!.tvResultTitle.text = getString(R.string.win_msg)
                    Analytics.logEvent(
                        "SinglePlayerResult",
                        "SinglePlayerResult",
                        "Won",
                        "Won${level.key()}"
                    )
                    if (!Analytics.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
                        Analytics.logEvent(
                            "FirstSinglePResult",
                            "FirstSinglePResult",
                            "Won",
                            "Won${level.key()}"
                        )
                        Analytics.setFlag(this, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
                    }
                    // After a win the button shows the next_move string; after a draw or a loss it
                    // shows try_again.
                    resultBinding!!.tvPlayAgainCTA.text = resources.getString(R.string.next_move)
                } else {
                    SoundPlayer.playSoundAsync(SoundType.LOOSE_GAME)
                    resultBinding!!.ivResultIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_lose))

                    resultBinding!!.tvResultTitle.text = getString(R.string.loose_msg)
                    Analytics.logEvent(
                        "SinglePlayerResult",
                        "SinglePlayerResult",
                        "Lost",
                        "Lost${level.key()}"
                    )
                    if (!Analytics.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
                        Analytics.logEvent(
                            "FirstSinglePResult",
                            "FirstSinglePResult",
                            "Lost",
                            "Lost${level.key()}"
                        )
                        Analytics.setFlag(this, "FIRSTTIME_SINGLEPLAYER_RESULT", true)
                    }
                    resultBinding!!.tvPlayAgainCTA.text = resources.getString(R.string.try_again)
                }
            }

            binding.popupView.addView(resultBinding!!.root)
            binding.popupView.visibility = View.VISIBLE
            // The popup root starts invisible and slideUpView reveals it after 200 ms, so the
            // dimmed overlay is already showing when the popup slides in.
            resultBinding!!.clResultPopupRoot.visibility = View.INVISIBLE
            resultBinding!!.root.postDelayed(
                { showResultPopupDelayed() }, 200
            )

    }

    /**
     * Runs on the posted delay and uses whatever resultBinding holds at that moment.
     */
    private fun showResultPopupDelayed() {
        PromoPopupManager.slideUpView(resultBinding!!.clResultPopupRoot)
        showResultWithDelay(resultBinding!!)
    }

    /**
     * The claim-draw confirmation reuses the action popup layout. tvQuitCTA, which carries the no
     * string, claims the draw. tvPauseCTA, which carries the yes string, and the close icon only
     * dismiss.
     */
    private fun showActionPopupShared() {
        setPopupVisible(false)
        if (adBinding != null) {
            if (adBinding!!.root.parent != null) {
                initAdBinding()
            }
        } else {
            initAdBinding()
        }
        binding.popupView.removeAllViews()
        adBinding!!.popupBody.background = resources.getDrawable(selectedTheme.popupBackground())
        adBinding!!.popupFrame.background = resources.getDrawable(selectedTheme.popupFrame())
        adBinding!!.tvQuitCTA.background = resources.getDrawable(selectedTheme.buttonBackground())
        adBinding!!.tvMessage.setTextColor(resources.getColor(selectedTheme.textColor()))
        adBinding!!.tvPauseCTA.visibility = View.VISIBLE
        adBinding!!.tvMessage.text = resources.getString(R.string.action_menu)
        adBinding!!.tvQuitCTA.text = resources.getString(R.string.no)
        adBinding!!.tvPauseCTA.text = resources.getString(R.string.yes)

            adBinding!!.tvQuitCTA.setOnClickListener {
                ClickHelper.animateClick(adBinding!!.tvQuitCTA, this) {
                    setPopupVisible()
                    gameController!!.claimDraw()
                }
            }
            adBinding!!.ivActionClose.setOnClickListener {
                ClickHelper.animateClick(adBinding!!.ivActionClose, this) {
                    setPopupVisible()
                }
            }
            adBinding!!.tvPauseCTA.setOnClickListener {
                ClickHelper.animateClick(adBinding!!.tvPauseCTA, this) {
                    setPopupVisible()
                }
            }

        binding.popupView.addView(adBinding!!.root)
        PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
        binding.popupView.visibility = View.VISIBLE
    }

    /**
     * Shows the human's turn, with the check marker and sound, and the turn text and avatars taken
     * from currentColor. It then clears the per-turn hint and selection state, enables input and
     * resets the board before fading the panels in.
     */
    fun showPlayerTurn() {
        if (gameController!!.isInCheck()) {
            SoundPlayer.playSoundAsync(SoundType.CHECK)
            binding.playerCheck.visibility = View.VISIBLE
        } else {
            binding.playerCheck.visibility = View.GONE
        }

        binding.opponentCheck.visibility = View.GONE

        binding.tvTurn.visibility = View.VISIBLE
        // White gives the your_turn text; any other colour gives your_turn_black.
        binding.tvTurn.text =
            if (gameController!!.currentColor == PlayerColor.WHITE)
                resources.getString(R.string.your_turn)
            else
                resources.getString(R.string.your_turn_black)

        binding.ivPlayerAvatar.background = resources.getDrawable(
            selectedTheme.turnBackground(gameController!!.currentColor)
        )
        binding.ivOpponentAvatar.background = resources.getDrawable(selectedTheme.idleTurnBackground())
        binding.ivPlayerTurn.setImageDrawable(
            resources.getDrawable(selectedTheme.turnIcon(gameController!!.currentColor))
        )
        binding.ivOpponentTurn.setImageDrawable(resources.getDrawable(selectedTheme.idleTurnIcon()))


        hintUsed = false
        selectedPosition = -1

        gameController!!.setInputEnabled(true)
        gameController!!.resetBoard()

        showPanelsAfterMove()
    }

    /**
     * Mirrors showPlayerTurn using turnColor and the opponent's views. It disables input instead
     * and leaves the panels as they are.
     */
    fun showOpponentTurn() {
        if (gameController!!.isInCheck()) {
            SoundPlayer.playSoundAsync(SoundType.CHECK)
            binding.opponentCheck.visibility = View.VISIBLE
        } else {
            binding.opponentCheck.visibility = View.GONE
        }

        binding.playerCheck.visibility = View.GONE

        binding.tvTurn.visibility = View.VISIBLE
        binding.tvTurn.text =
            if (gameController!!.turnColor == PlayerColor.WHITE)
                resources.getString(R.string.your_turn)
            else
                resources.getString(R.string.your_turn_black)

        binding.ivPlayerAvatar.background = resources.getDrawable(selectedTheme.idleTurnBackground())
        binding.ivOpponentAvatar.background = resources.getDrawable(
            selectedTheme.turnBackground(gameController!!.turnColor)
        )
        binding.ivPlayerTurn.setImageDrawable(resources.getDrawable(selectedTheme.idleTurnIcon()))
        binding.ivOpponentTurn.setImageDrawable(
            resources.getDrawable(selectedTheme.turnIcon(gameController!!.turnColor))
        )

        hintUsed = false
        selectedPosition = -1

        gameController!!.setInputEnabled(false)
    }

    /**
     * A hint is charged and shown only if it is still the human's turn, input is on and no undo is
     * running, so a hint arriving late is dropped without charge. Setting selectedPosition to the
     * hint's origin means one tap on its target plays it through onBoardTouch.
     */
    override fun onHint(move: Move?) {
        fadeInUndoPanel()
        binding.hintLoader.visibility = View.INVISIBLE

        if (move != null)
            if (gameController!!.computeResult() == GameResult.IN_PROCESS && gameController!!.getCurrentPlayer(
                    false
                ) == PlayerPosition.PLAYER_ONE && gameController!!.isInputEnabled() && !undoPending
            ) {
                StoreFacade.consumeHint()
                if (StoreFacade.isLowOnGems()) {
                    adManager.showInterstitialAd(this)
                }
                selectedPosition = move.from
                gameController!!.showHintMove(move)
            }
    }

    fun onOpponentLeft() {
    }

    /**
     * Polls every 20 ms until the board view has a non-zero height, so createGameView only runs
     * once layout has measured the board.
     */
    private fun setupBoardView() {
        if (binding.boardView.height > 0) {
            binding.boardContainer.addView(
                gameController!!.createGameView(
                    this,
                    binding.boardView,
                    binding.foregroundHintView, binding.backgroundHintView
                )
            )
            gameController!!.setOnGameEvent(binding)

            binding.tvOpponentName.text = gameController!!.opponentName
            binding.tvPlayerName.text = gameController!!.playerName

            // currentColor colours the player's side and turnColor the opponent's side, the same
            // split the turn displays use.
            binding.tvOpponentName.setTextColor(resources.getColor(selectedTheme.nameColor(gameController!!.turnColor)))
            binding.tvOpponentInfo.setTextColor(resources.getColor(selectedTheme.nameColor(gameController!!.turnColor)))
            binding.tvPlayerName.setTextColor(resources.getColor(selectedTheme.nameColor(gameController!!.currentColor)))
            binding.tvPlayerInfo.setTextColor(resources.getColor(selectedTheme.nameColor(gameController!!.currentColor)))

            binding.playerBadge.background =
                resources.getDrawable(selectedTheme.badgeBackground(gameController!!.currentColor))
            binding.opponentBadge.background =
                resources.getDrawable(selectedTheme.badgeBackground(gameController!!.turnColor))

            updateHintUndoCounts()

            // The toss popup shows only when the stored colour choice is NONE and the controller
            // reports that the game is not running yet. A resumed game that is already running
            // skips it.
            val tossAfterStart = !gameController!!.isRunning() && (PuzzleSync.getPlayerColor(this) == PlayerColor.NONE )

            if (tossAfterStart)
                showTossPopup()
            else
                startGameFlow()

        } else {
            binding.boardView.postDelayed({ setupBoardView() }, 20)
        }
    }

    /**
     * Announces who moves first, then starts the game on the close button or after 1500 ms,
     * whichever comes first. Example: a tap on close at 800 ms starts the game and clears
     * tossPopupShown, so the timer callback at 1500 ms does nothing.
     */
    private fun showTossPopup() {
        tossPopupShown = true
        val tossBinding = TossPopupBinding.inflate(layoutInflater, binding.popupView, false)

        tossBinding.popupBody.background = resources.getDrawable(selectedTheme.popupBackground())
        tossBinding.popupFrame.background = resources.getDrawable(selectedTheme.popupFrame())
        tossBinding.tvTossResult.setTextColor(resources.getColor(selectedTheme.textColor()))

        // The announcement reflects the side createLevelGame set to move first; the popup only
        // reports it.
        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            SoundPlayer.playSoundAsync(SoundType.WIN_GAME)
            tossBinding.tvTossResult.text = resources.getString(R.string.you_won_toss)
            tossBinding.ivTossIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_win))
        } else {
            SoundPlayer.playSoundAsync(SoundType.LOOSE_GAME)
            tossBinding.tvTossResult.text = resources.getString(R.string.you_lost_toss)
            tossBinding.ivTossIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_lose))
        }
        binding.popupView.addView(tossBinding.root)

        PromoPopupManager.scaleInView(tossBinding.clTossPopupRoot)

        binding.popupView.visibility = View.VISIBLE

        tossBinding.ivTossClose.setOnClickListener {
            ClickHelper.animateClick(tossBinding.ivTossClose, this) {
                if (tossPopupShown) {
                    tossPopupShown = false
                    setPopupVisible()
                    startGameFlow()
                }
            }
        }

        tossBinding.root.postDelayed({ onTossDelayDone() }, 1500)
    }

    private fun onTossDelayDone() {
        if (tossPopupShown) {
            tossPopupShown = false
            setPopupVisible()
            startGameFlow()
        }
    }

    /**
     * Starts the controller and hands out the first turn; if the computer moves first, its move is
     * requested immediately.
     */
    private fun startGameFlow() {
        gameController!!.startGame()

        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            showPlayerTurn()
        } else {
            showOpponentTurn()
            requestComputerMove()
        }
    }

    // Plays an undone move backwards and brings back a piece it had captured
    private fun animateCapturedMove(pair: UndoPair<Move, MoveTarget>, fast: Boolean = false) {
        // The piece already stands on its origin square. The TranslateAnimation starts offset by
        // destination minus origin and ends at zero, so the piece appears to slide from the
        // destination back home.
        gameController!!.removePiece(pair.left)
        val fromSquare = gameController!!.getSquare(pair.left.from)
        val toSquare = gameController!!.getSquare(pair.left.to)
        val movedPiece = gameController!!.getSquareState(false, pair.left.from)
        gameController!!.highlightSquare(false, fromSquare)
        toSquare.removePiece(binding.boardView)
        val animation: Animation = TranslateAnimation(
            toSquare.centerPoint.x - fromSquare.centerPoint.x, 0f,
            toSquare.centerPoint.y - fromSquare.centerPoint.y, 0f
        )
        // The first step of a click waits 250 ms and chained steps wait 350 ms. Duration grows by
        // 50 ms per square beyond one: a distance of 3 gives 350 + 2 × 50 = 450 ms.
        animation.startOffset = if (fast) 250L else 350L
        animation.duration = 350 + (pair.left.distance() - 1) * 50L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // A destination that is occupied after the undo holds a restored captured piece.
                // Its view is taken from a capture tray and flown back onto the square.
                if (gameController!!.getSquareOwner(false, pair.left.to) != PlayerPosition.NONE) {
                    // The tray and panel belong to whichever side getCurrentPlayer reports as
                    // moving now, after the undo.
                    val capturedGrid =
                        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) binding.playerCapturedGrid
                        else binding.opponentCapturedGrid
                    val capturedPanel =
                        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) binding.playerCapturedPanel
                        else binding.opponentCapturedPanel
                    val targetX = binding.boardView.x + toSquare.centerPoint.x
                    val targetY = binding.boardView.y + toSquare.centerPoint.y
                    // The last child of the tray is the view that is removed and animated back.
                    val capturedView = capturedGrid.getChildAt(capturedGrid.childCount - 1)
                    val startX = capturedPanel.x + capturedGrid.x + capturedView.x
                    val startY = capturedPanel.y + capturedGrid.y + capturedView.y
                    capturedGrid.removeView(capturedView)
                    binding.animationLayer.addView(capturedView)
                    val set = AnimatorSet()
                    val scaleY = ObjectAnimator.ofFloat(
                        capturedView, "scaleY", 1f,
                        toSquare.pieceSize.toFloat() / gameController!!.trayCellSize
                    )
                    set.playTogether(
                        ObjectAnimator.ofFloat(
                            capturedView, "scaleX", 1f,
                            toSquare.pieceSize.toFloat() / gameController!!.trayCellSize
                        ),
                        scaleY,
                        ObjectAnimator.ofFloat(capturedView, "translationX", startX, targetX),
                        ObjectAnimator.ofFloat(capturedView, "translationY", startY, targetY)
                    )
                    // Duration scales with the vertical distance, relative to the gap between the
                    // two trays. Travelling 400 px with a 1000 px gap takes 1500 × 0.4 = 600 ms.
                    set.duration = (1500 * Math.abs((targetY - startY) /
                            (binding.playerCapturedPanel.y - binding.opponentCapturedPanel.y))).toLong()
                    set.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.animationLayer.removeView(capturedView)
                            gameController!!.highlightSquare(false, toSquare)
                            finishUndoStep()
                        }
                    })
                    set.start()
                } else {
                    // The value named pawn is 12 when the player's colour is WHITE and 6
                    // otherwise, and it is passed to enPassantCaptureSquare.
                    val pawn = if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 12 else 6
                    val enPassantSquare = pair.left.enPassantCaptureSquare(pawn)
                    // En passant applies when the moved piece matches either of those two values,
                    // the en passant square in pair.right equals the destination, and a capture
                    // square exists (not -1). The captured view then flies to that capture square
                    // instead of the destination.
                    if (movedPiece == 6 || movedPiece == 12) {
                        if (pair.right.enPassantSquare == pair.left.to && enPassantSquare != -1) {
                            val capturedSquare = gameController!!.getSquare(enPassantSquare)
                            val capturedGrid =
                                if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) binding.playerCapturedGrid
                                else binding.opponentCapturedGrid
                            val capturedPanel =
                                if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) binding.playerCapturedPanel
                                else binding.opponentCapturedPanel
                            val targetX = binding.boardView.x + capturedSquare.centerPoint.x
                            val targetY = binding.boardView.y + capturedSquare.centerPoint.y
                            val capturedView = capturedGrid.getChildAt(capturedGrid.childCount - 1)
                            val startX = capturedPanel.x + capturedGrid.x + capturedView.x
                            val startY = capturedPanel.y + capturedGrid.y + capturedView.y
                            capturedGrid.removeView(capturedView)
                            binding.animationLayer.addView(capturedView)
                            val set = AnimatorSet()
                            val scaleY = ObjectAnimator.ofFloat(
                                capturedView, "scaleY", 1f,
                                capturedSquare.pieceSize.toFloat() / gameController!!.trayCellSize
                            )
                            set.playTogether(
                                ObjectAnimator.ofFloat(
                                    capturedView, "scaleX", 1f,
                                    capturedSquare.pieceSize.toFloat() / gameController!!.trayCellSize
                                ),
                                scaleY,
                                ObjectAnimator.ofFloat(capturedView, "translationX", startX, targetX),
                                ObjectAnimator.ofFloat(capturedView, "translationY", startY, targetY)
                            )
                            set.duration = (1500 * Math.abs((targetY - startY) /
                                    (binding.playerCapturedPanel.y - binding.opponentCapturedPanel.y))).toLong()
                            set.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    binding.animationLayer.removeView(capturedView)
                                    gameController!!.highlightSquare(false, capturedSquare)
                                    finishUndoStep()
                                }
                            })
                            set.start()
                            // The return skips the castling and continuation code below;
                            // finishUndoStep continues the chain when this flight ends.
                            return
                        }
                    }
                    val move = pair.left
                    // Castling is detected from the piece now on the origin square.
                    // animateRookMove returns the rook and then continues the chain itself.
                    if (move.isCastling(gameController!!.getSquareState(false, pair.left.from))) {
                        animateRookMove(pair.left)
                    } else {
                        // Same continuation as finishUndoStep. It stops on the human's turn;
                        // otherwise it undoes one more move with the slower offset, and if nothing
                        // is left it hands the turn to the computer.
                        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                            showPanelsAfterMove()
                            undoPending = false
                            showPlayerTurn()
                        } else {
                            // Example: if undoing the computer's reply leaves the computer to
                            // move, the human's own preceding move is undone here as well.
                            val nextUndo = (gameController as SinglePlayerGameBoard).undoMove()
                            if (nextUndo != null) {
                                animateCapturedMove(nextUndo)
                            } else {
                                undoPending = false
                                showOpponentTurn()
                                requestComputerMove()
                            }
                        }
                    }
                }
            }

            override fun onAnimationStart(animation: Animation) {
                // Every step of the chain plays the move sound as its slide begins.
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        fromSquare.piece!!.startAnimation(animation)
    }

    // Moves the rook back when the undone move was castling
    private fun animateRookMove(move: Move) {
        // The rook slides back from rookTo to rookFrom after a 50 ms offset. The duration is
        // computed from the castling move's own distance.
        val fromSquare = gameController!!.getSquare(move.rookFrom())
        val toSquare = gameController!!.getSquare(move.rookTo())
        gameController!!.highlightSquare(false, fromSquare)
        toSquare.removePiece(binding.boardView)
        val animation: Animation = TranslateAnimation(
            toSquare.centerPoint.x - fromSquare.centerPoint.x, 0f,
            toSquare.centerPoint.y - fromSquare.centerPoint.y, 0f
        )
        animation.startOffset = 50L
        animation.duration = 350 + (move.distance() - 1) * 50L
        animation.setAnimationListener(object : Animation.AnimationListener {
            // Ends or continues the undo chain in the same way as finishUndoStep once the rook has
            // landed.
            override fun onAnimationEnd(animation: Animation) {
                if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                    showPanelsAfterMove()
                    undoPending = false
                    showPlayerTurn()
                } else {
                    val nextUndo = (gameController as SinglePlayerGameBoard).undoMove()
                    if (nextUndo != null) {
                        animateCapturedMove(nextUndo)
                    } else {
                        undoPending = false
                        showOpponentTurn()
                        requestComputerMove()
                    }
                }
            }

            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        fromSquare.piece!!.startAnimation(animation)
    }

    // Continues the undo sequence once a restored captured piece has landed
    private fun finishUndoStep() {
        // Ends the undo chain once the human is to move again, fading the panels in and clearing
        // undoPending; otherwise it keeps undoing. When nothing more can be undone on the
        // computer's turn, the computer is asked to move.
        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            showPanelsAfterMove()
            undoPending = false
            showPlayerTurn()
        } else {
            val nextUndo = (gameController as SinglePlayerGameBoard).undoMove()
            if (nextUndo != null) {
                animateCapturedMove(nextUndo)
            } else {
                undoPending = false
                showOpponentTurn()
                requestComputerMove()
            }
        }
    }

    /**
     * Writes the current hint and undo prices into their two labels. It runs after board setup and
     * whenever store data refreshes.
     */
    fun updateHintUndoCounts() {
        StoreFacade.updateHintAndUndoPrices(this, binding.tvHint, binding.tvUndo)
    }

    /**
     * A successful sign-in from the result popup hides the sign-in link. Every result, including
     * this one, is still passed on to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == SDKConstants.REQUEST_CODE_SIGN_IN && resultCode == Activity.RESULT_OK){
            if(resultBinding != null && resultBinding!!.tvEloAction != null){
                resultBinding!!.tvEloAction.visibility = View.GONE
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object

}
