// Stand-in for Firebase Firestore's internal model Document (a document keyed by its path).
package com.google.firebase.firestore.model;

public class Document {
    private final String key;

    public Document(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
