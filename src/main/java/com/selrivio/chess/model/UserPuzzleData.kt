/*
 * Holds one puzzle's per-user record: an unlock flag, win, lose and draw counts, a move count, a
 * pending-upload flag and a modification time. Instances come from the no-argument constructor
 * with defaults, or from Builder, whose setters return the same builder so calls chain before
 * build copies every field across. consume folds another record into this one in place.
 */
package com.selrivio.chess.model

class UserPuzzleData() {
    var id: String? = null
    var isUnlocked: Boolean = false
    var winCount: Int = 0
    var loseCount: Int = 0
    var drawCount: Int = 0
    var winMoves: Int = 0
    var upSyncPending: Boolean = false
    var lastModificationTime: Long = 0

    /**
     * Reads each builder field once, so changing the builder afterwards leaves this instance as it
     * was.
     */
    constructor(b: Builder) : this() {
        id = b.id
        isUnlocked = b.isUnlocked
        winCount = b.winCount
        loseCount = b.loseCount
        drawCount = b.drawCount
        winMoves = b.winMoves
        upSyncPending = b.upSyncPending
        lastModificationTime = b.lastModificationTime
    }

    // Merges another record into this one, keeping the higher values and any set flags.
    fun consume(ch: UserPuzzleData) {
        // id is never touched by a merge. Each counter takes the larger value: with winCount 3
        // here and 5 in ch it becomes 5, while 7 here stays 7.
        if (winCount < ch.winCount) {
            winCount = ch.winCount
        }
        if (loseCount < ch.loseCount) {
            loseCount = ch.loseCount
        }
        if (drawCount < ch.drawCount) {
            drawCount = ch.drawCount
        }
        if (winMoves < ch.winMoves) {
            winMoves = ch.winMoves
        }
        // The later timestamp is kept on its own, whichever record supplied the counters.
        if (lastModificationTime < ch.lastModificationTime) {
            lastModificationTime = ch.lastModificationTime
        }
        // Flags only go from false to true, so a merge never clears them; with max and OR
        // throughout, merging records in any order gives the same result.
        upSyncPending = upSyncPending || ch.upSyncPending
        isUnlocked = isUnlocked || ch.isUnlocked
    }

    class Builder {

        var id: String? = null
        var isUnlocked: Boolean = false
        var winCount: Int = 0
        var loseCount: Int = 0
        var drawCount: Int = 0
        var winMoves: Int = 0
        var upSyncPending: Boolean = false
        var lastModificationTime: Long = 0

        fun id(value: String?): Builder {
            this.id = value
            return this
        }

        fun isUnlocked(value: Boolean): Builder {
            isUnlocked = value
            return this
        }

        fun winCount(value: Int): Builder {
            this.winCount = value
            return this
        }

        fun loseCount(value: Int): Builder {
            this.loseCount = value
            return this
        }

        fun drawCount(value: Int): Builder {
            this.drawCount = value
            return this
        }

        fun winMoves(value: Int): Builder {
            this.winMoves = value
            return this
        }

        fun upSyncPending(value: Boolean): Builder {
            this.upSyncPending = value
            return this
        }

        fun lastModificationTime(value: Long): Builder {
            this.lastModificationTime = value
            return this
        }

        /**
         * Hands the builder itself to the secondary constructor, which does the copying.
         */
        fun build(): UserPuzzleData {
            return UserPuzzleData(this)
        }
    }
}
