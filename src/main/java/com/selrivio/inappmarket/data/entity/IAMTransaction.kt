package com.selrivio.inappmarket.data.entity

/**
 * One row of iam_transaction: a gem purchase or redeem, or an item bought. A recurring holding
 * transaction adds repeated grants (or redeems) of one product into one row: recurringHoldingId
 * counts them and quantity sums them.
 */
class IAMTransaction(
    var orderId: String?,
    var productId: String,
    var token: String,
    var quantity: Long,
    var isRecurringHolding: Boolean,
    var recurringHoldingId: Int,
    private var type: Int,
    private var state: Int,
    var transactionTime: Long,
    var lastModificationTime: Long,
    var sdkVersion: Int,
    var appVersion: Int
) {
    var upSyncPending: Boolean = false

    constructor(
        orderId: String?,
        productId: String,
        token: String,
        quantity: Long,
        isRecurringHolding: Boolean,
        recurringHoldingId: Int,
        type: IAMTransactionType,
        state: IAMTransactionState,
        transactionTime: Long,
        lastModificationTime: Long,
        sdkVersion: Int,
        appVersion: Int
    ) : this(
        orderId, productId, token, quantity, isRecurringHolding, recurringHoldingId, type.id(), state.id(),
        transactionTime, lastModificationTime, sdkVersion, appVersion
    )

    /** A gems transaction made on this device; the transaction id is its token. */
    constructor(
        transactionId: String,
        productId: String,
        orderId: String,
        quantity: Long,
        isRecurringHoldingTransaction: Boolean,
        recurringHoldingId: Int,
        transactionType: IAMTransactionType,
        state: IAMTransactionState,
        clientTimestamp: Long,
        clientAppWebStoreUrl: Int
    ) : this(
        orderId, productId, transactionId, quantity, isRecurringHoldingTransaction, recurringHoldingId,
        transactionType, state, clientTimestamp, 0L, 78, clientAppWebStoreUrl
    )

    /** A billing purchase; its quantity is set from the product. */
    constructor(
        orderId: String?,
        productId: String,
        token: String,
        purchaseTime: Long,
        type: IAMTransactionType,
        transactionState: IAMTransactionState,
        appVersion: Int
    ) : this(orderId, productId, token, 0L, false, 0, type, transactionState, purchaseTime, 0L, 78, appVersion)

    fun transactionType(): IAMTransactionType {
        return IAMTransactionType.valueOf(type) ?: IAMTransactionType.PURCHASE
    }

    fun transactionState(): IAMTransactionState {
        return IAMTransactionState.valueOf(state) ?: IAMTransactionState.UNSPECIFIED_STATE
    }

    fun transactionState(transactionState: IAMTransactionState) {
        state = transactionState.id()
    }
}
