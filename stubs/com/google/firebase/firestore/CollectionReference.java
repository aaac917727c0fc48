// Stand-in for Cloud Firestore: a collection of documents.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>(), null, null, 0);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path + "/" + id);
    }

    public DocumentReference document() {
        // IDs here are 32 hex digits; Firestore's own auto IDs have 20 characters.
        return document(UUID.randomUUID().toString().replace("-", ""));
    }

    public String getPath() {
        return path;
    }
}
