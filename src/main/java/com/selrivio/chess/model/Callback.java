package com.selrivio.chess.model;

/**
 * A general callback. The params are whatever the caller hands on (often a single status code).
 */
public interface Callback {
    void call(Object... params);
}
