// Stand-in for Firebase Firestore's internal auth User.
package com.google.firebase.firestore.auth;

public class User {
    public static final User UNAUTHENTICATED = new User(null);

    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
