/*
 * Routes asynchronous results back into a ConversationDialog, and the type code picks what each
 * instance does. As an activity-result callback, type 1 handles a camera result and any other type
 * takes the Uri that a picker returned. In both cases an image Uri goes to a TaskDispatcher (code
 * 2) on the IO executor. As a task listener, type 0 follows a new message write by moving the
 * thread's last-message pointer, and any other type scrolls the list to its last row.
 */
package app.chat3;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.chat.ChatThread2;
import app.executor2.BackgroundExecutor;
import app.helpers.TaskDispatcher;
import app.media.bundle.BundleCodec;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;

public final class ChatCallback implements OnCompleteListener, ActivityResultCallback {
    public final ConversationDialog dialog;
    /**
     * Chooses the branch in both callbacks: ConversationDialog builds type 1 for the camera result
     * and type 2 for the media picker, and ClickHandler builds type 0 for message writes.
     */
    public final int type;

    public ChatCallback(ConversationDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onActivityResult(Object value) {
        ConversationDialog dialog = this.dialog;
        switch (type) {
            case 1:
                {
                    ActivityResult result = (ActivityResult) value;
                    // -1 is Activity.RESULT_OK, so a cancelled capture queues nothing; the image
                    // Uri is taken from AppUtils, not from the result's data.
                    if (result.getResultCode() == -1) {
                        Uri uri = AppUtils.getImageUri(dialog.getContext());
                        BackgroundExecutor.runOnIo(new TaskDispatcher(dialog, uri, 2));
                    }
                    return;
                }
            default:
                {
                    // Here the value is the picked Uri itself, so there is no result code to
                    // check.
                    Uri uri = (Uri) value;
                    BackgroundExecutor.runOnIo(new TaskDispatcher(dialog, uri, 2));
                    return;
                }
        }
    }

    @Override
    public void onComplete(Task task) {
        ConversationDialog dialog = this.dialog;
        switch (type) {
            case 0:
                {
                    // Skipped when the dialog is no longer usable or the write failed; otherwise
                    // the new document's generated id becomes the last-message id.
                    if (!TravelUtils.isFragmentUnavailable(dialog) && task.isSuccessful()) {
                        String messageId = ((DocumentReference) task.getResult()).getId();
                        // A thread whose id equals the trip id, ignoring case, is the wall; only
                        // the wall gets the ReadStatusListener follow-up once its last-read update
                        // succeeds.
                        boolean isWall = dialog.travelId.equalsIgnoreCase(dialog.threadId);
                        int userType = dialog.userType;
                        String threadId = dialog.threadId;
                        if (isWall) {
                            ChatThread2.updateWallLastReadCreatedMessage(messageId, userType, threadId)
                                    .addOnFailureListener(new BundleCodec(13))
                                    .addOnSuccessListener(new ReadStatusListener(userType, threadId, messageId, isWall));
                        } else {
                            ChatThread2.updateLastCreatedMessage(messageId, userType, threadId)
                                    .addOnFailureListener(new BundleCodec(13));
                        }
                    }
                    return;
                }
            default:
                {
                    if (!TravelUtils.isFragmentUnavailable(dialog)) {
                        dialog.messageList.setSelection(dialog.adapter.getItemCount() - 1);
                    }
                    return;
                }
        }
    }
}
