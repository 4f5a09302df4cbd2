package app.stream;

import java.util.concurrent.Future;

/** A task whose result is read from its future once it has run. */
public abstract class ResultTask implements Runnable {
    public final Future<Object> future;

    protected ResultTask(Future<Object> future) {
        this.future = future;
    }
}
