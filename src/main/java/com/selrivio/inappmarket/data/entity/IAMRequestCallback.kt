/*
 * Result callback with no payload: success or failure, nothing else.
 */
package com.selrivio.inappmarket.data.entity

interface IAMRequestCallback {
    fun onSuccess()
    fun onFailure()
}
