/*
 * Keeps a map from document id to ChatThread2 for a Firestore query, published through the
 * listener's value. Each query snapshot applies its document changes to the map returned by
 * ChatThread2.clone of the current value, then publishes that map with setValue.
 */
package app.wall;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;

import app.chat.ChatThread2;
import app.live.FirestoreListenerBase;
import app.util5.AppUtils;

public final class WallListener extends FirestoreListenerBase
{
    // document id to ChatThread2 map
    @SuppressWarnings("unchecked")
    // Registered on a query, so no single-document snapshot ever arrives.
    @Override
    public final void onSnapshot(DocumentSnapshot snapshot)
    {
    }

    @Override
    public final void onQuerySnapshot(boolean empty, QuerySnapshot querySnapshot)
    {
        HashMap<String, ChatThread2> map2 = ChatThread2.clone((HashMap<String, ChatThread2>)getValue());

        for (final DocumentChange docChange : querySnapshot.getDocumentChanges())
        {
            // A stop in mid-batch returns before setValue(), so nothing partial is published.
            if (!running)
            {
                return;
            }

            final QueryDocumentSnapshot document = docChange.getDocument();

            if (!document.exists())
            {
                continue;
            }

            final DocumentChange.Type type = docChange.getType();

            // Added and modified documents both replace the entry under their id. A document that
            // cannot be converted is reported and skipped without touching the map.
            if (type == DocumentChange.Type.ADDED || type == DocumentChange.Type.MODIFIED)
            {
                ChatThread2 chatThread = null;

                try
                {
                    chatThread = document.toObject(ChatThread2.class);
                }

                catch (final Exception ignore)
                {
                    AppUtils.recordCrash(ignore, true);

                    continue;
                }

                map2.put(document.getId(), chatThread);
            }

            else if (type == DocumentChange.Type.REMOVED)
            {
                // Removes by id; any other change type leaves the map as it is.
                map2.remove(document.getId());
            }
        }

        // Published once per snapshot, after every change in it has been applied.
        setValue(map2);
    }

    public WallListener(Query query)
    {
        super(query);
    }
}
