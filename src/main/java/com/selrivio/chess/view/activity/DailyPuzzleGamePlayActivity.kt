/*
 * Runs the daily chess puzzle screen. It loads a puzzle either from the "EXTRA_PUZZLE_ID" extra or
 * for the latest allowed date, wraps it in a DailyPuzzleGame from GameMode.createDailyPuzzle, and
 * then alternates turns: player one moves by tapping the board, and the other side is asked for a
 * computer move. Date arrows and the calendar popup pick other puzzles within minDate..maxDate
 * through selectCalendarDate and showPuzzle, which both end in refreshGameState. A paid undo takes
 * moves back through a chain of animateUndoMove/animateMove calls that continues until it is
 * player one's turn again. The flags undoing and hintUsed, selectedSquare and the four fade
 * animators are the shared state that the touch, hint and undo paths check before acting.
 */
package com.selrivio.chess.view.activity

import analytics.Analytics
import app.chess.online.DailyPuzzleGame
import calendar.CalendarDay
import calendar.EventDay
import app.chess.board.UndoPair
import app.chess.board.Move
import app.chess.board.MoveTarget
import app.prefs.PuzzleDao
import databinding.PopupAnimator
import app.binding.ResultPopupBinding
import app.chess.board.GameMode
import listeners.DayClickListener
import listeners.PageChangeListener
import app.resources.ResourceIds
import app.resources.StringRes
import app.resources.ViewIds
import app.resources.ViewResourceIds
import app.monetization.StoreFacade
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import app.log.DateUtils2
import app.log.ErrorLogger
import app.log.PuzzleImageLoader
import app.log.ShareHelper
import app.log.SoundPlayer
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.GridLayout
import android.widget.Toast
import app.chess.board.ChessParseError
import com.selrivio.chess.model.DailyPuzzle
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.SoundType
import com.selrivio.chess.view.AppTheme
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

class DailyPuzzleGamePlayActivity : BaseGamePlayActivity() {

    /**
     * Set by requestHint and cleared at every turn switch in showPlayerTurn and showOpponentTurn,
     * so only one hint can be requested per turn.
     */
    private var hintUsed = false
    /**
     * The undo and hint buttons each keep a fade-in and a fade-out animator, so that starting one
     * fade can cancel the opposite fade that is still running on the same view.
     */
    private var undoFadeOutAnimator: ObjectAnimator? = null
    private var undoFadeInAnimator: ObjectAnimator? = null
    private var hintFadeOutAnimator: ObjectAnimator? = null
    private var hintFadeInAnimator: ObjectAnimator? = null
    /**
     * Created lazily by setupCalendarPopup and replaced on every onThemeApplied, so the calendar
     * always carries the current theme's colors.
     */
    private var calendarBinding: PopupAnimator? = null
    /**
     * Holds the most recent result popup; showResultPopup inflates a new one each time, and
     * onBackPressed and the close button pass it back to showGameResult.
     */
    var resultBinding: ResultPopupBinding? = null
    /**
     * True from the moment requestUndo starts taking moves back until the undo animation chain
     * hands the turn back. While it is true, board taps, hints and further undos are refused.
     */
    var undoing = false
    /**
     * Upper bound for date navigation and the calendar. onCreate lowers it to the latest stored
     * puzzle date when that date is earlier than today.
     */
    private var maxDate: Calendar = DateUtils2.todayCalendar
    /**
     * Lower bound for date navigation and the calendar; both selectCalendarDate and
     * setupCalendarPopup use it inclusively.
     */
    private var minDate: Calendar = DateUtils2.jan2023Calendar
    /**
     * While true, pressing back on the calendar popup finishes the activity instead of only
     * dismissing the popup. It is cleared by a successful date selection or when a puzzle id was
     * passed in.
     */
    private var onFirstPuzzle = true

    /**
     * Wires the toolbar and date controls, clamps maxDate and decides whether the calendar opens
     * first. The puzzle itself is loaded later, in onBoardLayoutReady.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        gameMode = 6
        Analytics.logScreenView("DailyPuzzleGamePlayActivity")

        // Restart goes through onPendingAction(4), which resets the current puzzle through
        // showPuzzle.
        binding.ivRestart.setOnClickListener {
            ClickHelper.animateClick(binding.ivRestart, this) { onPendingAction(4) }
        }
        binding.ivLeaveGame.setOnClickListener {
            ClickHelper.animateClick(binding.ivLeaveGame, this) { showActionPopup() }
        }
        binding.clUndo.setOnClickListener {
            ClickHelper.animateClick(binding.clUndo, this) { requestUndo() }
        }
        binding.clHint.setOnClickListener {
            ClickHelper.animateClick(binding.clHint, this) { requestHint() }
        }
        // The arrows and the date title work on dates only; whether a puzzle actually changes is
        // decided in selectCalendarDate.
        binding.ivNextDay.setOnClickListener { v -> onNextDayTapped(v) }
        binding.ivPreviousDay.setOnClickListener { v -> onPreviousDayTapped(v) }
        binding.tvPuzzleDate.setOnClickListener { v -> onDateTitleTapped(v) }
        binding.headerView.visibility = View.VISIBLE
        // Example: if today is later than the newest stored puzzle date, maxDate drops to that
        // stored date, so neither the next arrow nor the calendar can go past the last available
        // puzzle. If today is earlier, maxDate stays at today.
        val newMaxDate = DateUtils2.calendarOf(PuzzleDao.getLatestDailyPuzzleDate())
        if (maxDate.after(newMaxDate)) maxDate = newMaxDate
        binding.opponentPanel.setImageDrawable(resources.getDrawable(ResourceIds.opponentAvatar))
        // Without an id, the calendar opens over the board while onBoardLayoutReady still loads
        // the maxDate puzzle underneath. Passing true keeps showCalendar from reading the current
        // puzzle's date from gameController.
        if (!intent.hasExtra("EXTRA_PUZZLE_ID")) {
            showCalendar(true)
        } else {
            onFirstPuzzle = false
        }
    }

    /**
     * When gems are low, a reward ad is preloaded so that a hint or undo the player cannot afford
     * can offer one.
     */
    override fun onResume() {
        super.onResume()
        if (StoreFacade.isLowOnGems()) {
            adManager.loadRewardAd(this)
        }
    }

    /**
     * Dispatches numeric actions. Values other than 1, 2, 3, 4 and 6 do nothing, and any
     * exception, including one from a !! on gameController, is logged instead of thrown.
     */
    override fun onPendingAction(action: Int) {
        try {
            when (action) {
                // Marks the game as started, drops keep-screen-on, preloads an interstitial and
                // reopens the calendar with onFirstPuzzle true, so that back from there leaves the
                // screen.
                1 -> {
                    gameController?.onGameStarted()
                    disableKeepScreenOn()
                    adManager.loadInterstitial(this)
                    onFirstPuzzle = true
                    showCalendar()
                }

                2 -> requestInterstitial(1)

                3 -> requestInterstitial(4)

                // Replays the same puzzle: resetWith is given the controller's own dailyPuzzle,
                // and the state is rebuilt through refreshGameState.
                4 -> {
                    gameController?.onGameStarted()
                    adManager.loadInterstitial(this)
                    showPuzzle((gameController!! as DailyPuzzleGame).dailyPuzzle)
                }

                // A finished game is routed to action 2 instead of the pause popup. The return
                // keeps showPausePopup from also running.
                6 -> {
                    if (gameController!!.computeResult() != GameResult.IN_PROCESS) {
                        onPendingAction(2)
                        return
                    }
                    showPausePopup()
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logException(DailyPuzzleGamePlayActivity::class.java.simpleName, e)
        }
    }

    fun onGameReset() {}

    /**
     * The id extra takes priority over the date. A missing extra string becomes "" for the lookup,
     * and a null lookup result makes the !! throw, which the generic branch below logs before
     * finishing the activity.
     */
    override fun onBoardLayoutReady() {
        try {
            val puzzle: DailyPuzzle
            if (intent.hasExtra("EXTRA_PUZZLE_ID")) {
                puzzle = PuzzleDao.getDailyPuzzleById(
                    intent.getStringExtra("EXTRA_PUZZLE_ID") ?: ""
                )!!
            } else {
                puzzle = PuzzleDao.getDailyPuzzleByDate(maxDate.timeInMillis)!!
            }
            // The controller is created here and given the player and opponent names before
            // initBoardViews reads them.
            gameController = GameMode.createDailyPuzzle(puzzle)
            gameController!!.setPlayerName(resources.getString(StringRes.playerNameLabel))
            gameController!!.setOpponentName(resources.getString(StringRes.opponentNameLabel))
            initBoardViews()
        } catch (exception: ChessParseError) {
            Analytics.logEvent(
                "DailyPuzzleInitBoardError", "DailyPuzzle",
                "chessParseError_" + DateUtils2.formatDateUs(
                    DateUtils2.nowMillis
                ),
                "chessParseError_" + DateUtils2.formatDate(DateUtils2.nowMillis)
            )
            ErrorLogger.logException(DailyPuzzleGamePlayActivity::class.java.simpleName, exception)
            finish()
        } catch (exception: Exception) {
            Analytics.logEvent(
                "DailyPuzzleInitBoardError", "DailyPuzzle",
                "Exception_" + DateUtils2.formatDateUs(
                    DateUtils2.nowMillis
                ),
                "Exception_" + DateUtils2.formatDate(DateUtils2.nowMillis)
            )
            ErrorLogger.logException(DailyPuzzleGamePlayActivity::class.java.simpleName, exception)
            finish()
        }
    }

    /**
     * Rebuilds the calendar popup on every theme change so that its colors follow selectedTheme.
     * The next showCalendar then attaches the new binding.
     */
    override fun onThemeApplied() {
        binding.headerView.background =
            resources.getDrawable(selectedTheme.headerBackground())
        binding.footerView.background =
            resources.getDrawable(selectedTheme.footerBackground())
        setupCalendarPopup()
    }

    /**
     * A finished result opens the result popup. Otherwise the turn goes to whichever side
     * getCurrentPlayer reports, and the opponent side also gets a computer move requested.
     */
    override fun onGameOver() {
        if (gameController!!.computeResult().isFinished()) {
            showResultPopup()
        } else {
            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                showPlayerTurn()
            } else {
                showOpponentTurn()
                triggerComputerMove()
            }
        }
    }

    /**
     * A finished game shows the result; otherwise board input is turned back on.
     */
    override fun onBoardReset() {
        if (gameController!!.computeResult().isFinished()) {
            showResultPopup()
        } else {
            gameController!!.setInputEnabled(true)
        }
    }

    /**
     * Only ACTION_UP is handled, and only while the puzzle is running, player one is to move,
     * input is enabled and no undo is animating. Every path returns true, so the touch is always
     * consumed.
     */
    override fun onBoardTouched(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP
            && !gameController!!.computeResult().isFinished()
            && gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
            && gameController!!.isInputEnabled() && !undoing
        ) {
            val square = gameController!!.findSquareAt(event)
            if (square != null) {
                // selectedSquare holds the square of the currently selected piece, or -1 when none. A
                // second tap on one of that piece's targets plays the move.
                if (selectedSquare != -1) {
                    // pieces holds candidate moves with from/to squares. Example: with
                    // selectedSquare 12 and a move 12→28 in the list, a tap on 28 plays that move.
                    for (piece in gameController!!.pieces!!) {
                        if (piece.to == square.position() && piece.from == selectedSquare) {
                            gameController!!.removeHintViews()
                            // Input is turned off and the buttons faded before the move.
                            // showPlayerTurn turns input back on.
                            gameController!!.setInputEnabled(false)
                            hideHintAndUndo()
                            onLocalMove(piece)
                            return true
                        }
                    }
                }
                // A tap that did not play a move selects the square if any candidate move starts
                // there. A tap on a square with no move from it leaves the current selection
                // unchanged.
                for (piece in gameController!!.pieces!!) {
                    if (piece.from == square.position()) {
                        selectedSquare = piece.from
                        gameController!!.selectSquare(piece.from)
                        return true
                    }
                }
                return true
            }
        }
        return true
    }

    /**
     * Refreshes the price labels on the hint and undo buttons from the store state.
     */
    override fun onRefreshGame() {
        StoreFacade.updateHintAndUndoPrices(this, binding.tvHint, binding.tvUndo)
    }

    /**
     * Receives the hint result. The undo button is restored and the spinner started by
     * showHintButton is hidden, and the hint is charged only when a move came back while the turn
     * state still allows it.
     */
    override fun onHint(hintMove: Move?) {
        refreshHintAndUndoAnimations()
        binding.hintProgress.visibility = View.INVISIBLE
        if (gameController!!.computeResult() == GameResult.IN_PROCESS
            && gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
            && gameController!!.isInputEnabled() && !undoing
        ) {
            if (hintMove != null) {
                StoreFacade.consumeHint()
                if (StoreFacade.isLowOnGems()) {
                    adManager.loadRewardAd(this)
                }
                // Preselecting the hint's origin square means the next tap on the hint's target
                // plays it through onBoardTouched.
                selectedSquare = hintMove.from
                gameController!!.showHintMove(hintMove)
            } else {
                Toast.makeText(
                    this,
                    resources.getString(StringRes.hintUnavailable),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    /**
     * Back is ignored while an ad or the loading view is showing. The branches below are checked
     * in order, and the first one that matches handles the press.
     */
    override fun onBackPressed() {
        if (!isAdVisible() && binding.loadingView.visibility != View.VISIBLE) {
            // A store view at the top of the popup container handles back itself.
            if (binding.popupContainer.visibility == View.VISIBLE && binding.popupContainer.childCount > 0
                && binding.popupContainer.getChildAt(0) is IAMBackHandleView
            ) {
                (binding.popupContainer.getChildAt(0) as IAMBackHandleView).onBackPressed()
            } else if (binding.popupContainer.findViewById<View>(ViewIds.blockingPopupView) != null) {
                return
            } else if (binding.fullPopupView.visibility == View.VISIBLE) {
                if (onFirstPuzzle) {
                    gameController?.onGameStarted()
                    disableKeepScreenOn()
                    finish()
                } else {
                    PromoPopupManager.dismissPopup(binding.fullPopupView)
                }
            } else {
                // If the game has ended but its result popup was hidden, back shows the result
                // again instead of leaving.
                if (gameController != null && gameController!!.computeResult()
                        .isFinished() && isGameResultHidden
                ) {
                    val popupBinding = resultBinding
                    if (popupBinding != null) {
                        showGameResult(popupBinding)
                        return
                    }
                }
                if (gameController == null) {
                    return
                }
                // Finished game: action 2 when a popup is open, otherwise action 1, which reopens
                // the calendar.
                if (gameController!!.computeResult() != GameResult.IN_PROCESS) {
                    if (binding.popupContainer.visibility == View.VISIBLE) {
                        onPendingAction(2)
                    } else {
                        onPendingAction(1)
                    }
                } else if (binding.popupContainer.visibility == View.VISIBLE) {
                    // This is a reference comparison. If AppTheme.currentTheme changed while the
                    // popup was open, the board is re-themed before the popup closes.
                    if (selectedTheme !== AppTheme.currentTheme) {
                        applyTheme()
                    }
                    hidePopup()
                } else {
                    // A running game with no popup open gets the pause popup through action 6.
                    onPendingAction(6)
                }
            }
        }
    }

    /**
     * Asks the DailyPuzzleGame for the computer's move. The cast throws if gameController is not a
     * DailyPuzzleGame.
     */
    fun triggerComputerMove() {
        (gameController!! as DailyPuzzleGame).requestComputerMove()
    }

    /**
     * Moves one day forward from the current puzzle's date. selectCalendarDate ignores dates past
     * maxDate or with no puzzle, but the analytics event is logged either way.
     */
    private fun onNextDayTapped(v: View) {
        val cal = DateUtils2.calendarOf((gameController as DailyPuzzleGame).dailyPuzzle.dailyPuzzleDate)
        cal.add(Calendar.DATE, 1)
        selectCalendarDate(cal)
        Analytics.logEvent(
            "DailyPuzzleIVNextClicked",
            "DailyPuzzleIVNextClicked",
            "Date_" + DateUtils2.formatDateUs(cal.timeInMillis),
            "Date_" + DateUtils2.formatDate(cal.timeInMillis)
        )
    }

    /**
     * Moves one day back from the current puzzle's date, with the same range check and the same
     * unconditional logging as the next-day arrow.
     */
    private fun onPreviousDayTapped(v: View) {
        val cal = DateUtils2.calendarOf((gameController as DailyPuzzleGame).dailyPuzzle.dailyPuzzleDate)
        cal.add(Calendar.DATE, -1)
        selectCalendarDate(cal)
        Analytics.logEvent(
            "DailyPuzzleIVPrevClicked",
            "DailyPuzzleIVPrevClicked",
            "Date_" + DateUtils2.formatDateUs(cal.timeInMillis),
            "Date_" + DateUtils2.formatDate(cal.timeInMillis)
        )
    }

    private fun onDateTitleTapped(v: View) {
        showCalendar(false)
    }

    /**
     * Accepts a date only within minDate..maxDate, both ends inclusive, and only when a puzzle
     * exists for it. Choosing the current puzzle reloads it only once it has finished, so a puzzle
     * in progress is not reset. Returns true whenever a puzzle exists, even if it was not
     * reloaded, and callers use that to close the calendar.
     */
    private fun selectCalendarDate(cal: Calendar): Boolean {
        if (!cal.before(minDate) && !cal.after(maxDate)) {
            val puzzle = PuzzleDao.getDailyPuzzleByDate(cal.timeInMillis)
            if (puzzle != null) {
                if (puzzle.id == (gameController as DailyPuzzleGame).dailyPuzzle.id) {
                    if ((gameController as DailyPuzzleGame).computeResult().isFinished()) {
                        showPuzzle(puzzle)
                    }
                } else {
                    showPuzzle(puzzle)
                }
                onFirstPuzzle = false
                return true
            }
        }
        return false
    }

    /**
     * Builds the calendar's highlighted days, refreshes the solved markers for the visible month
     * and attaches the popup to fullPopupView. Today is always highlighted in the accent color.
     */
    private fun showCalendar(isFromTitleClick: Boolean = false) {
        if (calendarBinding == null) {
            setupCalendarPopup()
        }
        updateCalendarEvents()

        val list: MutableList<CalendarDay> = ArrayList()
        var day = CalendarDay(DateUtils2.startOfDay)
        day.setLabelColor(selectedTheme.accentColor())
        day.setSelectedLabelColor(selectedTheme.accentColor())
        list.add(day)

        // When the flag is false, the current puzzle's day is added with the theme's selected
        // background, which requires gameController to be set.
        if (!isFromTitleClick) {
            val dailyPuzzleDate =
                DateUtils2.calendarOf((gameController!! as DailyPuzzleGame).dailyPuzzle.dailyPuzzleDate)

            day = CalendarDay(dailyPuzzleDate)
            // The day is compared by milliseconds, so a puzzle dated exactly at today's start of
            // day is not added a second time.
            if (day.calendar.timeInMillis != list[0].calendar.timeInMillis) {
                day.setLabelColor(ViewResourceIds.puzzleDayColor)
                day.setSelectedLabelColor(ViewResourceIds.puzzleDayColor)
                day.setBackgroundDrawable(
                    resources.getDrawable(
                        selectedTheme
                            .selectedDayBackground()
                    )
                )
                list.add(day)
            }
        }

        Analytics.logEvent(
            "CalenderViewOpen",
            "CalenderViewOpen",
            "CalenderViewOpen",
            "CalenderViewOpen"
        )

        try {
            calendarBinding!!.calendarView.setCalendarDays(list)
            // A view can have only one parent, so the calendar root is detached from its old
            // parent before being added to fullPopupView.
            if (calendarBinding!!.root.parent != null) {
                (calendarBinding!!.root.parent as ViewGroup).removeView(
                    calendarBinding!!.root
                )
            }

            binding.fullPopupView.removeAllViews()
            binding.fullPopupView.addView(calendarBinding!!.root)
            binding.fullPopupView.visibility = View.VISIBLE
        } catch (e: Exception) {
            ErrorLogger.logException(DailyPuzzleGamePlayActivity::class.java.simpleName, e)
        }
    }

    /**
     * Marks solved days for the month shown on the calendar page. Example: on a page showing
     * March, only won puzzles dated between the start and end of March get the solved marker. The
     * page-change listeners call this again for each new month.
     */
    private fun updateCalendarEvents() {
        val currentPageDate = calendarBinding!!.calendarView.currentPageDate
        val firstVisibleDate = DateUtils2.startOfMonth(currentPageDate)
        val lastVisibleDate = DateUtils2.endOfMonth(currentPageDate)
        val solvedDates = PuzzleDao.getWonDailyPuzzleDates(
            firstVisibleDate,
            lastVisibleDate
        )
        val events: MutableList<EventDay> = ArrayList()
        if (!solvedDates.isEmpty()) {
            for (date in solvedDates) {
                val drawable =
                    resources.getDrawable(ResourceIds.solvedDayMarker)
                events.add(EventDay(date, drawable))
            }
        }
        calendarBinding!!.calendarView.setEvents(events)
    }

    /**
     * Inflates a new, unattached calendar binding on every call, applies the theme colors, limits
     * the selectable range to minDate..maxDate and installs the listeners.
     */
    private fun setupCalendarPopup() {
        calendarBinding = PopupAnimator.inflate(layoutInflater, binding.fullPopupView, false)
        calendarBinding!!.calendarCard
            .setBackground(resources.getDrawable(selectedTheme.calendarBackground()))
        calendarBinding!!.calendarView.setBackgroundColor(
            resources.getColor(selectedTheme.calendarBackgroundColor())
        )
        calendarBinding!!.calendarView.setHeaderColor(
            resources.getColor(selectedTheme.accentColor())
        )
        calendarBinding!!.calendarView.setHeaderLabelColor(resources.getColor(selectedTheme.accentColor()))
        calendarBinding!!.calendarView.setDayColors(
            resources.getColor(selectedTheme.calendarDayColor()),
            resources.getColor(selectedTheme.calendarDisabledDayColor())
        )
        calendarBinding!!.calendarView.setMinimumDate(minDate)
        calendarBinding!!.calendarView.setMaximumDate(maxDate)
        calendarBinding!!.calendarView.setOnForwardPageChangeListener(object : PageChangeListener {
            override fun onPageChange() {
                updateCalendarEvents()
            }
        })
        calendarBinding!!.calendarView.setOnPreviousPageChangeListener(object : PageChangeListener {
            override fun onPageChange() {
                updateCalendarEvents()
            }
        })
        calendarBinding!!.calendarView.setOnDayClickListener(object : DayClickListener {
            // The clicked day is reset to its start of day by clearTime before lookup. The
            // calendar is dismissed only when a puzzle exists for that day, so tapping an empty
            // day leaves it open.
            override fun onDayClick(eventDay: EventDay) {
                val clickDate = eventDay.calendar
                DateUtils2.clearTime(clickDate)
                if (selectCalendarDate(clickDate)) {
                    PromoPopupManager.dismissPopup(binding.fullPopupView)
                }
            }
        })
    }

    /**
     * Builds the board only once boardView has a nonzero height. Until then it re-posts itself
     * every 20 ms.
     */
    private fun initBoardViews() {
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
            binding.tvOpponentName.text = gameController!!.opponentName
            binding.tvPlayerName.text = gameController!!.playerName

            // The opponent's label and color swatch use turnColor, and the player's use
            // currentColor.
            binding.tvOpponentName.setTextColor(resources.getColor(selectedTheme.playerNameColor(gameController!!.turnColor)))
            binding.tvPlayerName.setTextColor(resources.getColor(selectedTheme.playerNameColor(gameController!!.currentColor)))
            binding.playerColorView.background = resources.getDrawable(
                    selectedTheme.playerColorBackground(gameController!!.currentColor)
            )
            binding.opponentColorView.background = resources.getDrawable(
                    selectedTheme.playerColorBackground(gameController!!.turnColor)
            )
            // Price labels are refreshed first; then refreshGameState starts the game and hands
            // out the first turn.
            onRefreshGame()
            refreshGameState()
            Analytics.logEvent(
                "DailyPuzzleGameStarted",
                "DailyPuzzleGameStarted", "DailyPuzzleGameStarted",
                (gameController!! as DailyPuzzleGame).puzzleId
            )
        } else {
            binding.boardView.postDelayed({ initBoardViews() }, 20)
        }
    }

    /**
     * Brings back the toolbar buttons that showResultPopup hid, reloads the controller with the
     * given puzzle, rebinds the game events and restarts through refreshGameState.
     */
    private fun showPuzzle(puzzle: DailyPuzzle) {
        binding.headerView.visibility = View.VISIBLE
        binding.ivLeaveGame.visibility = View.VISIBLE
        binding.ivRestart.visibility = View.VISIBLE
        binding.ivOptions.visibility = View.VISIBLE
        (gameController as DailyPuzzleGame).resetWith(puzzle)
        gameController!!.setOnGameEvent(binding)
        refreshGameState()
    }

    /**
     * Updates the date label, the moves-left label and the arrow icons, then starts the game and
     * hands the turn to the side that getCurrentPlayer reports.
     */
    private fun refreshGameState() {
        binding.tvPuzzleDate.text = DateUtils2.formatDate((gameController as DailyPuzzleGame).dailyPuzzle.dailyPuzzleDate)
        val maxMoves = (gameController as DailyPuzzleGame).maxMoves

        // The moves-left label is shown only when maxMoves is positive. With 0, it is hidden and
        // later turn updates keep it hidden.
        if (maxMoves > 0) {
            binding.tvMovesLeft.visibility = View.VISIBLE
            binding.tvMovesLeft.text = resources.getString(StringRes.movesLeft) + " " + maxMoves
        } else {
            binding.tvMovesLeft.visibility = View.INVISIBLE
        }

        // Only the arrow images change at the bounds. A tap on a disabled-looking arrow still
        // reaches selectCalendarDate, which rejects the date.
        if ((gameController as DailyPuzzleGame).dailyPuzzle.dailyPuzzleDate >= maxDate.timeInMillis) {
            binding.ivNextDay.setImageDrawable(
                resources.getDrawable(ResourceIds.nextDayDisabled)
            )
        } else {
            binding.ivNextDay.setImageDrawable(
                resources.getDrawable(ResourceIds.nextDay)
            )
        }
        if ((gameController as DailyPuzzleGame).dailyPuzzle.dailyPuzzleDate <= minDate.timeInMillis) {
            binding.ivPreviousDay.setImageDrawable(
                resources.getDrawable(ResourceIds.previousDayDisabled)
            )
        } else {
            binding.ivPreviousDay.setImageDrawable(
                resources.getDrawable(ResourceIds.previousDay)
            )
        }
        gameController!!.startGame()

        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
            showPlayerTurn()
        } else {
            showOpponentTurn()
            triggerComputerMove()
        }
    }

    /**
     * Switches the panels to player one, plays the check sound when in check, and resets hintUsed,
     * the selection and the board before input is enabled.
     */
    fun showPlayerTurn() {
        // isInCheck here drives the check indicator and the check sound.
        if (gameController!!.isInCheck()) {
            SoundPlayer.playSoundAsync(SoundType.CHECK)
            binding.playerCheckView.visibility = View.VISIBLE
        } else {
            binding.playerCheckView.visibility = View.GONE
        }
        binding.opponentCheckView.visibility = View.GONE

        binding.tvTurn.visibility = View.VISIBLE
        binding.tvTurn.text =
            if (gameController!!.currentColor == PlayerColor.WHITE
            ) resources.getString(StringRes.whiteToMove)
            else
                resources.getString(StringRes.blackToMove)

        binding.playerPanel.background = resources.getDrawable(
            selectedTheme.getTurnBackground(gameController!!.currentColor)
        )
        binding.opponentPanel.background = resources.getDrawable(
            selectedTheme.inactivePlayerBackground()
        )
        binding.ivPlayerIcon.setImageDrawable(
            resources.getDrawable(
                selectedTheme.getTurnIcon(gameController!!.currentColor)
            )
        )
        binding.ivOpponentIcon.setImageDrawable(
            resources.getDrawable(
                selectedTheme.inactivePlayerIcon()
            )
        )

        hintUsed = false
        selectedSquare = -1
        gameController!!.setInputEnabled(true)
        gameController!!.resetBoard()
        // Example: with maxMoves 3 and moveCount 1, the label shows the moves-left text followed
        // by 2.
        binding.tvMovesLeft.text = resources.getString(StringRes.movesLeft) + " " +
                ((gameController as DailyPuzzleGame).maxMoves - gameController!!.moveCount)
        refreshHintAndUndo()
    }

    /**
     * Mirrors showPlayerTurn for the computer side, using turnColor instead of currentColor. The
     * board is not reset here.
     */
    fun showOpponentTurn() {
        if (gameController!!.isInCheck()) {
            SoundPlayer.playSoundAsync(SoundType.CHECK)
            binding.opponentCheckView.visibility = View.VISIBLE
        } else {
            binding.opponentCheckView.visibility = View.GONE
        }
        binding.playerCheckView.visibility = View.GONE
        hintUsed = false

        binding.tvTurn.visibility = View.VISIBLE
        binding.tvTurn.text =
            if (gameController!!.turnColor == PlayerColor.WHITE
            ) resources.getString(StringRes.whiteToMove)
            else
                resources.getString(StringRes.blackToMove)

        binding.playerPanel.background = resources.getDrawable(
            selectedTheme.inactivePlayerBackground()
        )
        binding.opponentPanel.background = resources.getDrawable(
            selectedTheme.getTurnBackground(gameController!!.turnColor)
        )
        binding.ivPlayerIcon.setImageDrawable(
            resources.getDrawable(
                selectedTheme.inactivePlayerIcon()
            )
        )
        binding.ivOpponentIcon.setImageDrawable(
            resources.getDrawable(
                selectedTheme.getTurnIcon(gameController!!.turnColor)
            )
        )

        binding.tvMovesLeft.text = resources.getString(StringRes.movesLeft) + " " +
                ((gameController as DailyPuzzleGame).maxMoves - gameController!!.moveCount)
        selectedSquare = -1
        // Input stays off during the computer's turn. showPlayerTurn turns it back on.
        gameController!!.setInputEnabled(false)
    }

    /**
     * Builds a new result popup, hides the toolbar and the hint and undo controls, applies the
     * theme, wires the share and action buttons, fills in the won or lost texts and slides the
     * popup in after 200 ms.
     */
    private fun showResultPopup() {
        resultBinding = ResultPopupBinding.inflate(layoutInflater, binding.popupContainer, false)
        binding.headerView.visibility = View.INVISIBLE
        binding.tvTurn.visibility = View.INVISIBLE
        binding.ivLeaveGame.visibility = View.INVISIBLE
        binding.ivRestart.visibility = View.INVISIBLE
        binding.ivMenu.visibility = View.INVISIBLE
        binding.ivOptions.visibility = View.INVISIBLE
        binding.clUndo.visibility = View.INVISIBLE
        binding.clHint.visibility = View.INVISIBLE
        binding.tvMovesLeft.visibility = View.INVISIBLE

        binding.popupContainer.setBackgroundColor(
            resources.getColor(
                ViewResourceIds.popupDimColor
            )
        )

        resultBinding!!.resultBackground.background = resources.getDrawable(
            selectedTheme.gridItemBG()
        )
        resultBinding!!.resultCard.background = resources.getDrawable(
            selectedTheme.gridItemFG()
        )
        resultBinding!!.tvPlayAgainCTA.background = resources.getDrawable(
            selectedTheme.bannerBG()
        )
        resultBinding!!.tvResultMessage.setTextColor(
            resources.getColor(
                selectedTheme.toolbarIconTint()
            )
        )
        resultBinding!!.tvResultSubtitle.setTextColor(
            resources.getColor(
                selectedTheme.toolbarIconTint()
            )
        )
        resultBinding!!.tvResultLabel.setTextColor(
            resources.getColor(
                selectedTheme.toolbarIconTint()
            )
        )
        resultBinding!!.tvResultTitle.visibility = View.VISIBLE
        resultBinding!!.ivWhatsAppShare.visibility = View.VISIBLE
        resultBinding!!.ivShare.visibility = View.VISIBLE
        resultBinding!!.tvResultSubtitle.visibility = View.VISIBLE
        resultBinding!!.ivResultImage.visibility = View.INVISIBLE
        resultBinding!!.resultActions.visibility = View.VISIBLE
        resultBinding!!.tvReviewGame.visibility = View.VISIBLE
        resultBinding!!.tvViewBoard.visibility = View.VISIBLE
        resultBinding!!.tvSaveGame.visibility = View.VISIBLE

        // The share text is built once when the popup is created and reused by both share buttons.
        val temp = (gameController!! as DailyPuzzleGame).buildShareText()
        resultBinding!!.ivWhatsAppShare.setOnClickListener {
            // The share image URI is fetched on every tap from the puzzle's imageKey. The !!
            // throws if the puzzle has no puzzle data.
            val imageUri = PuzzleImageLoader.getShareImageUri(
                this, (gameController!! as DailyPuzzleGame)
                    .dailyPuzzle.puzzle!!.imageKey
            )
            // Won and lost shares differ only in the leading text and the analytics label.
            if (gameController!!.computeResult().playerOneWon()) {
                ShareHelper.shareToWhatsApp(
                    this,
                    imageUri,
                    resources.getString(StringRes.shareSolvedText) + " " + temp
                )
                Analytics.logEvent(
                    "DailyPuzzleShareOnWhatsApp", "DailyPuzzleShareOnWhatsApp",
                    "DailyPuzzleWon", "DPS_" + (gameController!! as DailyPuzzleGame).puzzleId
                )
            } else {
                ShareHelper.shareToWhatsApp(
                    this,
                    imageUri,
                    resources.getString(StringRes.shareFailedText) + " " + temp
                )
                Analytics.logEvent(
                    "DailyPuzzleShareOnWhatsApp",
                    "DailyPuzzleShareOnWhatsApp", "DailyPuzzleLoose", "DPS_" +
                            (gameController!! as DailyPuzzleGame).puzzleId
                )
            }
        }
        resultBinding!!.ivShare.setOnClickListener {
            if (gameController!!.computeResult().playerOneWon()) {
                ShareHelper.shareText(
                    this, resources.getString(StringRes.shareSolvedText) +
                            " " + temp
                )
                Analytics.logEvent(
                    "DailyPuzzleShared",
                    "DailyPuzzleShared", "DailyPuzzleWon", "DPS_" +
                            (gameController!! as DailyPuzzleGame).puzzleId
                )
            } else {
                ShareHelper.shareText(
                    this,
                    resources.getString(StringRes.shareFailedText) + " " + temp
                )
                Analytics.logEvent(
                    "DailyPuzzleShared",
                    "DailyPuzzleShared", "DailyPuzzleLoose", "DPS_" +
                            (gameController!! as DailyPuzzleGame).puzzleId
                )
            }

        }
        resultBinding!!.tvPlayAgainCTA.setOnClickListener {
            ClickHelper.animateClick(
                resultBinding!!.tvPlayAgainCTA,
                this,
                PlayAgainCallback(this)
            )
        }
        resultBinding!!.tvViewBoard.setOnClickListener {
            ClickHelper.animateClick(
                resultBinding!!.tvViewBoard,
                this,
                ViewBoardCallback(this)
            )
        }
        resultBinding!!.tvReviewGame.setOnClickListener {
            ClickHelper.animateClick(resultBinding!!.tvReviewGame, this, ReviewCallback(this))
        }
        resultBinding!!.tvSaveGame.setOnClickListener {
            ClickHelper.animateClick(
                resultBinding!!.tvSaveGame,
                this,
                HintUnavailableCallback(this)
            )
        }
        // While the result is visible, close hides it and runs action 2. When the result has been
        // hidden, close shows it again instead.
        resultBinding!!.ivClose.setOnClickListener {
            if (!isGameResultHidden) {
                hidePopup()
                onPendingAction(2)
                Analytics.logEvent(
                    "DailyPuzzleCloseClicked",
                    "DailyPuzzleCloseClicked",
                    "DailyPuzzleCloseClicked",
                    "DailyPuzzleCloseClicked"
                )
            } else {
                showGameResult(resultBinding!!)
            }
        }
        //region Fill popup data
        val puzzleId = (gameController as DailyPuzzleGame).puzzleId
        if (gameController!!.computeResult().playerOneWon()) {
            resultBinding!!.tvResultTitle.text =
                resources.getString(StringRes.puzzleSolved)
            SoundPlayer.playSoundAsync(SoundType.WIN_GAME)
            resultBinding!!.ivResultImage.setImageDrawable(
                resources.getDrawable(
                    ResourceIds.puzzleSolvedImage
                )
            )
            resultBinding!!.tvResultMessage.text = getString(StringRes.puzzleSolvedMessage)
            // The play-next label is set only on a win; after a loss the button keeps its layout
            // text.
            resultBinding!!.tvPlayAgainCTA.text =
                getString(StringRes.playNext)
            Analytics.logEvent(
                "DailyPuzzleResult",
                "DailyPuzzleResult", "Won",
                "Won_" + puzzleId
            )
            // The flag is stored through Analytics.setFlag after the first result, so
            // "FirstPuzzleResult" is logged only for the first puzzle result ever shown, won or
            // lost.
            if (!Analytics.isFlagSet(
                    this,
                    "PREF_FIRSTTIME_PUZZLE_RESULT"
                )
            ) {
                Analytics.logEvent(
                    "FirstPuzzleResult",
                    "FirstPuzzleResult", "Won",
                    "Won_" + puzzleId
                )
                Analytics.setFlag(this, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
            }
        } else {
            resultBinding!!.tvResultTitle.text =
                resources.getString(StringRes.puzzleFailed)
            SoundPlayer.playSoundAsync(SoundType.LOOSE_GAME)
            resultBinding!!.ivResultImage.setImageDrawable(
                resources.getDrawable(
                    ResourceIds.puzzleFailedImage
                )
            )
            resultBinding!!.tvResultMessage.text = getString(StringRes.puzzleFailedMessage)
            Analytics.logEvent(
                "DailyPuzzleResult",
                "DailyPuzzleResult", "Lost",
                "Lost_" + puzzleId
            )
            if (!Analytics.isFlagSet(
                    this,
                    "PREF_FIRSTTIME_PUZZLE_RESULT"
                )
            ) {
                Analytics.logEvent(
                    "FirstPuzzleResult",
                    "FirstPuzzleResult", "Lost",
                    "Lost_" + puzzleId
                )
                Analytics.setFlag(this, "PREF_FIRSTTIME_PUZZLE_RESULT", true)
            }
        }
        //endregion
        binding.popupContainer.addView(resultBinding!!.root)
        binding.popupContainer.visibility = View.VISIBLE
        // The popup root starts invisible and appears only when the delayed slide-up runs, 200 ms
        // after it is attached.
        resultBinding!!.clResultPopupRoot.visibility = View.INVISIBLE
        resultBinding!!.root.postDelayed({
            PromoPopupManager.slideUpView(resultBinding!!.clResultPopupRoot)
            showResultWithDelay(resultBinding!!)
        }, 200)
    }

    /**
     * Shows the quit and pause popup from the leave button. Quit runs action 2, close uses
     * CloseOverlayCallback and pause uses HideMenuCallback.
     */
    fun showActionPopup() {
        setPopupVisible(false)
        // A view can have only one parent, so the popup is inflated again while its root is still
        // attached somewhere.
        if (adBinding == null || adBinding!!.root.parent != null) {
            initAdBinding()
        }
        // bindNativeAd runs after the possible re-inflation, so it works on the binding that is
        // about to be attached.
        bindNativeAd()
        adBinding!!.actionBackground.setBackground(resources.getDrawable(selectedTheme.gridItemBG()))
        adBinding!!.actionCard.setBackground(resources.getDrawable(selectedTheme.gridItemFG()))
        adBinding!!.tvQuitCTA.setBackground(resources.getDrawable(selectedTheme.bannerBG()))
        adBinding!!.tvActionTitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))

        adBinding!!.tvPauseCTA.visibility = View.VISIBLE
        adBinding!!.tvActionTitle.setText(resources.getString(StringRes.quitGameTitle))
        adBinding!!.tvQuitCTA.setText(resources.getString(StringRes.quit))
        adBinding!!.tvPauseCTA.setText(resources.getString(StringRes.pause))

        adBinding!!.tvQuitCTA.setOnClickListener {
            ClickHelper.animateClick(adBinding!!.tvQuitCTA, this) { onPendingAction(2) }
        }
        adBinding!!.ivActionClose.setOnClickListener {
            ClickHelper.animateClick(
                adBinding!!.ivActionClose,
                this,
                CloseOverlayCallback(this)
            )
        }
        adBinding!!.tvPauseCTA.setOnClickListener {
            ClickHelper.animateClick(
                adBinding!!.tvPauseCTA,
                this,
                HideMenuCallback(this)
            )
        }
        binding.popupContainer.addView(adBinding!!.root)
        PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
        binding.popupContainer.visibility = View.VISIBLE
    }

    /**
     * Shows the leave-game variant of the same action popup. The leave button goes to
     * LeaveInMiddleCallback, and any exception is logged.
     */
    private fun showPausePopup() {
        try {
            setPopupVisible(false)
            if (adBinding == null || adBinding!!.root.parent != null) {
                initAdBinding()
            }
            bindNativeAd()
            adBinding!!.actionBackground.setBackground(resources.getDrawable(selectedTheme.gridItemBG()))
            adBinding!!.actionCard.setBackground(resources.getDrawable(selectedTheme.gridItemFG()))
            adBinding!!.tvQuitCTA.setBackground(resources.getDrawable(selectedTheme.bannerBG()))
            adBinding!!.tvActionTitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))

            adBinding!!.tvActionTitle.setText(resources.getString(StringRes.leaveGameTitle))
            adBinding!!.tvQuitCTA.setText(resources.getString(StringRes.leave))

            adBinding!!.tvQuitCTA.setOnClickListener {
                ClickHelper.animateClick(
                    adBinding!!.tvQuitCTA,
                    this,
                    LeaveInMiddleCallback(this)
                )
            }
            adBinding!!.ivActionClose.setOnClickListener {
                ClickHelper.animateClick(
                    adBinding!!.ivActionClose,
                    this,
                    DismissDialogCallback(this)
                )
            }
            binding.popupContainer.addView(adBinding!!.root)
            PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
            binding.popupContainer.visibility = View.VISIBLE
        } catch (e: Exception) {
            ErrorLogger.logException(OnlineGamePlayActivity::class.java.simpleName, e)
        }
    }

    /**
     * A hint can be requested only while the puzzle is running, player one is to move, input is
     * enabled, no undo is animating and no hint was used this turn.
     */
    fun requestHint() {
        if (gameController!!.computeResult() == GameResult.IN_PROCESS
            && gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
            && gameController!!.isInputEnabled() && !undoing && !hintUsed
        ) {
            Analytics.logEvent(
                "DailyPuzzleHintClick", "DailyPuzzleHintClick",
                "DailyPuzzleHintClick", "DailyPuzzleHintClick"
            )
            // When affordable, the undo button fades out, the hint button is swapped for the
            // spinner, hintUsed blocks a repeat and the board selection is cleared. The hint is
            // charged later, in onHint.
            if (StoreFacade.canAffordHint()) {
                fadeOutUndoButton()
                showHintButton()
                hintUsed = true
                gameController!!.clearSelection()
            } else {
                adManager.loadRewardAd(this)
                Analytics.logEvent(
                    "InGameAddHintRewardClick",
                    "InGameAddHintRewardClick", "ForDailyPuzzle", "InGameAddHintRewardClick"
                )
                Toast.makeText(
                    this, resources.getString(StringRes.notEnoughCoins),
                    Toast.LENGTH_LONG
                ).show()
                showSourcedAd("DailyPuzzleHint")
            }
        }
    }

    /**
     * Fades out both buttons. Alpha changes but visibility does not, so taps still arrive and the
     * request methods' own checks decide.
     */
    private fun hideHintAndUndo() {
        fadeOutUndoButton()
        fadeOutHintButton()
    }

    /**
     * Cancels a running fade-in, lets a running fade-out finish instead of restarting it and skips
     * the fade when the button is already fully transparent. Otherwise the button fades from 1 to
     * 0 over 200 ms.
     */
    private fun fadeOutUndoButton() {
        if (undoFadeInAnimator != null) {
            if (undoFadeInAnimator!!.isRunning) {
                undoFadeInAnimator!!.cancel()
            }
        }

        if (undoFadeOutAnimator != null) {
            if (undoFadeOutAnimator!!.isRunning) {
                return
            }
        }

        if (binding.clUndo.alpha <= 0) {
            return
        }
        undoFadeOutAnimator =
            ObjectAnimator.ofFloat(binding.clUndo, "alpha", 1f, 0f)
        undoFadeOutAnimator!!.setDuration(200)
        undoFadeOutAnimator!!.start()
    }

    /**
     * The same rules as fadeOutUndoButton, applied to the hint button and its two animators.
     */
    private fun fadeOutHintButton() {
        if (hintFadeInAnimator != null) {
            if (hintFadeInAnimator!!.isRunning) {
                hintFadeInAnimator!!.cancel()
            }
        }
        if (hintFadeOutAnimator != null) {
            if (hintFadeOutAnimator!!.isRunning) {
                return
            }
        }
        if (binding.clHint.alpha <= 0) {
            return
        }
        hintFadeOutAnimator =
            ObjectAnimator.ofFloat(binding.clHint, "alpha", 1f, 0f)
        hintFadeOutAnimator!!.setDuration(200)
        hintFadeOutAnimator!!.start()
    }

    fun requestUndo() {
        // Undo is allowed only while the puzzle is running, it is player one's side, isInputEnabled is
        // true, canUndoMove allows it and no undo is in progress.
        if (gameController!!.computeResult() == GameResult.IN_PROCESS
            && gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
            && gameController!!.isInputEnabled()
            && (gameController as DailyPuzzleGame).canUndoMove() && !undoing
        ) {
            Analytics.logEvent(
                "DailyPuzzleUndoClick", "DailyPuzzleUndoClick",
                "DailyPuzzleUndoClick", "DailyPuzzleUndoClick"
            )
            // The undo is charged only when undoMove actually returns a taken-back move; a null
            // result leaves the state untouched.
            if (StoreFacade.canAffordUndo()) {
                val undoMove = (gameController as DailyPuzzleGame).undoMove()
                if (undoMove != null) {
                    StoreFacade.consumeUndo()
                    if (StoreFacade.isLowOnGems()) {
                        adManager.loadRewardAd(this)
                    }
                    hideHintAndUndo()
                    // undoing is set before the animation starts, so touches and hints are refused
                    // until the chain ends in showPlayerTurn or showOpponentTurn.
                    undoing = true
                    animateUndoMove(undoMove, true)
                }
            } else {
                adManager.loadRewardAd(this)
                Analytics.logEvent(
                    "InGameAddUndoRewardClick",
                    "InGameAddUndoRewardClick", "ForDailyPuzzle", "InGameAddUndoRewardClick"
                )
                Toast.makeText(
                    this, resources.getString(StringRes.notEnoughCoins),
                    Toast.LENGTH_LONG
                ).show()
                showSourcedAd("DailyPuzzleUndo")
            }
        }
    }

    /**
     * Animates one taken-back move. left is the move, and right carries the enPassantSquare
     * recorded for it. When the animation ends, the handler restores any captured piece, hands off
     * to animateMove when isCastling holds, or continues the chain until player one is to move.
     * showSnackBar is true only on the first step started by requestUndo.
     */
    fun animateUndoMove(
        capturedPieces: UndoPair<Move, MoveTarget>,
        showSnackBar: Boolean = false
    ) {
        val move = capturedPieces.left
        gameController!!.removePiece(move)
        val source = gameController!!.getSquare(move.from)
        val dest = gameController!!.getSquare(move.to)
        // This is read right after removePiece(move) and before any animation starts, and it is
        // compared against 6 and 12 further down.
        val promotedPiece = gameController!!.getSquareState(false, move.from)
        gameController!!.highlightSquare(false, source)
        dest.removePiece(binding.boardView)

        // The piece slides back from the destination square to its source square
        val translateAnimation = TranslateAnimation(
            dest.centerPoint.x - source.centerPoint.x, 0f,
            dest.centerPoint.y - source.centerPoint.y, 0f
        )
        // The first undo step starts after 250 ms; further steps started from inside the chain
        // wait 350 ms.
        translateAnimation.startOffset = if (showSnackBar) 250L else 350L
        // Example: a move of distance 3 animates for 350 + 2 × 50 = 450 ms.
        translateAnimation.duration = 350 + (move.distance() - 1) * 50L
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // If the move's target square has an owner again after the move is taken back, a
                // captured piece is flown from the capture tray back to that square.
                if (gameController!!.getSquareOwner(false, move.to) != PlayerPosition.NONE) {
                    val from: GridLayout
                    val d: View
                    if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
                    ) {
                        from = binding.playerCapturedGrid
                    } else {
                        from = binding.opponentCapturedGrid
                    }
                    if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
                    ) {
                        d = binding.playerCapturedArea
                    } else {
                        d = binding.opponentCapturedArea
                    }
                    val fromX = binding.boardView.x + dest.centerPoint.x
                    val fromY = binding.boardView.y + dest.centerPoint.y
                    // The last child of the tray is the one flown back. Its start point is built
                    // from the area, grid and child offsets, and its end point from the board
                    // offset plus the square's center.
                    val currentView = from.getChildAt(from.childCount - 1)
                    val toX = d.x + from.x + currentView.x
                    val toY = d.y + from.y + currentView.y

                    // removing child and adding to a new parent
                    from.removeView(currentView)
                    binding.animationOverlay.addView(currentView)

                    val animator = AnimatorSet()
                    // The piece grows from its tray size to the board's piece size, for example a
                    // scale of 2 when pieceSize is 80 and trayCellSize is 40.
                    animator.playTogether(
                        ObjectAnimator.ofFloat(
                            currentView, "scaleX", 1f,
                            dest.pieceSize.toFloat() / gameController!!.trayCellSize
                        ),
                        ObjectAnimator.ofFloat(
                            currentView,
                            "scaleY",
                            1f, dest.pieceSize.toFloat() / gameController!!.trayCellSize
                        ),
                        ObjectAnimator.ofFloat(
                            currentView,
                            "translationX", toX, fromX
                        ),
                        ObjectAnimator.ofFloat(
                            currentView,
                            "translationY", toY, fromY
                        )
                    )
                    // The duration scales with vertical travel. Example: 300 px of travel with the
                    // two capture areas 600 px apart gives 1500 × 0.5 = 750 ms.
                    animator.setDuration(
                        (1500 * abs((fromY - toY) / (binding.playerCapturedArea.y - binding.opponentCapturedArea.y))).toLong()
                    )
                    // MoveAnimationEndListener receives the pair, so the undo chain continues
                    // after the captured piece lands.
                    animator.addListener(
                        MoveAnimationEndListener(
                            this@DailyPuzzleGamePlayActivity,
                            dest, currentView,
                            capturedPieces
                        )
                    )
                    animator.start()
                } else {
                    // pieceCount is 12 or 6 depending on getPlayerColor, and
                    // enPassantCaptureSquare returns -1 when it finds no square.
                    val pieceCount =
                        if (gameController!!.getPlayerColor(false) == PlayerColor.WHITE) 12 else 6
                    val toIndex = move.enPassantCaptureSquare(pieceCount)

                    // Only when getSquareState at the source gives 6 or 12, and the recorded en
                    // passant square equals the move's target, does a captured piece return to a
                    // square other than the target. This path ends the handler itself.
                    if (promotedPiece == 6 || promotedPiece == 12) {
                        if (capturedPieces.right.enPassantSquare == move.to && toIndex != -1) {
                            val fromSquare = gameController!!.getSquare(toIndex)
                            val from: GridLayout
                            val d: View
                            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
                            ) {
                                from = binding.playerCapturedGrid
                            } else {
                                from = binding.opponentCapturedGrid
                            }
                            if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
                            ) {
                                d = binding.playerCapturedArea
                            } else {
                                d = binding.opponentCapturedArea
                            }
                            val fromX = binding.boardView.x + fromSquare.centerPoint.x
                            val fromY = binding.boardView.y + fromSquare.centerPoint.y
                            val currentView =
                                from.getChildAt(from.childCount - 1)
                            val toX = d.x + from.x + currentView.x
                            val toY = d.y + from.y + currentView.y

                            // removing child and adding to a new parent
                            from.removeView(currentView)
                            binding.animationOverlay.addView(currentView)

                            val animator = AnimatorSet()
                            animator.playTogether(
                                ObjectAnimator.ofFloat(
                                    currentView,
                                    "scaleX",
                                    1f,
                                    fromSquare.pieceSize.toFloat() / gameController!!.trayCellSize
                                ),
                                ObjectAnimator.ofFloat(
                                    currentView,
                                    "scaleY",
                                    1f,
                                    fromSquare.pieceSize.toFloat() / gameController!!.trayCellSize
                                ),
                                ObjectAnimator.ofFloat(
                                    currentView,
                                    "translationX",
                                    toX,
                                    fromX
                                ),
                                ObjectAnimator.ofFloat(
                                    currentView,
                                    "translationY",
                                    toY, fromY
                                )
                            )
                            animator.setDuration(
                                (1500 * abs((fromY - toY) / (binding.playerCapturedArea.y - binding.opponentCapturedArea.y))).toLong()
                            )
                            animator.addListener(
                                CaptureAnimationEndListener(
                                    this@DailyPuzzleGamePlayActivity,
                                    fromSquare, currentView
                                )
                            )
                            animator.start()
                            return
                        }
                    }

                    // isCastling is checked on the state at move.from after the take-back; if it
                    // holds, animateMove carries on with the second piece.
                    if (move.isCastling(gameController!!.getSquareState(false, move.from))) {
                        animateMove(move)
                    } else {
                        // Player one to move ends the chain: the buttons come back, undoing clears
                        // and the player's turn is shown.
                        if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
                        ) {
                            refreshHintAndUndo()
                            undoing = false
                            showPlayerTurn()
                        } else {
                            // Otherwise another move is taken back so that it is player one's turn
                            // again. When none is left, the chain ends on the opponent's turn and
                            // a computer move is requested.
                            val opponentCapturedPieces = (gameController as DailyPuzzleGame).undoMove()
                            if (opponentCapturedPieces != null) {
                                animateUndoMove(opponentCapturedPieces)
                            } else {
                                undoing = false
                                showOpponentTurn()
                                triggerComputerMove()
                            }
                        }
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }
        })
        // The animation runs on the piece now standing on the source square and starts from the
        // destination's offset, so the piece visibly slides back.
        source.piece!!.startAnimation(translateAnimation)
    }

    /**
     * Animates the second piece of a move for which isCastling holds, from rookFrom to rookTo,
     * with a fixed 50 ms start delay. It then ends or continues the undo chain exactly as
     * animateUndoMove does.
     */
    fun animateMove(m: Move) {
        val source = gameController!!.getSquare(m.rookFrom())
        val dest = gameController!!.getSquare(m.rookTo())
        gameController!!.highlightSquare(false, source)
        dest.removePiece(binding.boardView)

        val translateAnimation = TranslateAnimation(
            dest.centerPoint.x - source.centerPoint.x, 0f,
            dest.centerPoint.y - source.centerPoint.y, 0f
        )
        translateAnimation.startOffset = 50
        // Example: a distance of 2 gives 350 + 1 × 50 = 400 ms.
        translateAnimation.duration = 350 + (m.distance() - 1) * 50L
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                if (gameController!!.getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE
                ) {
                    refreshHintAndUndo()
                    undoing = false
                    showPlayerTurn()
                } else {
                    val capturedPieces = (gameController as DailyPuzzleGame).undoMove()
                    if (capturedPieces != null) {
                        animateUndoMove(capturedPieces)
                    } else {
                        undoing = false
                        showOpponentTurn()
                        triggerComputerMove()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {
                SoundPlayer.playSoundAsync(SoundType.MOVE)
            }
        })

        source.piece!!.startAnimation(translateAnimation)
    }

    /**
     * Brings the undo button back when undo is allowed, and always brings the hint button back.
     */
    fun refreshHintAndUndo() {
        refreshHintAndUndoAnimations()
        fadeInHintButton()
    }

    /**
     * Cancels a running fade-out, leaves a running fade-in alone and only makes the button visible
     * when its alpha is already 1.
     */
    private fun refreshHintAndUndoAnimations() {
        // While canUndoMove is false the undo button is left exactly as it is.
        if (!(gameController as DailyPuzzleGame).canUndoMove()) return
        if (undoFadeOutAnimator != null) {
            if (undoFadeOutAnimator!!.isRunning) {
                undoFadeOutAnimator!!.cancel()
            }
        }

        if (undoFadeInAnimator != null) {
            if (undoFadeInAnimator!!.isRunning) {
                return
            }
        }

        if (binding.clUndo.alpha >= 1) {
            if (binding.clUndo.visibility == View.INVISIBLE) {
                binding.clUndo.visibility = View.VISIBLE
            }
            return
        }

        // The fade always starts at 0, so a button caught halfway through a fade-out first jumps
        // to fully transparent.
        binding.clUndo.visibility = View.VISIBLE
        undoFadeInAnimator =
            ObjectAnimator.ofFloat(binding.clUndo, "alpha", 0f, 1f)
        undoFadeInAnimator!!.setDuration(200)
        undoFadeInAnimator!!.start()
    }

    /**
     * Replaces the hint button with the spinner while a hint is pending. Alpha is not touched.
     */
    private fun showHintButton() {
        binding.clHint.visibility = View.INVISIBLE
        binding.hintProgress.visibility = View.VISIBLE
    }

    /**
     * The same rules as refreshHintAndUndoAnimations for the hint button. It also hides the
     * spinner before fading in, and it has no canUndoMove-style check.
     */
    private fun fadeInHintButton() {
        if (hintFadeOutAnimator != null) {
            if (hintFadeOutAnimator!!.isRunning) {
                hintFadeOutAnimator!!.cancel()
            }
        }
        if (hintFadeInAnimator != null) {
            if (hintFadeInAnimator!!.isRunning) {
                return
            }
        }
        if (binding.clHint.alpha >= 1) {
            if (binding.clHint.visibility == View.INVISIBLE) {
                binding.clHint.visibility = View.VISIBLE
            }
            return
        }
        binding.hintProgress.visibility = View.INVISIBLE
        binding.clHint.visibility = View.VISIBLE
        hintFadeInAnimator =
            ObjectAnimator.ofFloat(binding.clHint, "alpha", 0f, 1f)
        hintFadeInAnimator!!.setDuration(200)
        hintFadeInAnimator!!.start()
    }

    companion object
}
