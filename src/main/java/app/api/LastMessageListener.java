package app.api;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import anim.EaseInterpolator;
import app.chat.ChatThread;
import app.chat.ChatThread2;
import app.media.bundle.BundleCodec;

/**
 * Completion listener that updates the last created message of a thread once
 * the preceding task finishes.
 *
 * Kind 0 targets ChatThread (created by GroupUploadListener), any other kind
 * targets ChatThread2 (created by UploadStatusListener with kind 1).
 */
public final class LastMessageListener implements OnCompleteListener {

    /**
     * Constructor takes these in the order key, group, gKey, kind, which differs from the field
     * order here.
     */
    public final String threadKey;
    public final int groupId;
    public final String groupKey;
    public final int kind;

    public LastMessageListener(final String key,
                               final int group,
                               final String gKey,
                               final int kind) {
        this.kind = kind;
        this.threadKey = key;
        this.groupId = group;
        this.groupKey = gKey;
    }

    @Override
    public void onComplete(final Task task) {
        // The outcome of the preceding task is not read; the update runs whether that task
        // succeeded or failed.
        switch (kind) {
            case 0: // ChatThread
                ChatThread.updateLastCreatedMessage(threadKey, groupId, groupKey)
                        .addOnCompleteListener(new EaseInterpolator(6));
                break;
            // Kind 1 and any unknown kind both go to ChatThread2, so only kind 0 selects
            // ChatThread.
            case 1: // ChatThread2
            default:
                ChatThread2.updateLastCreatedMessage(threadKey, groupId, groupKey)
                        .addOnCompleteListener(new BundleCodec(21));
                break;
        }
    }
}
