/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.selrivio.sdk.client.multiplayer.game;

public abstract class GamePlayBase {
}
