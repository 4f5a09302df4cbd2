/*
 * Receives a listener and the EventFlags batched for it. ListenerSet and MessageDispatcher call it
 * when delivering queued flags, including on removal and release.
 */
package app.core;

import media.EventFlags;

public interface StateListener {
    void onEvent(Object obj, EventFlags flags);
}
