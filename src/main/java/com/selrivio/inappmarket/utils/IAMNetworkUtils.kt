package com.selrivio.inappmarket.utils

import android.graphics.BitmapFactory

import d5.r_2
import d5.t_2
import d5.v_2

import java.util.concurrent.TimeUnit

internal object IAMNetworkUtils{
    /**
     * 60,000 ms, one minute, used for all three settings below.
     */
    private const val TIMEOUT_CONNECTION = 1000 * 60
    /**
     * A new client is built on every call.
     */
    private fun getOkHttpInstance() = r_2().apply {
        D(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
        E(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
        F(TIMEOUT_CONNECTION.toLong(), TimeUnit.MILLISECONDS)
    }

    fun downloadImage(urlString: String, fileName: String, folder: String): Boolean {
        var response: v_2? = null
        try {
            val request = t_2.b_2()
                .l(urlString)
                .g()
            response = getOkHttpInstance().C(request).b()
            // Only status 200 is accepted. Any other status falls through to return false.
            if (response != null && response.n() == 200) {
                val options = BitmapFactory.Options().apply {
                    inDither = false
                    inPurgeable = true
                    inInputShareable = true
                    inMutable = true
                }
                val bitmap = BitmapFactory.decodeStream(response.k().h(), null, options)
                IAMStorageUtils.saveToInternalStorage(bitmap, fileName, folder)
                return true
            }
        } catch (e: Exception) {
            // Any exception is logged and turned into a false result.
            IAMLoggingHelper.logException(IAMNetworkUtils::class.java.simpleName, e)
        } finally {
            // Runs on every path once a response exists. An error while closing is logged, not
            // thrown.
            if (response != null) {
                try {
                    response.k().close()
                } catch (e: Exception) {
                    IAMLoggingHelper.logException(IAMNetworkUtils::class.java.simpleName, e)
                }
            }
        }
        return false
    }
}
