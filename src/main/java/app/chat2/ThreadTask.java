package app.chat2;

import app.chat7.ChatEntry;

/** The work a chat row's button starts on its thread: evaluate runs off the main thread, execute then applies the result. */
public interface ThreadTask {
    boolean evaluate(ChatEntry thread);

    void execute(ChatEntry thread);
}
