package com.selrivio.chess.model

/**
 * One cross-promoted game as read from remote config (JSON): its package, its icon link and the
 * texts of its popup (the V2 texts win when not empty).
 */
class MoreGameHolder {
    var packageName: String? = null
    var url: String? = null
    val title: String? = null
    val titleV2: String? = null
    val desc: String? = null
    val descV2: String? = null
    val cta: String? = null
}
