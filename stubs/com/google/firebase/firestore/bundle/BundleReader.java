// Stand-in for Firebase Firestore's internal BundleReader: the in-process store reads no bundles.
package com.google.firebase.firestore.bundle;

public class BundleReader {
}
