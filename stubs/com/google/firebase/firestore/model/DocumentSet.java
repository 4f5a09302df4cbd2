// Stand-in for Firebase Firestore's internal DocumentSet ordering: by the query's comparator, then by key.
package com.google.firebase.firestore.model;

import java.util.Comparator;

public class DocumentSet {
    @SuppressWarnings("unchecked")
    public static int d(Comparator comparator, Document a, Document b) {
        int c = comparator.compare(a, b);
        return c != 0 ? c : a.getKey().compareTo(b.getKey());
    }
}
