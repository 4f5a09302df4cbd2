/*
 * Serves every button of ConversationDialog from one listener class, and the type code fixed at
 * construction chooses the action. Code 0 is back, 1 toggles edit mode, 2 jumps to the newest
 * message, 3 sends the typed text and any other code opens the media picker. Sending adds a
 * ChatMessage to the thread's messages collection and hands the write's completion to ChatCallback
 * type 0.
 */
package app.chat3;

import android.view.View;

import app.chat.ChatMessage;
import app.media.bundle.BundleCodec;
import app.messages2.ViewUtils;
import app.travel.util.TravelUtils;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;

public final class ClickHandler implements View.OnClickListener {
    public final ConversationDialog dialog;
    public final int type;

    public ClickHandler(ConversationDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConversationDialog dialog = this.dialog;
        switch (type) {
            case 0:
                // While editing, back only leaves edit mode, so a second press is needed to close
                // the dialog.
                if (dialog.editing) {
                    dialog.setEditMode(false);
                } else {
                    dialog.dismiss();
                }
                return;
            case 1:
                dialog.setEditMode(!dialog.editing);
                return;
            case 2:
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    // messageList is nulled in onDestroy, so it and its adapter are checked before
                    // scrolling to the last index, count minus one.
                    if (dialog.messageList != null && dialog.messageList.getAdapter() != null) {
                        int lastPosition = dialog.messageList.getAdapter().getItemCount() - 1;
                        dialog.messageList.scrollToPosition(lastPosition);
                        dialog.goToBottomParent.setVisibility(View.GONE);
                    }
                }
                return;
            case 3:
                {
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    ChatMessage message = new ChatMessage();
                    // The text is read now because the field is cleared right after the write
                    // starts, without waiting for it to finish.
                    message.text = dialog.messageInput.getText().toString();
                    message.type = 0;
                    // The creator id is the numeric user id turned into a string.
                    message.creatorID = dialog.userType + "";
                    message.delivered = false;
                    message.createdAt = new Date();
                    firestore.collection("apps/alive_travel_app/threads/" + dialog.threadId + "/messages").add(message)
                            .addOnFailureListener(new BundleCodec(13)).addOnCompleteListener(new ChatCallback(dialog, 0));
                    dialog.messageInput.setText("");
                    return;
                }
            default:
                ViewUtils.pickMedia(dialog.mediaPicker, dialog);
                return;
        }
    }
}
