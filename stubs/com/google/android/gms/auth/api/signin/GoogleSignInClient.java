// Stand-in for Google sign-in: starts the local sign-in screen and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    /**
     * Only drops the remembered account; the returned task is already complete.
     */
    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().remove(GoogleSignIn.KEY_ACCOUNT).apply();
        return Tasks.forResult(null);
    }
}
