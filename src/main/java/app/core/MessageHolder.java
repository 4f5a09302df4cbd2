package app.core;

import android.os.Message;

/** Carries one message until it is sent; recycle drops it. */
public final class MessageHolder {

    public Message message;

    public void recycle() {
        message = null;
    }
}
