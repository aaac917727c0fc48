/*
 * Describes one store product. Currency, product type, reward type and status are held as integer
 * ids and become enum constants only when read through their accessor methods, each falling back
 * to a default when the id matches no constant. One constructor takes every field with enum
 * arguments; the other fills empty strings, zeros, -1 markers and UNKNOWN ids.
 */
package com.selrivio.inappmarket.data.entity

class IAMProduct {

    var productId: String
    var title: String
    var description: String
    var imageKey: String
    var imageUrl: String
    var formattedPrice: String
    var imageDrawable: Int

    var sortingOrder: Double

    /**
     * Held as ids, so any integer can be stored; an id with no matching constant still reads back
     * as the UNKNOWN value.
     */
    private var currency: Int
    private var productType: Int
    private var rewardType: Int
    private var status: Int

    var quantity: Long
    var extraQuantity: Long
    var price: Long
    var lastModificationTime: Long
    @JvmField
    var isOneTimeProduct: Boolean
    var minimumSdkVersion: Int
    var isValidated: Boolean

    constructor(
        productId: String,
        title: String,
        description: String,
        imageKey: String,
        imageUrl: String,
        imageDrawable: Int,
        quantity: Long,
        extraQuantity: Long,
        formattedPrice: String,
        price: Long,
        currency: IAMCurrency,
        lastModificationTime: Long,
        productType: IAMProductType,
        rewardType: IAMRewardType,
        status: IAMProductStatus,
        isOneTimeProduct: Boolean,
        minimumSdkVersion: Int,
        isValidated: Boolean,
        sortingOrder: Double
    ) {
        this.productId = productId
        this.title = title
        this.description = description
        this.imageKey = imageKey
        this.imageUrl = imageUrl
        this.imageDrawable = imageDrawable
        this.quantity = quantity
        this.extraQuantity = extraQuantity
        this.formattedPrice = formattedPrice
        this.price = price
        this.currency = currency.id()
        this.lastModificationTime = lastModificationTime
        this.productType = productType.id()
        this.rewardType = rewardType.id()
        this.status = status.id()
        this.isOneTimeProduct = isOneTimeProduct
        this.minimumSdkVersion = minimumSdkVersion
        this.isValidated = isValidated
        this.sortingOrder = sortingOrder
    }

    /**
     * A product built here reads as UNKNOWN currency and type, so buildIamProductList would drop
     * it if it were stored as a default product.
     */
    constructor() {
        productId = ""
        title = ""
        description = ""
        imageKey = ""
        imageUrl = ""
        formattedPrice = ""
        imageDrawable = -1

        sortingOrder = -1.0

        currency = IAMCurrency.UNKNOWN.id()
        productType = IAMProductType.UNKNOWN_PRODUCT.id()
        rewardType = IAMRewardType.UNKNOWN_REWARD.id()
        status = IAMProductStatus.ACTIVE.id()

        quantity = 0
        extraQuantity = 0
        price = 0
        lastModificationTime = 0
        isOneTimeProduct = false
        minimumSdkVersion = 0
        isValidated = false
    }

    fun currency(): IAMCurrency {
        return IAMCurrency.valueOf(currency) ?: IAMCurrency.UNKNOWN
    }

    fun productType(): IAMProductType {
        return IAMProductType.valueOf(productType) ?: IAMProductType.UNKNOWN_PRODUCT
    }

    fun rewardType(): IAMRewardType {
        return IAMRewardType.valueOf(rewardType) ?: IAMRewardType.UNKNOWN_REWARD
    }

    /**
     * Unknown status ids read as ACTIVE, since the enum has no unknown state.
     */
    fun status(): IAMProductStatus {
        return IAMProductStatus.valueOf(status) ?: IAMProductStatus.ACTIVE
    }
}
