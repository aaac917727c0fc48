package com.selrivio.chess.model

/**
 * Told how a puzzle sync with the server ended.
 */
interface SyncCallback {
    fun success()
    fun failure()
}
