// Stand-in for Cloud Firestore: reads and writes applied together when the function returns.
// The store is locked for the whole function, so no other write can come between.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction);
    }

    private final FirebaseFirestore firestore;
    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference reference) {
        // This reads the committed store, not this transaction's pending writes; Firestore throws
        // if a read comes after a write.
        return reference.snapshot();
    }

    public Transaction set(DocumentReference reference, Object data) {
        writes.put(reference.path, FirebaseFirestore.toMap(data));
        return this;
    }

    public Transaction update(DocumentReference reference, String field, Object value) {
        Map<String, Object> data = writes.containsKey(reference.path) ? writes.get(reference.path)
                : firestore.read(reference.path);
        if (data == null) {
            throw new IllegalStateException("No document to update: " + reference.path);
        }
        data.put(field, FirebaseFirestore.toMap(java.util.Collections.singletonMap("v", value)).get("v"));
        writes.put(reference.path, data);
        return this;
    }

    void commit() {
        for (Map.Entry<String, Map<String, Object>> write : writes.entrySet()) {
            firestore.write(write.getKey(), write.getValue());
        }
    }
}
