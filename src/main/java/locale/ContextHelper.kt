package locale

import android.content.Context
import java.util.Locale

object ContextHelper {
    /**
     * Puts the device's current locale into the context's resource configuration, so strings and
     * formats follow it from the first lookup.
     */
    fun applyLocale(context: Context) {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(Locale.getDefault())
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
