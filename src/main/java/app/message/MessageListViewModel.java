/*
 * Keeps a live list of notification messages in step with a Firestore query.
 * MessageListViewModelFactory builds the query and attaches it first; onActive reattaches it, stop
 * detaches it, and the running flag tracks which state holds. Each snapshot is converted to
 * NotificationMessage entries, merged into the current list by insert, replace or remove, then
 * sorted and posted.
 */
package app.message;

import android.app.Application;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.List;

import app.database.TravelDatabase;
import app.live.ActiveGatedLiveData;
import app.message2.NotificationMessage;
import app.sort.SortComparator;
import app.util5.AppUtils;

/**
 * Get messages from documents with "userId" = xxx.
 */
public final class MessageListViewModel extends ActiveGatedLiveData implements EventListener<QuerySnapshot> {

    public final Application application;
    /**
     * Set once by the factory and kept across stop, so a later onActive can reattach the same
     * query.
     */
    public Query query;
    public ListenerRegistration listenerRegistration;

    public MessageListViewModel(final Application application) {
        this.application = application;
    }

    @Override
    public final void onActive() {
        running = true;
        // The null check keeps a listener already added by the factory from being registered
        // twice.
        if (listenerRegistration == null && query != null) {
            listenerRegistration = query.addSnapshotListener(this);
        }
    }

    @Override
    public final void stop() {
        running = false;
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            // Cleared so the next onActive registers afresh.
            listenerRegistration = null;
        }
    }

    /**
     * Event listener for document change events.
     *
     * @param snapshots the query snapshots
     * @param e         the error from server
     */
    @Override
    public final void onEvent(final QuerySnapshot snapshots, final FirebaseFirestoreException e) {
        // An error or missing snapshot leaves the current value untouched.
        if (e != null || snapshots == null) {
            return;
        }
        List<NotificationMessage> lastList = NotificationMessage.clone((List<NotificationMessage>) getValue());
        final TravelDatabase database = TravelDatabase.getInstance(application);
        NotificationMessage message;
        // New ids continue after the current list size: with three messages held, two changes in
        // this snapshot get ids 4 and 5.
        int id = lastList.size() + 1;
        for (DocumentChange dc : snapshots.getDocumentChanges()) {
            if (dc == null) {
                return;
            }
            message = null;
            final QueryDocumentSnapshot document = dc.getDocument();
            final DocumentChange.Type changeType = dc.getType();
            if (document.exists()) {
                NotificationMessage temp;
                try {
                    temp = document.toObject(NotificationMessage.class);
                    final String data = document.getString("data");
                    // A non-blank data string is parsed and stored in the Data map under
                    // notification_data, and the map is created when absent.
                    if (!AppUtils.isBlank(data)) {
                        if (temp.Data == null) {
                            temp.Data = new HashMap<>();
                        }
                        temp.Data.put("notification_data", AppUtils.parseJsonOrEmpty(data));
                    }
                } catch (Exception ex) {
                    // A document that fails to convert is recorded and skipped instead of aborting
                    // the whole snapshot.
                    AppUtils.recordCrash(ex, true);
                    temp = null;
                }
                if (temp != null) {
                    // Removed documents are still converted so they can be matched and dropped
                    // from the list below.
                    temp.setDeleted(changeType == DocumentChange.Type.REMOVED);
                    temp.setPoiName(database);
                    temp.setDocumentSnapshotId(document.getId());
                    message = temp;
                }
            }
            if (message == null) {
                continue;
            }

            message.setId(id++);

            switch (dc.getType()) {
                case ADDED:
                case MODIFIED:
                    // Matching relies on NotificationMessage equality. A message already held is
                    // replaced at its old position; otherwise it is appended.
                    int index = lastList.indexOf(message);
                    lastList.remove(message);
                    if (index == -1) {
                        lastList.add(message);
                    } else {
                        lastList.add(index, message);
                    }
                    break;
                case REMOVED:
                    lastList.remove(message);
                    break;
                default:
                    break;
            }
        }
        lastList.sort(new SortComparator(3));
        // postValue hands the sorted list to observers on the main thread.
        postValue(lastList);
    }
}
