/*
 * Wraps one listener for ListenerSet with its own EventFlags builder and two state flags. Equality
 * and hashing delegate to the wrapped listener, so a set keeps one holder per equal listener.
 */
package app.core;

import app.menu.sheet.MenuSheetCallback;

public final class ListenerHolder {
    public final Object listener;

    public MenuSheetCallback eventQueue;
    /**
     * Cleared by ListenerSet and MessageDispatcher before they hand the built flags to the
     * StateListener.
     */
    public boolean flushPending;
    public boolean removed;

    public ListenerHolder(Object obj) {
        this.listener = obj;
        // Each holder starts with its own builder, and MessageDispatcher swaps in a new one after
        // every delivery.
        this.eventQueue = new MenuSheetCallback(2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ListenerHolder.class != obj.getClass()) {
            return false;
        }
        return this.listener.equals(((ListenerHolder) obj).listener);
    }

    @Override
    public final int hashCode() {
        return this.listener.hashCode();
    }
}
