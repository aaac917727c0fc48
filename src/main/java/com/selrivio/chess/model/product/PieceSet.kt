/*
 * Describes the chess piece sets offered as in-app products, one enum constant per set, each keyed
 * by a product id string. Each constant maps piece codes to drawable resource ids and supplies its
 * title, preview images, and the scale and offset math for drawing a piece inside a square of a
 * given size. The companion object builds a map from product id to constant when the class is
 * initialized, and every lookup, listing and selection call goes through that map. The selected
 * set is saved and read as its product id string under one preference key, so `selectedPieceType`
 * only works when the stored string matches an id declared here.
 */
package com.selrivio.chess.model.product

import resources.R
import app.prefs.PreferenceStorage
import com.selrivio.chess.SelriVioApplication
import com.selrivio.inappmarket.data.entity.IAMInventoryItem

/**
 * The private `id` is both the in-app product id, returned by `productId()`, and the key in the
 * companion map. Every constant must override the six abstract members below, plus `productTitle`
 * and `productImage`, which come from `IAMInventoryItem`.
 */
enum class PieceSet(private val id: String) : IAMInventoryItem{
    /**
     * `selectedPieceType` falls back to this set's id when no other id is supplied, so this
     * constant must keep existing and keep its id.
     */
    DEFAULT_SET_1("product_piece_1") {
        // Codes 1 to 12 each pick their own drawable. Any other code, including 0 or a negative
        // value, falls through to `else` and gets the same drawable as code 12 instead of failing.
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.default_set_1_piece_1
            2 -> R.drawable.default_set_1_piece_2
            3 -> R.drawable.default_set_1_piece_3
            4 -> R.drawable.default_set_1_piece_4
            5 -> R.drawable.default_set_1_piece_5
            6 -> R.drawable.default_set_1_piece_6
            7 -> R.drawable.default_set_1_piece_7
            8 -> R.drawable.default_set_1_piece_8
            9 -> R.drawable.default_set_1_piece_9
            10 -> R.drawable.default_set_1_piece_10
            11 -> R.drawable.default_set_1_piece_11
            12 -> R.drawable.default_set_1_piece_12
            else -> R.drawable.default_set_1_piece_12
        }

        // The title is looked up through the application instance's resources on every call. This
        // needs `SelriVioApplication.instance()` to be ready, and the text follows the current
        // locale's string resources.
        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.default_set_1_title)

        // `bwPawn` returns a single drawable id separate from the 12 piece drawables; the other
        // sets follow the same pattern.
        override fun bwPawn(): Int = R.drawable.default_set_1_bw_pawn
        override fun productImage(): Int = R.drawable.default_set_1_product
        // Returns false, so callers get the translations below rather than anything tied to the
        // flag.
        override fun is3DPiece(): Boolean = false
        // Scales the square size by 0.8 and truncates toward zero with `toInt()`. For example,
        // 100f gives 80, and 99.9f gives 79.92, which becomes 79.
        override fun pieceSize(size: Float): Int {
            return (size * 0.8f).toInt()
        }

        // Returns half of the given size as a float. For example, 80 gives 40.0f, and an odd size
        // such as 81 gives 40.5f without rounding.
        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        // Returns the same value as `pieceTranslationX`, so the offset is equal on both axes for
        // this set.
        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Same structure and the same 0.8 scale as `DEFAULT_SET_1`; only the resources and the product
     * id differ.
     */
    DEFAULT_SET_2("product_piece_2") {
        // Same fallback as the other sets: codes outside 1 to 12 return the code-12 drawable.
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.default_set_2_piece_1
            2 -> R.drawable.default_set_2_piece_2
            3 -> R.drawable.default_set_2_piece_3
            4 -> R.drawable.default_set_2_piece_4
            5 -> R.drawable.default_set_2_piece_5
            6 -> R.drawable.default_set_2_piece_6
            7 -> R.drawable.default_set_2_piece_7
            8 -> R.drawable.default_set_2_piece_8
            9 -> R.drawable.default_set_2_piece_9
            10 -> R.drawable.default_set_2_piece_10
            11 -> R.drawable.default_set_2_piece_11
            12 -> R.drawable.default_set_2_piece_12
            else -> R.drawable.default_set_2_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.default_set_2_title)
        override fun bwPawn(): Int = R.drawable.default_set_2_bw_pawn
        override fun productImage(): Int = R.drawable.default_set_2_product
        override fun is3DPiece(): Boolean = false
        // 0.8 scale with truncation. For example, 50f gives 40, and 51f gives 40.8, which becomes
        // 40.
        override fun pieceSize(size: Float): Int {
            return (size * 0.8f).toInt()
        }

        // Half the size on both axes. For example, 64 gives 32.0f for X and Y.
        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * From here through `GRAPHITI`, the sets use a 0.99 scale, so pieces fill nearly the whole
     * size passed in.
     */
    NEO_WOOD("product_piece_3") {
        // Codes outside 1 to 12 resolve to the code-12 drawable.
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.neo_wood_piece_1
            2 -> R.drawable.neo_wood_piece_2
            3 -> R.drawable.neo_wood_piece_3
            4 -> R.drawable.neo_wood_piece_4
            5 -> R.drawable.neo_wood_piece_5
            6 -> R.drawable.neo_wood_piece_6
            7 -> R.drawable.neo_wood_piece_7
            8 -> R.drawable.neo_wood_piece_8
            9 -> R.drawable.neo_wood_piece_9
            10 -> R.drawable.neo_wood_piece_10
            11 -> R.drawable.neo_wood_piece_11
            12 -> R.drawable.neo_wood_piece_12
            else -> R.drawable.neo_wood_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.neo_wood_title)
        override fun bwPawn(): Int = R.drawable.neo_wood_bw_pawn
        override fun productImage(): Int = R.drawable.neo_wood_product
        override fun is3DPiece(): Boolean = false
        // For example, 100f times 0.99 gives 99, and 50.5f gives 49.995, which truncates to 49.
        // The truncation can take off almost a full pixel.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        // Half the size. For example, 99 gives 49.5f for both X and Y.
        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Same sizing as `NEO_WOOD`: 0.99 scale with half-size offsets.
     */
    CLASSIC("product_piece_4") {
        // The `else` branch gives the code-12 drawable for any code outside 1 to 12.
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.classic_piece_1
            2 -> R.drawable.classic_piece_2
            3 -> R.drawable.classic_piece_3
            4 -> R.drawable.classic_piece_4
            5 -> R.drawable.classic_piece_5
            6 -> R.drawable.classic_piece_6
            7 -> R.drawable.classic_piece_7
            8 -> R.drawable.classic_piece_8
            9 -> R.drawable.classic_piece_9
            10 -> R.drawable.classic_piece_10
            11 -> R.drawable.classic_piece_11
            12 -> R.drawable.classic_piece_12
            else -> R.drawable.classic_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.classic_title)
        override fun bwPawn(): Int = R.drawable.classic_bw_pawn
        override fun productImage(): Int = R.drawable.classic_product
        override fun is3DPiece(): Boolean = false
        // For example, 120f gives 118.8, which truncates to 118.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Differs from `CLASSIC` only in its drawables, its title string and its product id.
     */
    BUBBLEGUM("product_piece_5") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.bubblegum_piece_1
            2 -> R.drawable.bubblegum_piece_2
            3 -> R.drawable.bubblegum_piece_3
            4 -> R.drawable.bubblegum_piece_4
            5 -> R.drawable.bubblegum_piece_5
            6 -> R.drawable.bubblegum_piece_6
            7 -> R.drawable.bubblegum_piece_7
            8 -> R.drawable.bubblegum_piece_8
            9 -> R.drawable.bubblegum_piece_9
            10 -> R.drawable.bubblegum_piece_10
            11 -> R.drawable.bubblegum_piece_11
            12 -> R.drawable.bubblegum_piece_12
            else -> R.drawable.bubblegum_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.bubblegum_title)
        override fun bwPawn(): Int = R.drawable.bubblegum_bw_pawn
        override fun productImage(): Int = R.drawable.bubblegum_product
        override fun is3DPiece(): Boolean = false
        // 0.99 scale with truncation. For example, 200f gives 198.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },

    /**
     * Same 0.99 scale and half-size offsets as the other flat sets.
     */
    SKY("product_piece_6") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.sky_piece_1
            2 -> R.drawable.sky_piece_2
            3 -> R.drawable.sky_piece_3
            4 -> R.drawable.sky_piece_4
            5 -> R.drawable.sky_piece_5
            6 -> R.drawable.sky_piece_6
            7 -> R.drawable.sky_piece_7
            8 -> R.drawable.sky_piece_8
            9 -> R.drawable.sky_piece_9
            10 -> R.drawable.sky_piece_10
            11 -> R.drawable.sky_piece_11
            12 -> R.drawable.sky_piece_12
            else -> R.drawable.sky_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.sky_title)
        override fun bwPawn(): Int = R.drawable.sky_bw_pawn
        override fun productImage(): Int = R.drawable.sky_product
        override fun is3DPiece(): Boolean = false
        // For example, 10f gives 9.9, which truncates to 9. On small sizes the truncation shrinks
        // the piece more in relative terms.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Same sizing rules as `SKY`.
     */
    NEON("product_piece_7") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.neon_piece_1
            2 -> R.drawable.neon_piece_2
            3 -> R.drawable.neon_piece_3
            4 -> R.drawable.neon_piece_4
            5 -> R.drawable.neon_piece_5
            6 -> R.drawable.neon_piece_6
            7 -> R.drawable.neon_piece_7
            8 -> R.drawable.neon_piece_8
            9 -> R.drawable.neon_piece_9
            10 -> R.drawable.neon_piece_10
            11 -> R.drawable.neon_piece_11
            12 -> R.drawable.neon_piece_12
            else -> R.drawable.neon_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.neon_title)
        override fun bwPawn(): Int = R.drawable.neon_bw_pawn
        override fun productImage(): Int = R.drawable.neon_product
        override fun is3DPiece(): Boolean = false
        // For example, 150f gives 148.5, which truncates to 148.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Same sizing rules as `NEON`.
     */
    GOTHIC("product_piece_8") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.gothic_piece_1
            2 -> R.drawable.gothic_piece_2
            3 -> R.drawable.gothic_piece_3
            4 -> R.drawable.gothic_piece_4
            5 -> R.drawable.gothic_piece_5
            6 -> R.drawable.gothic_piece_6
            7 -> R.drawable.gothic_piece_7
            8 -> R.drawable.gothic_piece_8
            9 -> R.drawable.gothic_piece_9
            10 -> R.drawable.gothic_piece_10
            11 -> R.drawable.gothic_piece_11
            12 -> R.drawable.gothic_piece_12
            else -> R.drawable.gothic_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.gothic_title)
        override fun bwPawn(): Int = R.drawable.gothic_bw_pawn
        override fun productImage(): Int = R.drawable.gothic_product
        override fun is3DPiece(): Boolean = false
        // For example, 64f gives 63.36, which truncates to 63.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Same sizing rules as `GOTHIC`.
     */
    SPACE("product_piece_9") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.space_piece_1
            2 -> R.drawable.space_piece_2
            3 -> R.drawable.space_piece_3
            4 -> R.drawable.space_piece_4
            5 -> R.drawable.space_piece_5
            6 -> R.drawable.space_piece_6
            7 -> R.drawable.space_piece_7
            8 -> R.drawable.space_piece_8
            9 -> R.drawable.space_piece_9
            10 -> R.drawable.space_piece_10
            11 -> R.drawable.space_piece_11
            12 -> R.drawable.space_piece_12
            else -> R.drawable.space_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.space_title)
        override fun bwPawn(): Int = R.drawable.space_bw_pawn
        override fun productImage(): Int = R.drawable.space_product
        override fun is3DPiece(): Boolean = false
        // For example, 300f gives 297.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * Same sizing rules as `SPACE`.
     */
    OCEAN("product_piece_10") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.ocean_piece_1
            2 -> R.drawable.ocean_piece_2
            3 -> R.drawable.ocean_piece_3
            4 -> R.drawable.ocean_piece_4
            5 -> R.drawable.ocean_piece_5
            6 -> R.drawable.ocean_piece_6
            7 -> R.drawable.ocean_piece_7
            8 -> R.drawable.ocean_piece_8
            9 -> R.drawable.ocean_piece_9
            10 -> R.drawable.ocean_piece_10
            11 -> R.drawable.ocean_piece_11
            12 -> R.drawable.ocean_piece_12
            else -> R.drawable.ocean_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.ocean_title)
        override fun bwPawn(): Int = R.drawable.ocean_bw_pawn
        override fun productImage(): Int = R.drawable.ocean_product
        override fun is3DPiece(): Boolean = false
        // For example, 75f gives 74.25, which truncates to 74.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
    /**
     * The constant name is used as written; the last of the sets that use the 0.99 scale.
     */
    GRAPHITI("product_piece_11") {
        override fun piece(piece: Int) = when (piece) {
            1 -> R.drawable.graphiti_piece_1
            2 -> R.drawable.graphiti_piece_2
            3 -> R.drawable.graphiti_piece_3
            4 -> R.drawable.graphiti_piece_4
            5 -> R.drawable.graphiti_piece_5
            6 -> R.drawable.graphiti_piece_6
            7 -> R.drawable.graphiti_piece_7
            8 -> R.drawable.graphiti_piece_8
            9 -> R.drawable.graphiti_piece_9
            10 -> R.drawable.graphiti_piece_10
            11 -> R.drawable.graphiti_piece_11
            12 -> R.drawable.graphiti_piece_12
            else -> R.drawable.graphiti_piece_12
        }

        override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.graphiti_title)
        override fun bwPawn(): Int = R.drawable.graphiti_bw_pawn
        override fun productImage(): Int = R.drawable.graphiti_product
        override fun is3DPiece(): Boolean = false
        // For example, 40f gives 39.6, which truncates to 39.
        override fun pieceSize(size: Float): Int {
            return (size * 0.99f).toInt()
        }

        override fun pieceTranslationX(size: Int): Float {
            return size/2f
        }

        override fun pieceTranslationY(size: Int): Float {
            return size/2f
        }
    },
        /**
         * From here on, the sets scale pieces by 1.05, so the returned size is larger than the
         * size passed in. This set still reports `is3DPiece` as false.
         */
        CHESS_KID_3D("product_piece_12") {
            // Codes outside 1 to 12 resolve to the code-12 drawable.
            override fun piece(piece: Int) = when (piece) {
                1 -> R.drawable.chess_kid_3d_piece_1
                2 -> R.drawable.chess_kid_3d_piece_2
                3 -> R.drawable.chess_kid_3d_piece_3
                4 -> R.drawable.chess_kid_3d_piece_4
                5 -> R.drawable.chess_kid_3d_piece_5
                6 -> R.drawable.chess_kid_3d_piece_6
                7 -> R.drawable.chess_kid_3d_piece_7
                8 -> R.drawable.chess_kid_3d_piece_8
                9 -> R.drawable.chess_kid_3d_piece_9
                10 -> R.drawable.chess_kid_3d_piece_10
                11 -> R.drawable.chess_kid_3d_piece_11
                12 -> R.drawable.chess_kid_3d_piece_12
                else -> R.drawable.chess_kid_3d_piece_12
            }

            override fun productImage(): Int = R.drawable.chess_kid_3d_product
            override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.chess_kid_3d_title)
            override fun bwPawn(): Int = R.drawable.chess_kid_3d_bw_pawn
            override fun is3DPiece(): Boolean = false
            // For example, 100f times 1.05 gives 105, and 60f gives 63.
            override fun pieceSize(size: Float): Int {
                return (size * 1.05f).toInt()
            }

            // Half the size, not the scaled size. For example, 100 gives 50.0f on both axes.
            override fun pieceTranslationX(size: Int): Float {
                return size/2f
            }

            override fun pieceTranslationY(size: Int): Float {
                return size/2f
            }

        },
        /**
         * Same 1.05 scale and half-size offsets as `CHESS_KID_3D`; `is3DPiece` is false here too.
         */
        WOOD_3D("product_piece_13") {
            override fun piece(piece: Int) = when (piece) {
                1 -> R.drawable.wood_3d_piece_1
                2 -> R.drawable.wood_3d_piece_2
                3 -> R.drawable.wood_3d_piece_3
                4 -> R.drawable.wood_3d_piece_4
                5 -> R.drawable.wood_3d_piece_5
                6 -> R.drawable.wood_3d_piece_6
                7 -> R.drawable.wood_3d_piece_7
                8 -> R.drawable.wood_3d_piece_8
                9 -> R.drawable.wood_3d_piece_9
                10 -> R.drawable.wood_3d_piece_10
                11 -> R.drawable.wood_3d_piece_11
                12 -> R.drawable.wood_3d_piece_12
                else -> R.drawable.wood_3d_piece_12
            }

            override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.wood_3d_title)
            override fun productImage(): Int = R.drawable.wood_3d_product
            override fun bwPawn(): Int = R.drawable.wood_3d_bw_pawn
            override fun is3DPiece(): Boolean = false
            // For example, 80f gives 84.
            override fun pieceSize(size: Float): Int {
                return (size * 1.05f).toInt()
            }

            override fun pieceTranslationX(size: Int): Float {
                return size/2f
            }

            override fun pieceTranslationY(size: Int): Float {
                return size/2f
            }
        },
        /**
         * Same sizing rules as `WOOD_3D`.
         */
        STAUNTON_3D("product_piece_14") {
            override fun piece(piece: Int) = when (piece) {
                1 -> R.drawable.staunton_3d_piece_1
                2 -> R.drawable.staunton_3d_piece_2
                3 -> R.drawable.staunton_3d_piece_3
                4 -> R.drawable.staunton_3d_piece_4
                5 -> R.drawable.staunton_3d_piece_5
                6 -> R.drawable.staunton_3d_piece_6
                7 -> R.drawable.staunton_3d_piece_7
                8 -> R.drawable.staunton_3d_piece_8
                9 -> R.drawable.staunton_3d_piece_9
                10 -> R.drawable.staunton_3d_piece_10
                11 -> R.drawable.staunton_3d_piece_11
                12 -> R.drawable.staunton_3d_piece_12
                else -> R.drawable.staunton_3d_piece_12
            }

            override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.staunton_3d_title)
            override fun productImage(): Int = R.drawable.staunton_3d_product
            override fun bwPawn(): Int = R.drawable.staunton_3d_bw_pawn
            override fun is3DPiece(): Boolean = false
            // For example, 90f times 1.05 gives 94.5, which truncates to 94.
            override fun pieceSize(size: Float): Int {
                return (size * 1.05f).toInt()
            }

            override fun pieceTranslationX(size: Int): Float {
                return size/2f
            }

            override fun pieceTranslationY(size: Int): Float {
                return size/2f
            }
        },
        /**
         * This is the only constant whose `is3DPiece` returns true, and the only one whose X and Y
         * offsets differ.
         */
        EXISTING_3D("product_piece_15") {
            override fun piece(piece: Int) = when (piece) {
                1 -> R.drawable.existing_3d_piece_1
                2 -> R.drawable.existing_3d_piece_2
                3 -> R.drawable.existing_3d_piece_3
                4 -> R.drawable.existing_3d_piece_4
                5 -> R.drawable.existing_3d_piece_5
                6 -> R.drawable.existing_3d_piece_6
                7 -> R.drawable.existing_3d_piece_7
                8 -> R.drawable.existing_3d_piece_8
                9 -> R.drawable.existing_3d_piece_9
                10 -> R.drawable.existing_3d_piece_10
                11 -> R.drawable.existing_3d_piece_11
                12 -> R.drawable.existing_3d_piece_12
                else -> R.drawable.existing_3d_piece_12
            }

            override fun productTitle(): String = SelriVioApplication.instance().resources.getString(R.string.existing_3d_title)
            override fun productImage(): Int = R.drawable.existing_3d_product
            override fun bwPawn(): Int = R.drawable.existing_3d_bw_pawn
            // Callers that branch on this flag treat only this set differently.
            override fun is3DPiece(): Boolean = true
            // Same 1.05 scale as the sets above. For example, 100f gives 105.
            override fun pieceSize(size: Float): Int {
                return (size * 1.05f).toInt()
            }

            // `0.5f` gives the same value as `size/2f` in the other sets. For example, 100 gives
            // 50.0f.
            override fun pieceTranslationX(size: Int): Float {
                return size * 0.5f
            }

            // The Y offset is 0.6 of the size, larger than X. For example, 100 gives 60.0f against
            // an X of 50.0f, which places the piece lower than in the flat sets.
            override fun pieceTranslationY(size: Int): Float {
                return size*0.6f
            }
        };

        /**
         * Maps a piece code to a drawable resource id. Every implementation handles codes 1 to 12
         * and returns the code-12 drawable for any other value.
         */
        abstract fun piece(piece: Int): Int
        abstract fun bwPawn(): Int
        abstract fun is3DPiece(): Boolean
        /**
         * Takes a float size and returns a truncated int. `pieceTranslationX` and
         * `pieceTranslationY` take an int, so callers convert between the two themselves.
         */
        abstract fun pieceSize(size: Float): Int
        abstract fun pieceTranslationX(size: Int): Float
        abstract fun pieceTranslationY(size: Int): Float

        /**
         * Returns the same string used as the companion map key and as the stored preference
         * value, so the product id, the lookup key and the saved selection stay identical.
         */
        override fun productId(): String = id
        fun id() = id

        /**
         * The companion is initialized after all enum constants exist, so `values()` inside `init`
         * sees every constant.
         */
        companion object {
            /**
             * Holds one entry per product id. If two constants ever shared an id, the later one in
             * declaration order would replace the earlier in the map.
             */
            private val pieces = HashMap<String, PieceSet>()

            init {
                PieceSet.values().forEach {
                    pieces[it.id] = it
                }
            }

            /**
             * Returns null for an id that no constant declares, such as a stale stored value or an
             * unknown product id.
             */
            fun pieceSetByProductId(id: String) = pieces[id]
            /**
             * Returns a new list on each call. Its order follows `HashMap` iteration order, not
             * the enum's declaration order.
             */
            fun pieces(): List<PieceSet> = pieces.values.toList()
            /**
             * Reads the stored id with `DEFAULT_SET_1`'s id as the default argument, then resolves
             * it through the map. The `!!` throws `NullPointerException` if the resolved string
             * matches no constant's id.
             */
            fun selectedPieceType(): PieceSet = pieceSetByProductId(
                PreferenceStorage.getStringOrDefault(
                    SelriVioApplication.instance(),
                    "PREF_SELECTED_PIECE_TYPE_V2",
                    DEFAULT_SET_1.id()
                )
            )!!

            /**
             * Stores the chosen set's product id under the same key string that
             * `selectedPieceType` reads. Changing one key without the other would disconnect
             * saving from loading.
             */
            fun setSelectedPieceType(piece: PieceSet) {
                PreferenceStorage.putString(
                    SelriVioApplication.instance(),
                    "PREF_SELECTED_PIECE_TYPE_V2",
                    piece.id()
                )
            }

            /**
             * Has the same contents and the same `HashMap` order as `pieces()`, typed as the
             * in-app market interface so market code can treat each set as an inventory item by
             * its `productId`.
             */
            fun supportedInventoryItemList(): List<IAMInventoryItem> = pieces.values.toList()
        }
    }
