/*
 * The game screen implements these methods to react to an online match. They cover lost connection
 * and errors, the opponent getting ready or leaving, moves sent and received, draw offers and
 * refusals, emoji and chat, quitting, and countdown ticks.
 */
package com.selrivio.sdk.callback;

import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.SDKGameResultMethod;

/**
 * What an online match (GamePlayManagerInterface) reports to the game screen.
 */
public interface GamePlayCallback {
    void onNetworkLost();

    void opponentLeft();

    void onError();

    void opponentReady();

    void onMoveReceived(String move);

    void onMoveSent();

    void onDrawRequestReceived(SDKGameResultMethod drawMethod);

    void onDrawRequestDeclined();

    void onEmojiReceived(EmojiChat emojiChat);

    void onChatMessageReceived(String message);

    void onTick(long millisUntilFinished);

    void quitGame();

    void onEmojiSent(EmojiChat emojiChat);
}
