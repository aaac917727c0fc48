package app.chess.board

/**
 * What Board2.makeMove needs to take a move back: the captured piece and the state the move
 * changed.
 */
class MoveTarget {
    /** Code of the captured piece (also the pawn taken en passant), 0 if none. */
    var pieceId = 0

    /** En-passant square before the move, -1 if none. */
    var enPassantSquare = -1
    internal var castleMask = 0
    internal var halfMoveClock = 0
}
