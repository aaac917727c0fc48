package com.selrivio.inappmarket.utils

import android.util.Base64
import app.elo.GameStoreManager
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * The purchase check: a Play purchase counts only when its data is signed (SHA1withRSA) with the
 * private key that matches the app's public key (Base64 X.509) given to GameStoreManager.
 */
object IAMSecurityUtils {

    fun verifyPurchase(signedData: String, signature: String): Boolean {
        if (signedData.isEmpty() || signature.isEmpty()) {
            return false
        }
        return try {
            val keySpec = X509EncodedKeySpec(Base64.decode(GameStoreManager.requireInstance().publicKey, Base64.DEFAULT))
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            verifier.update(signedData.toByteArray(Charsets.UTF_8))
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            IAMLoggingHelper.logException(IAMSecurityUtils::class.java.simpleName, e)
            false
        }
    }
}
