/*
 * Lists the causes of a data refresh and says, for each, whether the store view should reload;
 * only WALLET_SYNC and TRANSACTION_SYNC answer true.
 */
package com.selrivio.inappmarket.data.entity

enum class DataRefreshType {
    WALLET_SYNC {
        override fun reloadStoreView(): Boolean {
            return true
        }
    },
    TRANSACTION_SYNC {
        override fun reloadStoreView(): Boolean {
            return true
        }
    },
    CONSUME_GEMS {
        override fun reloadStoreView(): Boolean {
            return false
        }
    },
    APP_MIGRATION {
        override fun reloadStoreView(): Boolean {
            return false
        }
    },
    BILLING_PURCHASE_UPDATE {
        override fun reloadStoreView(): Boolean {
            return false
        }
    },
    POST_PRODUCT_PURCHASE {
        override fun reloadStoreView(): Boolean {
            return false
        }
    };

    /**
     * Abstract, so every new constant must declare its own reload answer before the enum compiles.
     */
    abstract fun reloadStoreView(): Boolean
}
