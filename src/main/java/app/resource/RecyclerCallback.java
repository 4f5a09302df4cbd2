package app.resource;

import android.os.Handler;
import android.os.Message;

/** Handles the recycle messages posted while a recycle was already running: message 1 recycles. */
public final class RecyclerCallback implements Handler.Callback {
    public final int kind;

    public RecyclerCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((RecyclableResource) message.obj).recycle();
            return true;
        }
        return false;
    }
}
