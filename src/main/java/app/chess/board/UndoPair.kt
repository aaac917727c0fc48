package app.chess.board

/** A taken-back move (left) with its undo info (right). */
class UndoPair<L, R>(val left: L, val right: R)
