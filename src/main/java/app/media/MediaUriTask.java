package app.media;

import android.net.Uri;

import androidx.camera.core.impl.BaseTask;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import com.google.firebase.firestore.FirebaseFirestore;

import app.chat.ChatMessage;
import app.chat2.ConversationListDialog;
import app.media.bundle.BundleCodec;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;

/**
 * Kind 1: a picture taken or picked in a group conversation. It is copied under a random name into
 * the folder the conversation's messages read their local images from, then sent as a photo
 * message; the view model uploads it from there.
 */
public final class MediaUriTask extends BaseTask {
    public final Object owner;
    public final Uri uri;
    public final int kind;

    public MediaUriTask(Object owner, Uri uri, int kind) {
        this.owner = owner;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void onPreExecute() {
        ConversationListDialog dialog = (ConversationListDialog) owner;
        if (!TravelUtils.isFragmentUnavailable(dialog)) {
            dialog.waitingLayout.setVisibility(0);
        }
    }

    @Override
    public Object doInBackground() {
        ConversationListDialog dialog = (ConversationListDialog) owner;
        // Nothing is copied when no picture came back or the dialog is gone.
        if (uri == null || dialog.getContext() == null) {
            return null;
        }
        String fileName = "a_chat_" + UUID.randomUUID().toString() + ".jpg";
        String folder = AppContextHelper.getInstance(dialog.getContext()).getImageDirectory(dialog.currentUserId, dialog.groupId);
        return TripQueries.saveUriToFile(new File(folder, fileName).getAbsolutePath(), uri, dialog.getActivity()) ? fileName : null;
    }

    @Override
    public void onPostExecute(Object result) {
        ConversationListDialog dialog = (ConversationListDialog) owner;
        if (TravelUtils.isFragmentUnavailable(dialog)) {
            return;
        }
        dialog.waitingLayout.setVisibility(8);
        if (result == null) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.type = ChatMessage.TYPE_PHOTO;
        message.creatorID = dialog.currentUserId + "";
        message.delivered = false;
        message.createdAt = new Date();
        message.imageFileName = (String) result;
        FirebaseFirestore.getInstance().collection("apps/alive_travel_app/account_threads/" + dialog.threadId + "/messages")
                .add(message).addOnFailureListener(new BundleCodec(13));
    }
}
