/*
 * Five states of a purchase request, with no ids or behaviour attached.
 */
package com.selrivio.inappmarket.data.entity

enum class PurchaseRequestState {
    NONE,
    IN_PROCESS,
    REWARD_EARNED,
    FINISHED,
    FAILED
}
