/*
 * Immutable pair of a sender email and feedback text.
 */
package com.selrivio.chess.model

class FeedbackData(val email: String, val feedback: String)
