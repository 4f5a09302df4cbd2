// Stand-in for Firebase Firestore's internal DocumentViewChange.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.Document;

public class DocumentViewChange {
    public enum Type { REMOVED, ADDED, MODIFIED, METADATA }

    final Type type;
    final Document document;

    public DocumentViewChange(Type type, Document document) {
        this.type = type;
        this.document = document;
    }
}
