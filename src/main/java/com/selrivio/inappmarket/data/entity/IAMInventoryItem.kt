package com.selrivio.inappmarket.data.entity

/** A game's own item (piece set, board, avatar) that the store sells under productId(). */
interface IAMInventoryItem {
    fun productId(): String
    fun productTitle(): String
    fun productImage(): Int
}
