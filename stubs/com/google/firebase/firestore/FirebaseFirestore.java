// Stand-in for Cloud Firestore: documents and transactions kept in memory on this machine.
// Objects are stored as maps (through Gson), integers come back as Long as in the real one.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static final Gson GSON = new Gson();
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        // The function runs once, on the calling thread, and the task is already complete;
        // Firestore runs it elsewhere and may rerun it.
        synchronized (documents) {
            Transaction transaction = new Transaction(this);
            try {
                TResult result = function.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /** Removes every document kept on this machine. */
    public Task<Void> clearPersistence() {
        // This wipes all stored data; Firestore's clearPersistence only clears the local cache.
        synchronized (documents) {
            documents.clear();
        }
        return Tasks.forResult(null);
    }

    Map<String, Object> read(String path) {
        synchronized (documents) {
            Map<String, Object> data = documents.get(path);
            return data == null ? null : new LinkedHashMap<>(data);
        }
    }

    void write(String path, Map<String, Object> data) {
        synchronized (documents) {
            if (data == null) {
                documents.remove(path);
            } else {
                documents.put(path, new LinkedHashMap<>(data));
            }
        }
    }

    /** The documents directly inside the collection at the path. */
    List<DocumentSnapshot> list(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                    result.add(new DocumentSnapshot(key.substring(prefix.length()),
                            new LinkedHashMap<>(entry.getValue())));
                }
            }
        }
        return result;
    }

    /** An object (bean or map) as the map of fields Firestore keeps. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object value) {
        return (Map<String, Object>) fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(fromJson(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            // A whole-valued double such as 2.0 comes back as Long 2 here, while Firestore keeps a
            // double field as Double.
            return number == Math.rint(number) && Math.abs(number) < 9.0E15 ? (Object) primitive.getAsLong() : number;
        }
        return primitive.getAsString();
    }
}
