/*
 * Forwards Firestore snapshot events to the FirestoreListenerBase that created it, choosing
 * document or query handling by the kind fixed at construction. Events that carry an error, have a
 * null snapshot or arrive while the owner's gate is closed are discarded.
 */
package app.live;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

/** Dispatches Firestore listener callbacks to the owning LiveData. */
public final class SnapshotListener implements EventListener {
    public final int kind;
    public final ActiveGatedLiveData owner;

    public SnapshotListener(ActiveGatedLiveData owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException exception) {
        switch (kind) {
            case 0:
                DocumentSnapshot document = (DocumentSnapshot) value;
                // The owner field is typed as the gated base but cast here, so this listener only
                // works when given a FirestoreListenerBase.
                FirestoreListenerBase listener = (FirestoreListenerBase) owner;
                // A document that does not exist is dropped as well.
                if (listener.running && exception == null && document != null
                        && document.exists() && listener.running) {
                    listener.onSnapshot(document);
                }
                break;
            default:
                QuerySnapshot query = (QuerySnapshot) value;
                FirestoreListenerBase listener1 = (FirestoreListenerBase) owner;
                if (listener1.running && exception == null && query != null) {
                    // The owner's listening flag is passed as isFirst and then cleared, so only
                    // the first query snapshot after registration is marked as first.
                    listener1.onQuerySnapshot(listener1.listening, query);
                    listener1.listening = false;
                }
                break;
        }
    }
}
