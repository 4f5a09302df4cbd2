/*
 * Waits for an S3 upload to finish, then marks it uploaded in ChatThread2 and chains the
 * last-message update, so the two thread updates run in order.
 */
package app.api;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.chat.ChatThread2;

/**
 * AWS S3 transfer listener for ChatThread2 uploads.
 *
 * On COMPLETED: updates the upload status of the object, then chains to
 * LastMessageListener(1). Errors and progress are ignored.
 */
public final class UploadStatusListener implements TransferListener {

    public final String objectKey;
    public final String groupKey;
    public final int groupId;

    public UploadStatusListener(final String objectKey,
                                final String groupKey,
                                final int groupId) {
        this.objectKey = objectKey;
        this.groupKey = groupKey;
        this.groupId = groupId;
    }

    @Override
    public void onStateChanged(final int transferId, final TransferState state) {
        // Every other state, including failed or cancelled transfers, is ignored, so the thread
        // keeps its previous upload status.
        if (state == TransferState.COMPLETED) {
            final int k = groupId;
            final String groupKey = this.groupKey;
            final String key = objectKey;
            // The Tasks API runs the follow-up when the status update completes, whether it
            // succeeded or failed; kind 1 routes it to ChatThread2.
            ChatThread2.updateUploadStatus(groupKey, key)
                    .addOnCompleteListener(new LastMessageListener(key, k, groupKey, 1));
        }
    }

    @Override
    public void onProgressChanged(final int transferId, final long bytesCurrent, final long bytesTotal) {
        // no-op
    }

    @Override
    public void onError(final int transferId, final Exception exception) {
        // no-op
    }
}
