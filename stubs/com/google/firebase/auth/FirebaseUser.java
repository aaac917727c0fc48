// Stand-in for Firebase Auth: a signed-in user, anonymous until a provider account is linked.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Name and e-mail come from the first linked provider, the name cut from the e-mail before '@';
 * the photo is always null, unlike Firebase's profile photo.
 */
public class FirebaseUser implements UserInfo {
    private final String uid;
    private final List<ProviderInfo> providers = new ArrayList<>();

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return providers.isEmpty();
    }

    public List<? extends UserInfo> getProviderData() {
        return new ArrayList<>(providers);
    }

    @Override
    public String getDisplayName() {
        return providers.isEmpty() ? null : providers.get(0).displayName;
    }

    @Override
    public String getEmail() {
        return providers.isEmpty() ? null : providers.get(0).email;
    }

    @Override
    public Uri getPhotoUrl() {
        return null;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    void addProvider(String providerId, String accountId) {
        providers.add(new ProviderInfo(providerId, accountId));
    }

    /** The provider's view of the account; the token names the account's e-mail address. */
    static final class ProviderInfo implements UserInfo {
        private final String providerId;
        private final String email;
        private final String displayName;

        ProviderInfo(String providerId, String email) {
            this.providerId = providerId;
            this.email = email;
            this.displayName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        }

        @Override
        public String getUid() {
            // The e-mail stands as uid, where Firebase gives the provider's own account id.
            return email;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public Uri getPhotoUrl() {
            return null;
        }
    }
}
