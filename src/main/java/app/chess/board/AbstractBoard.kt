/*
 * Renders an 8x8 chess board over a host view and draws piece overlays, captured-piece trays and
 * hint markers, while game state comes from gameEngine (a GameSession). gameEngine has to be
 * assigned before createGameView, which stores the activity and containers, builds the square grid
 * and loads the legal moves. setOnGameEvent or setOnGameEnd then places the piece views, and the
 * hint methods redraw markers into the foreground and background hint containers. Board style,
 * piece set and the two highlight settings are cached, and showHints compares them with the
 * current selection and redraws. Subclasses supply gameMode and isHumanTurn.
 */
package app.chess.board

import app.puzzle.sync.PuzzleSync
import app.binding.GameScreenBinding
import app.binding.PieceBinding
import app.chess.session.GameSession
import app.log.AppExecutors
import app.log.ErrorLogger
import app.prefs.GameStorage
import app.resources.ViewIds
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selrivio.chess.SelriVioApplication
import com.selrivio.chess.common.remoteconfig.RemoteConfigHelper
import com.selrivio.chess.model.GameResult
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.PlayerPosition
import com.selrivio.chess.model.Point
import com.selrivio.chess.model.SettingStatus
import com.selrivio.chess.model.SettingType
import com.selrivio.chess.model.Square
import com.selrivio.chess.model.SquareColor
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.GameReviewBoardView
import com.selrivio.chess.view.activity.BaseGamePlayActivity
import java.util.UUID

/**
 * This class represents a game board. It provides method to control the board from the
 * BaseGamePlayActivity.
 */
abstract class AbstractBoard: GameMode {
    /**
     * The layout multiplies squareLength by rowCount for both the horizontal and vertical extent,
     * so the grid is treated as square.
     */
    override val rowCount: Int = 8

    override val columnCount: Int = 8

    abstract val gameMode: Int

    /**
     * This resolves to the activity, so it is only usable after createGameView has set activity.
     */
    val listener: GameMode.Listener
        get() = activity

    override val moveCount: Int
        get() = playerMoveCount

    override val trayCellSize: Int
        get() = _trayCellSize

    override val trayOffset: Int
        get() = _trayOffset

    override val result: GameResult
        get() = lastResult

    override val hintMove: Move?
        get() = _hintMove

    override val pieces: Array<Move>?
        get() = candidateMoves

    override val currentColor: PlayerColor
        get() = gameEngine.playerOneColor

    /**
     * Derived only from playerOneColor: WHITE gives BLACK, and any other value gives WHITE. The
     * current player is not consulted.
     */
    override val turnColor: PlayerColor
        get() = if (gameEngine.playerOneColor == PlayerColor.WHITE)
            PlayerColor.BLACK else PlayerColor.WHITE

    override val elo: Long
        get() = gameEngine.elo

    /**
     * A value of 0 means the trays are not sized yet; sizeTrayCells relies on this and sizes them
     * only once.
     */
    private var _trayCellSize: Int = 0
    private var _trayOffset: Int = 0
    private var inputEnabled = false
    @JvmField protected var inCheck = false
    /**
     * Backs pieces. createGameView fills it from the engine's legal moves, and selectSquare
     * dereferences it with !!.
     */
    @JvmField protected var candidateMoves: Array<Move>? = null
    @JvmField protected var playerMoveCount: Int = 0
    /**
     * selectSquare and the hint views compare this move with candidate moves by from and to only.
     */
    private var _hintMove: Move? = null

    open var computerMoveCount: Int = 0
    /**
     * boardSizePx, squareLength and margin are recomputed on every layoutBoard call.
     */
    override var boardSizePx: Float = 0f
    override var squareLength: Float = 0f
    override var margin: Float = 0f

    /**
     * Both tray containers are reassigned from the binding in setOnGameEvent and setOnGameEnd.
     * pOne is gridBoard and pTwo is gridPieces.
     */
    private lateinit var pTwoCapturedPiecesContainerView: ViewGroup
    lateinit var foregroundHintView: ViewGroup
    lateinit var backgroundHintView: ViewGroup
    private lateinit var boardBGView: GameReviewBoardView

    lateinit var gameEngine: GameSession

    private lateinit var pOneCapturedPiecesContainerView: ViewGroup

    private var _playerName: String = ""

    lateinit var activity: BaseGamePlayActivity

    lateinit var squares: Array<Array<Square?>>

    lateinit var boardView: ViewGroup

    /**
     * These are read when the board is constructed; showHints replaces them when the user's
     * selection has changed.
     */
    private var boardStyle: Board = Board.selectedBoardType()

    private var pieceSet: PieceSet = PieceSet.selectedPieceType()

    override val playerName: String
        get() = _playerName

    override val opponentName: String
        get() = _opponentName

    private var _opponentName: String = ""

    /**
     * Set only through setPendingResult and exposed as result. computeResult returns gameResult
     * instead, which is a separate field.
     */
    private var lastResult = GameResult.NONE

    var gameResult: GameResult = GameResult.NONE

    /**
     * Read once at construction; showHints re-reads both settings and redraws if either one
     * differs.
     */
    private var highlightMovesSetting: SettingStatus = PuzzleSync
        .getSetting(SelriVioApplication.instance, SettingType.HIGHLIGHT_AVAILABLE_MOVES)

    private var highlightPieceMovesSetting: SettingStatus = PuzzleSync.
        getSetting(SelriVioApplication.instance, SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE)

    /**
     * A new random id per board instance. logBoardState stores every snapshot under it, so entries
     * from one game stay grouped.
     */
    var logSessionId: String = UUID.randomUUID().toString()

    /**
     * Draws the last move's from and to markers only when the engine has a last move and
     * isHumanTurn is true. Each square's existing hint references are cleared first, so a marker
     * replaces the previous one instead of stacking on it.
     */
    private fun updateLastMoveHints() {
        val lastMove = gameEngine.lastMove
        if (lastMove != null && isHumanTurn) {
            getSquare(lastMove.from).apply {
                removeHintView(foregroundHintView, backgroundHintView)
                addHintView(boardStyle.lastMoveFromView(activity, backgroundHintView), backgroundHintView, false)
            }
            getSquare(lastMove.to).apply {
                removeHintView(foregroundHintView, backgroundHintView)
                addHintView(boardStyle.lastMoveToView(activity, backgroundHintView), backgroundHintView, false)
            }
        }
    }

    /**
     * Check by game mode if current turn is of a real player
     */
    abstract val isHumanTurn: Boolean

    /**
     * Uses the shorter side of boardView and centres the grid in the longer side. For example, a
     * 1080x1400 view with a margin of 20 gives squareLength (1080-40)/8 = 130 and an origin of
     * ((1080-1040)/2, (1400-1040)/2) = (20, 180). Unflipped, row 0 is the bottom row, so square
     * [0][0] is centred at (85, 1155). When flipped, row 0 is at the top and the columns are
     * mirrored.
     */
    private fun layoutBoard() {
        boardSizePx = if (boardView.width < boardView.height) boardView.width.toFloat()
        else boardView.height.toFloat()
        margin = GameReviewBoardView.boardMargin(boardSizePx)
        squareLength = (boardSizePx - margin * 2) / rowCount
        val point = Point((boardView.width - squareLength * rowCount) / 2,
                (boardView.height - squareLength * rowCount) / 2)
        var color = SquareColor.BLACK
        val flipped = isFlipped()
        for (row in 0 until rowCount) {
            for (col in 0 until columnCount) {
                squares[row][col] = if (flipped) {
                    Square(
                        Point(point.x + (columnCount - col - 1) * squareLength + squareLength / 2,
                            point.y + (row.toFloat() * squareLength) + squareLength / 2),
                        squareLength,
                        pieceSet)
                } else {
                    Square(
                        Point(point.x + (col.toFloat() * squareLength) + squareLength / 2,
                            point.y + (rowCount - row - 1) * squareLength + squareLength / 2),
                        squareLength,
                        pieceSet)
                }
                // Each square records its own grid indices, which do not depend on the flipped
                // pixel position.
                squares[row][col]?.row = row
                squares[row][col]?.col = col
                color = color.oppositeColor()
            }
            color = color.oppositeColor()
        }
    }

    /**
     * Only the diagonal squares [i][i] are probed. Every square in a column shares one x range and
     * every square in a row shares one y range, so the diagonal gives the column index from
     * event.x and the row index from event.y. The first match wins on each axis. A touch outside
     * either range returns null. The !! throws if the grid has not been laid out.
     */
    override fun findSquareAt(event: MotionEvent): Square? {
        var x = -1
        var y = -1
        for (i in 0 until rowCount) {
            if (x == -1 && squares[i][i]?.isXPointInsideSquare(event.x)!!) {
                x = i
            }
            if (y == -1 && squares[i][i]?.isYPointInsideSquare(event.y)!!) {
                y = i
            }
        }
        if (x != -1 && y != -1) {
            return squares[y][x]
        }
        return null
    }

    /**
     * All markers are cleared first. With the highlight setting on, the source square of every
     * candidate move then gets the movable-piece marker in the background container. A piece with
     * several moves is marked repeatedly, but each pass removes the square's previous marker
     * first.
     */
    override fun resetBoard() {
        removeHintViews()
        if (highlightMovesSetting.isOn()) {
            val pieces = pieces
            if (pieces != null && pieces.isNotEmpty()) {
                for (i in pieces.indices) {
                    getSquare(pieces[i].from).apply {
                        removeHintView(foregroundHintView, backgroundHintView)
                        addHintView(boardStyle.movablePieceView(activity, backgroundHintView),
                                backgroundHintView)
                    }
                }
            }
        }
    }

    /**
     * Only stores the flag, and isInCheck returns it.
     */
    open fun setInCheck(inCheck: Boolean) {
        this.inCheck = inCheck
    }

    /**
     * Clears the markers without redrawing the last move, then marks the source square. A target
     * held by the opponent of the current live player gets the capture style in the background
     * container. Otherwise the capture style is used only for the diagonal rule below, and every
     * other target gets the move style in the foreground container.
     */
    override fun showHintMove(move: Move) {
        removeHintViews(false)
        getSquare(move.from).addHintView(boardStyle.selectedPieceView(activity, backgroundHintView), backgroundHintView)
        if (getSquareOwner(false, move.to) == getCurrentPlayer(false).opponentPlayer()) {
            getSquare(move.to).addHintView(boardStyle.hintGeneratedCaptureView(activity, backgroundHintView),
                backgroundHintView)
        } else {
            // For example, with state 6 a move from 12 to 21 (+9) gets the capture marker even on
            // an empty target, while 12 to 20 (+8) gets the move marker.
            val squareState = getSquareState(false, move.from)
            if (squareState == 6 || squareState == 12) {
                // a diagonal step (±7, ±9) of these pieces is shown as a capture
                if (move.from - 9 == move.to || move.from + 9 == move.to || move.from - 7 == move.to) {
                    getSquare(move.to).addHintView(boardStyle.hintGeneratedCaptureView(activity, backgroundHintView),
                        backgroundHintView)
                } else if (move.from + 7 == move.to) {
                    getSquare(move.to).addHintView(boardStyle.hintGeneratedCaptureView(activity, backgroundHintView),
                        backgroundHintView)
                } else {
                    getSquare(move.to).addNextHintView(boardStyle.hintGeneratedMoveView(activity, foregroundHintView),
                        foregroundHintView)
                }
            } else {
                getSquare(move.to).addNextHintView(boardStyle.hintGeneratedMoveView(activity, foregroundHintView),
                    foregroundHintView)
            }
        }
    }

    open fun setPlayerMoveCount(count: Int) {
        playerMoveCount = count
    }

    /**
     * Every candidate move starting at square gets a target hint. The move equal
     * to hintMove always gets the plain hint style. Other moves are drawn only while the
     * per-piece highlight setting is on. pieces must be non-null, which createGameView ensures by
     * setting the legal moves.
     */
    override fun selectSquare(square: Int) {
        // Markers from any previous selection are cleared so that only this piece's moves are
        // shown.
        removeHintViews()
        getSquare(square).addHintView(boardStyle.selectedPieceView(activity, backgroundHintView), backgroundHintView)
        // Every move is scanned. Only moves leaving the selected square draw anything, so several
        // moves can mark different targets.
        for (move in pieces!!) {
            if (move.from == square) {
                // The target's old hint reference is dropped before a new marker is attached, so a
                // target reached twice keeps one marker.
                getSquare(move.to).removeHintView(foregroundHintView, backgroundHintView)
                if (getSquareOwner(false, move.to) == getCurrentPlayer(false).opponentPlayer()) {
                    // The hint move is always drawn, even when the per-piece highlight setting is
                    // off. Other capture targets are drawn only while that setting is on.
                    if (hintMove != null
                        && hintMove!!.from == move.from
                        && hintMove!!.to == move.to) {
                        getSquare(move.to).addHintView(boardStyle.hintGeneratedCaptureView(activity, backgroundHintView),
                            backgroundHintView)
                    } else if (highlightPieceMovesSetting.isOn()) {
                        getSquare(move.to).addNextHintView(boardStyle.selectedPieceCaptureView(activity, foregroundHintView),
                            foregroundHintView)
                    }
                } else {
                    val squareState = getSquareState(false, move.from)
                    // This applies the same diagonal-step rule as showHintMove. The hint move uses
                    // the generated-capture style, and other moves use the selected-piece capture
                    // style.
                    if (squareState == 6 || squareState == 12) {
                        // a diagonal step (±7, ±9) of these pieces is shown as a capture
                        if (move.from - 9 == move.to || move.from + 9 == move.to || move.from - 7 == move.to) {
                            if (hintMove?.from == move.from && hintMove?.to == move.to) {
                                getSquare(move.to).addHintView(boardStyle.hintGeneratedCaptureView(activity, backgroundHintView),
                                    backgroundHintView)
                            } else if (highlightPieceMovesSetting.isOn()) {
                                getSquare(move.to).addNextHintView(boardStyle.selectedPieceCaptureView(activity, foregroundHintView),
                                    foregroundHintView)
                            }
                        } else if (move.from + 7 == move.to) {
                            if (hintMove?.from == move.from && hintMove?.to == move.to) {
                                getSquare(move.to).addHintView(boardStyle.hintGeneratedCaptureView(activity, backgroundHintView),
                                    backgroundHintView)
                            } else if (highlightPieceMovesSetting.isOn()) {
                                getSquare(move.to).addNextHintView(boardStyle.selectedPieceCaptureView(activity, foregroundHintView),
                                    foregroundHintView)
                            }
                        } else {
                            // A non-diagonal step of these pieces is treated like an ordinary move
                            // target.
                            if (hintMove?.from == move.from && hintMove?.to == move.to) {
                                getSquare(move.to).addNextHintView(boardStyle.hintGeneratedMoveView(activity, foregroundHintView),
                                    foregroundHintView)
                            } else if (highlightPieceMovesSetting.isOn()) {
                                getSquare(move.to).addNextHintView(boardStyle.selectedPieceNextPieceView(activity, foregroundHintView),
                                    foregroundHintView)
                            }
                        }
                    } else if (hintMove?.from == move.from && hintMove?.to == move.to) {
                        getSquare(move.to).addNextHintView(boardStyle.hintGeneratedMoveView(activity, foregroundHintView),
                            foregroundHintView)
                    } else if (highlightPieceMovesSetting.isOn()) {
                        getSquare(move.to).addNextHintView(boardStyle.selectedPieceNextPieceView(activity, foregroundHintView),
                            foregroundHintView)
                    }
                }
            }
        }
    }

    /**
     * Maps a 0 to 63 index to grid indices through Board2. The !! throws if layoutBoard has not
     * filled that cell.
     */
    override fun getSquare(i: Int): Square {
        val row = Board2.rowOf(i)
        val col = Board2.colOf(i)
        return squares[row][col]!!
    }

    override fun setPlayerName(name: String) {
        _playerName = name
    }

    /**
     * First, if the board style changed, the background view is invalidated. If the piece set
     * changed, every square and every tray icon is re-skinned. Then both highlight settings are
     * re-read, and the markers are redrawn when either setting changed.
     */
    override fun showHints() {
        if (boardStyle != Board.selectedBoardType()) {
            boardStyle = Board.selectedBoardType()
            boardBGView.invalidate()
        }
        if (pieceSet != PieceSet.selectedPieceType()) {
            pieceSet = PieceSet.selectedPieceType()
            for (i in 0..63) {
                val squareState = gameEngine.getSquareState(false, i)
                // Called for all 64 squares, including empty ones whose state is 0, so each square
                // decides for itself how to handle the new set.
                getSquare(i).onPieceTypeChanged(pieceSet, squareState, activity)
            }
            val pair = gameEngine.capturedPieces
            if (pair.first != null && pair.first!!.size > 0) {
                // The container choice mirrors setOnGameEvent, so child index n still holds the
                // nth captured piece of this list.
                val capturedContainer = if (currentColor == PlayerColor.WHITE) pTwoCapturedPiecesContainerView
                    else pOneCapturedPiecesContainerView
                var index = 0
                for (piece in pair.first!!) {
                    // Pieces with no matching child view are skipped. For example, 3 captured
                    // pieces and 2 children leave the third piece's icon unchanged.
                    val view = if (index >= 0 && index < capturedContainer.childCount)
                        capturedContainer.getChildAt(index) else null
                    if (view != null) {
                        view.findViewById<ImageView>(ViewIds.pieceImage)?.setImageDrawable(activity
                            .resources
                            .getDrawable(pieceSet.piece(piece)))
                    }
                    index++
                }
            }
            if (pair.second != null && pair.second!!.size > 0) {
                val capturedContainer = if (currentColor == PlayerColor.WHITE) pOneCapturedPiecesContainerView
                    else pTwoCapturedPiecesContainerView
                var index = 0
                for (piece in pair.second!!) {
                    val view = if (index >= 0 && index < capturedContainer.childCount)
                        capturedContainer.getChildAt(index) else null
                    if (view != null) {
                        view.findViewById<ImageView>(ViewIds.pieceImage)?.setImageDrawable(activity
                            .resources
                            .getDrawable(pieceSet.piece(piece)))
                    }
                    index++
                }
            }
        }
        // Set when either setting changed, so one redraw covers both changes.
        var isChanged = false
        if (PuzzleSync.getSetting(activity, SettingType.HIGHLIGHT_AVAILABLE_MOVES) != highlightMovesSetting) {
            highlightMovesSetting = PuzzleSync.getSetting(activity, SettingType.HIGHLIGHT_AVAILABLE_MOVES)
            isChanged = true
        }
        if (highlightPieceMovesSetting != PuzzleSync.getSetting(activity, SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE)) {
            highlightPieceMovesSetting = PuzzleSync.getSetting(activity, SettingType.HIGHLIGHT_AVAILABLE_MOVES_FOR_PIECE)
            isChanged = true
        }
        // After a highlight setting changes: with a selected piece (selectedSquare not -1), its
        // moves are redrawn. Otherwise the movable-piece markers are redrawn, but only in two-player
        // games or on PLAYER_ONE's turn.
        if (isChanged) {
            if (activity.selectedSquare != -1) {
                if (highlightPieceMovesSetting.isOn()) {
                    selectSquare(activity.selectedSquare)
                } else {
                    removeHintViews()
                }
            } else if (gameMode == 2 || getCurrentPlayer(false) == PlayerPosition.PLAYER_ONE) {
                if (highlightMovesSetting.isOn()) {
                    resetBoard()
                } else {
                    removeHintViews()
                }
            }
        }
    }

    override fun setOpponentName(name: String) {
        _opponentName = name
    }

    override fun getSquare(row: Int, col: Int): Square {
        return squares[row][col]!!
    }

    /**
     * Rebuilds all piece views from the live, non-review state. The board and both trays are
     * emptied first, so repeated calls do not duplicate views.
     */
    override fun setOnGameEvent(binding: GameScreenBinding) {
        boardView.removeAllViews()
        pOneCapturedPiecesContainerView = binding.gridBoard
        pTwoCapturedPiecesContainerView = binding.gridPieces
        pOneCapturedPiecesContainerView.removeAllViews()
        pTwoCapturedPiecesContainerView.removeAllViews()
        for (position in 0..63) {
            val squareState = gameEngine.getSquareState(false, position)
            // State 0 marks an empty square and gets no overlay.
            if (squareState != 0) {
                getSquare(position).addPiece(inflateOverlay(squareState, boardView), boardView)
            }
        }
        val capturedPieces = gameEngine.capturedPieces
        // The first captured list goes to the pTwo tray when player one is white, and to the pOne
        // tray otherwise. The second list takes the opposite tray.
        if (capturedPieces.first != null && capturedPieces.first!!.size > 0) {
            val gridView = if (currentColor == PlayerColor.WHITE) pTwoCapturedPiecesContainerView
                else pOneCapturedPiecesContainerView
            // Only the first container sized here sets trayCellSize, because sizeTrayCells does
            // nothing once the size is non-zero.
            sizeTrayCells(gridView)
            for (piece in capturedPieces.first!!) {
                inflateView(piece, gridView)
            }
        }
        if (capturedPieces.second != null && capturedPieces.second!!.size > 0) {
            val gridView = if (currentColor == PlayerColor.WHITE) pOneCapturedPiecesContainerView
                else pTwoCapturedPiecesContainerView
            sizeTrayCells(gridView)
            for (piece in capturedPieces.second!!) {
                inflateView(piece, gridView)
            }
        }
    }

    /**
     * Sizes the captured-piece cells only once, while trayCellSize is still 0. The size is
     * min(width / 8, height / 2) in integer pixels. For example, a 240x100 container gives min(30,
     * 50) = 30, and trayOffset = 30 - 50 = -20.
     */
    override fun sizeTrayCells(containerView: View) {
        if (trayCellSize == 0) {
            setTrayCellSize(if (containerView.height / 2 > containerView.width / 8) containerView.width / 8 else containerView.height / 2)
            setTrayOffset(trayCellSize - containerView.height / 2)
        }
    }

    /**
     * The call order matters. The views are stored first, then the square array is allocated, and
     * only then can layoutBoard fill it from boardView's current width and height. isFlipped reads
     * gameEngine, so the engine must already be assigned.
     */
    override fun createGameView(activity: BaseGamePlayActivity, boardView: ViewGroup,
                       foregroundHintView: ViewGroup, backgroundHintView: ViewGroup): GameReviewBoardView {
        this.activity = activity
        this.boardView = boardView
        this.foregroundHintView = foregroundHintView
        this.backgroundHintView = backgroundHintView
        squares = Array(rowCount) {
            arrayOfNulls<Square>(columnCount)
        }
        layoutBoard()
        // selectSquare and resetBoard read these moves through pieces.
        setCandidateMoves(gameEngine.legalMoves)
        // Stored view-state logs are cleared whenever a new game view is created.
        GameStorage.clearViewStateLogs()
        boardBGView = GameReviewBoardView(activity, this)
        return boardBGView
    }

    override fun getPlayerColor(isReview: Boolean): PlayerColor {
        return gameEngine.getPlayerColor(isReview)
    }

    override fun getSquareOwner(isReview: Boolean, square: Int): PlayerPosition {
        return gameEngine.getSquareOwner(isReview, square)
    }

    /**
     * Reports running as soon as the engine has any move history.
     */
    override fun isRunning(): Boolean {
        return gameEngine.hasMoveHistory()
    }

    override fun getBoardState(isReview: Boolean): MoveTarget {
        return gameEngine.getBoard(isReview)
    }

    /**
     * Per-square hint references are dropped before the containers are emptied. With
     * redrawLastMove true, the last-move markers are redrawn afterwards.
     */
    override fun removeHintViews(redrawLastMove: Boolean) {
        for (row in 0 until rowCount) {
            for (col in 0 until columnCount) {
                squares[row][col]!!.removeHintView(foregroundHintView, backgroundHintView)
            }
        }
        foregroundHintView.removeAllViews()
        backgroundHintView.removeAllViews()
        if (redrawLastMove) {
            updateLastMoveHints()
        }
    }

    /**
     * The review-side current player is read before the next review move is fetched, and both are
     * passed to the listener. A null move notifies nothing.
     */
    override fun reviewNextMove() {
        val currentPlayer = gameEngine.getCurrentPlayer(true)
        val nextReviewMove = gameEngine.nextReviewMove
        if (nextReviewMove != null) {
            listener.onPieceMoved(nextReviewMove, currentPlayer)
        }
    }

    override fun getCurrentPlayer(isReview: Boolean): PlayerPosition {
        return this.gameEngine.getCurrentPlayer(isReview)
    }

    override fun onGameStarted() {
        gameEngine.stopMoveSearch()
    }

    override fun getMoveNumber(isReview: Boolean): Int {
        return gameEngine.getMoveNumber(isReview)
    }

    /**
     * Undoes one move on the review side and passes it to the listener. A null result leaves the
     * listener untouched.
     */
    override fun reviewPreviousMove() {
        val undone = gameEngine.undoMove(true)
        if (undone != null) {
            listener.onMoveMade(undone)
        }
    }

    override fun computeResult(): GameResult {
        return gameResult
    }

    /**
     * Runs only while the remote flag is on. The snapshot is built on the IO executor, so it reads
     * squares off the calling thread.
     */
    override fun saveGameViewStateForLogging(move: Move, isUndo: Boolean) {
        if (RemoteConfigHelper.getFlag("log_game_state_for_crash_handling")) {
            AppExecutors.getIoExecutor().execute {
                logBoardState(move, isUndo, this)
            }
        }
    }

    /**
     * Unlike setOnGameEvent, this places pieces from the review state, and it empties both trays
     * without refilling them.
     */
    override fun setOnGameEnd(binding: GameScreenBinding) {
        this.boardView.removeAllViews()
        binding.gridBoard.removeAllViews()
        binding.gridPieces.removeAllViews()
        this.pOneCapturedPiecesContainerView = binding.gridBoard
        this.pTwoCapturedPiecesContainerView = binding.gridPieces
        for (i in 0..63) {
            val squareState = gameEngine.getSquareState(true, i)
            if (squareState != 0) {
                getSquare(i).addPiece(inflateOverlay(squareState, this.boardView), this.boardView)
            }
        }
    }

    override fun getSquareState(isReview: Boolean, square: Int): Int {
        return gameEngine.getSquareState(isReview, square)
    }

    /**
     * After clearing, both the from and to squares get the selected-piece marker.
     */
    override fun removePiece(move: Move) {
        removeHintViews()
        getSquare(move.from).addHintView(boardStyle.selectedPieceView(activity, backgroundHintView),
                backgroundHintView)
        getSquare(move.to).addHintView(boardStyle.selectedPieceView(activity, backgroundHintView),
                backgroundHintView)
    }

    override fun isInCheck(): Boolean {
        return inCheck
    }

    /**
     * Stored for result. computeResult does not read it.
     */
    open fun setPendingResult(result: GameResult) {
        lastResult = result
    }

    /**
     * The overlay is sized to trayCellSize, so sizeTrayCells must run before this. Otherwise width and
     * height are 0.
     */
    override fun inflateView(pieceId: Int, containerView: ViewGroup): View {
        val overlayView = inflateOverlay(pieceId, containerView)
        val layoutParams = overlayView.layoutParams
        layoutParams.height = trayCellSize
        layoutParams.width = trayCellSize
        overlayView.layoutParams = layoutParams
        containerView.addView(overlayView)
        return overlayView
    }

    override fun isFlipped(): Boolean {
        return gameEngine.isFlipped()
    }

    open fun setTrayOffset(offset: Int) {
        _trayOffset = offset
    }

    override fun setHintMove(move: Move?) {
        _hintMove = move
    }

    /**
     * Adds an overlay for the square's current state, taken from the review or live side as
     * requested, to boardView.
     */
    override fun highlightSquare(isReview: Boolean, square: Square) {
        square.addPiece(
            inflateOverlay(
                gameEngine.getSquareState(isReview, square.position()),
                boardView), boardView)
    }

    open fun setTrayCellSize(size: Int) {
        _trayCellSize = size
    }

    /**
     * The view is inflated with attachToRoot false, so callers add it themselves. The drawable
     * comes from the cached pieceSet, so showHints must refresh that set before new overlays
     * reflect a changed selection.
     */
    override fun inflateOverlay(pieceId: Int, rootView: ViewGroup): View {
        val binding = PieceBinding.inflate(activity.layoutInflater, rootView, false)
        binding.imageView.setImageDrawable(activity.resources.getDrawable(pieceSet.piece(pieceId)))
        // The tag comes from SquareUtils.pieceTag for the piece id.
        binding.root.tag = SquareUtils.pieceTag(pieceId)
        return binding.root
    }

    /**
     * Accepts null, but selectSquare then throws on its !!.
     */
    open fun setCandidateMoves(moves: Array<Move>?) {
        candidateMoves = moves
    }

    override fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
    }

    override fun isInputEnabled(): Boolean {
        return inputEnabled
    }

        companion object {

            /**
             * Writes a header with the move and undo flag, then one text line per row in squares
             * order, starting with row 0. Each cell is its piece tag, or EE when empty, followed
             * by two spaces. Any exception is caught and logged, so a failed dump does not escape
             * the executor task.
             */
            private fun logBoardState(move: Move, isUndo: Boolean, board: AbstractBoard) {
                var str = "from:${move.from},to:${move.to},promoteTo:${move.promotion}," +
                        "isUndo:$isUndo\nBOARD ->\n"
                try {
                    for (row in board.squares) {
                        str += "\n"
                        for (square in row) {
                            str += if (square?.piece == null) "EE" else square.piece!!.tag
                            str += "  "
                        }
                    }
                    GameStorage.insertViewStateLog(null, board.logSessionId, str)
                } catch (e: Exception) {
                    ErrorLogger.logException(AbstractBoard::class.java.simpleName, e)
                }
            }
        }

}
