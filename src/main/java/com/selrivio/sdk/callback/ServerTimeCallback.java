/*
 * Receives the outcome of a server time request: onSuccess with the time, or onFailed.
 */
package com.selrivio.sdk.callback;

public interface ServerTimeCallback {
    void onSuccess(long serverTime);

    void onFailed();
}
