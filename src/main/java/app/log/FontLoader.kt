/*
 * Creates a Typeface from the bold font file bundled under the app's assets fonts folder.
 */
package app.log

import android.content.Context
import android.graphics.Typeface

object FontLoader {
    fun loadAppFont(context: Context): Typeface {
        return Typeface.createFromAsset(
            context.assets,
            "fonts/BalsamiqSans-Bold.ttf"
        )
    }
}
