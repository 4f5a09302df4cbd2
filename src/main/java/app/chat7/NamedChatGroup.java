/*
 * ChatThread labelled with a group name. The constructor takes the source's last message, update
 * time, user id, group id and users, and clone rebuilds the group from the superclass clone.
 * equals matches only a ChatEntry whose chatName equals groupName, ignoring case.
 */
package app.chat7;

import app.chat.ChatThread;
import app.util5.AppUtils;

public final class NamedChatGroup extends ChatThread {
    public final String groupName;

    public NamedChatGroup(String name, ChatThread thread) {
        super(thread.lastCreatedMessage, thread.lastUpdated, thread.userId, thread.groupId, thread.users);
        this.groupName = name;
    }

    @Override
    public final NamedChatGroup clone() {
        return new NamedChatGroup(this.groupName, super.clone());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ChatEntry) {
            return AppUtils.stringOrDefault(this.groupName,"").equalsIgnoreCase(((ChatEntry) obj).chatName);
        } else {
            return false;
        }
    }
}
