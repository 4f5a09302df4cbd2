package app.chat2;

import com.google.android.gms.tasks.Tasks;

import app.chat.ChatThread;
import app.chat.ChatThread2;
import app.chat3.ConversationDialog;
import app.chat7.ChatEntry;

/**
 * The dialog that hosts a chat list, handed to the message rows: kind 0 is a ConversationListDialog,
 * any other kind a ConversationDialog. It is the task of a row's Delete button: the message is deleted
 * from the host's thread, and its row leaves the list with the thread's message listener.
 */
public final class ChatHostHolder implements ThreadTask {
    public final Object target;
    public final int kind;

    public ChatHostHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Runs off the main thread: true once the store has deleted the message. */
    @Override
    public boolean evaluate(ChatEntry thread) {
        try {
            Tasks.await(kind == 0 ? ChatThread.deletePicture(((ConversationListDialog) target).threadId, thread.chatName)
                    : ChatThread2.deletePicture(((ConversationDialog) target).threadId, thread.chatName));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void execute(ChatEntry thread) {
    }
}
