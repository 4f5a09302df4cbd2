package app.mainthread;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * A {@link BitmapWarper} backed by one handler.
 */
public final class DatabaseConnection extends BitmapWarper implements Executor {
    public final Handler handler;

    public DatabaseConnection(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
