package com.selrivio.inappmarket.data.entity

/** A screen registered with GameStoreManager.registerRefreshCallback is told when store data changes. */
interface IAMDataRefreshCallback {
    fun onDataRefreshed()
}
