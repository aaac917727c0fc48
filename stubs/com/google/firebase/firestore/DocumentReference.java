// Stand-in for Cloud Firestore: one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    public Task<Void> set(Object data) {
        firestore.write(path, FirebaseFirestore.toMap(data));
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = firestore.read(path);
        if (data == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path,
                    FirebaseFirestoreException.Code.NOT_FOUND));
        }
        // A dotted field name is stored as one literal key here; Firestore reads dots as a path
        // into nested maps.
        data.put(field, FirebaseFirestore.toMap(java.util.Collections.singletonMap("v", value)).get("v"));
        firestore.write(path, data);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.write(path, null);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(getId(), firestore.read(path));
    }
}
