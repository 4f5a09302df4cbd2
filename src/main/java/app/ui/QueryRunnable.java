package app.ui;

import androidx.work.WorkQuery;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.RawQueries;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.concurrent.Future;

import app.database2.WorkManagerHelper;
import app.stream.ResultTask;

/** Reads the work matching a query straight from the work database; the list of WorkInfo goes to the future. */
public final class QueryRunnable extends ResultTask {
    public final WorkManagerHelper workManager;
    public final WorkQuery query;
    public final int kind;

    public QueryRunnable(WorkManagerHelper workManager, WorkQuery query, int kind) {
        super((Future) SettableFuture.create());
        this.workManager = workManager;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        SettableFuture result = (SettableFuture) future;
        try {
            result.set(WorkSpec.WORK_INFO_MAPPER.apply(workManager.impl.getWorkDatabase().rawWorkInfoDao()
                    .getWorkInfoPojos(RawQueries.toRawQuery(query))));
        } catch (Throwable t) {
            result.setException(t);
        }
    }
}
