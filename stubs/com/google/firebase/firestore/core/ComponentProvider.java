// Stand-in for Firebase Firestore's internal ComponentProvider.
package com.google.firebase.firestore.core;

public class ComponentProvider {
}
