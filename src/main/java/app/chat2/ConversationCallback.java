package app.chat2;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.executor2.BackgroundExecutor;
import app.media.MediaUriTask;
import app.util5.AppUtils;

/**
 * Type 1 follows a camera result, type 2 an image picked through the content chooser; both queue
 * the picture's upload to the conversation.
 */
public final class ConversationCallback implements ActivityResultCallback {
    public final ConversationListDialog dialog;
    public final int type;

    public ConversationCallback(ConversationListDialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onActivityResult(Object value) {
        ActivityResult result = (ActivityResult) value;
        // -1 is Activity.RESULT_OK. A cancelled capture or pick queues no upload.
        if (result.getResultCode() != -1) {
            return;
        }
        Uri uri;
        if (type == 1) {
            uri = AppUtils.getImageUri(dialog.getContext());
        } else {
            Intent data = result.getData();
            uri = data == null ? null : data.getData();
        }
        BackgroundExecutor.runOnIo(new MediaUriTask(dialog, uri, 1));
    }
}
