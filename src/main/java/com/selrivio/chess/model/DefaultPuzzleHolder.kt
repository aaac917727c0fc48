/*
 * Turns Puzzle objects into compact PuzzleTemp records with short field names, kept in a list that
 * is created on first add, and turns those records back into Puzzle objects in insertion order.
 * The round trip does not keep every property: the rebuilt puzzle takes its last modification time
 * from the creation time, and its status is always ACTIVE.
 */
package com.selrivio.chess.model

class DefaultPuzzleHolder {
    var puzzles: ArrayList<PuzzleTemp>? = null

    private fun buildPuzzleTemp(puzzle: Puzzle): PuzzleTemp {
        val puzzleTemp = PuzzleTemp()
        puzzleTemp.id = puzzle.id
        puzzleTemp.t = puzzle.title
        puzzleTemp.fan = puzzle.fan
        puzzleTemp.sol = puzzle.solution
        puzzleTemp.p = puzzle.priority
        puzzleTemp.mm = puzzle.maxMoves
        puzzleTemp.ik = puzzle.imageKey
        puzzleTemp.ct = puzzle.creationTime
        puzzleTemp.cte = puzzle.categoryTypeId
        puzzleTemp.dl = puzzle.difficultyLevelId
        return puzzleTemp
    }

    fun addPuzzle(puzzle: Puzzle) {
        if(puzzles == null) {
            puzzles = ArrayList()
        }
        // Precondition for buildPuzzles: this must have run at least once, because the list stays
        // null until then and buildPuzzles dereferences it with !!.
        puzzles!!.add(buildPuzzleTemp(puzzle))
    }

    fun buildPuzzles(): List<Puzzle> {
        val puzzleList = mutableListOf<Puzzle>()
        for(puzzle in puzzles!!) {
            puzzleList.add(puzzle.buildPuzzle())
        }
        return puzzleList
    }

    class PuzzleTemp {
        var id: String? = null
        var t: String = ""
        var ct: Long = 0
        var fan: String = ""
        var sol: String = ""
        var mm: Int = 0
        var p: Int = 0
        var ik: String? = null
        /**
         * These defaults apply to records that never had the ids set. cte and dl are stored as
         * plain ints and mapped back with valueOf in buildPuzzle, where dl must match a Level
         * because of the !!.
         */
        var cte: Int = PuzzleCategoryType.MATE_IN_ONE_MOVE.id()
        var dl: Int = Level.LEVEL_1.id()

        fun buildPuzzle(): Puzzle {
            return Puzzle.Builder()
                .id(id)
                .title(t)
                .fan(fan)
                .solution(sol)
                .priority(p)
                .maxMoves(mm)
                .imageKey(ik)
                .creationTime(ct)
                .lastModificationTime(ct)
                .categoryType(PuzzleCategoryType.valueOf(cte))
                .difficultyLevel(Level.valueOf(dl)!!)
                .status(PuzzleStatus.ACTIVE)
                .build()
        }
    }
}
