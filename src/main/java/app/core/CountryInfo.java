package app.core;

import android.os.Handler;

/** A handler as a listener set uses it, with holders for the messages it sends. */
public final class CountryInfo {

    public final Handler handler;

    public CountryInfo(Handler handler) {
        this.handler = handler;
    }

    public static MessageHolder newMessage() {
        return new MessageHolder();
    }
}
