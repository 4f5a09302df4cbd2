/*
 * Chains the read-status update after a wall message's last-read write succeeds, calling
 * ChatThread2.updateReadStatus with the thread, user, wall flag and message id it was built with.
 */
package app.chat3;

import app.chat.ChatThread2;
import app.media.bundle.BundleCodec;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ReadStatusListener implements OnSuccessListener {
    public final boolean isWall;
    public final String messageId;
    public final String threadId;
    public final int userType;

    public ReadStatusListener(int userType, String threadId, String messageId, boolean isWall) {
        this.threadId = threadId;
        this.userType = userType;
        this.isWall = isWall;
        this.messageId = messageId;
    }

    @Override
    public final void onSuccess(Object result) {
        // Failures get a BundleCodec(13) listener, as the other writes do.
        ChatThread2.updateReadStatus(threadId, userType, isWall, messageId).addOnFailureListener(new BundleCodec(13));
    }
}
