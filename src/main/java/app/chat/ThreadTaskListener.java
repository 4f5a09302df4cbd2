/*
 * Relays the completion of a Firestore task to a static like handler chosen by kind, passing along
 * the thread id, message id and flag fixed at construction.
 */
package app.chat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ThreadTaskListener implements
        OnCompleteListener{
    public final int kind;
    public final String eventId;
    public final String   messageId;
    /**
     * For kind 0, true lowers the message's likesCount by one and false raises it by one.
     */
    public final boolean        b;

    public ThreadTaskListener(int type, String eventId,
                              String   messageId,
                              boolean         b) {
        this.kind = type;
        this.b=b;
        this.eventId = eventId;
        this.messageId=messageId;
    }

    @Override
    public final void onComplete(Task task) {
        // Kind 0, as made by ChatThread.updateLikesCount, goes to ChatThread.onLikeUpdated, which
        // skips the count change when the task failed; every other kind takes the default branch.
        switch (kind) {
            default: {
                String o1 = this.eventId;
                String messageId =   this.messageId;
                ChatThread2
                        .incrementLikes(b,
                                o1,
                                messageId,
                                task);
                break;
            }
            case 0: {
                String eventId = this.eventId;
                String messageId =   this.messageId;
                ChatThread.onLikeUpdated(b,
                        eventId,
                        messageId,
                        task);
                break;
            }

        }
    }
}
