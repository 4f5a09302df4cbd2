// Stand-in for Firebase Firestore's internal AsyncEventListener: passes events to a listener on an executor until muted.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.concurrent.Executor;

public class AsyncEventListener<T> implements EventListener<T> {
    private final Executor executor;
    private final EventListener<T> listener;
    private volatile boolean muted;

    public AsyncEventListener(Executor executor, EventListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void mute() {
        muted = true;
    }

    @Override
    public void onEvent(T value, FirebaseFirestoreException error) {
        executor.execute(() -> a(this, value, error));
    }

    @SuppressWarnings("unchecked")
    public static void a(AsyncEventListener listener, Object value, FirebaseFirestoreException error) {
        if (!listener.muted) {
            listener.listener.onEvent(value, error);
        }
    }
}
