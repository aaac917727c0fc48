/*
 * Tracks one gems redemption with a random UUID id, starting in process.
 */
package com.selrivio.inappmarket.data.entity

import java.util.UUID

class IAMGemsRedeemRequest(
    val product: IAMProduct,
    val source: String
) {
    val requestId: String = UUID.randomUUID().toString()
    var inProcess: Boolean = true
}
