/*
 * A callback with no arguments and no result, for the SDK to run a single action.
 */
package com.selrivio.sdk.callback;

public interface CommonCallback {
    void call();
}
