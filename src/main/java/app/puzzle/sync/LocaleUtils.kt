package app.puzzle.sync

import com.selrivio.chess.model.PlayerColor

object LocaleUtils {
    /** Storage folder of the category images for a language code, e.g. "category_images/en/". */
    fun categoryLocale(language: String): String = "category_images/$language/"

    /** Storage folder of the puzzle images for a language code, e.g. "puzzle_images/en/". */
    fun puzzleLocale(language: String): String = "puzzle_images/$language/"

    /**
     * The share link of a custom puzzle, read back by Deeplink.PUZZLE_SHARE: spaces of the FEN
     * become "_" and p is the first player's colour id.
     */
    fun formatMoves(fen: String, p1Color: PlayerColor): String =
        "https://puzzles.example/puzzle?fen=" + fen.replace(" ", "_") + "&p=" + p1Color.id()
}
