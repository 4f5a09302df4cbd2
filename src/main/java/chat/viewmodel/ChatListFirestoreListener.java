/*
 * Converts one Firestore document snapshot into a value and publishes it through the base
 * listener's setValue, with variant choosing the target. Variant 0 converts to ChatThread and
 * wraps it, with the document id, in a NamedChatGroup. Any other variant converts to ChatThread2
 * and wraps it in a NamedVoyageGroup. A null conversion result leaves the published value
 * unchanged, and so does an exception, which is first passed to AppUtils.recordCrash. Query
 * snapshots are ignored.
 */
package chat.viewmodel;

import app.chat.ChatThread;
import app.chat.ChatThread2;

import app.chat7.NamedChatGroup;
import app.chat7.NamedVoyageGroup;

import app.live.FirestoreListenerBase;

import app.util5.AppUtils;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public final class ChatListFirestoreListener extends FirestoreListenerBase {
    /**
     * Fixed at construction: 0 selects the chat thread path and any other value selects the voyage
     * path.
     */
    public final int variant;

    @Override
    public final void onSnapshot(DocumentSnapshot documentSnapshot) {
        switch (this.variant) {
            case 0:
                // A null snapshot in this branch publishes nothing.
                if (documentSnapshot != null) {
                    ChatThread chatThread;
                    try {
                        chatThread = documentSnapshot.toObject(ChatThread.class);
                        if (chatThread == null) {
                            return;
                        }
                    } catch (Exception e) {
                        // Conversion failures are reported before returning.
                        AppUtils.recordCrash(e, true);
                        return;
                    }
                    // The document id is stored next to the converted fields so that later readers
                    // know which document they came from.
                    setValue(new NamedChatGroup(documentSnapshot.getId(), chatThread));
                }
                return;
            default: {
                ChatThread2 voyage;
                try {
                    voyage = documentSnapshot.toObject(ChatThread2.class);
                    if (voyage == null) {
                        return;
                    }
                } catch (Exception e) {
                    AppUtils.recordCrash(e, true);
                    return;
                }
                setValue(new NamedVoyageGroup(documentSnapshot.getId(), voyage));
                return;
            }
        }
    }

    @Override
    public final void onQuerySnapshot(boolean isFirst, QuerySnapshot snapshot) {
    }

    /**
     * The reference is handed to the base class, and variant picks the conversion done in
     * onSnapshot.
     */
    public ChatListFirestoreListener(DocumentReference reference, int i) {
        super(reference);
        this.variant = i;
    }
}
