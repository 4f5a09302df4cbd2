// Stand-in for Firebase Firestore's internal GrpcMetadataProvider: no server calls are made, so it adds nothing.
package com.google.firebase.firestore.remote;

public interface GrpcMetadataProvider {
}
