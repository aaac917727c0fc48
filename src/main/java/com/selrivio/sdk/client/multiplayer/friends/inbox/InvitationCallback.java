package com.selrivio.sdk.client.multiplayer.friends.inbox;

import com.selrivio.sdk.entity.PushNotification;

/**
 * Told of each new invitation to an online game while a screen is in front.
 */
public interface InvitationCallback {
    void onInvitationReceived(PushNotification notification);
}
