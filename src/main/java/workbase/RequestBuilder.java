package workbase;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

/** Builds one work request; its spec can be set field by field before build. */
public abstract class RequestBuilder {
    protected final WorkRequest.Builder<?, ?> builder;

    protected RequestBuilder(WorkRequest.Builder<?, ?> builder) {
        this.builder = builder;
    }

    public final Class<? extends ListenableWorker> getWorkerClass() {
        return builder.getWorkerClass$work_runtime_release();
    }

    public final WorkSpec getSpec() {
        return builder.getWorkSpec$work_runtime_release();
    }

    public RequestBuilder addTag(String tag) {
        builder.addTag(tag);
        return this;
    }

    public WorkRequest build() {
        return builder.build();
    }
}
