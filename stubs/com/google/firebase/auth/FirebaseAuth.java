// Stand-in for Firebase Auth: anonymous and Google-account sign-in kept in memory on this machine.
// Each account (named by its id token, see GoogleSignInAccount's stand-in) keeps one uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser> usersByAccount = new HashMap<>();
    /**
     * Kept in memory only and lost on restart, unlike Firebase Auth, which keeps the signed-in
     * user on the device.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /**
     * Any non-empty token is taken as is with no server check, and the task is already complete
     * rather than finishing later.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String account = credential.getIdToken();
        if (account == null || account.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("Invalid credential"));
        }
        FirebaseUser user = usersByAccount.get(account);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
            user.addProvider(credential.getProvider(), account);
            usersByAccount.put(account, user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String account = credential.getIdToken();
        if (account == null || account.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("Invalid credential"));
        }
        if (usersByAccount.containsKey(account)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "This credential is already associated with a different user account."));
        }
        user.addProvider(credential.getProvider(), account);
        usersByAccount.put(account, user);
        return Tasks.forResult(new AuthResult(user));
    }
}
