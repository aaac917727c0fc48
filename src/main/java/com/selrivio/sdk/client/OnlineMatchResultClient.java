/*
 * Keeps only a Context. It builds the past-results intent by delegating to a new
 * LeaderboardClient, so both clients return that same intent.
 */
package com.selrivio.sdk.client;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the list of past online results.
 */
public class OnlineMatchResultClient {
    private final Context context;

    public OnlineMatchResultClient(Context context) {
        this.context = context;
    }

    public Intent getMatchResultsIntent() {
        return new LeaderboardClient(context).getMatchResultsIntent();
    }
}
