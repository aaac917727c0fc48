package com.selrivio.chess.view.activity

import android.os.Looper
import android.view.MotionEvent
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start position, as the game screens store it. */
const val START_FEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"

/**
 * Runs the main looper (animations, posts) and lets the engine's pool threads work, until the
 * condition holds; fails after about 20 s.
 */
fun settleUntil(what: String, condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return
        Thread.sleep(50)
    }
    assertTrue(what, condition())
}

/** A board tap as the screens get it: ACTION_UP at the centre of square sq (a1 = 0). */
fun tapEvent(activity: BaseGamePlayActivity, sq: Int): MotionEvent {
    val centre = activity.gameController!!.getSquare(sq).centerPoint
    return MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, centre.x.toFloat(), centre.y.toFloat(), 0)
}
