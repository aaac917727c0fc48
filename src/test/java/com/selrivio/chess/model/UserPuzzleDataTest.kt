/*
 * Checks that consume merges another puzzle record into this one: each count keeps the higher of
 * the two, a set unlock flag carries over, and the id stays.
 */
package com.selrivio.chess.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class UserPuzzleDataTest {
    @Test
    fun consumeKeepsEachHighestCountAndAnySetFlag() {
        val local = UserPuzzleData.Builder().id("p1").winCount(3).loseCount(1).build()
        val remote = UserPuzzleData.Builder().id("p2").winCount(2).loseCount(4).isUnlocked(true).build()
        local.consume(remote)
        assertEquals(3, local.winCount)
        // Local has 1 loss and remote 4, so the higher value, 4, is kept.
        assertEquals(4, local.loseCount)
        assertTrue(local.isUnlocked)
        assertEquals("p1", local.id)
    }
}
