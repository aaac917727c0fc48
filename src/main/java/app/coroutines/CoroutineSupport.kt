/*
 * Starts suspend lambdas directly on a given continuation or scope coroutine, with no dispatcher
 * hop, and turns the outcome into a resume call or a return value. startCoroutineSafely drives a
 * plain Continuation. runInJobScope and runWithTimeout complete a ScopeCoroutine through
 * makeCompletingOnce and return COROUTINE_SUSPENDED whenever the caller must wait. The suppression
 * lets these helpers compile against internal kotlinx.coroutines members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

object CoroutineSupport {
    fun startCoroutineSafely(
        block: suspend (Any?) -> Any,
        receiver: Any?,
        completion: Continuation<Any?>
    ) {
        // Every later resume goes through the probed continuation, so the coroutine's creation and
        // completion are reported on the same object.
        val wrappedCompletion = probeCoroutineCreated(completion)
        val result = runCatching {
            val context = completion.context
            // The completion context's thread-context elements are installed only for the
            // synchronous part of the start. The finally block restores them even when the block
            // throws.
            val oldState = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, wrappedCompletion)
            } finally {
                restoreThreadContext(context, oldState)
            }
        }

        if (result.isFailure) {
            wrappedCompletion.resumeWithException(result.exceptionOrNull()!!)
            return
        }
        val cont = result.getOrNull()
        // A suspended block resumes wrappedCompletion itself later, so resuming here as well would
        // complete it twice.
        if (cont !== COROUTINE_SUSPENDED) {
            wrappedCompletion.resume(cont)
        }
    }

    fun runInJobScope(
        job: ScopeCoroutine<Any?>,
        receiver: Any?,
        block: suspend (Any?) -> Any
    ): Any? {
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, job)
        } catch (e: Throwable) {
            // The exception is wrapped so that makeCompletingOnce records it as the job's failure,
            // rather than letting it escape before the job completes.
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val new: Any? = job.makeCompletingOnce(result)
        // Children are still running, so the caller suspends and the job delivers the result once
        // they finish.
        if (new === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (new is CompletedExceptionally) throw new.cause
        return new.unboxState()
    }

    fun runWithTimeout(
        job: ScopeCoroutine<Any?>,
        receiver: Any?,
        block: suspend (Any?) -> Any
    ): Any? {
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, job)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val new: Any? = job.makeCompletingOnce(result)
        if (new === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (new is CompletedExceptionally) {
            val cause = new.cause
            // A timeout raised by this very scope is not rethrown; the block's own result is returned instead
            if (cause !is TimeoutCancellationException || cause.coroutine !== job) throw cause
            // Even when this scope caused the timeout, an exception thrown by the block itself
            // still takes precedence over returning its value.
            if (result is CompletedExceptionally) throw result.cause
            return result
        }
        return new.unboxState()
    }
}
