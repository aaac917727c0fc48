/*
 * Holds daily puzzles as compact PuzzleTemp records with short field names, converting from
 * DailyPuzzle in addPuzzle and back in buildPuzzles. The round trip keeps the id, mapping id and
 * both timestamps, but every rebuilt puzzle has ACTIVE status and no puzzle attached.
 */
package com.selrivio.chess.model

class DefaultDailyPuzzleHolder {
    class PuzzleTemp {
        var id: String? = null
        var mid: String? = null
        /**
         * ct carries lastModificationTime and dt carries dailyPuzzleDate, matching the copies made
         * in buildPuzzleTemp.
         */
        var ct: Long = 0
        var dt: Long = 0
        fun buildPuzzle(): DailyPuzzle {
            return DailyPuzzle.Builder().id(id).mappingId(mid).dailyPuzzleDate(dt).lastModificationTime(ct)
                .status(PuzzleStatus.ACTIVE).build()
        }
    }

    var puzzles: ArrayList<PuzzleTemp>? = null
    private fun buildPuzzleTemp(puzzle: DailyPuzzle): PuzzleTemp {
        val puzzleTemp = PuzzleTemp()
        puzzleTemp.id = puzzle.id
        puzzleTemp.mid = puzzle.mappingId
        puzzleTemp.ct = puzzle.lastModificationTime
        puzzleTemp.dt = puzzle.dailyPuzzleDate
        return puzzleTemp
    }

    fun addPuzzle(puzzle: DailyPuzzle) {
        if (puzzles == null) {
            puzzles = ArrayList()
        }
        puzzles!!.add(buildPuzzleTemp(puzzle))
    }

    fun buildPuzzles(): List<DailyPuzzle> {
        val all = ArrayList<DailyPuzzle>()
        // Requires puzzles to be non-null, set directly or by an earlier addPuzzle call, otherwise
        // !! throws NullPointerException; output follows insertion order.
        for (puzzleTemp in puzzles!!) {
            all.add(puzzleTemp.buildPuzzle())
        }
        return all
    }
}
