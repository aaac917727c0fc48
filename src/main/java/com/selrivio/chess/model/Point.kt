package com.selrivio.chess.model

/**
 * A point in board-view pixels.
 */
class Point(val x: Float, val y: Float)
