/*
 * Passes the language array produced by the preceding task to TripConfig.fetchData, along with the
 * sync options, progress array, worker and store captured by the constructor. If that task
 * faulted, nothing is fetched and the step still returns null.
 */
package app.db;

import bolts.Continuation;
import bolts.Task;

import app.database.GuideStore;
import app.trip.model3.LoadResult;

import com.velbevik.workers.BaseWorker;

public final class LanguageSyncStep implements Continuation {
    public final BaseWorker worker;
    public final TripConfig state;
    public final String urlPrefix;
    public final boolean forceAll;
    public final boolean includeHidden;
    public final boolean preview;
    public final GuideStore store;
    public final String language;
    public final String token;
    public final double[] progress;
    public final LoadResult task;

    public LanguageSyncStep(TripConfig state, String language, boolean forceAll, boolean includeHidden, boolean preview, LoadResult task, double[] progress, String urlPrefix, String token, BaseWorker worker, GuideStore store) {
        this.state = state;
        this.language = language;
        this.forceAll = forceAll;
        this.includeHidden = includeHidden;
        this.preview = preview;
        this.task = task;
        this.progress = progress;
        this.urlPrefix = urlPrefix;
        this.token = token;
        this.worker = worker;
        this.store = store;
    }

    @Override
    public final Object then(Task task) {
        TripConfig tripConfig = state;
        tripConfig.getClass();
        // Only a fault is checked, so a cancelled task still reaches fetchData, with a null
        // language array from getResult.
        if (!task.isFaulted()) {
            // Two fixed flags, false then true, fill fetchData parameters that this step does not
            // take from its constructor.
            tripConfig.fetchData(language, (String[]) task.getResult(), forceAll, includeHidden, preview, false, true, this.task, progress, urlPrefix, token, worker, store);
        }
        return null;
    }
}
