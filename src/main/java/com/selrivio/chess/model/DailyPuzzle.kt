/*
 * Daily puzzle record read and written through the Firebase Realtime Database mapper, with a
 * Builder for constructing it in code. The persisted fields are the two ids, two Long timestamps
 * and statusId, while status and puzzle are excluded and live only in memory; statusId converts
 * between the enum and its stored integer.
 */
package com.selrivio.chess.model

import com.google.firebase.database.Exclude

/**
 * The empty primary constructor is the no-argument constructor the Firebase mapper needs to create
 * an instance before setting its properties.
 */
class DailyPuzzle() {
    /**
     * Exclude keeps status out of the persisted fields; it is stored through statusId as its
     * integer id instead.
     */
    @get:Exclude
    @set:Exclude
    var status: PuzzleStatus = PuzzleStatus.ACTIVE
    var id: String? = null
    var mappingId: String? = null
    var lastModificationTime: Long = 0
    var dailyPuzzleDate: Long = 0

    /**
     * Also excluded by Exclude, so a loaded DailyPuzzle has puzzle null until code sets it.
     */
    @get:Exclude
    @set:Exclude
    var puzzle: Puzzle? = null

    /**
     * Persisted in place of status: reading gives status.id(), and writing converts the stored
     * integer back through PuzzleStatus.valueOf.
     */
    var statusId: Int
        get() = status.id()
        set(value) {
            status = PuzzleStatus.valueOf(value)
        }

    /**
     * Copies every Builder field, so the builder's status, ACTIVE unless changed, is the status
     * the object ends with.
     */
    constructor(builder: Builder) : this() {
        status = PuzzleStatus.ACTIVE
        id = builder.id
        mappingId = builder.mappingId
        lastModificationTime = builder.lastModificationTime
        dailyPuzzleDate = builder.dailyPuzzleDate
        status = builder.status
        puzzle = builder.puzzle
    }

    /**
     * Fields default to null ids, zero times and ACTIVE status, so build() on an untouched Builder
     * gives a record with no id or puzzle.
     */
    class Builder {
        var id: String? = null
        var mappingId: String? = null
        var lastModificationTime: Long = 0
        var dailyPuzzleDate: Long = 0
        var status = PuzzleStatus.ACTIVE
        var puzzle: Puzzle? = null

        fun id(id: String?): Builder {
            this.id = id
            return this
        }

        fun mappingId(mappingId: String?): Builder {
            this.mappingId = mappingId
            return this
        }

        fun lastModificationTime(lastModificationTime: Long): Builder {
            this.lastModificationTime = lastModificationTime
            return this
        }

        fun dailyPuzzleDate(dailyPuzzleDate: Long): Builder {
            this.dailyPuzzleDate = dailyPuzzleDate
            return this
        }

        fun status(status: PuzzleStatus): Builder {
            this.status = status
            return this
        }

        fun puzzle(puzzle: Puzzle): Builder {
            this.puzzle = puzzle
            return this
        }

        fun build(): DailyPuzzle {
            return DailyPuzzle(this)
        }
    }
}
