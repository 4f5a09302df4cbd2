package o7;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Delivery executor: posts each response task to the handler's thread. */
public final class HandlerExecutor implements Executor {
    private final Handler handler;
    private final int kind;

    public HandlerExecutor(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
