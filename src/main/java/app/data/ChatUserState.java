/*
 * Pairs an entries list with a complete flag; both are final and set only in the constructor.
 */
package app.data;

import java.util.ArrayList;

public final class ChatUserState
{
    public final ArrayList entries;
    public final boolean complete;
    
    public ChatUserState(final ArrayList entries, final boolean complete) {
        this.entries = entries;
        this.complete = complete;
    }
}
