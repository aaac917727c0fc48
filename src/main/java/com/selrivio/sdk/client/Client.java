package com.selrivio.sdk.client;

/**
 * Marks the SDK's client objects handed out by GameStoreManager (user, leaderboards).
 */
public interface Client {
}
