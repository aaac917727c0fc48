/*
 * Wraps an optional saved game and an optional date string, both defaulting to null.
 */
package com.selrivio.chess.model

class SavedGameHolder(val savedGame: SavedGame? = null, val date: String? = null)
