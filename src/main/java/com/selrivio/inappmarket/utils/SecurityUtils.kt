package com.selrivio.inappmarket.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads the bundled data files: Base64 of a 16-byte IV followed by the AES/CBC/PKCS5 ciphertext of
 * the JSON. src/main/tools/MakeAssets.java writes them with the same key.
 */
object SecurityUtils {
    private const val KEY = "SelriVioAssetKey"

    fun decrypt(encrypted: String): String {
        val data = Base64.decode(encrypted, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(data, 0, 16)
        )
        return String(cipher.doFinal(data, 16, data.size - 16), Charsets.UTF_8)
    }
}
