/*
 * ChatThread2 labelled with a group name. The constructor takes the source's last message, update
 * time, voyage id, display name, wall and users, and clone rebuilds the group from the superclass
 * clone.
 */
package app.chat7;

import app.chat.ChatThread2;
import app.util5.AppUtils;

public final class NamedVoyageGroup extends ChatThread2 {
    public final String groupName;

    public NamedVoyageGroup(String name, ChatThread2 thread) {
        super(thread.lastCreatedMessage, thread.lastUpdated, thread.voyageID, thread.displayName, thread.wall, thread.users);
        this.groupName = name;
    }

    @Override
    public final NamedVoyageGroup clone() {
        return new NamedVoyageGroup(this.groupName, super.clone());
    }

    /**
     * Equal only to a ChatEntry whose chatName matches groupName, ignoring case.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ChatEntry) {
            return AppUtils.stringOrDefault(this.groupName,"").equalsIgnoreCase(((ChatEntry) obj).chatName);
        } else {
            return false;
        }
    }
}
