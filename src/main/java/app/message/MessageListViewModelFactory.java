/*
 * Creates the message live data, then through loadMessages builds a Firestore query for the
 * session share id's undeleted messages, newest first. It attaches the live data as that query's
 * snapshot listener.
 */
package app.message;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.Arrays;

import app.util5.SessionStore;
import viewmodel.base.LazyDataViewModel;

/**
 * Creates [MessageListViewModel] for a list of message.
 */
public class MessageListViewModelFactory extends LazyDataViewModel {

    public MessageListViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new MessageListViewModel(application);
    }

    public final void loadMessages(final int itineraryId, boolean selfGenerated) {
        final MessageListViewModel liveData = (MessageListViewModel) getLiveData(false);
        // Only one query is built per live data, and only while it is running, that is after
        // onActive and before stop.
        if (liveData.query != null || !liveData.running) {
            return;
        }
        final Application application = liveData.application;
        if (selfGenerated) {
            Query query = FirebaseFirestore.getInstance()
                    .collection("apps/alive_travel_app/messages")
                    .whereEqualTo("userId", SessionStore.getShareId(application))
                    .whereEqualTo("deleted", false);
            // With itineraryId 42, messages for voyage 0 or 42 are kept; with 0 or less, only
            // voyage 0.
            if (itineraryId > 0) {
                liveData.query = query.whereIn("Data.voyage_id", Arrays.asList(0, itineraryId))
                        .orderBy("createdAt", Query.Direction.DESCENDING);
            } else {
                liveData.query = query.whereEqualTo("Data.voyage_id", 0)
                        .orderBy("createdAt", Query.Direction.DESCENDING);
            }
        } else {
            // When not self-generated, the query keeps all undeleted messages for the user,
            // whatever their voyage.
            liveData.query = FirebaseFirestore.getInstance()
                    .collection("apps/alive_travel_app/messages")
                    .whereEqualTo("userId", SessionStore.getShareId(application))
                    .whereEqualTo("deleted", false)
                    .orderBy("createdAt", Query.Direction.DESCENDING);
        }
        // The listener is registered here directly, so onActive's null check skips adding a second
        // one.
        liveData.listenerRegistration = liveData.query.addSnapshotListener(liveData);
    }
}
