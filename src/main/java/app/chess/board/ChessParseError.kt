package app.chess.board

/** A FEN or move text that cannot be read. */
class ChessParseError(message: String) : Exception(message)
