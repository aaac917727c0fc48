// Stand-in for the Firebase Realtime Database (com.google.firebase.database), kept in memory on this machine.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> parts;
    private String orderChild;
    private Double startAt;
    private int limitFirst = -1;

    Query(List<String> parts) {
        this.parts = parts;
    }

    private Query copy() {
        Query query = new Query(parts);
        query.orderChild = orderChild;
        query.startAt = startAt;
        query.limitFirst = limitFirst;
        return query;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(parts);
    }

    public Query orderByChild(String child) {
        Query query = copy();
        query.orderChild = child;
        return query;
    }

    public Query startAt(double value) {
        Query query = copy();
        query.startAt = value;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limitFirst = limit;
        return query;
    }

    /** Applies the ordering, start and limit to the children of a stored value. */
    Object apply(Object value) {
        if (!(value instanceof Map) || (orderChild == null && startAt == null && limitFirst < 0)) {
            return value;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object key = orderChild == null ? entry.getKey() : MemoryDatabase.at(entry.getValue(), MemoryDatabase.split(orderChild));
            // Only a numeric ordering value at or above the start passes in this stub; the
            // Realtime Database also keeps children whose value is a string or object, since those
            // sort after numbers.
            if (startAt != null && !(key instanceof Number && ((Number) key).doubleValue() >= startAt)) continue;
            entries.add(new java.util.AbstractMap.SimpleEntry<>((String) entry.getKey(), entry.getValue()));
        }
        if (orderChild != null) {
            entries.sort((a, b) -> Double.compare(number(a.getValue()), number(b.getValue())));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            if (limitFirst >= 0 && result.size() >= limitFirst) break;
            result.put(entry.getKey(), entry.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private double number(Object value) {
        Object key = MemoryDatabase.at(value, MemoryDatabase.split(orderChild));
        // Any non-numeric value sorts first here; the Realtime Database puts strings and objects
        // after numbers.
        return key instanceof Number ? ((Number) key).doubleValue() : Double.NEGATIVE_INFINITY;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryDatabase.INSTANCE.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MemoryDatabase.INSTANCE.readOnce(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        MemoryDatabase.INSTANCE.remove(listener);
    }
}
