// Stand-in for the Firebase Realtime Database: the one in-memory JSON tree of this machine, its
// listeners and its transactions. Events are delivered on the main looper, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the whole tree as nested key-ordered maps under one lock; set and transact change it
 * through write, then notifyChanged re-reads each registration whose path overlaps the written one
 * and posts an event only when that value differs from the last one delivered. Unlike the real
 * database, a quick-match counter is seeded at start and an OpponentServer sees every path
 * listened to or read.
 */
final class MemoryDatabase {
    /** Seed of the quick-match room counter, so the first room created gets a number. */
    static final long FIRST_QUICK_MATCH_ROOM_ID = 10000000L;

    /** Keys in the order of the real database: integers by value first, then the rest by text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean na = a.matches("-?\\d{1,18}"), nb = b.matches("-?\\d{1,18}");
        if (na && nb) return Long.compare(Long.parseLong(a), Long.parseLong(b));
        if (na != nb) return na ? -1 : 1;
        return a.compareTo(b);
    };

    /** Beans map by their fields; a field whose field or getter carries @Exclude is left out. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // Private fields are mapped too, where the real client reads only public fields and
            // getters.
            if (field.getAnnotation(Exclude.class) != null) return true;
            String name = field.getName();
            String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (String getter : new String[]{"get" + suffix, "is" + suffix, name}) {
                try {
                    if (field.getDeclaringClass().getDeclaredMethod(getter).isAnnotationPresent(Exclude.class)) return true;
                } catch (NoSuchMethodException ignored) {
                }
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    /** Lets the stand-in game server see which paths the app listens to or reads. */
    interface Watcher {
        void onListen(String path);
    }

    static final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    static final MemoryDatabase INSTANCE = new MemoryDatabase();

    private Object root;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastDelivered;
        boolean started;
        boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private MemoryDatabase() {
        seed();
        watchers.add(new OpponentServer());
    }

    synchronized void seed() {
        if (read(split("quick_match/last_room_id_v2")) == null) {
            write(split("quick_match/last_room_id_v2"), FIRST_QUICK_MATCH_ROOM_ID);
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (!part.isEmpty()) parts.add(part);
            }
        }
        return parts;
    }

    static Object at(Object node, List<String> parts) {
        for (String part : parts) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    /** A copy of the value at a path, so a snapshot keeps what it saw. */
    synchronized Object read(List<String> parts) {
        return copy(at(root, parts));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> parts, Object value) {
        if (parts.isEmpty()) {
            root = value;
            return;
        }
        if (!(root instanceof Map)) {
            if (value == null) return;
            root = new TreeMap<String, Object>(KEY_ORDER);
        }
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> node = (Map<String, Object>) root;
        for (int i = 0; i < parts.size() - 1; i++) {
            chain.add(node);
            Object next = node.get(parts.get(i));
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(parts.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        chain.add(node);
        String last = parts.get(parts.size() - 1);
        if (value == null) node.remove(last);
        else node.put(last, value);
        // Empty parents vanish, as in the real database.
        for (int i = chain.size() - 1; i > 0 && chain.get(i).isEmpty(); i--) {
            chain.get(i - 1).remove(parts.get(i - 1));
        }
        if (((Map<?, ?>) root).isEmpty()) root = null;
    }

    void set(List<String> parts, Object newValue) {
        Object plain = toPlain(newValue, System.currentTimeMillis());
        synchronized (this) {
            write(parts, plain);
        }
        notifyChanged(parts);
    }

    private void notifyChanged(List<String> parts) {
        for (Registration registration : registrations) {
            List<String> other = registration.query.parts;
            int n = Math.min(other.size(), parts.size());
            if (!other.subList(0, n).equals(parts.subList(0, n))) continue;
            Object value;
            synchronized (this) {
                if (!registration.started) continue;
                value = registration.query.apply(read(other));
                if (value == null ? registration.lastDelivered == null : value.equals(registration.lastDelivered)) {
                    continue;
                }
                registration.lastDelivered = value;
            }
            deliver(registration, value);
        }
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(registration.query.getRef(), value);
        post(() -> {
            if (registration.active) registration.listener.onDataChange(snapshot);
        });
    }

    /** The first event carries the value at its delivery, writes made just after listening included. */
    void listen(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        for (Watcher watcher : watchers) watcher.onListen(String.join("/", query.parts));
        post(() -> {
            Object value;
            synchronized (this) {
                value = query.apply(read(query.parts));
                registration.lastDelivered = value;
                registration.started = true;
            }
            if (registration.active) listener.onDataChange(new DataSnapshot(query.getRef(), value));
        });
    }

    void readOnce(Query query, ValueEventListener listener) {
        for (Watcher watcher : watchers) watcher.onListen(String.join("/", query.parts));
        post(() -> {
            Object value;
            synchronized (this) {
                value = query.apply(read(query.parts));
            }
            listener.onDataChange(new DataSnapshot(query.getRef(), value));
        });
    }

    /**
     * Drops the listener from every query it was added on, where the real client removes it only
     * from the query the call is made on.
     */
    void remove(ValueEventListener listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    void transact(DatabaseReference ref, Transaction.Handler handler) {
        post(() -> {
            Transaction.Result result;
            DataSnapshot snapshot;
            synchronized (this) {
                // The handler runs once on the current stored value and onComplete always gets a
                // null error, where the real client may run doTransaction again when its first
                // guess of the server value is stale.
                MutableData data = new MutableData(read(ref.parts));
                result = handler.doTransaction(data);
                if (result.success) {
                    write(ref.parts, result.data.getValue());
                }
                snapshot = new DataSnapshot(ref, read(ref.parts));
            }
            if (result.success) notifyChanged(ref.parts);
            handler.onComplete(null, result.success, snapshot);
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Turns beans, maps and lists into Map / List / String / Boolean / Long / Double. */
    static Object toPlain(Object value, long now) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        return fromJson(GSON.toJsonTree(value), now);
    }

    private static Object fromJson(JsonElement element, long now) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isString()) return primitive.getAsString();
            double d = primitive.getAsDouble();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e18) {
                return primitive.getAsBigDecimal().longValue();
            }
            return d;
        }
        if (element.isJsonArray()) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object item = fromJson(array.get(i), now);
                if (item != null) map.put(Integer.toString(i), item);
            }
            return map.isEmpty() ? null : map;
        }
        JsonObject object = element.getAsJsonObject();
        // A ServerValue.TIMESTAMP placeholder becomes this machine's clock at write time, not the
        // server's.
        if (object.size() == 1 && object.has(".sv") && "timestamp".equals(object.get(".sv").getAsString())) {
            return now;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            Object item = fromJson(entry.getValue(), now);
            if (item != null) map.put(entry.getKey(), item);
        }
        return map.isEmpty() ? null : map;
    }

    /** Maps a stored value onto a class, lists stored as index maps included. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if (type.isInstance(value) && !(value instanceof Map)) return (T) value;
        try {
            return GSON.fromJson(toJson(value), type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + type.getName(), e);
        }
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            boolean isList = !map.isEmpty();
            int i = 0;
            for (Object key : map.keySet()) {
                if (!Integer.toString(i++).equals(key)) {
                    isList = false;
                    break;
                }
            }
            if (isList) {
                JsonArray array = new JsonArray();
                for (Object item : map.values()) array.add(toJson(item));
                return array;
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                object.add((String) entry.getKey(), toJson(entry.getValue()));
            }
            return object;
        }
        return GSON.toJsonTree(value);
    }
}
