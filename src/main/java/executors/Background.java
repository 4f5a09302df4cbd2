package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Background {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Background() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
