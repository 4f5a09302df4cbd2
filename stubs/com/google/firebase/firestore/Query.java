// Stand-in for Firebase Firestore's Query: filters, order and limit answered from the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    static final int EQUAL = 0, IN = 1, GREATER_THAN = 2, NOT_EQUAL = 3;

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<Object[]> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query withFilter(String field, int op, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, op, value});
        return new Query(firestore, collectionPath, f, orders, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return withFilter(field, EQUAL, DocumentMapper.encode(value));
    }

    public Query whereNotEqualTo(String field, Object value) {
        return withFilter(field, NOT_EQUAL, DocumentMapper.encode(value));
    }

    public Query whereIn(String field, List<?> values) {
        return withFilter(field, IN, DocumentMapper.encode(values));
    }

    public Query whereGreaterThan(String field, Object value) {
        return withFilter(field, GREATER_THAN, DocumentMapper.encode(value));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, collectionPath, filters, o, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, docs.get(i), -1, i));
        }
        return Tasks.forResult(new QuerySnapshot(this, docs, changes));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.watch(this, listener);
    }

    /** The matching documents of the collection, in the query's order. */
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : firestore.documentsOf(collectionPath).entrySet()) {
            if (matches(e.getValue())) {
                result.add(new QueryDocumentSnapshot(firestore, e.getKey(), e.getValue()));
            }
        }
        Collections.sort(result, (a, b) -> {
            for (Object[] o : orders) {
                int c = FirebaseFirestore.compare(a.get((String) o[0]), b.get((String) o[0]));
                if (c != 0) {
                    return o[1] == Direction.DESCENDING ? -c : c;
                }
            }
            return a.getId().compareTo(b.getId());
        });
        if (limit >= 0 && result.size() > limit) {
            return new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] o : orders) {
            if (FirebaseFirestore.lookup(data, (String) o[0]) == null) {
                return false;
            }
        }
        for (Object[] f : filters) {
            Object v = FirebaseFirestore.lookup(data, (String) f[0]);
            int op = (Integer) f[1];
            if (op == EQUAL && !FirebaseFirestore.sameValue(v, f[2])) {
                return false;
            }
            if (op == NOT_EQUAL && (v == null || FirebaseFirestore.sameValue(v, f[2]))) {
                return false;
            }
            if (op == IN) {
                boolean any = false;
                for (Object candidate : (List<?>) f[2]) {
                    any |= FirebaseFirestore.sameValue(v, candidate);
                }
                if (!any) {
                    return false;
                }
            }
            if (op == GREATER_THAN && (v == null || !FirebaseFirestore.comparable(v, f[2]) || FirebaseFirestore.compare(v, f[2]) <= 0)) {
                return false;
            }
        }
        return true;
    }
}
