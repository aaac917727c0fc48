/*
 * Declares what a multiplayer game screen uses to run a match. It covers starting and leaving,
 * forwarding lifecycle events, and sending moves and chat text. It also opens and closes chat and
 * opponent-info views, and reports room ownership, the toss result, both players' details, wait
 * times and the start time. It holds no state and fixes no call order.
 */
package com.selrivio.sdk.client.multiplayer.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrivio.sdk.entity.PlayerInfoLite;

public interface GamePlayManagerInterface {
    void startGame();

    boolean isGZIPEnabled();

    long ownMoveWaitingTime();

    long opponentMoveWaitingTime();

    void onStart();

    void onStop();

    void leaveGame();

    void setGameFinished(boolean finished);

    void sendMove(String moveMsg);

    void sendChatMessage(String message);

    View openChat(ViewGroup tv_subTitle);

    View openChat(ViewGroup tv_subTitle, int x, int y);

    PopupWindow openLandscapeChat(PopupWindow pw, View tv_subTitle);

    void closeChat(ViewGroup tv_subTitle, boolean x);

    View openOpponentInfoPopup(ViewGroup tv_subTitle);

    void closeOpponentInfo(ViewGroup tv_subTitle, boolean x);

    boolean isOwner();

    PlayerInfoLite myInfo();

    PlayerInfoLite opponentInfo();

    boolean isTossWon();

    void onDestroy();

    long matchStartTime();
}
