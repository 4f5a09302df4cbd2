/*
 * Builds the chain that loads a guide's main entry and then hands off to CityLoadContinuation. It
 * runs after a task whose result is itself a Task holding the language list, counts one progress
 * step for the main entry, and builds the chain: store the main entry, record it, run
 * PreviewContinuation in mode 1, then schedule the remaining downloads.
 */
package app.db;

import bolts.Continuation;
import bolts.Task;

import app.sync.TaskFailureHandler;
import app.sync.TaskRecordSaver;
import app.database.GuideStore;
import app.trip.model3.LoadResult;
import app.trip.support.TripHelper;

import com.velbevik.workers.BaseWorker;

import java.util.HashMap;

public final class CitySyncStep implements Continuation {
    public final BaseWorker worker;
    public final TripConfig state;
    /**
     * Passed on as the sync id wherever the loaders and savers take one.
     */
    public final String cityName;
    public final boolean forceAll;
    public final boolean includeHidden;
    public final boolean preview;
    public final String language;
    public final GuideStore store;
    /**
     * Passed on as the token for downloads.
     */
    public final String locale;
    public final HashMap params;
    public final double[] progress;
    public final LoadResult task;

    public CitySyncStep(TripConfig state, BaseWorker worker, String cityName, boolean forceAll, boolean includeHidden, boolean preview, String language, String locale, HashMap params, double[] progress, LoadResult task, GuideStore store) {
        this.state = state;
        this.worker = worker;
        this.cityName = cityName;
        this.forceAll = forceAll;
        this.includeHidden = includeHidden;
        this.preview = preview;
        this.language = language;
        this.locale = locale;
        this.params = params;
        this.progress = progress;
        this.task = task;
        this.store = store;
    }

    @Override
    public final Object then(Task task) {
        TripConfig tripConfig = state;
        tripConfig.getClass();
        GuideStore database = store;
        BaseWorker worker = this.worker;
        // A stopped worker ends here without building any chain.
        if (!worker.isRunning()) {
            return null;
        }
        // The incoming result is itself a Task, read without waiting, whose own result is the
        // language array handed to CityLoadContinuation.
        String[] strArr = (String[]) ((Task) task.getResult()).getResult();
        double[] dArr = this.progress;
        dArr[1] = dArr[1] + 1.0d;
        LoadResult task2 = this.task;
        worker.updateProgress(dArr);
        // onSuccessTask steps are skipped once the chain faults, while continueWithTask steps
        // always run, so TaskRecordSaver records the main load even after a failure, but any fault
        // left after it stops both PreviewContinuation and CityLoadContinuation.
        Task task3 = TripHelper.loadEntryTask(tripConfig.main, -1, cityName, "main", null, -1, -1, false, locale, params).onSuccessTask(new SyncResultHandler(database, 19)).continueWithTask(new TaskFailureHandler(database)).continueWithTask(new ArticleTaskContinuation(database, cityName, 2)).continueWithTask(new TaskFailureHandler(database)).continueWithTask(new TaskRecordSaver(tripConfig.main, Integer.valueOf(-1), null, false, -1, -1, "main", cityName, params, database)).onSuccessTask(new PreviewContinuation(cityName, includeHidden, database, 1)).onSuccessTask(new CityLoadContinuation(tripConfig, cityName, language, forceAll, includeHidden, preview, params, strArr, task2, dArr, worker, locale, database));
        return null;
    }
}
