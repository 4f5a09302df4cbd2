// Stand-in for Firebase Firestore's internal FirestoreClient: its server can't be had; writes go to the in-process store at once.
package com.google.firebase.firestore.core;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.remote.GrpcMetadataProvider;

import java.util.List;

public class FirestoreClient {
    private boolean networkEnabled = true;
    private User user = User.UNAUTHENTICATED;

    /** Starting the client: the in-process store is ready at once. */
    public static void t(FirestoreClient client, TaskCompletionSource source, Context context, ComponentProvider provider,
            GrpcMetadataProvider metadataProvider) {
        source.trySetResult(null);
    }

    /** Waiting for pending writes: there are none. */
    public static void s(FirestoreClient client, TaskCompletionSource completion) {
        completion.trySetResult(null);
    }

    /** The signed-in user changed. */
    public static void u(FirestoreClient client, User user) {
        client.user = user;
    }

    /** Writes queued before the client started: applied when made, so nothing to do. */
    public static void q(List mutations, FirestoreClient client) {
    }

    /** Loading a bundle: the in-process store has no bundles to load. */
    public static void c(FirestoreClient client, BundleReader reader, LoadBundleTask task) {
    }

    /** Writes are applied when made, so none is pending. */
    public static void e(FirestoreClient client, List mutations, TaskCompletionSource completion) {
        completion.trySetResult(null);
    }

    /** A named query comes from a bundle; there are none. */
    public static void i(FirestoreClient client, String name, TaskCompletionSource completion) {
        completion.trySetResult(null);
    }

    public static void k(FirestoreClient client, Query query, List aggregates, TaskCompletionSource completion) {
        completion.trySetException(new FirebaseFirestoreException("Aggregate queries are not answered by the in-process store",
                FirebaseFirestoreException.Code.UNAVAILABLE));
    }

    public static void l(FirestoreClient client, boolean enabled) {
        client.networkEnabled = enabled;
    }
}
