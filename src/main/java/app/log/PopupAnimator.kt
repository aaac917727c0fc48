package app.log

import com.selrivio.inappmarket.utils.SecurityUtils

/**
 * Decrypts the bundled puzzle files; they use the same scheme as the store catalogue.
 */
object PopupAnimator {
    fun decrypt(encrypted: String): String = SecurityUtils.decrypt(encrypted)
}
