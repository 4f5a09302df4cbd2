package sync;

import app.chat7.ChatEntry;

/** Runs a change of one chat message on the server, then applies it to the list on the main thread. */
public interface SyncClient {
    boolean execute(ChatEntry entry);

    void complete(ChatEntry entry);
}
