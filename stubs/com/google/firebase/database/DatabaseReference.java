// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Writes go synchronously into the in-memory tree and return nothing, where Firebase's setValue
 * returns a Task.
 */
public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final AtomicLong pushCounter = new AtomicLong();

    DatabaseReference(List<String> parts) {
        super(parts);
    }

    public String getKey() {
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public DatabaseReference getParent() {
        return parts.isEmpty() ? null : new DatabaseReference(parts.subList(0, parts.size() - 1));
    }

    public DatabaseReference child(String path) {
        List<String> childParts = new ArrayList<>(parts);
        childParts.addAll(MemoryDatabase.split(path));
        return new DatabaseReference(childParts);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        long time = System.currentTimeMillis();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.insert(0, PUSH_CHARS.charAt((int) (time % 64)));
            time /= 64;
        }
        // The last 12 push-key characters come from a shared counter, where Firebase uses random
        // characters.
        long count = pushCounter.incrementAndGet();
        for (int i = 0; i < 12; i++) {
            key.append(PUSH_CHARS.charAt((int) ((count >> (6 * (11 - i))) & 63)));
        }
        return child(key.toString());
    }

    public void setValue(Object value) {
        MemoryDatabase.INSTANCE.set(parts, value);
    }

    public void removeValue() {
        setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        MemoryDatabase.INSTANCE.transact(this, handler);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    @Override
    public String toString() {
        return "memory://" + String.join("/", parts);
    }
}
