/*
 * Keeps plain product records and the newest modification time seen, converting between them and
 * IAMProduct both ways. addDefaultProduct flattens an IAMProduct into a record with enums stored
 * as ids. buildIamProductList rebuilds IAMProduct objects and drops any record whose currency or
 * product type is unknown.
 */
package com.selrivio.inappmarket.data.entity

class DefaultIAMProductData {

    val pList:MutableList<DefaultIAMProduct> = mutableListOf()
    /**
     * Largest lastModificationTime among added products, starting at 0; every rebuilt product gets
     * this value, not its own.
     */
    var lmt: Long = 0


    class DefaultIAMProduct(
        var pId: String,
        var title: String,
        var desc: String,
        var imKey: String,
        var imUrl: String,
        var quantity: Long,
        var eQuantity: Long,
        var fPrice: String,
        var price: Long,
        var isOTP: Boolean,
        var iDrawable: Int,
        var sOrder: Int,
        var sOrder2: Double?,
        var currency: Int,
        var pType: Int,
        var rType: Int,
    )

    fun buildIamProductList(): List<IAMProduct> {

        val list = mutableListOf<IAMProduct>()

        pList.forEach {
            // Status is always ACTIVE, minimumSdkVersion 0 and isValidated false; ids matching no
            // constant fall back to the UNKNOWN values.
            val iamProduct =  IAMProduct(
                it.pId,
                it.title,
                it.desc,
                it.imKey,
                it.imUrl,
                it.iDrawable,
                it.quantity,
                it.eQuantity,
                it.fPrice,
                it.price,
                IAMCurrency.valueOf(it.currency) ?: IAMCurrency.UNKNOWN,
                lmt,
                IAMProductType.valueOf(it.pType) ?: IAMProductType.UNKNOWN_PRODUCT,
                IAMRewardType.valueOf(it.rType) ?: IAMRewardType.UNKNOWN_REWARD,
                IAMProductStatus.ACTIVE,
                it.isOTP,
                0,
                false,
                it.sOrder2?.takeIf {
                    // sOrder2 wins only when positive; addDefaultProduct stores sOrder as -1, so a
                    // sortingOrder of 0.0 comes back as -1.0.
                    it > 0.0
                } ?: it.sOrder.toDouble()
            )

            if (iamProduct.currency() != IAMCurrency.UNKNOWN && iamProduct.productType() != IAMProductType.UNKNOWN_PRODUCT) {
                // Only products not priced in REAL_MONEY start validated.
                iamProduct.isValidated = iamProduct.currency() != IAMCurrency.REAL_MONEY
                list.add(iamProduct)
            }
        }
        return list
    }

    fun addDefaultProduct(productList: List<IAMProduct>) {
        productList.forEach{
            addDefaultProduct(it)
        }
    }

    fun addDefaultProduct(iamProduct: IAMProduct) {

        // Keeps lmt at the maximum: with lmt 500, adding a product at 300 leaves it at 500.
        if (lmt < iamProduct.lastModificationTime) {
            lmt = iamProduct.lastModificationTime
        }
        val dp = DefaultIAMProduct(
            iamProduct.productId,
            iamProduct.title,
            iamProduct.description,
            iamProduct.imageKey,
            iamProduct.imageUrl,
            iamProduct.quantity,
            iamProduct.extraQuantity,
            iamProduct.formattedPrice,
            iamProduct.price,
            iamProduct.isOneTimeProduct,
            iamProduct.imageDrawable,
            -1,
            iamProduct.sortingOrder,
            iamProduct.currency().id(),
            iamProduct.productType().id(),
            iamProduct.rewardType().id(),
        )
        // No duplicate check, so the same productId added twice gives two records.
        pList.add(dp)
    }

}
