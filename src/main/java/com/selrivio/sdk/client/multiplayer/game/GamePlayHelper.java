/*
 * Declares an empty abstract helper type with no members or behavior.
 */
package com.selrivio.sdk.client.multiplayer.game;

public abstract class GamePlayHelper {
}
