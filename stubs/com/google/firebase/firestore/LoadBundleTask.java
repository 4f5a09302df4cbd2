// Stand-in for Firebase Firestore's LoadBundleTask: bundles are not loaded by the in-process store.
package com.google.firebase.firestore;

public class LoadBundleTask {
}
