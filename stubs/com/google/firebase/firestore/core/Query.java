// Stand-in for Firebase Firestore's internal core Query (a query as the client runs it).
package com.google.firebase.firestore.core;

public class Query {
}
