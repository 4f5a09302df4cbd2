package oy;

import concurrent.scheduler.TaskDispatcher;

import java.util.concurrent.TimeUnit;

/** The default dispatcher's setup: one core worker per processor (at least 2), up to 2048 workers, 60 s idle keep-alive. */
public abstract class BaseDispatcher extends TaskDispatcher {

    public BaseDispatcher() {
        super(TimeUnit.SECONDS.toNanos(60L), "DefaultDispatcher",
                Math.max(2, Runtime.getRuntime().availableProcessors()), 2048);
    }
}
