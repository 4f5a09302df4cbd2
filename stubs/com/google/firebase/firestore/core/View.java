// Stand-in for Firebase Firestore's internal View ordering of changes: removals first, then by the query's order.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.Document;

import java.util.Comparator;

public class View {
    private final Comparator<Document> comparator;

    public View(Comparator<Document> comparator) {
        this.comparator = comparator;
    }

    public static int a(View view, DocumentViewChange a, DocumentViewChange b) {
        int c = Integer.compare(a.type == DocumentViewChange.Type.REMOVED ? 0 : 1, b.type == DocumentViewChange.Type.REMOVED ? 0 : 1);
        return c != 0 ? c : view.comparator.compare(a.document, b.document);
    }
}
