/*
 * Runs a per-element cleanup function and turns anything it throws into coroutine error reporting.
 * handleUndeliveredElement calls the function and wraps or collects the error,
 * callUndeliveredElement passes the result to the context's handler, and createUndeliveredHandler
 * packages that as a callback.
 */
package coroutines.undelivered

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * Wraps the handler into a callback that delivers the element to it and reports any failure to the context.
 */
fun <E> ((E) -> Unit).createUndeliveredHandler(element: E, context: CoroutineContext): (Throwable) -> Unit =
    { callUndeliveredElement(element, context) }

/**
 * The opt-in is needed for handleCoroutineException.
 */
@OptIn(InternalCoroutinesApi::class)
fun <E> ((E) -> Unit).callUndeliveredElement(element: E, context: CoroutineContext) {
    val exception =  handleUndeliveredElement(element, null)
    if (exception != null) handleCoroutineException(context, exception)
}

/**
 * If no earlier exception exists, or its cause is this same throwable, a new wrapper is returned;
 * otherwise the throwable is added as suppressed to the earlier one, which is returned.
 */
fun <E> ((E) -> Unit).handleUndeliveredElement(element: E, undeliveredElementException: UndeliveredElementException? = null): UndeliveredElementException? {
    try {
        invoke(element)
    } catch (ex: Throwable) {
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        } else {
            undeliveredElementException.addSuppressed(ex)
        }
    }
    return undeliveredElementException
}
