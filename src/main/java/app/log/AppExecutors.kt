/*
 * Holds two shared executors: a fixed pool of ten background threads, where extra tasks wait in
 * its queue, and one that posts runnables to the main thread's Looper. Every public accessor
 * returns one of these same two instances.
 */
package app.log

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutors {
    private val ioExecutor: ExecutorService = Executors.newFixedThreadPool(10)

    // For post result to the UI thread
    private val mainExecutor: Executor = MainThreadExecutor()

    // The same two executors under the names other callers use (CustomThreadPoolExecutor's).
    @JvmField
    val threadPoolExecutor: ExecutorService = ioExecutor

    @JvmField
    val mainThreadExecutor: Executor = mainExecutor

    fun background(): Executor = ioExecutor

    fun backgroundExecutor(): Executor = ioExecutor

    fun mainThread(): Executor = mainExecutor

    fun mainExecutor(): Executor = mainExecutor

    fun getIoExecutor(): Executor {
        return ioExecutor
    }

    fun getMainExecutor(): Executor {
        return mainExecutor
    }

    private class MainThreadExecutor : Executor {
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * post always queues the command, even when called from the main thread, so it runs later
         * rather than inline.
         */
        override fun execute(command: Runnable) {
            mainHandler.post(command)
        }
    }
}
