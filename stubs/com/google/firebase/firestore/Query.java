// Stand-in for Cloud Firestore: a filtered, ordered and limited view of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, String orderField,
          Direction direction, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, value});
        return new Query(firestore, path, more, orderField, direction, limit);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, filters, field, direction, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, path, filters, orderField, direction, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = firestore.list(path);
        for (Iterator<DocumentSnapshot> it = documents.iterator(); it.hasNext(); ) {
            DocumentSnapshot document = it.next();
            for (Object[] filter : filters) {
                if (!equal(document.get((String) filter[0]), filter[1])) {
                    it.remove();
                    break;
                }
            }
        }
        if (orderField != null) {
            // Real Firestore leaves out documents that lack the ordering field.
            documents.removeIf(document -> !(document.get(orderField) instanceof Comparable));
            documents.sort((a, b) -> compare(a.get(orderField), b.get(orderField)));
            if (direction == Direction.DESCENDING) {
                java.util.Collections.reverse(documents);
            }
        }
        // A limit of zero or less means no limit here; Firestore rejects a limit that is not
        // positive.
        if (limit > 0 && documents.size() > limit) {
            documents = new ArrayList<>(documents.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    private static boolean equal(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
        }
        return Objects.equals(stored, wanted);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of different kinds, say a string and a number, throw here; Firestore orders them
        // by type.
        return ((Comparable) a).compareTo(b);
    }
}
