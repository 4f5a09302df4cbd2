package work;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

import workbase.RequestBuilder;

/** Builds a request that runs its worker once. */
public final class OneTimeRequestBuilder extends RequestBuilder {

    public OneTimeRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        super(new OneTimeWorkRequest.Builder(workerClass));
    }
}
