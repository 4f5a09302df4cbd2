package app.database2;

import android.app.PendingIntent;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.List;
import java.util.UUID;

import app.executor.SerialExecutor;
import app.trip.model3.LoadResult;

/**
 * The app's entry to WorkManager: unique work, chains, and the live work state by id or tag.
 */
public final class WorkManagerHelper {

    private static WorkManagerHelper instance;

    public final WorkManagerImpl impl;
    public final TaskExecutors taskExecutor;

    /** Runs the app's own background steps one after another on the work task executor. */
    public static final class TaskExecutors {
        public final SerialExecutor serialExecutor;

        TaskExecutors(WorkManagerImpl impl) {
            this.serialExecutor = new SerialExecutor(impl.getWorkTaskExecutor().getSerialTaskExecutor());
        }
    }

    private WorkManagerHelper(WorkManagerImpl impl) {
        this.impl = impl;
        this.taskExecutor = new TaskExecutors(impl);
    }

    public static synchronized WorkManagerHelper getInstance(Context context) {
        WorkManagerImpl impl = WorkManagerImpl.getInstance(context.getApplicationContext());
        if (instance == null || instance.impl != impl) {
            instance = new WorkManagerHelper(impl);
        }
        return instance;
    }

    public static WorkManagerHelper getWorkManager(Context context) {
        return getInstance(context);
    }

    public final Operation enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        return impl.enqueueUniqueWork(name, policy, request);
    }

    public final Operation enqueueUnique(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        return enqueueUniqueWork(name, policy, request);
    }

    public final WorkContinuation beginUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        return impl.beginUniqueWork(name, policy, request);
    }

    /** The state of the work enqueued under the unique name, as it changes. */
    public final MediatorLiveData<List<WorkInfo>> observeUniqueWork(String name) {
        MediatorLiveData<List<WorkInfo>> result = new MediatorLiveData<>();
        result.addSource(impl.getWorkInfosForUniqueWorkLiveData(name), result::setValue);
        return result;
    }

    public final LiveData<List<WorkInfo>> getWorkInfosForTag(String tag) {
        return impl.getWorkInfosByTagLiveData(tag);
    }

    public final LiveData<WorkInfo> getWorkInfoByIdLiveData(UUID id) {
        return impl.getWorkInfoByIdLiveData(id);
    }

    /** The work's state as the app's observers read it (a LoadResult, as the delete-guide list's observer casts it). */
    public final LiveData<LoadResult> getWorkInfoById(UUID id) {
        return Transformations.map(getWorkInfoByIdLiveData(id), (kotlin.jvm.functions.Function1<WorkInfo, LoadResult>) info -> info == null ? null : LoadResult.fromWork(info));
    }

    public final LiveData<WorkInfo> getWorkInfoLiveData(UUID id) {
        return getWorkInfoByIdLiveData(id);
    }

    public final LiveData<WorkInfo> workInfoById(UUID id) {
        return getWorkInfoByIdLiveData(id);
    }

    public final PendingIntent createCancelIntent(UUID id) {
        return impl.createCancelPendingIntent(id);
    }

    public final WorkDatabase getWorkDatabase() {
        return impl.getWorkDatabase();
    }
}
