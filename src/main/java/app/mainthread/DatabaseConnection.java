package app.mainthread;

import android.os.Handler;

/**
 * A {@link BitmapWarper} backed by one handler.
 */
public final class DatabaseConnection extends BitmapWarper {
    public final Handler handler;

    public DatabaseConnection(Handler handler) {
        this.handler = handler;
    }
}
