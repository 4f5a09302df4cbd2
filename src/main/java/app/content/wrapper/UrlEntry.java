package app.content.wrapper;

import app.database.DelegatingHandler;

/** An image load in progress: handler drives the image view the picture goes to. */
public final class UrlEntry {
    public final DelegatingHandler handler;

    public UrlEntry(DelegatingHandler handler) {
        this.handler = handler;
    }
}
