// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An immutable copy of the value at one path, taken when the event was raised. */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** Integers come back as Long, objects as Map, like the real client. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return MemoryDatabase.convert(value, type);
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), MemoryDatabase.at(value, MemoryDatabase.split(path)));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
