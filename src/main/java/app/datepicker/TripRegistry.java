package app.datepicker;

import java.util.concurrent.Executor;

/**
 * The process-wide executor that runs each task at once on the calling thread; DbUtils.getSingleton
 * creates the one instance.
 */
public final class TripRegistry implements Executor {

    public static TripRegistry instance;

    public final int kind;

    public TripRegistry(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
