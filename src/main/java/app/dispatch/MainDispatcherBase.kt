package app.dispatch

import Z5.G0_2
import Z5.U_2

/**
 * Base for the main-thread dispatcher held by [MainDispatcherLoader.mainDispatcher].
 */
sealed class MainDispatcherBase: G0_2(), U_2
