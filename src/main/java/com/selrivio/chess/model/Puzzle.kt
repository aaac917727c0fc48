/*
 * Holds one chess puzzle in a shape Firebase Realtime Database can map through its getters and
 * setters. Enum-typed properties carry @Exclude on both accessors, so Firebase instead reads and
 * writes their integer ids through the categoryTypeId, difficultyLevelId, statusId and Int p1Color
 * accessors, which convert back through each enum's valueOf. Instances come either from the no-arg
 * constructor, which Firebase needs to create objects, or from Builder, whose values the second
 * constructor copies field by field.
 */
package com.selrivio.chess.model

import com.google.firebase.database.Exclude

class Puzzle {
    var title = ""
    var creationTime: Long = 0
    var lastModificationTime: Long = 0

    var priority = 0
    /**
     * Not written to or read from Firebase; only imageKey below is mapped.
     */
    @get:Exclude
    @set:Exclude
    var imageUrl: String? = null
    var imageKey: String? = null
    var fan: String = ""
    var solution: String = ""
    var id: String? = null
    @get:Exclude
    @set:Exclude
    var p1Color: PlayerColor = PlayerColor.WHITE
    @get:Exclude
    @set:Exclude
    var difficultyLevel: Level = Level.LEVEL_1
        get() = field
        set(level) { field = level }
    @get:Exclude
    @set:Exclude
    lateinit var categoryType: PuzzleCategoryType
    @get:Exclude
    @set:Exclude
    var status: PuzzleStatus = PuzzleStatus.ACTIVE
    var maxMoves = 0

    /**
     * Local flag only, since Firebase mapping skips it.
     */
    @get:Exclude
    @set:Exclude
    var isUpSyncPending = false

    constructor()

    /**
     * Each id getter pairs with a set...Id(Int) function below to form one Firebase property of
     * that name, e.g. categoryTypeId = 2 loads as MATE_IN_TWO_MOVES.
     */
    val categoryTypeId get() = categoryType.id()
    val difficultyLevelId get() = difficultyLevel.id()
    val statusId get() = status.id()

    /**
     * Throws NullPointerException when id has not been set.
     */
    fun puzzleName() = id!!

    /**
     * Throws NullPointerException for an id with no category, because PuzzleCategoryType.valueOf
     * uses !!.
     */
    fun setCategoryTypeId(i: Int) {
        this.categoryType = PuzzleCategoryType.valueOf(i)
    }

    /**
     * Unknown ids fall back to LEVEL_1 instead of failing.
     */
    fun setDifficultyLevelId(i: Int)  {
        this.difficultyLevel = Level.valueOf(i) ?: Level.LEVEL_1
    }

    /**
     * Throws for an unknown id, like setCategoryTypeId.
     */
    fun setStatusId(i: Int) {
        this.status = PuzzleStatus.valueOf(i)
    }

    // Numeric form of p1Color; same JVM name as the property getter, different return type
    fun getP1Color(): Int = this.p1Color.id()
    /**
     * Unknown ids fall back to WHITE.
     */
    fun setP1Color(i: Int) {
        this.p1Color = PlayerColor.valueOf(i) ?: PlayerColor.WHITE
    }

    /**
     * Always assigns categoryType, so instances built this way never hit the lateinit failure.
     */
    constructor(b: Builder) {
        this.id = b.id
        this.title = b.title
        this.categoryType = b.categoryType
        this.priority = b.priority
        this.maxMoves = b.maxMoves
        this.imageKey = b.imageKey
        this.fan = b.fan
        this.solution = b.solution
        this.status = b.status
        this.difficultyLevel = b.difficultyLevel
        this.lastModificationTime = b.lastModificationTime
        this.creationTime = b.creationTime
        this.imageUrl = b.imageUrl
        this.isUpSyncPending = b.isUpSyncPending
        this.p1Color = b.p1Color
    }

    /**
     * Defaults match a fresh Puzzle except categoryType, which starts as MATE_IN_ONE_MOVE; every
     * setter returns the builder via apply, so calls chain, e.g.
     * Puzzle.Builder().id("x").maxMoves(1).build().
     */
    class Builder() {
        var id: String? = null
        var title: String = ""
        var categoryType: PuzzleCategoryType = PuzzleCategoryType.MATE_IN_ONE_MOVE
        var priority: Int = 0
        var maxMoves: Int = 0
        var imageKey: String? = null
        var fan: String = ""
        var solution: String = ""
        var status: PuzzleStatus = PuzzleStatus.ACTIVE
        var difficultyLevel: Level = Level.LEVEL_1
        var lastModificationTime: Long = 0
        var creationTime: Long = 0
        var imageUrl: String? = null
        var isUpSyncPending: Boolean = false
        var p1Color: PlayerColor = PlayerColor.WHITE

        fun id(id: String?) = apply { this.id = id }
        fun title(title: String) = apply { this.title = title }
        fun categoryType(categoryType: PuzzleCategoryType) = apply { this.categoryType = categoryType }
        fun priority(priority: Int) = apply { this.priority = priority }
        fun maxMoves(maxMoves: Int) = apply { this.maxMoves = maxMoves }
        fun imageKey(imageKey: String?) = apply { this.imageKey = imageKey }
        fun fan(fan: String) = apply { this.fan = fan }
        fun solution(solution: String) = apply { this.solution = solution }
        fun status(status: PuzzleStatus) = apply { this.status = status }
        fun difficultyLevel(difficultyLevel: Level) = apply { this.difficultyLevel = difficultyLevel }
        fun lastModificationTime(lastModificationTime: Long) = apply { this.lastModificationTime = lastModificationTime }
        fun creationTime(creationTime: Long) = apply { this.creationTime = creationTime }
        fun imageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }
        fun isUpSyncPending(isUpSyncPending: Boolean) = apply { this.isUpSyncPending = isUpSyncPending }
        fun p1Color(p1Color: PlayerColor) = apply { this.p1Color = p1Color }
        fun build() = Puzzle(this)
    }
}
