/*
 * Defines the catalogue of purchasable chessboard themes. Each enum constant maps to resource ids
 * for its board picture, square colours, highlight backgrounds, store image and store title. The
 * companion object builds an id-to-constant lookup once, when it is first initialised. It stores
 * the player's chosen board as a string preference under one key and resolves it back through that
 * lookup, falling back to WOODEN when nothing is stored. Instance methods inflate the shared hint
 * layout and paint its background view with this board's drawable or the shared check colour,
 * returning a new detached View on every call.
 */
package com.selrivio.chess.model.product

import app.prefs.PreferenceStorage
import resources.ColorIds
import resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.selrivio.chess.SelriVioApplication
import com.selrivio.inappmarket.data.entity.IAMInventoryItem

/**
 * Each constant carries a product id string that serves both as its store identity through
 * productId() and as the value persisted for the current selection, so ids must stay unique and
 * stable across releases or stored selections stop resolving.
 */
enum class Board(private val id: String) : IAMInventoryItem {
    /**
     * WOODEN's id is the fallback in selectedBoardType, so renaming or removing this constant
     * changes what a player with no stored preference sees.
     */
    WOODEN("product_board_1") {
        override fun boardImage() = DrawableIds.boardWooden

        override fun lightSquareColor() = ColorIds.woodenLightSquare

        override fun darkSquareColor() = ColorIds.woodenDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardWooden

        // The title is read from the application's resources on each call rather than cached at
        // enum initialisation, so it needs SelriVioApplication.application() to be ready whenever
        // it is called.
        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardWoodenTitle)
    },
    BLUE("product_board_2") {
        override fun boardImage() = DrawableIds.boardBlue

        override fun lightSquareColor() = ColorIds.blueLightSquare

        override fun darkSquareColor() = ColorIds.blueDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardBlue

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardBlueTitle)
    },
    BROWN("product_board_3") {
        override fun boardImage() = DrawableIds.boardBrown

        override fun lightSquareColor() = ColorIds.brownLightSquare

        override fun darkSquareColor() = ColorIds.brownDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardBrown

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardBrownTitle)
    },
    GREY("product_board_4") {
        override fun boardImage() = DrawableIds.boardGrey

        override fun lightSquareColor() = ColorIds.greyLightSquare

        override fun darkSquareColor() = ColorIds.greyDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardGrey

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardGreyTitle)
    },
    /**
     * GREEN is the only theme with its own movable-piece and next-move drawables. Every other
     * constant points those two methods at the shared movablePiece and pieceMoveNext resources.
     */
    GREEN("product_board_5") {
        override fun boardImage() = DrawableIds.boardGreen

        override fun lightSquareColor() = ColorIds.greenLightSquare

        override fun darkSquareColor() = ColorIds.greenDarkSquare

        // This background is also used by selectedPieceView, so on this board both the
        // selected-piece and movable-piece highlights use the green-specific drawable.
        override fun movablePieceBackground() = DrawableIds.movablePieceGreen

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        // This drawable also backs hintGeneratedMoveView, so generated hint moves on this board
        // share this green-specific look.
        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNextGreen

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardGreen

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardGreenTitle)
    },
    PURPLE("product_board_6") {
        override fun boardImage() = DrawableIds.boardPurple

        override fun lightSquareColor() = ColorIds.purpleLightSquare

        override fun darkSquareColor() = ColorIds.purpleDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardPurple

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardPurpleTitle)
    },
    BUBBLEGUM("product_board_7") {
        override fun boardImage() = DrawableIds.boardBubblegum

        override fun lightSquareColor() = ColorIds.bubblegumLightSquare

        override fun darkSquareColor() = ColorIds.bubblegumDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardBubblegum

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardBubblegumTitle)
    },
    BASES("product_board_8") {
        override fun boardImage() = DrawableIds.boardBases

        override fun lightSquareColor() = ColorIds.basesLightSquare

        override fun darkSquareColor() = ColorIds.basesDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardBases

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardBasesTitle)
    },
    RED("product_board_9") {
        override fun boardImage() = DrawableIds.boardRed

        override fun lightSquareColor() = ColorIds.redLightSquare

        override fun darkSquareColor() = ColorIds.redDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardRed

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardRedTitle)
    },
    /**
     * Ids are compared as whole strings, so "product_board_10" and "product_board_1" are separate
     * keys and the lookup does not depend on numeric order.
     */
    WALNUT("product_board_10") {
        override fun boardImage() = DrawableIds.boardWalnut

        override fun lightSquareColor() = ColorIds.walnutLightSquare

        override fun darkSquareColor() = ColorIds.walnutDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardWalnut

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardWalnutTitle)
    },
    ICE_SEA("product_board_11") {
        override fun boardImage() = DrawableIds.boardIceSea

        override fun lightSquareColor() = ColorIds.iceSeaLightSquare

        override fun darkSquareColor() = ColorIds.iceSeaDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardIceSea

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardIceSeaTitle)
    },
    TOURNAMENT("product_board_12") {
        override fun boardImage() = DrawableIds.boardTournament

        override fun lightSquareColor() = ColorIds.tournamentLightSquare

        override fun darkSquareColor() = ColorIds.tournamentDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardTournament

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardTournamentTitle)
    },
    BLURRED_WOOD("product_board_13") {
        override fun boardImage() = DrawableIds.boardBlurredWood

        override fun lightSquareColor() = ColorIds.blurredWoodLightSquare

        override fun darkSquareColor() = ColorIds.blurredWoodDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardBlurredWood

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardBlurredWoodTitle)
    },
    NEON("product_board_14") {
        override fun boardImage() = DrawableIds.boardNeon

        override fun lightSquareColor() = ColorIds.neonLightSquare

        override fun darkSquareColor() = ColorIds.neonDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardNeon

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardNeonTitle)
    },
    STONE("product_board_15") {
        override fun boardImage() = DrawableIds.boardStone

        override fun lightSquareColor() = ColorIds.stoneLightSquare

        override fun darkSquareColor() = ColorIds.stoneDarkSquare

        override fun movablePieceBackground() = DrawableIds.movablePiece

        override fun lastMoveFromBackground() = DrawableIds.lastMoveFrom

        override fun lastMoveToBackground() = DrawableIds.lastMoveTo

        override fun pieceMoveNextBackground() = DrawableIds.pieceMoveNext

        override fun pieceMoveNextCaptureBackground() = DrawableIds.pieceMoveNextCapture

        override fun productImage() = DrawableIds.productBoardStone

        override fun productTitle() = SelriVioApplication.application().resources.getString(StringRes.boardStoneTitle)
    };

    /**
     * Each getter returns an Android resource id (drawable or colour), not a resolved resource.
     * Every constant must override all eight, which the compiler enforces through abstract.
     */
    abstract fun boardImage(): Int
    abstract fun lightSquareColor(): Int
    abstract fun darkSquareColor(): Int
    abstract fun movablePieceBackground(): Int
    abstract fun lastMoveFromBackground(): Int
    abstract fun lastMoveToBackground(): Int
    abstract fun pieceMoveNextBackground(): Int
    abstract fun pieceMoveNextCaptureBackground(): Int

    /**
     * Returns the same string as id(), so store lookups and the persisted selection share one key
     * space.
     */
    override fun productId() = id

    companion object {
        // Boards keyed by their product id
        private val boards = HashMap<String, Board>()

        /**
         * Runs once, when the companion object is first initialised, after all enum constants
         * exist. If two constants shared an id, the later one in declaration order would silently
         * replace the earlier in the map.
         */
        init {
            values().forEach {
                boards[it.id()] = it
            }
        }

        /**
         * Returns null for any id not declared above; for example, "product_board_99" yields null
         * instead of throwing.
         */
        fun boardByProductId(id: String) = boards[id]

        /**
         * Resolves the stored selection on every call without caching, so a change made through
         * setSelectedBoardType is visible on the next call.
         */
        fun selectedBoardType(): Board {
            // With no stored value, the default is WOODEN's id "product_board_1", which resolves
            // to WOODEN.
            val id = PreferenceStorage.getStringOrDefault(
                SelriVioApplication.application(), "PREF_SELECTED_BOARD_TYPE_V2",
                    WOODEN .id())
            // If the stored string matches no declared id, boardByProductId returns null and the
            // !! throws a NullPointerException, so the preference must only ever hold an id
            // written by setSelectedBoardType.
            return boardByProductId(id)!!
        }

        /**
         * Writes under the same preference key that selectedBoardType reads. The two literals must
         * stay identical or the selection is lost.
         */
        fun setSelectedBoardType(board : Board) {
            PreferenceStorage.putString(SelriVioApplication.application(), "PREF_SELECTED_BOARD_TYPE_V2",
                    board.id())
        }

        /**
         * Returns all 15 constants in declaration order, which is the order callers receive them
         * in.
         */
        fun supportedInventoryItemList() = values().toList()
    }

    /**
     * Exposes the product id. The companion uses it both for building the lookup and as the
     * persisted preference value.
     */
    fun id() = id

    /**
     * Passing rootView with attachToRoot false lets the inflater build layout params from the
     * parent without adding the view, so each caller must attach the returned View itself. Each
     * call produces a new, independent instance.
     */
    private fun inflateHintView(activity: Activity, rootView : ViewGroup) : View {
        return activity.layoutInflater.inflate(LayoutIds.hintView, rootView, false)
    }

    /**
     * The background comes from lastMoveFromBackground, which every constant maps to the same
     * shared drawable, so this highlight does not vary between boards.
     */
    fun lastMoveFromView(activity: Activity, rootView : ViewGroup) : View {
        return inflateHintView(activity, rootView).apply {
            // The !! throws if the hint layout has no view with the hintBackground id. All hint
            // builders below depend on that view existing.
            findViewById<View>(ViewIds.hintBackground)!!
                    .background = activity.resources.getDrawable(lastMoveFromBackground())
        }
    }

    /**
     * Like lastMoveFromView, but for the destination square. This drawable is shared by all
     * constants.
     */
    fun lastMoveToView(activity: Activity, rootView : ViewGroup) : View {
        return inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!
                    .background = activity.resources.getDrawable(lastMoveToBackground())
        }
    }

    /**
     * Uses the same background as movablePieceView, so a selected piece and a movable piece look
     * identical. Only GREEN differs from the shared drawable.
     */
    fun selectedPieceView(activity: Activity, rootView : ViewGroup) : View {
        return inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!
                    .background = activity.resources.getDrawable(movablePieceBackground())
        }
    }

    /**
     * Unlike the other builders, this sets a plain colour instead of a drawable, and that colour
     * comes from checkColor, which is the same for every board.
     */
    fun checkView(activity: Activity, rootView : ViewGroup) = inflateHintView(activity, rootView).apply {
        findViewById<View>(ViewIds.hintBackground)!!
                .setBackgroundColor(activity.resources.getColor(checkColor()))
    }

    /**
     * The result of apply is already a non-null View, so the trailing !! never fires and the
     * inferred return type is View.
     */
    fun movablePieceView(activity: Activity, rootView : ViewGroup)  =
        inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!
                .background = activity.resources.getDrawable(movablePieceBackground())
        }!!

    /**
     * Marks a square the selected piece can move to without capturing. The drawable is per-board
     * only for GREEN.
     */
    fun selectedPieceNextPieceView(activity: Activity, rootView : ViewGroup) =
        inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!
                .background = activity.resources.getDrawable(pieceMoveNextBackground())
        }!!

    /**
     * Marks a square where the selected piece would capture. Every constant maps this to the
     * shared pieceMoveNextCapture drawable.
     */
    fun selectedPieceCaptureView(activity: Activity, rootView : ViewGroup) : View {
        return inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!
                    .background = activity.resources.getDrawable(pieceMoveNextCaptureBackground())
        }
    }

    /**
     * Reuses the next-move drawable, so a generated hint move is drawn the same way as a legal
     * destination of the player's selected piece.
     */
    fun hintGeneratedMoveView(activity: Activity, rootView : ViewGroup) : View {
        return inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!.background =
                activity.resources.getDrawable(pieceMoveNextBackground())
        }
    }

    /**
     * Reuses the capture drawable, so a generated capture hint looks the same as a capture target
     * of the selected piece.
     */
    fun hintGeneratedCaptureView(activity: Activity, rootView : ViewGroup) : View {
        return inflateHintView(activity, rootView).apply {
            findViewById<View>(ViewIds.hintBackground)!!.background =
                activity.resources.getDrawable(pieceMoveNextCaptureBackground())
        }
    }

    /**
     * A single colour id used for every board, so changing it changes the check highlight for all
     * themes at once.
     */
    private fun checkColor() = ColorIds.check
}
