/*
 * Stand-in for Firebase Storage, which cannot be had here (see FirebaseStorage).
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getPath() {
        return path;
    }

    /**
     * Always fails in this stub, unlike Firebase, which resolves existing objects' URLs.
     */
    public Task<Uri> getDownloadUrl() {
        return Tasks.forException(new java.io.FileNotFoundException("No storage bucket: " + path));
    }
}
