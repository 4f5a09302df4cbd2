package app.api;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.chat.ChatThread;

/**
 * AWS S3 transfer listener for ChatThread uploads.
 *
 * On COMPLETED: updates the upload status of the object under the
 * user/group key, then chains to LastMessageListener(0).
 * Errors and progress are ignored.
 */
public final class GroupUploadListener implements TransferListener {

    public final String objectKey;
    public final int userId;
    public final int groupId;

    public GroupUploadListener(final String objectKey,
                               final int userId,
                               final int groupId) {
        this.objectKey = objectKey;
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public void onStateChanged(final int transferId, final TransferState state) {
        // Only COMPLETED acts. Failed, paused or cancelled transfers never update the upload
        // status or the last message.
        if (state == TransferState.COMPLETED) {
            final int k = groupId;
            final int u = userId;
            // Built from userId, then groupId: userId 5 and groupId 12 give "user_5_group_12".
            // userId, not groupId, is then passed as LastMessageListener's group argument.
            final String groupKey = TravelApi.buildGroupKey(u, k);
            final String key = objectKey;
            ChatThread.updateUploadStatus(groupKey, key)
                    .addOnCompleteListener(new LastMessageListener(key, u, groupKey, 0));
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
