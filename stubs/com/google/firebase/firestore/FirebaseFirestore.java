// Stand-in for Firebase Firestore: the server can't be had, so documents live in a store in this process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, trim(documentPath));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    synchronized DocumentSnapshot snapshotOf(String path) {
        return new DocumentSnapshot(this, path, documents.get(path));
    }

    synchronized Map<String, Map<String, Object>> documentsOf(String collectionPath) {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.tailMap(prefix).entrySet()) {
            if (!e.getKey().startsWith(prefix)) {
                break;
            }
            if (e.getKey().indexOf('/', prefix.length()) < 0) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    Task<Void> apply(List<Object[]> writes) {
        synchronized (this) {
            for (Object[] w : writes) {
                if ((Integer) w[0] == WriteBatch.UPDATE && !documents.containsKey((String) w[1])) {
                    return Tasks.forException(new FirebaseFirestoreException("No document to update: " + w[1],
                            FirebaseFirestoreException.Code.NOT_FOUND));
                }
                if ((Integer) w[0] == WriteBatch.SET && !(w[2] instanceof Map)) {
                    return Tasks.forException(new FirebaseFirestoreException("Invalid data for " + w[1],
                            FirebaseFirestoreException.Code.INVALID_ARGUMENT));
                }
            }
            for (Object[] w : writes) {
                String path = (String) w[1];
                Map<String, Object> old = documents.get(path);
                switch ((Integer) w[0]) {
                    case WriteBatch.SET:
                        documents.put(path, resolve((Map<String, Object>) w[2], old));
                        break;
                    case WriteBatch.UPDATE:
                        Map<String, Object> data = copy(old);
                        for (Map.Entry<String, Object> e : ((Map<String, Object>) w[2]).entrySet()) {
                            put(data, e.getKey(), e.getValue());
                        }
                        documents.put(path, data);
                        break;
                    default:
                        documents.remove(path);
                }
            }
        }
        refreshAll();
        return Tasks.forResult(null);
    }

    /** The data of a set: FieldValues worked out against the document's old data. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> resolve(Map<String, Object> data, Map<String, Object> old) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object previous = old == null ? null : old.get(e.getKey());
            Object v = e.getValue();
            if (v instanceof FieldValue) {
                if (((FieldValue) v).op != FieldValue.DELETE) {
                    result.put(e.getKey(), transform((FieldValue) v, previous));
                }
            } else if (v instanceof Map) {
                result.put(e.getKey(), resolve((Map<String, Object>) v, previous instanceof Map ? (Map<String, Object>) previous : null));
            } else {
                result.put(e.getKey(), v);
            }
        }
        return result;
    }

    private static Object transform(FieldValue value, Object previous) {
        if (value.op == FieldValue.SERVER_TIMESTAMP) {
            return Timestamp.now();
        }
        Number n = value.operand;
        if (previous instanceof Number) {
            if (previous instanceof Long && n instanceof Long) {
                return (Long) previous + (Long) n;
            }
            return ((Number) previous).doubleValue() + n.doubleValue();
        }
        return n;
    }

    /** Sets a dotted field path in an update, making the maps on the way. */
    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = (Map<String, Object>) next;
        }
        String last = parts[parts.length - 1];
        if (value instanceof FieldValue) {
            if (((FieldValue) value).op == FieldValue.DELETE) {
                map.remove(last);
            } else {
                map.put(last, transform((FieldValue) value, map.get(last)));
            }
        } else if (value instanceof Map) {
            map.put(last, resolve((Map<String, Object>) value, null));
        } else {
            map.put(last, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            result.put(e.getKey(), v instanceof Map ? copy((Map<String, Object>) v) : v instanceof List ? new ArrayList<>((List<?>) v) : v);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static Object lookup(Map<String, Object> data, String fieldPath) {
        Object v = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(v instanceof Map)) {
                return null;
            }
            v = ((Map<String, Object>) v).get(part);
        }
        return v;
    }

    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    static boolean comparable(Object a, Object b) {
        return rank(a) == rank(b);
    }

    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Timestamp) a).compareTo((Timestamp) b);
            case 4: return ((String) a).compareTo((String) b);
            default: return 0;
        }
    }

    ListenerRegistration watch(Object target, EventListener<?> listener) {
        Watch w = new Watch(target, listener);
        synchronized (this) {
            watches.add(w);
        }
        mainHandler.post(() -> refresh(w));
        return () -> {
            synchronized (FirebaseFirestore.this) {
                w.removed = true;
                watches.remove(w);
            }
        };
    }

    private void refreshAll() {
        List<Watch> current;
        synchronized (this) {
            current = new ArrayList<>(watches);
        }
        for (Watch w : current) {
            mainHandler.post(() -> refresh(w));
        }
    }

    /** Calls the listener with the target's current state, when it changed since the last call. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void refresh(Watch w) {
        if (w.removed) {
            return;
        }
        if (w.target instanceof DocumentReference) {
            DocumentSnapshot snapshot = snapshotOf(((DocumentReference) w.target).path);
            if (w.delivered && Objects.equals(w.lastData, snapshot.data)) {
                return;
            }
            w.delivered = true;
            w.lastData = snapshot.data;
            ((EventListener) w.listener).onEvent(snapshot, null);
            return;
        }
        Query query = (Query) w.target;
        List<QueryDocumentSnapshot> docs = query.run();
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, Integer> newIndex = new HashMap<>();
        for (int i = 0; i < docs.size(); i++) {
            newIndex.put(docs.get(i).path, i);
        }
        Map<String, Integer> oldIndex = new HashMap<>();
        for (int i = 0; i < w.lastDocs.size(); i++) {
            QueryDocumentSnapshot old = w.lastDocs.get(i);
            oldIndex.put(old.path, i);
            if (!newIndex.containsKey(old.path)) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old, i, -1));
            }
        }
        for (int i = 0; i < docs.size(); i++) {
            QueryDocumentSnapshot doc = docs.get(i);
            Integer before = oldIndex.get(doc.path);
            if (before == null) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc, -1, i));
            } else if (!Objects.equals(w.lastDocs.get(before).data, doc.data)) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc, before, i));
            }
        }
        if (w.delivered && changes.isEmpty()) {
            return;
        }
        w.delivered = true;
        w.lastDocs = docs;
        ((EventListener) w.listener).onEvent(new QuerySnapshot(query, docs, changes), null);
    }

    private static final class Watch {
        final Object target;
        final EventListener<?> listener;
        boolean removed;
        boolean delivered;
        Map<String, Object> lastData;
        List<QueryDocumentSnapshot> lastDocs = new ArrayList<>();

        Watch(Object target, EventListener<?> listener) {
            this.target = target;
            this.listener = listener;
        }
    }
}
