/*
 * Holds a product sync outcome: success flag, error message and returned products.
 */
package com.selrivio.inappmarket.data.entity

data class IAMProductSyncResponse(
    val isSuccess: Boolean,
    val errorMessage: String,
    val productList: List<IAMProduct>
)
