/*
 * Value holder for one push notification's text, app version bounds, type, priority and optional
 * extras.
 */
package com.selrivio.chess.model

data class FirebasePushNotification(
    val title: String, val body: String, val summary: String,
    val minAppVersion: Int, val maxAppVersion: Int, val type: Int,
    val priority: Int, val primaryCTA: String,
    val extras: Map<String, Any>?)
