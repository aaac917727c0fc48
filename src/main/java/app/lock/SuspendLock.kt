package app.lock

import app.lock.internal.LockNode
import app.lock.internal.NO_CONTINUATIONS
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Single-holder lock; the state is null, LOCKED, one waiting continuation, or CANCELLED_UNLOCK.
 */
private class SuspendLock : LockNode<LockOwner>() {

    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SuspendLock::class.java,
            Any::class.java,
            "_state"
        )
    }

    // will be null when unlocked
    // contains LOCKED constant when locked
    // contains CancellableContinuation when locked & suspending
    // contains CANCELLED_UNLOCK when an unlock came while no coroutine was suspending
    @Volatile
    private var _state: Any? = null

    override fun tryEnqueue(owner: LockOwner): Boolean {
        return tryLock(owner)
    }

    override fun removeNodes(owner: LockOwner): Array<Continuation<Unit>?> {
        return unlockAll(owner)
    }

    /**
     * Any non-null state, including a waiter or a recorded unlock, makes this fail.
     */
    fun tryLock(owner: LockOwner): Boolean {
        return stateUpdater.compareAndSet(this, null, LOCKED)
    }

    // waits for lock
    suspend fun lockSuspend() {
        // Parks only when the state is exactly LOCKED; any other state resumes at once.
        return suspendCancellableCoroutine<Unit> sc@{ continuation ->
            // so locked state should be there
            if (stateUpdater.compareAndSet(this, LOCKED, continuation)) {
                continuation.invokeOnCancellation {
                    stateUpdater.compareAndSet(this@SuspendLock, continuation, LOCKED)
                }
                return@sc
            }
            continuation.resume(Unit)
        }
    }

    /**
     * Clears the state whatever the owner.
     */
    @Suppress("UNCHECKED_CAST")
    fun unlockAll(owner: LockOwner): Array<Continuation<Unit>?> {
        val prev = stateUpdater.getAndSet(this, null)
        if (prev is CancellableContinuation<*>) {
            return arrayOf<Continuation<Unit>?>(prev as Continuation<Unit>)
        }
        return NO_CONTINUATIONS
    }

    // unlocks one at a time
    @Suppress("UNCHECKED_CAST")
    fun unlock() {
        // Retries until a CAS wins; null or a recorded unlock returns at once, so extra unlocks
        // never stack.
        while (true) {
            val stateValue = stateUpdater.get(this) ?: return
            if (stateValue == CANCELLED_UNLOCK) {
                return
            }
            // will always be either a locked or a coroutine to resume
            if (stateValue == LOCKED) {
                // No coroutine is suspending: record the unlock so that the next
                // tryCancel() returns true.
                if (stateUpdater.compareAndSet(this, stateValue, CANCELLED_UNLOCK)) return
                // State changed in the meantime — loop again, pick up the new state.
            } else {
                // someone is suspending for lock
                // pick it now, change state to locked
                if (stateUpdater.compareAndSet(this, stateValue, LOCKED)) {
                    // The state is already LOCKED, so the lock passes straight to the woken
                    // coroutine.
                    val continuation = stateValue as CancellableContinuation<Unit>
                    continuation.resume(Unit)
                    return
                }
            }
        }
    }

    /**
     * Sets the state back to LOCKED and returns true if an unlock had been recorded
     * (state was CANCELLED_UNLOCK).
     */
    fun tryCancel(): Boolean {
        // The !! throws if the state was null, so the lock must be held.
        val prev = stateUpdater.getAndSet(this, LOCKED)!!
        return prev == CANCELLED_UNLOCK
    }
}
