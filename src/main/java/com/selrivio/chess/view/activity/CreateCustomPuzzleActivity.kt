/*
 * Provides a screen for building a chess position by hand or from a FEN string and saving it as a
 * custom puzzle. On creation it binds the layout, applies the current theme and wires each palette
 * icon to a numeric action code, which selectPiece highlights and passes to the BoardController.
 * Board taps, the turn choice, the castling boxes and FEN edits all go to that same controller.
 * The controller is built only after the first layout pass, from the intent's fen and p1_color
 * extras. startWhenLaidOut then sets up the board and either saves at once when a FEN came in or
 * shows a one-time info popup. Saving opens the puzzle in PuzzleGamePlayActivity, and back presses
 * pass through ad handling, popup dismissal and a quit popup, which shares the popupView container
 * with the info popup.
 */
package com.selrivio.chess.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import nativead.NativeAdAssets
import analytics.Analytics
import app.binding.ActionPopupBinding
import app.binding.ActivityCreateCustomPuzzleBinding
import app.binding.PopupInfoBinding
import app.chess.board.GameMode
import app.chess.board.ChessParseError
import com.selrivio.chess.model.Callback
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.AppTheme
import app.chess.online.BoardController
import app.log.ErrorLogger
import app.monetization.StoreFacade
import app.prefs.PreferenceStorage
import app.resources.ResourceIds
import app.resources.StringRes
import app.ui.ClickHelper
import app.ui.PromoPopupManager
import util.ResultPair

/**
 * Fills in the hooks inherited from BaseGameBoardActivity (the app-open ad loader view, popup
 * visibility and container, popup dismissal and board touch handling), all pointing at views of
 * this screen's binding.
 */
class CreateCustomPuzzleActivity : BaseGameBoardActivity() {

    private lateinit var binding: ActivityCreateCustomPuzzleBinding
    /**
     * Binding for the quit popup. It is inflated ahead of time and inflated again whenever its
     * root is still attached, because a view can have only one parent.
     */
    private var adBinding: ActionPopupBinding? = null
    /**
     * Stays null until loadFenFromIntent runs after the first layout pass, so every use goes
     * through a safe call. The setter is private, but the nested callbacks read this property.
     */
    var controller: BoardController? = null
        private set
    /**
     * FEN taken from the intent with underscores turned into spaces. A non-empty value makes
     * startWhenLaidOut save the puzzle at once.
     */
    private var fen: String? = null
    /**
     * The watcher currently attached to etFen, kept so that setFenText can detach it before
     * writing text.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Set in applyTheme during onCreate. selectPiece and showAdPopup both read it, so they must
     * run after that call.
     */
    lateinit var selectedTheme: AppTheme

    override val adLoaderView: View
        get() = binding.layoutAppOpenAdLoader.appopenAdLoaderView

    override fun setPopupVisible(visible: Boolean) {
        PromoPopupManager.dismissPopup(binding.popupView, visible)
    }

    override fun getPopupContainer(): ViewGroup = binding.popupView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters here: the binding must exist before the base views and board touch are
        // attached, and applyTheme must set selectedTheme before any palette click can reach
        // selectPiece.
        binding = ActivityCreateCustomPuzzleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initBaseViews()
        attachBoardTouch(binding.boardView)
        applyTheme()

        Analytics.logScreen("CreateCustomPuzzle")

        initAdPopup()

        binding.boardView.isDrawingCacheEnabled = true
        binding.boardView.buildDrawingCache()

        // Posted so that it runs after the frame is attached. startWhenLaidOut still polls,
        // because a posted task may run before the frame has a height.
        binding.boardFrame.post { loadFenFromIntent() }
        // Cancel reuses onBackPressed, so it gets the same ad, popup and quit-popup handling as
        // the back key.
        binding.btnCancel.setOnClickListener { view ->
            ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, CancelClickCallback(this)) }
        binding.btnSavePuzzle.setOnClickListener { view ->
            ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, SaveClickCallback(this))
        }

        binding.tvReset.setOnClickListener { view ->
            ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, ResetCallback(this))
        }
        binding.tvClear.setOnClickListener { view ->
            ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, ClearCallback(this))
        }
        binding.whiteFirstOption.setOnClickListener { onWhiteFirstClicked() }
        binding.blackFirstOption.setOnClickListener { onBlackFirstClicked() }
        binding.btnCopyFen.setOnClickListener { onCopyClicked() }
        binding.btnPasteFen.setOnClickListener { onPasteClicked() }

        // Each box change sends all four castling states together, so the controller never gets a
        // partial update.
        binding.cbWhiteCastle2.setOnCheckedChangeListener { _, _ -> onWhiteCastle2Changed() }
        binding.cbWhiteCastle3.setOnCheckedChangeListener { _, _ -> onWhiteCastle3Changed() }
        binding.cbBlackCastle2.setOnCheckedChangeListener { _, _ -> onBlackCastle2Changed() }
        binding.cbBlackCastle3.setOnCheckedChangeListener { _, _ -> onBlackCastle3Changed() }

        // White is shown as the side to move until the user picks otherwise. This call only
        // changes the indicator, not the controller.
        highlightWhiteTurn()

        // Each palette icon sends a code that getPieceView maps back to the same view: 1 for
        // delete, 2 to 7 for white king to pawn, and 9 to 14 for black king to pawn.
        binding.ivDelete.setOnClickListener { onDeleteClicked() }
        binding.ivWKing.setOnClickListener { onWhiteKingClicked() }
        binding.ivWQueen.setOnClickListener { onWhiteQueenClicked() }
        binding.ivWRook.setOnClickListener { onWhiteRookClicked() }
        binding.ivWBishop.setOnClickListener { onWhiteBishopClicked() }
        binding.ivWKnight.setOnClickListener { onWhiteKnightClicked() }
        binding.ivWPawn.setOnClickListener { onWhitePawnClicked() }
        binding.ivSwap.setOnClickListener { onSwapClicked() }
        binding.ivBKing.setOnClickListener { onBlackKingClicked() }
        binding.ivBQueen.setOnClickListener { onBlackQueenClicked() }
        binding.ivBRook.setOnClickListener { onBlackRookClicked() }
        binding.ivBBishop.setOnClickListener { onBlackBishopClicked() }
        binding.ivBKnight.setOnClickListener { onBlackKnightClicked() }
        binding.ivBPawn.setOnClickListener { onBlackPawnClicked() }
        binding.popupView.setOnClickListener { onBoardFrameClicked() }
    }

    private fun onBoardFrameClicked() {
        // Consumes taps on the popup overlay so they do not reach the views behind it.
    }

    private fun onDeleteClicked() {
        selectPiece(1)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivDelete", "CustomPuzzleActionClicked")
    }

    private fun onWhiteKingClicked() {
        selectPiece(2)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivWKing", "CustomPuzzleActionClicked")
    }

    private fun onWhiteQueenClicked() {
        selectPiece(3)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivWQueen", "CustomPuzzleActionClicked")
    }

    private fun onWhiteRookClicked() {
        selectPiece(4)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivWRook", "CustomPuzzleActionClicked")
    }

    private fun onWhiteBishopClicked() {
        selectPiece(5)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivWBishop", "CustomPuzzleActionClicked")
    }

    private fun onWhiteKnightClicked() {
        selectPiece(6)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivWKnight", "CustomPuzzleActionClicked")
    }

    private fun onWhitePawnClicked() {
        selectPiece(7)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivWPawn", "CustomPuzzleActionClicked")
    }

    /**
     * Swap leaves the highlighted palette item as it is, because it calls the controller instead
     * of selectPiece.
     */
    private fun onSwapClicked() {
        controller?.swapSides()
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivSwap", "CustomPuzzleActionClicked")
    }

    private fun onBlackKingClicked() {
        selectPiece(9)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivBKing", "CustomPuzzleActionClicked")
    }

    private fun onBlackQueenClicked() {
        selectPiece(10)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivBQueen", "CustomPuzzleActionClicked")
    }

    private fun onBlackRookClicked() {
        selectPiece(11)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivBRook", "CustomPuzzleActionClicked")
    }

    private fun onBlackBishopClicked() {
        selectPiece(12)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivBBishop", "CustomPuzzleActionClicked")
    }

    private fun onBlackKnightClicked() {
        selectPiece(13)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivBKnight", "CustomPuzzleActionClicked")
    }

    private fun onBlackPawnClicked() {
        selectPiece(14)
        Analytics.logEvent("CustomPuzzleActionClicked", "Puzzles", "ivBPawn", "CustomPuzzleActionClicked")
    }

    /**
     * Tells the controller which side moves first, then moves the highlight to the white selector.
     * onBlackFirstClicked mirrors this for black.
     */
    private fun onWhiteFirstClicked() {
        controller?.setFirstTurn(PlayerColor.WHITE)
        highlightWhiteTurn()
        Analytics.logEvent("CustomPuzzleFirstTurnClicked", "Puzzles", "White", "CustomPuzzleFirstTurnClicked")
    }

    private fun onBlackFirstClicked() {
        controller?.setFirstTurn(PlayerColor.BLACK)
        highlightBlackTurn()
        Analytics.logEvent("CustomPuzzleFirstTurnClicked", "Puzzles", "Black", "CustomPuzzleFirstTurnClicked")
    }

    /**
     * Copies the trimmed etFen text and then confirms with a long toast.
     */
    private fun onCopyClicked() {
        copyFen()
        Analytics.logEvent("CustomPuzzleCopyClicked", "Puzzles", "CustomPuzzleCopyClicked", "CustomPuzzleCopyClicked")
        val message = resources.getString(StringRes.fenCopied)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun onPasteClicked() {
        pasteFen()
        Analytics.logEvent("CustomPuzzlePasteClicked", "Puzzles", "CustomPuzzlePasteClicked", "CustomPuzzlePasteClicked")
    }

    private fun onWhiteCastle2Changed() {
        onCastleChanged()
        Analytics.logEvent("CustomPuzzleCastleClicked", "Puzzles", "cbWhiteCastle2"
                , "CustomPuzzleCastleClicked")
    }

    private fun onWhiteCastle3Changed() {
        onCastleChanged()
        Analytics.logEvent("CustomPuzzleCastleClicked", "Puzzles", "cbWhiteCastle3"
                , "CustomPuzzleCastleClicked")
    }

    private fun onBlackCastle2Changed() {
        onCastleChanged()
        Analytics.logEvent("CustomPuzzleCastleClicked", "Puzzles", "cbBlackCastle2"
                , "CustomPuzzleCastleClicked")
    }

    private fun onBlackCastle3Changed() {
        onCastleChanged()
        Analytics.logEvent("CustomPuzzleCastleClicked", "Puzzles", "cbBlackCastle3"
                , "CustomPuzzleCastleClicked")
    }

    /**
     * Reads all four boxes at the moment of the call and passes them in the order white 2, white
     * 3, black 2, black 3.
     */
    private fun onCastleChanged() {
        controller?.setCastling(binding.cbWhiteCastle2.isChecked, binding.cbWhiteCastle3.isChecked, binding.cbBlackCastle2.isChecked, binding.cbBlackCastle3.isChecked)
    }

    override fun onPopupDismissed() {

    }

    /**
     * Only ACTION_UP is mapped to a square tap, so each tap is handled once. Returning true for
     * every event keeps the touch stream coming to this handler. A null square is ignored.
     */
    override fun onBoardTouch(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val square = controller?.squareAt(event)
            if (square != null) {
                controller?.onSquareTapped(square)
            }
        }
        return true
    }

    /**
     * Checks run in order. First the base class may consume the press for an ad. Then an open
     * popup is closed. Only otherwise does the quit popup appear. Leaving the screen from here
     * goes through that popup's LeaveCallback.
     */
    override fun onBackPressed() {
        if (consumeBackForAd()) {
            return
        }
        if (binding.popupView.visibility == View.VISIBLE) {
            PromoPopupManager.dismissPopup(binding.popupView, true)
            return
        }
        showAdPopup()
    }

    // Waits until the board frame has been measured before setting up the board.
    private fun startWhenLaidOut() {
        // Retries every 20 ms until boardFrame has a height. For example, a frame still at height
        // 0 after the post causes another check 20 ms later, and setupBoard runs on the first
        // check that sees a positive height.
        if (binding.boardFrame.height > 0) {
            controller?.setupBoard()
            controller?.refreshBoard()
            // A FEN from the intent makes the code click the save button itself, so
            // SaveClickCallback opens the puzzle. Otherwise the info popup is shown only while the
            // preference flag is still false.
            if (fen?.isNotEmpty() == true) {
                binding.btnSavePuzzle.performClick()
                Analytics.logEvent("CustomPuzzleCreatedByDeeplink", "Puzzles", "CustomPuzzleCreatedByDeeplink"
                        , PuzzleCategoryType.CUSTOM_PUZZLES.puzzlePrefix())
            }
            else if (!PreferenceStorage.getBooleanOrDefault(this, "PREF_IS_CREATE_CUSTOM_PUZZLE_OPEN", false))
                showCustomPuzzleInfoPopup()
        } else {
            binding.boardFrame.postDelayed({ startWhenLaidOut() }, 20)
        }
    }

    private fun showCustomPuzzleInfoPopup() {
        // The flag is written before the popup is built, so later visits skip the popup even if
        // building it fails.
        PreferenceStorage.putBoolean(this, "PREF_IS_CREATE_CUSTOM_PUZZLE_OPEN", true)
        val popupBinding = PopupInfoBinding.inflate(layoutInflater, binding.popupView, false)
        val theme = AppTheme.currentTheme
        Analytics.logEvent("customPuzzleInfoPopupShown",
            "customPuzzleInfoPopupShown",
            "customPuzzleInfoPopupShown",
            "customPuzzleInfoPopupShown")

        popupBinding.popupBackground.background = resources.getDrawable(theme.gridItemBG())
        popupBinding.popupForeground.background = resources.getDrawable(theme.gridItemFG())
        popupBinding.tvCustomPuzzleCTA.background = resources.getDrawable(theme.bannerBG())
        popupBinding.tvInfoTitle.setTextColor(resources.getColor(theme.toolbarIconTint()))
        popupBinding.tvInfoPoint1.setTextColor(resources.getColor(theme.toolbarIconTint()))
        popupBinding.tvInfoPoint2.setTextColor(resources.getColor(theme.toolbarIconTint()))
        popupBinding.tvInfoPoint3.setTextColor(resources.getColor(theme.toolbarIconTint()))
        popupBinding.tvInfoPoint4.setTextColor(resources.getColor(theme.toolbarIconTint()))
        popupBinding.tvInfoPoint5.setTextColor(resources.getColor(theme.toolbarIconTint()))

        popupBinding.tvCustomPuzzleCTA.setOnClickListener { view ->
            ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, InfoCtaCallback(this)) }
        popupBinding.ivCustomPuzzleClose.setOnClickListener { view ->
            ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, InfoCloseCallback(this)) }

        // The popup shares popupView with the quit popup. Making the container visible is the last
        // step, after scaleInView has started on the popup root.
        binding.popupView.addView(popupBinding.root)
        PromoPopupManager.scaleInView(popupBinding.clCustomPuzzleRoot)
        binding.popupView.visibility = View.VISIBLE
    }

    private fun loadFenFromIntent() {
        try {
            // A missing extra leaves fen null, which startWhenLaidOut treats the same as an empty
            // string.
            fen = intent.getStringExtra("fen")?.replace("_", " ")
            val defaultColor = PlayerColor.WHITE
            // If valueOf yields null, white is used. The next line also turns any colour other
            // than white or black into white.
            val p1Color = PlayerColor.valueOf(intent.getIntExtra("p1_color", defaultColor.id())) ?: defaultColor
            val humanColor = if (p1Color == defaultColor || p1Color == PlayerColor.BLACK) p1Color else defaultColor
            // A ChessParseError from anywhere in this block closes the screen. startWhenLaidOut's
            // later retries run from postDelayed, so they are outside this try.
            controller = GameMode.createCustomPuzzle(this, binding, fen, humanColor)
            startWhenLaidOut()
        } catch (e: ChessParseError) {
            finish()
        }
    }

    /**
     * Does nothing when the tapped code is already selected. Otherwise it clears the old view's
     * highlight and highlights the new one. For example, with 3 selected, tapping the black rook
     * (11) clears ivWQueen and gives ivBRook the grid background. With no controller yet, code 1
     * (ivDelete) is cleared as the old selection.
     */
    private fun selectPiece(piece: Int) {
        if (controller == null || piece != controller?.selectedAction()) {
            getPieceView(controller?.selectedAction() ?: 1).background = null
            getPieceView(piece).background = resources.getDrawable(selectedTheme.gridItemBG())
            controller?.selectAction(piece)
        }
    }

    /**
     * Codes 1 to 13 map one to one; 14 and any other value fall through to ivBPawn.
     */
    private fun getPieceView(piece: Int): View {
        return when (piece) {
            1 -> binding.ivDelete
            2 -> binding.ivWKing
            3 -> binding.ivWQueen
            4 -> binding.ivWRook
            5 -> binding.ivWBishop
            6 -> binding.ivWKnight
            7 -> binding.ivWPawn
            8 -> binding.ivSwap
            9 -> binding.ivBKing
            10 -> binding.ivBQueen
            11 -> binding.ivBRook
            12 -> binding.ivBBishop
            13 -> binding.ivBKnight
            else -> binding.ivBPawn
        }
    }


    private fun initAdPopup() {
        adBinding = ActionPopupBinding.inflate(layoutInflater, binding.popupView, false)
        // When StoreFacade reports that its data is loaded, the native ad view is hidden, so the
        // quit popup shows without it.
        if (StoreFacade.isDataLoaded()) {
            adBinding!!.nativeAdView.visibility = View.GONE
        }
    }

    /**
     * The palette icons take piece drawables 1 to 12 in order from the chosen piece set. The turn
     * indicators reuse 6 and 12, the same drawables as the white and black pawn icons. ivDelete
     * starts highlighted, which matches the code 1 that selectPiece falls back to.
     */
    private fun applyTheme() {
        val boardSet = PieceSet.selectedPieceType()
        selectedTheme = AppTheme.currentTheme
        binding.screenRoot.background = resources.getDrawable(selectedTheme.screenBG())
        binding.btnSavePuzzle.background = resources.getDrawable(selectedTheme.scoreBG())
        binding.ivWhiteTurnPiece.setImageDrawable(resources.getDrawable(boardSet.piece(6)))
        binding.ivBlackTurnPiece.setImageDrawable(resources.getDrawable(boardSet.piece(12)))
        binding.etFen.background = resources.getDrawable(selectedTheme.waitingRoomPrimaryCardBG())
        binding.optionsPanel.background = resources.getDrawable(selectedTheme.avatarPriceBG())
        binding.actionsPanel.background = resources.getDrawable(selectedTheme.dialogFG())
        binding.etFen.setTextColor(resources.getColor(selectedTheme.boardDarkSquare()))

        binding.ivWKing.setImageDrawable(resources.getDrawable(boardSet.piece(1)))
        binding.ivWQueen.setImageDrawable(resources.getDrawable(boardSet.piece(2)))
        binding.ivWRook.setImageDrawable(resources.getDrawable(boardSet.piece(3)))
        binding.ivWBishop.setImageDrawable(resources.getDrawable(boardSet.piece(4)))
        binding.ivWKnight.setImageDrawable(resources.getDrawable(boardSet.piece(5)))
        binding.ivWPawn.setImageDrawable(resources.getDrawable(boardSet.piece(6)))
        binding.ivBKing.setImageDrawable(resources.getDrawable(boardSet.piece(7)))
        binding.ivBQueen.setImageDrawable(resources.getDrawable(boardSet.piece(8)))
        binding.ivBRook.setImageDrawable(resources.getDrawable(boardSet.piece(9)))
        binding.ivBBishop.setImageDrawable(resources.getDrawable(boardSet.piece(10)))
        binding.ivBKnight.setImageDrawable(resources.getDrawable(boardSet.piece(11)))
        binding.ivBPawn.setImageDrawable(resources.getDrawable(boardSet.piece(12)))
        binding.ivDelete.background = resources.getDrawable(selectedTheme.gridItemBG())
    }

    /**
     * Swaps the selected and unselected backgrounds between the two turn selectors;
     * highlightWhiteTurn is the mirror of this.
     */
    fun highlightBlackTurn() {
        binding.whiteTurnSelector.background = resources.getDrawable(ResourceIds.bgTurnUnselected)
        binding.blackTurnSelector.background = resources.getDrawable(ResourceIds.bgTurnSelected)
    }

    fun highlightWhiteTurn() {
        binding.whiteTurnSelector.background = resources.getDrawable(ResourceIds.bgTurnSelected)
        binding.blackTurnSelector.background = resources.getDrawable(ResourceIds.bgTurnUnselected)
    }

    /**
     * Writes FEN text without echoing it back to the controller. The old watcher is removed first,
     * so setText does not call onFenChanged, and a new watcher is attached at the end for user
     * edits.
     */
    fun setFenText(currentFen: String) {
        if (textWatcher != null) {
            binding.etFen.removeTextChangedListener(textWatcher)
        }
        // Text that is already equal is left alone, which keeps the cursor where the user put it.
        if (binding.etFen.text.toString() != currentFen) {
            try {
                val selectionStart = binding.etFen.selectionStart
                binding.etFen.setText(currentFen)
                // The cursor is restored only if it fits. For example, position 20 in a new
                // 15-character FEN is dropped, and the cursor stays where setText left it.
                if (selectionStart < currentFen.length) {
                    binding.etFen.setSelection(selectionStart)
                }
            } catch (ex: Exception) {
                ErrorLogger.logException(TAG, ex)
            }
        }
        // A new watcher is made on every call, and the field always holds the attached one, so the
        // next call removes the right watcher.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Sends the whole text, not just the changed part, and an empty string if the
                // editable is null.
                controller?.onFenChanged(binding.etFen.text?.toString() ?: "")
            }
        }
        binding.etFen.addTextChangedListener(textWatcher)
    }

    private fun copyFen() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", binding.etFen.text.toString().trim())
        clipboard.setPrimaryClip(clip)
    }

    private fun pasteFen() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Only plain-text clips are used, and only their first item.
        if (clipboard.primaryClip != null && clipboard.primaryClip!!.description.hasMimeType("text/plain")) {
            setFenText(clipboard.primaryClip!!.getItemAt(0).text.toString())
            // setFenText has no watcher attached while it writes, so the controller is told about
            // the pasted FEN here explicitly.
            controller?.onFenChanged(binding.etFen.text.toString())
        }
    }

    /**
     * Asks the controller to save, then opens either the saved puzzle or the existing one it
     * returns.
     */
    class SaveClickCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            Analytics.logEvent("btnSaveCustomPuzzleClick", "Puzzles", "btnSaveCustomPuzzleClick", PuzzleCategoryType.CUSTOM_PUZZLES.puzzlePrefix())
            val response: ResultPair? = activity.controller?.savePuzzle()
            // first() is read as success. On success the new id comes from the controller, and a
            // null or empty id stops here without leaving the screen.
            if (response != null && (response.first() as Boolean)) {
                val customPuzzleId = activity.controller?.savedPuzzleId()
                if (customPuzzleId?.isEmpty() != false) return
                PreferenceStorage.putBoolean(activity, "PREF_IS_CUSTOM_PUZZLE_COUNT_REQUIRED", true)
                val intent = Intent(activity, PuzzleGamePlayActivity::class.java)
                intent.putExtra(PuzzleGamePlayActivity.extraPuzzleIdKey, customPuzzleId)
                activity.startActivity(intent)
                activity.finish()
            } else if( response != null) {
                val customPuzzleId = response.second() as CharSequence?
                if (customPuzzleId?.isNotEmpty() == true) {
                    Analytics.logEvent("DuplicateCustomPuzzleCreated", "Puzzles", "DuplicateCustomPuzzleCreated", PuzzleCategoryType.CUSTOM_PUZZLES.puzzlePrefix())
                    val intent = Intent(activity, PuzzleGamePlayActivity::class.java)
                    intent.putExtra(PuzzleGamePlayActivity.extraPuzzleIdKey, response.second() as String)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }

    class CancelClickCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            Analytics.logEvent("btnCancelCustomPuzzleClick", "Puzzles", "btnCancelCustomPuzzleClick", PuzzleCategoryType.CUSTOM_PUZZLES.puzzlePrefix())
            activity.onBackPressed()
        }
    }

    /**
     * The info popup's CTA and its close icon both end in the same dismissPopup call.
     */
    class InfoCtaCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            activity.dismissPopup()
        }
    }

    class InfoCloseCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            activity.dismissPopup()
        }
    }

    /**
     * Closes the quit popup and stays on this screen, unlike LeaveCallback, which also finishes
     * the activity.
     */
    class ClosePopupCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            PromoPopupManager.dismissPopup(activity.binding.popupView, true)
        }
    }

    class LeaveCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            PromoPopupManager.dismissPopup(activity.binding.popupView, true)
            Analytics.logEvent("CreateCustomPuzzleLeft",
                "CreateCustomPuzzleLeft",
                "CreateCustomPuzzleLeft",
                "CreateCustomPuzzleLeft")
            activity.finish()
        }
    }

    /**
     * Clear and reset only log an event and delegate; all board changes come from the controller.
     */
    class ClearCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            Analytics.logEvent("CustomPuzzleClearClicked", "Puzzles", "CustomPuzzleClearClicked", "CustomPuzzleClearClicked")
            activity.controller?.clearBoard()
        }
    }

    class ResetCallback(
        private val activity: CreateCustomPuzzleActivity
    ) : Callback {
        override fun call(vararg params: Any?) {
            Analytics.logEvent("CustomPuzzleResetClicked", "Puzzles", "CustomPuzzleResetClicked", "CustomPuzzleResetClicked")
            activity.controller?.resetBoard()
        }
    }

    private fun showAdPopup() {
        try {
            // The container is dismissed first, here with false rather than the true passed by the
            // back and close paths.
            PromoPopupManager.dismissPopup(binding.popupView, false)
            if (adBinding == null) {
                initAdPopup()
            } else {
                // A root still attached to a parent is inflated again, because addView below would
                // throw IllegalStateException for a view that already has a parent.
                if (adBinding!!.root.parent != null) {
                    initAdPopup()
                }
            }
            adManager().populateNativeAd(
                adBinding!!.nativeAdView,
                NativeAdAssets(
                    adBinding!!.adMedia,
                    adBinding!!.adHeadline,
                    adBinding!!.adCallToAction,
                    adBinding!!.adAppIcon,
                    adBinding!!.adStars,
                    adBinding!!.adAdvertiser
                )
            )
            adBinding!!.popupBackground.background = resources.getDrawable(selectedTheme.gridItemBG())
            adBinding!!.popupForeground.background = resources.getDrawable(selectedTheme.gridItemFG())
            adBinding!!.tvQuitCTA.background = resources.getDrawable(selectedTheme.bannerBG())
            adBinding!!.tvActionTitle.setTextColor(resources.getColor(selectedTheme.toolbarIconTint()))
            adBinding!!.tvActionTitle.text = resources.getString(StringRes.quitPopupTitle)
            adBinding!!.tvQuitCTA.text = resources.getString(StringRes.quitPopupCta)
            // Leave finishes the activity, while the close icon only dismisses the popup.
            adBinding!!.tvQuitCTA.setOnClickListener { view ->
                ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, LeaveCallback(this)) }
            adBinding!!.ivActionClose.setOnClickListener { view ->
                ClickHelper.handleClick(view, this@CreateCustomPuzzleActivity, ClosePopupCallback(this)) }

            binding.popupView.addView(adBinding!!.root)
            PromoPopupManager.scaleInView(adBinding!!.clActionPopupRoot)
            binding.popupView.visibility = View.VISIBLE
        } catch (e: Exception) {
            // Any failure while building the popup is logged under TAG and not rethrown.
            ErrorLogger.logException(TAG, e)
        }
    }

    companion object {
        /**
         * Log tag passed to ErrorLogger from setFenText and showAdPopup.
         */
        private val TAG = CreateCustomPuzzleActivity::class.java.simpleName
    }
}
