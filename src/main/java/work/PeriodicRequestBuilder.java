package work;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

import workbase.RequestBuilder;

/** Builds a periodic request; the interval starts at the 15 minute minimum until the spec is set. */
public final class PeriodicRequestBuilder extends RequestBuilder {

    public PeriodicRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        super(new PeriodicWorkRequest.Builder(workerClass, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS));
    }
}
