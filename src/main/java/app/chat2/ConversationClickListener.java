package app.chat2;

import android.view.View;

import app.chat.ChatMessage;
import app.chat.ChatThread;
import app.media.bundle.BundleCodec;
import launch.LaunchUtils;
import app.travel.util.TravelUtils;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;

/**
 * Wired in ConversationListDialog.onViewCreated: 0 back, 1 edit toggle, 2 go to bottom, 3 send, any
 * other type adds media.
 */
public final class ConversationClickListener implements View.OnClickListener {
    public final ConversationListDialog dialog;
    public final int type;

    public ConversationClickListener(ConversationListDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConversationListDialog dialog = this.dialog;
        switch (type) {
            case 0:
                // While editing, back leaves edit mode instead of closing the dialog.
                if (dialog.editMode) {
                    dialog.setEditMode(false);
                } else {
                    dialog.dismiss();
                }
                return;
            case 1:
                dialog.setEditMode(!dialog.editMode);
                return;
            case 2:
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    if (dialog.recyclerView != null && dialog.recyclerView.getAdapter() != null) {
                        int lastPosition = dialog.recyclerView.getAdapter().getItemCount() - 1;
                        dialog.recyclerView.scrollToPosition(lastPosition);
                        dialog.goToBottomParent.setVisibility(View.GONE);
                    }
                }
                return;
            case 3: {
                ChatMessage message = new ChatMessage();
                message.text = dialog.messageInput.getText().toString();
                message.type = 0;
                message.creatorID = dialog.currentUserId + "";
                message.delivered = false;
                message.createdAt = new Date();
                // Once stored, the message is the thread's last one and the sender's last read one.
                int userId = dialog.currentUserId;
                String threadId = dialog.threadId;
                FirebaseFirestore.getInstance().collection("apps/alive_travel_app/account_threads/" + threadId + "/messages")
                        .add(message).addOnFailureListener(new BundleCodec(13)).addOnSuccessListener(reference ->
                                ChatThread.updateLastCreatedMessage(reference.getId(), userId, threadId).addOnFailureListener(new BundleCodec(13)));
                dialog.messageInput.setText("");
                return;
            }
            default:
                LaunchUtils.launch(dialog.resultLauncher);
                return;
        }
    }
}
