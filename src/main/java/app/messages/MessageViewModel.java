/*
 * Keeps a live list of unread, undeleted messages for the session's user, fed by a Firestore
 * snapshot listener that is attached while this LiveData is active and removed when it goes
 * inactive. Each snapshot batch is merged into the list NotificationMessage.clone returns for the
 * current value: documents are converted, given a POI name from the local database, filtered by
 * their validity window, and then inserted, replaced or removed. Messages outside their window
 * whose end isOlderThanTwoDays reports as old have their nid collected, and a follow-up query for
 * those unread messages is handed to a BundleCodec. The merged list is published with setValue at
 * the end of the batch.
 */
package app.messages;

import android.app.Application;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.media.bundle.BundleCodec;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;


import app.util5.AppUtils;

import app.database.TravelDatabase;

import app.live.ActiveGatedLiveData;

import app.util5.SessionStore;

import app.message2.NotificationMessage;
import app.message2.AlsalorData;

public final class MessageViewModel extends ActiveGatedLiveData implements EventListener<QuerySnapshot> {
    public final Application appContext;
    /**
     * Stays null unless the constructor built it, and then onActive() can never attach a listener.
     */
    public Query query;
    /**
     * Non-null while a listener is attached; onActive() only registers when this is null.
     */
    public ListenerRegistration listenerRegistration;

    public MessageViewModel(Application application) {
        this.appContext = application;
        // The query is built only if running is already true here; otherwise query stays null and
        // onActive() has nothing to attach.
        if (query == null && running) {
            // Matches undeleted, unread messages whose userId equals the session share id as an
            // Integer, newest createdAt first.
            this.query = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages")
                    .whereEqualTo("type", "")
                    .whereEqualTo("deleted", Boolean.FALSE)
                    .whereEqualTo("userId", Integer.valueOf(SessionStore.getShareId(application)))
                    .whereEqualTo("read", Boolean.FALSE)
                    .orderBy("createdAt", Query.Direction.DESCENDING);
            // Registering here fills listenerRegistration, so a later onActive() does not add a
            // second listener.
            listenerRegistration = query.addSnapshotListener(this);
        }
    }

    @Override
    public final void onActive() {
        running = true;
        // The null check keeps a single registration even if onActive() is called repeatedly.
        if (listenerRegistration == null) {
            Query q = query;
            if (q != null) {
                listenerRegistration = q.addSnapshotListener(this);
            }
        }
    }

    @Override
    public final void onInactive() {
        running = false;
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            // Clearing the field lets the next onActive() register again.
            listenerRegistration = null;
        }
    }

    @Override
    public final void onEvent(QuerySnapshot snapQuery, FirebaseFirestoreException error) {
        // A failed or empty callback keeps the current value and publishes nothing.
        if (error != null || snapQuery == null) return;

        final OffsetDateTime now = OffsetDateTime.now();
        final List<NotificationMessage> current = NotificationMessage.clone((List) getValue());
        ArrayList<Object> nids = new ArrayList<>();

        final Application context = appContext;
        TravelDatabase db = TravelDatabase.getInstance(context);
        // Local ids continue after the held messages: with 3 held, the first accepted message of
        // this batch gets 4 and the next 5.
        int localId = current.size() + 1;

        for (DocumentChange dc : snapQuery.getDocumentChanges()) {
            NotificationMessage message = null;
            // A null change ends the whole callback before setValue, so changes merged earlier in
            // this batch are not published.
            if (dc == null) return;
            final QueryDocumentSnapshot snapshot = dc.getDocument();
            final DocumentChange.Type type = dc.getType();
            if (snapshot.exists()) {
                try {
                    message = snapshot.toObject(NotificationMessage.class);
                } catch (Exception e) {
                    // A document that fails conversion is recorded and leaves message null, so
                    // this change is skipped.
                    AppUtils.recordCrash(e, true);
                }
                if (message != null) {
                    // A REMOVED change marks the message as deleted before it is filtered and
                    // merged.
                    message.setDeleted(type == DocumentChange.Type.REMOVED);
                    message.setPoiName(db);
                    message.setDocumentSnapshotId(snapshot.getId());
                }
            }
            if (message != null) {
                AlsalorData upsell = message.toAlsalorData();
                // Messages without alsalor data are never shown.
                if (upsell == null) continue;

                //Screen out any message that is currently not active
                String validFromStr = upsell.getValid_from();
                String validToStr = upsell.getValid_to();
                // Both bounds keep their local time but take now's offset, e.g. 10:00+02:00
                // becomes 10:00+01:00 when now is at +01:00. A missing or malformed bound skips
                // the message.
                OffsetDateTime validFrom;
                OffsetDateTime validUntil;
                try {
                    validFrom = OffsetDateTime.parse(validFromStr).atZoneSimilarLocal(now.getOffset()).toOffsetDateTime();
                    validUntil = OffsetDateTime.parse(validToStr).atZoneSimilarLocal(now.getOffset()).toOffsetDateTime();
                } catch (RuntimeException e) {
                    continue;
                }
                // A removed document outside its window is skipped here too, so it is not taken
                // out of the list.
                if (!app.util3.AppUtils.isInInclusiveRangeOffset(now, validFrom, validUntil)) {
                    // The end bound is parsed again and kept at its own local time, without its
                    // offset, for the age check.
                    LocalDateTime validTo = OffsetDateTime.parse(upsell.getValid_to())
                            .toLocalDateTime();
                    if (app.util3.AppUtils.isOlderThanTwoDays(validTo)) {
                        nids.add(message.nid);
                    }
                    upsell.getValid_from();
                    upsell.getValid_to();
                    now.toString();
                    continue;
                }

                // Only messages that pass every filter consume an id.
                message.setId(localId++);
                switch (dc.getType()) {
                    case ADDED:
                    case MODIFIED:
                        // indexOf and remove rely on NotificationMessage.equals: with [A, B, C]
                        // and a modified B equal to B, idx is 1 and the new B goes back at index
                        // 1; an unseen message is appended at the end.
                        int idx = current.indexOf(message);
                        current.remove(message);
                        if (idx != -1) {
                            current.add(idx, message);
                        } else {
                            current.add(message);
                        }
                        break;
                    case REMOVED:
                        // If no equal message is held, the list is left unchanged.
                        current.remove(message);
                        break;
                }
            }
        }

        // The follow-up query runs only when some nid was collected; it narrows to this user's
        // unread messages whose nid is in the collected list.
        if (!AppUtils.isEmptyList(nids) && context != null) {
            FirebaseFirestore.getInstance()
                    .collection("apps/alive_travel_app/messages")
                    .whereEqualTo("userId", Integer.valueOf(SessionStore.getShareId(context)))
                    .whereIn("nid", nids)
                    .whereEqualTo("read", Boolean.FALSE)
                    .get()
                    .addOnCompleteListener(new BundleCodec(22));
        }
        // Published even when no change passed the filters.
        setValue(current);
    }
}
