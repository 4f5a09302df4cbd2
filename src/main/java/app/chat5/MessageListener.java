/*
 * Each batch starts from a copy of the currently published entry list, parses every existing
 * document into a ChatMessage and wraps it together with its change type. Added or modified
 * entries replace an equal entry at its old position or are appended at the end. For removed image
 * entries, the local file is also deleted when it lies inside the voyage directory. The batch
 * stops without publishing once running turns false; otherwise the result is published along with
 * the snapshot's from-cache flag.
 */
package app.chat5;

import android.content.Context;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.chat.ChatMessage;
import app.data.ChatUserState;
import app.chat7.ChatEntry;
import app.live.FirestoreListenerBase;
import app.travel.util.AppContextHelper;
import util.AppUtils;

/**
 * Applies each Firestore change batch to a list of ChatEntry entries and publishes the result as
 * a ChatUserState.
 */
public final class MessageListener extends FirestoreListenerBase
{
    /**
     * Used only to find voyage directories when deleting the images of removed messages.
     */
    public final Context context;

    public MessageListener(Query query, Context context)
    {
        super(query);
        this.context = context;
    }

    // Registered on a query, so no single-document snapshot ever arrives.
    @Override
    public final void onSnapshot(DocumentSnapshot snapshot)
    {
    }

    @Override
    public final void onQuerySnapshot(boolean attached, QuerySnapshot snapshot)
    {
        ChatUserState currentState = (ChatUserState) getValue();
        ArrayList<ChatEntry> items = ChatEntry.copyList(currentState);

        // Changes are applied in the order Firestore lists them.
        for (DocumentChange change : snapshot.getDocumentChanges())
        {
            // Stopping mid-batch returns before setValue, so none of this batch's changes are
            // published.
            if (!running) return;

            QueryDocumentSnapshot doc = change.getDocument();
            if (!doc.exists()) continue;

            ChatMessage message;
            try
            {
                // A document that fails to map is recorded and skipped, and the rest of the batch
                // continues.
                message = doc.toObject(ChatMessage.class);
            }
            catch (Exception ex)
            {
                AppUtils.recordCrash(ex, true);
                continue;
            }
            ChatEntry data = new ChatEntry(doc.getId(), message);
            // Kept on the entry so that ChatViewModel can tell whether the last message was just
            // ADDED.
            data.changeType = change.getType();

            switch (change.getType())
            {
                case ADDED:
                case MODIFIED:
                    // indexOf and remove rely on ChatEntry equality; an existing entry is swapped
                    // in at its old index, so a modification does not reorder the list.
                    int oldIndex = items.indexOf(data);

                    items.remove(data);
                    if (oldIndex != -1) {
                        items.add(oldIndex, data);
                    } else {
                        items.add(data);
                    }
                    break;
                case REMOVED:
                    if (data.getType() == 1)
                    {
                        String creatorID = data.creatorID;
                        AppUtils.parseIntObject(creatorID);

                        // The file is deleted only when the entry's sortOrder is positive, and
                        // that value serves as the voyage id for the directory.
                        int localID = data.sortOrder;
                        if (localID > 0)
                        {
                            String fileName = data.imageFileName;
                            String voyageDir = AppContextHelper.forContext(context).voyageDir(localID);
                            File localImage = new File(voyageDir + "/" + fileName);
                            if (isInsideDir(voyageDir, localImage) && localImage.exists())
                            {
                                localImage.delete();
                            }
                        }
                    }
                    items.remove(data);
                    break;
            }
        }

        // The second argument is whether Firestore served this snapshot from its local cache.
        setValue(new ChatUserState(items, snapshot.getMetadata().isFromCache()));
    }

    /**
     * Does the same canonical prefix check as in ChatViewModel and returns false on IOException.
     */
    private static boolean isInsideDir(String dir, File file)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException ex)
        {
            return false;
        }
    }
}
