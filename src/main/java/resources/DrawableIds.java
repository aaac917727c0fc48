/*
 * Exposes drawable resource ids as static ints, read from the generated R class when the class
 * loads. They fall into three groups: a board for each of fifteen themes, a store image for the
 * same fifteen themes, and seven move and piece markers.
 */
package resources;

/**
 * Board and move-marker drawables under readable names; each is the generated R id of the drawable of that name.
 */
public abstract class DrawableIds {
    /**
     * The fifteen themes are the same as the square colour pairs in ColorIds and the boards sold
     * in the catalogue that MakeAssets writes.
     */
    public static int boardBases = R.drawable.boardBases;
    public static int boardBlue = R.drawable.boardBlue;
    public static int boardBlurredWood = R.drawable.boardBlurredWood;
    public static int boardBrown = R.drawable.boardBrown;
    public static int boardBubblegum = R.drawable.boardBubblegum;
    public static int boardGreen = R.drawable.boardGreen;
    public static int boardGrey = R.drawable.boardGrey;
    public static int boardIceSea = R.drawable.boardIceSea;
    public static int boardNeon = R.drawable.boardNeon;
    public static int boardPurple = R.drawable.boardPurple;
    public static int boardRed = R.drawable.boardRed;
    public static int boardStone = R.drawable.boardStone;
    public static int boardTournament = R.drawable.boardTournament;
    public static int boardWalnut = R.drawable.boardWalnut;
    public static int boardWooden = R.drawable.boardWooden;
    /**
     * Markers for the square the last move left and the square it reached.
     */
    public static int lastMoveFrom = R.drawable.lastMoveFrom;
    public static int lastMoveTo = R.drawable.lastMoveTo;
    /**
     * movablePiece and pieceMoveNext each have a green form; only pieceMoveNext has a capture
     * form.
     */
    public static int movablePiece = R.drawable.movablePiece;
    public static int movablePieceGreen = R.drawable.movablePieceGreen;
    public static int pieceMoveNext = R.drawable.pieceMoveNext;
    public static int pieceMoveNextCapture = R.drawable.pieceMoveNextCapture;
    public static int pieceMoveNextGreen = R.drawable.pieceMoveNextGreen;
    /**
     * One store image per theme, in the same alphabetical order as the boards above.
     */
    public static int productBoardBases = R.drawable.productBoardBases;
    public static int productBoardBlue = R.drawable.productBoardBlue;
    public static int productBoardBlurredWood = R.drawable.productBoardBlurredWood;
    public static int productBoardBrown = R.drawable.productBoardBrown;
    public static int productBoardBubblegum = R.drawable.productBoardBubblegum;
    public static int productBoardGreen = R.drawable.productBoardGreen;
    public static int productBoardGrey = R.drawable.productBoardGrey;
    public static int productBoardIceSea = R.drawable.productBoardIceSea;
    public static int productBoardNeon = R.drawable.productBoardNeon;
    public static int productBoardPurple = R.drawable.productBoardPurple;
    public static int productBoardRed = R.drawable.productBoardRed;
    public static int productBoardStone = R.drawable.productBoardStone;
    public static int productBoardTournament = R.drawable.productBoardTournament;
    public static int productBoardWalnut = R.drawable.productBoardWalnut;
    public static int productBoardWooden = R.drawable.productBoardWooden;
}
