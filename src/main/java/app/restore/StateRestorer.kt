package app.restore

import android.os.Bundle
import androidx.lifecycle.Lifecycle

/**
 * Controls the [StateRegistry] of a [RestoreOwner]: attaches it to the owner's lifecycle,
 * restores its state and saves it.
 */
class StateRestorer private constructor(
    private val owner: RestoreOwner
) {

    /**
     * Lets performRestore attach lazily. attach itself never reads this flag, so a second direct
     * call adds another Recreator.
     */
    private var attached = false

    val registry = StateRegistry()

    /**
     * Create the [StateRestorer] for owner.
     */
    companion object Factory {
        @JvmStatic
        fun create(owner: RestoreOwner): StateRestorer {
            return StateRestorer(owner)
        }
    }

    /**
     * Registers a [Recreator] on the owner's lifecycle and attaches [registry] to it.
     * The owner must still be in [Lifecycle.State.INITIALIZED].
     */
    fun attach() {
        val lifecycle = owner.lifecycle
        // The Recreator and registry must observe the lifecycle from its first event, so attaching
        // after INITIALIZED is rejected.
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        lifecycle.addObserver(Recreator(owner))
        registry.attach(lifecycle)
        attached = true
    }

    /**
     * Restores [registry] from the saved state, calling [attach] first if that has not
     * happened yet.
     *
     * Once the owner has reached [Lifecycle.State.STARTED] this throws an
     * [IllegalStateException].
     *
     * @param savedState The previously saved state that was passed to
     * [saveState] or null.
     */
    fun performRestore(savedState: Bundle?) {
        if (!attached) {
            attach()
        }
        val lifecycle = owner.lifecycle
        // Restoring is allowed in INITIALIZED and CREATED only. From STARTED on, restored values
        // would arrive after consumers could already have read them.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            registry.restore(savedState)
        } else {
            throw IllegalStateException(
                "performRestore cannot be called when owner is ${lifecycle.currentState}"
            )
        }
    }

    /**
     * Saves the state of [registry] into the [outBundle].
     *
     * @param outBundle Bundle in which to place a saved state
     */
    fun saveState(outBundle: Bundle) {
        // Works whether or not attach ran; only the registry's current contents are written.
        registry.save(outBundle)
    }
}
