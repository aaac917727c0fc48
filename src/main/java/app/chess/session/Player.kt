package app.chess.session

/** One side of a Game: a person at the board or the computer. */
interface Player
