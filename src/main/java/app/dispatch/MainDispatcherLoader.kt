/*
 * Builds Handler instances for a looper and makes them asynchronous through reflection when asked.
 * It also exposes a dispatcher that wraps an async handler on the main looper. Messages from an
 * async handler are not held back by synchronization barriers.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

/**
 * Holds the main-thread dispatcher and creates (optionally async) handlers.
 */
object MainDispatcherLoader {

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                // On API 28 and later the public static factory is called by reflection. Any
                // failure here propagates to the caller.
                method.invoke(null, looper) as Handler
            } else {
                @Suppress("PrivateApi", "DiscouragedPrivateApi")
                try {
                    val constructor: Constructor<Handler> =
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                        )
                    // Below API 28 the hidden constructor is called with a null callback and true
                    // for the async flag. Reflection failures other than a missing constructor
                    // propagate.
                    constructor.newInstance(looper, null, true)
                } catch (_: NoSuchMethodException) {
                    // Hidden async constructor not available: fall back to a plain handler.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }

    /**
     * Evaluated once when the object initializes. Any exception from creating the handler or the
     * dispatcher yields null instead of failing initialization.
     */
    val mainDispatcher: MainDispatcherBase? = runCatching {
        HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()
}
