// Stand-in for Firebase Firestore's WriteBatch: writes applied to the in-process store together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    static final int SET = 0, UPDATE = 1, DELETE = 2;

    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(new Object[]{SET, ref.path, DocumentMapper.encode(data)});
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        writes.add(new Object[]{UPDATE, ref.path, DocumentMapper.encode(data)});
        return this;
    }

    public WriteBatch update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(ref, data);
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(new Object[]{DELETE, ref.path, null});
        return this;
    }

    public Task<Void> commit() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
        committed = true;
        return firestore.apply(writes);
    }
}
