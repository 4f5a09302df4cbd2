/*
 * Turns one Firestore document reference or query into gated LiveData that holds a snapshot
 * listener only while it has active observers. The constructor sets kind 0 for a document or 1 for
 * a query and builds a SnapshotListener of the same kind, which routes events to onSnapshot or
 * onQuerySnapshot. onActive registers that listener and onInactive removes the registration, so
 * each active period starts with a fresh registration.
 */
package app.live;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

/** Shared base for Firestore snapshot listeners that attach while active and detach while inactive. */
public abstract class FirestoreListenerBase extends ActiveGatedLiveData {
    public final int kind;
    /**
     * Set when a registration is made; for queries SnapshotListener clears it after the first
     * delivered snapshot, so it also serves as the isFirst value.
     */
    public boolean listening;
    public ListenerRegistration registration;
    public final EventListener listener;
    public final Object target;
    public FirestoreListenerBase(DocumentReference reference) {
        super();
        kind = 0;
        EventListener eventListener = new SnapshotListener(this, 0);
        listener = eventListener;

        target = reference;
    }
    public FirestoreListenerBase(Query query) {
        super();
        kind = 1;
        EventListener eventListener = new SnapshotListener(this, 1);
        listener = eventListener;

        target = query;
    }

    @Override
    public final void onActive() {
        switch (kind) {
            case 0:
                super.onActive();
                // Guards against adding a second listener, which would deliver every snapshot
                // twice.
                if (!listening) {
                    listening = true;
                    registration = ((DocumentReference) target)
                            .addSnapshotListener((SnapshotListener) listener);
                }
                break;
            default:
                super.onActive();
                if (!listening) {
                    listening = true;
                    registration = ((Query) target).addSnapshotListener((SnapshotListener) listener);
                }
                break;
        }
    }

    @Override
    public final void onInactive() {
        switch (kind) {
            case 0:
                super.onInactive();
                listening = false;

                // Removing the registration stops further callbacks, and nulling it keeps a later
                // onInactive from removing it again.
                if (registration != null) {
                    registration.remove();
                    registration = null;
                }
                break;
            default:
                super.onInactive();
                listening = false;

                if (registration != null) {
                    registration.remove();
                    registration = null;
                }
                break;
        }
    }

    /**
     * Called only for a document that exists, arriving without an error while the gate is open.
     */
    public abstract void onSnapshot(final DocumentSnapshot snapshot);

    /**
     * isFirst is true for the first query snapshot after registration and false for later ones.
     */
    public abstract void onQuerySnapshot(final boolean isFirst, QuerySnapshot snapshot);
}
