/*
 * Keeps a uid-keyed UserIndex in step with a Firestore query and publishes it after every batch.
 * Added or modified documents are parsed into UserProfile and stored as clones under their uid.
 * Removed documents are dropped by their raw uid field without being parsed.
 */
package app.chat5;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.chat.UserProfile;
import chatstate.UserIndex;
import app.live.FirestoreListenerBase;
import util.AppUtils;

/**
 * Simple live publisher for full user index.
 */
public final class UserListener extends FirestoreListenerBase
{
    public UserListener(Query query)
    {
        super(query);
    }

    // Registered on a query, so no single-document snapshot ever arrives.
    @Override
    public final void onSnapshot(DocumentSnapshot snapshot)
    {
    }

    @Override
    public final void onQuerySnapshot(boolean attached, QuerySnapshot snapshot)
    {
        UserIndex index;
        // The first snapshot after attaching starts a new index. Later snapshots change the index
        // returned by getValue() in place.
        if (attached)
        {
            index = new UserIndex();
        }
        else
        {
            index = (UserIndex) getValue();
        }

        for (DocumentChange change : snapshot.getDocumentChanges())
        {
            // Returning here skips setValue, but when the index was reused, the changes already
            // applied in this batch stay in it.
            if (!running) return;

            QueryDocumentSnapshot doc = change.getDocument();
            if (!doc.exists()) continue;

            switch (change.getType())
            {
                case ADDED:
                case MODIFIED:
                    UserProfile userProfile;
                    try
                    {
                        userProfile = doc.toObject(UserProfile.class);
                    }
                    catch (Exception ex)
                    {
                        AppUtils.recordCrash(ex, true);
                        continue;
                    }
                    // Profiles with a blank uid are skipped, so every stored entry is keyed by a
                    // non-blank uid.
                    if (userProfile != null && !AppUtils.isBlank(userProfile.getUid()))
                    {
                        index.index.put(userProfile.getUid(), userProfile.clone());
                    }
                    break;
                case REMOVED:
                    // A removal whose document has no uid field is ignored.
                    String uid = AppUtils.toStringOrEmpty(doc.get("uid"));
                    if (AppUtils.isBlank(uid)) continue;
                    index.index.remove(uid);
                    break;
            }
        }

        // Publishes even when the batch was empty or every change in it was skipped.
        setValue(index);
    }
}
