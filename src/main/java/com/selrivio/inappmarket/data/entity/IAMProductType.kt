/*
 * Maps each product type to its catalogue id and to the store's styling: tabs, headers, cards and
 * popups share one colour per type, blue for gems and remove ads, orange for pieces, purple for
 * boards and teal for every other type. The id lookup returns null for an id without an entry,
 * while UNKNOWN_PRODUCT is a real entry with id -1, so an id of -1 gives that entry rather than
 * null. storeHeading defers to the game client held by GameStoreManager.
 */
package com.selrivio.inappmarket.data.entity

import android.content.Context
import app.elo.GameStoreManager
import com.selrivio.inappmarket.R

/**
 * Kinds of store products. The ids are the ones stored in iam_product_v2.product_type and used by
 * the product catalogue (pType).
 */
enum class IAMProductType(private val id: Int) {
    UNKNOWN_PRODUCT(-1),
    GEMS(1),
    REMOVE_ADS_PRODUCT(2),
    HINT(3),
    UNDO(4),
    PIECE(5),
    BOARD(6),
    AVATARS(7);

    fun id(): Int {
        return id
    }

    fun storeHeading(context: Context): String {
        return GameStoreManager.requireInstance().client.storeHeading(this, context)
    }

    /** Items that belong to one game client (pieces, boards, avatars). */
    fun isClientSpecificProduct(): Boolean {
        return this == PIECE || this == BOARD || this == AVATARS
    }

    /**
     * Repeatable items bought with gems (hints, undos) add up in one recurring transaction; one-time
     * items get their own transaction.
     */
    fun isRecurringHoldingProduct(currency: IAMCurrency): Boolean {
        // Hints and undos bought with another currency are one-time items.
        return (this == HINT || this == UNDO) && currency == IAMCurrency.GEMS
    }

    /**
     * Every type uses the same disabled tab.
     */
    fun productTabDisabled(): Int {
        return R.drawable.tab_disabled
    }

    fun productTabBG(): Int {
        return when (this) {
            GEMS, REMOVE_ADS_PRODUCT -> R.drawable.tab_blue
            PIECE -> R.drawable.tab_orange
            BOARD -> R.drawable.tab_purple
            else -> R.drawable.tab_teal
        }
    }

    fun productTabHighlighter(): Int {
        return when (this) {
            GEMS, REMOVE_ADS_PRODUCT -> R.drawable.tab_blue_highlighter
            PIECE -> R.drawable.tab_orange_highlighter
            BOARD -> R.drawable.tab_purple_highlighter
            else -> R.drawable.tab_teal_highlighter
        }
    }

    fun productHeaderBG(): Int {
        return when (this) {
            GEMS, REMOVE_ADS_PRODUCT -> R.drawable.inventory_product_header_blue_bg
            PIECE -> R.drawable.inventory_product_header_orange_bg
            BOARD -> R.drawable.inventory_product_header_purple_bg
            else -> R.drawable.inventory_product_header_teal_bg
        }
    }

    fun productCardBG(): Int {
        return when (this) {
            GEMS, REMOVE_ADS_PRODUCT -> R.drawable.inventory_product_blue_bg
            PIECE -> R.drawable.inventory_product_orange_bg
            BOARD -> R.drawable.inventory_product_purple_bg
            else -> R.drawable.inventory_product_teal_bg
        }
    }

    /**
     * Popups reuse the card background, so both stay the same colour.
     */
    fun productPopupBG(): Int {
        return productCardBG()
    }

    companion object {
        private val types = entries.associateBy { it.id }

        /**
         * This takes an Int, so it sits beside the enum's own valueOf(String), which looks up by
         * name and throws on a miss.
         */
        fun valueOf(id: Int): IAMProductType? {
            return types[id]
        }
    }
}
