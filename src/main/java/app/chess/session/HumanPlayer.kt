package app.chess.session

/** A side whose moves come from the board screen. */
class HumanPlayer : Player
