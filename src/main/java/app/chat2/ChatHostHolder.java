package app.chat2;

/**
 * The dialog that hosts a chat list, handed to the message rows: kind 0 is a ConversationListDialog,
 * any other kind a ConversationDialog.
 */
public final class ChatHostHolder {
    public final Object target;
    public final int kind;

    public ChatHostHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
