package app.chess.online

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.binding.ActivityCreateCustomPuzzleBinding
import app.binding.PieceBinding
import app.chess.board.Board2
import app.chess.board.ChessParseError
import app.chess.board.NotationUtils
import app.log.ErrorLogger
import app.prefs.PuzzleDao
import com.selrivio.chess.R
import com.selrivio.chess.model.PlayerColor
import com.selrivio.chess.model.Point
import com.selrivio.chess.model.Puzzle
import com.selrivio.chess.model.PuzzleCategoryType
import com.selrivio.chess.model.PuzzleStatus
import com.selrivio.chess.model.Square
import com.selrivio.chess.model.product.Board
import com.selrivio.chess.model.product.PieceSet
import com.selrivio.chess.view.activity.CreateCustomPuzzleActivity
import util.ResultPair
import java.util.UUID

/**
 * The custom-puzzle editor: a board in binding.boardView on which the selected action places a
 * piece or deletes one, with the side to move, castling rights and the FEN kept in step with the
 * activity. savePuzzle stores a valid position as a custom puzzle. A fen that cannot be read
 * throws ChessParseError from the constructor; a null fen starts from the initial position.
 */
class BoardController(
    private val activity: CreateCustomPuzzleActivity,
    private val binding: ActivityCreateCustomPuzzleBinding,
    fen: String?,
    private val playerOneColor: PlayerColor
) {
    private var board: Board2 = if (fen.isNullOrEmpty()) Board2() else NotationUtils.parseFen(fen)

    /** 1 delete, 2..7 white K Q R B N P, 9..14 black K Q R B N P. */
    private var action = 1

    private var savedPuzzleId: String? = null

    private val pieceSet = PieceSet.selectedPieceType()

    private var squares: Array<Square> = emptyArray()

    private val boardView: ViewGroup
        get() = binding.boardView as ViewGroup

    /** The FEN of the position on the board. */
    val currentFen: String
        get() = NotationUtils.toFen(board)

    /**
     * Lays out the 64 squares inside boardView (the square side from its shorter side) and
     * paints them; Black's side is at the bottom when player one plays Black.
     */
    fun setupBoard() {
        val view = boardView
        view.removeAllViews()
        val length = minOf(view.width, view.height) / 8f
        val left = (view.width - length * 8) / 2
        val top = (view.height - length * 8) / 2
        val style = Board.selectedBoardType()
        val flipped = playerOneColor == PlayerColor.BLACK
        squares = Array(64) { sq ->
            val row = sq / 8
            val col = sq % 8
            val x = if (flipped) 7 - col else col
            val y = if (flipped) row else 7 - row
            Square(Point(left + (x + 0.5f) * length, top + (y + 0.5f) * length), length, pieceSet).also {
                it.row = row
                it.col = col
                val background = View(activity)
                background.setBackgroundColor(activity.resources.getColor(
                    if ((row + col) % 2 == 0) style.darkSquareColor() else style.lightSquareColor(), null))
                background.layoutParams = ViewGroup.LayoutParams(length.toInt() + 1, length.toInt() + 1)
                background.x = left + x * length
                background.y = top + y * length
                view.addView(background)
            }
        }
    }

    /** Draws the pieces of the position and hands its FEN to the activity. */
    fun refreshBoard() {
        for (square in squares) drawPiece(square)
        activity.setFenText(currentFen)
    }

    private fun drawPiece(square: Square) {
        val piece = board.pieceAt(square.position())
        if (piece == 0) {
            square.removePiece(boardView)
            return
        }
        val pieceBinding = PieceBinding.inflate(activity.layoutInflater, boardView, false)
        pieceBinding.imageView.setImageDrawable(activity.resources.getDrawable(pieceSet.piece(piece), null))
        square.addPiece(pieceBinding.root, boardView)
    }

    /** The square under the touch, null outside the board. */
    fun squareAt(event: MotionEvent): Square? =
        squares.firstOrNull { it.isXPointInsideSquare(event.x) && it.isYPointInsideSquare(event.y) }

    /** Puts the selected piece on square, or empties it when deleting. */
    fun onSquareTapped(square: Square) {
        board.squares[square.position()] = when (action) {
            in 2..7 -> action - 1
            in 9..14 -> action - 2
            else -> 0
        }
        drawPiece(square)
        activity.setFenText(currentFen)
    }

    fun selectedAction(): Int = action

    fun selectAction(action: Int) {
        this.action = action
    }

    /**
     * Mirrors the position top to bottom with the colours exchanged, so the other side has the
     * same position; side to move and castling rights follow.
     */
    fun swapSides() {
        val swapped = Board2(board)
        for (sq in 0..63) {
            val piece = board.squares[sq xor 56]
            swapped.squares[sq] = when (piece) {
                0 -> 0
                in 1..6 -> piece + 6
                else -> piece - 6
            }
        }
        swapped.whiteToMove = !board.whiteToMove
        swapped.castleMask = (board.castleMask shr 2) or ((board.castleMask and 3) shl 2)
        swapped.epSquare = -1
        board = swapped
        refreshBoard()
    }

    fun setFirstTurn(color: PlayerColor) {
        board.whiteToMove = color == PlayerColor.WHITE
        board.epSquare = -1
        activity.setFenText(currentFen)
    }

    fun setCastling(whiteShort: Boolean, whiteLong: Boolean, blackShort: Boolean, blackLong: Boolean) {
        board.castleMask = (if (whiteShort) 1 else 0) or (if (whiteLong) 2 else 0) or
                (if (blackShort) 4 else 0) or (if (blackLong) 8 else 0)
        activity.setFenText(currentFen)
    }

    /**
     * Takes a FEN typed or pasted in the activity. Text that is no readable position leaves the
     * board as it is.
     */
    fun onFenChanged(fen: String) {
        try {
            board = NotationUtils.parseFen(fen)
            refreshBoard()
        } catch (e: Exception) {
            // Still being typed or not a position; the board keeps the last good one.
        }
    }

    fun clearBoard() {
        board.squares.fill(0)
        board.castleMask = 0
        board.epSquare = -1
        refreshBoard()
    }

    fun resetBoard() {
        board = Board2()
        refreshBoard()
    }

    fun savedPuzzleId(): String? = savedPuzzleId

    /**
     * Stores the position as a custom puzzle. first() is true once it is stored; false with
     * second() the id of a stored puzzle with the same position, or false with null when the
     * position is not playable (a message tells why).
     */
    fun savePuzzle(): ResultPair? {
        val fen = currentFen
        try {
            NotationUtils.parseFen(fen)
        } catch (e: ChessParseError) {
            Toast.makeText(activity, activity.getString(R.string.custom_puzzle_invalid), Toast.LENGTH_LONG).show()
            return ResultPair(false, null)
        }
        val firstTurn = if (board.whiteToMove) PlayerColor.WHITE else PlayerColor.BLACK
        val duplicateId = PuzzleDao.findDuplicatePuzzleId(fen, firstTurn, PuzzleCategoryType.CUSTOM_PUZZLES, savedPuzzleId)
        if (duplicateId != null) return ResultPair(false, duplicateId)
        return try {
            val now = System.currentTimeMillis()
            val id = PuzzleCategoryType.CUSTOM_PUZZLES.puzzlePrefix() + UUID.randomUUID()
            PuzzleDao.insertPuzzles(listOf(Puzzle.Builder()
                .id(id)
                .title(PuzzleCategoryType.CUSTOM_PUZZLES.categoryName())
                .categoryType(PuzzleCategoryType.CUSTOM_PUZZLES)
                .priority(0)
                .maxMoves(PuzzleCategoryType.CUSTOM_PUZZLES.defaultMaxMoves())
                .difficultyLevel(PuzzleCategoryType.CUSTOM_PUZZLES.defaultDifficultyLevel())
                .fan(fen)
                .solution("")
                .status(PuzzleStatus.ACTIVE)
                .creationTime(now)
                .lastModificationTime(now)
                .p1Color(firstTurn)
                .isUpSyncPending(true)
                .build()))
            savedPuzzleId = id
            ResultPair(true, id)
        } catch (e: Exception) {
            ErrorLogger.logException(BoardController::class.java.simpleName, e)
            ResultPair(false, null)
        }
    }
}
