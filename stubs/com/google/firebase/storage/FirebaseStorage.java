/*
 * Stand-in for Firebase Storage, which cannot be had here: there is no bucket, so every download
 * URL lookup fails and callers keep their placeholder or bundled image.
 */
package com.google.firebase.storage;

public final class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
