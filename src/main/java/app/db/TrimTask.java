package app.db;

import bolts.Continuation;
import bolts.Task;

import com.velbevik.workers.BaseWorker;

import org.json.JSONObject;

import java.util.HashMap;

import app.database.GuideStore;
import app.holder.ResultHolder;
import app.sync.TaskFailureHandler;
import app.trip.model3.LoadResult;
import app.trip.model3.Poi;
import app.trip.support.TripHelper;
import app.util5.AppUtils;

/**
 * kind 0 loads the guide's configuration files (main file and one file per language) and passes
 * the language list on; kind 1 imports a city's per-language POI file.
 */
public final class TrimTask implements Continuation {
    public final int kind;
    public final TripConfig state;
    public final LoadResult result;
    public final double[] progress;
    public final String urlPrefix;
    public final String token;
    public final HashMap filters;
    public final ResultHolder holder;
    public final String key;
    public final Integer cityId;
    public final Integer subjectId;
    public final String language;
    public final BaseWorker worker;
    public final GuideStore store;

    public TrimTask(TripConfig state, LoadResult result, double[] progress, String urlPrefix, String token, HashMap filters, BaseWorker worker, GuideStore store) {
        this(0, state, result, progress, urlPrefix, token, filters, null, null, null, null, null, worker, store);
    }

    public TrimTask(ResultHolder holder, String key, Integer cityId, Integer subjectId, String language, GuideStore store, BaseWorker worker) {
        this(1, null, null, null, null, null, null, holder, key, cityId, subjectId, language, worker, store);
    }

    private TrimTask(int kind, TripConfig state, LoadResult result, double[] progress, String urlPrefix, String token, HashMap filters, ResultHolder holder, String key, Integer cityId, Integer subjectId, String language, BaseWorker worker, GuideStore store) {
        this.kind = kind;
        this.state = state;
        this.result = result;
        this.progress = progress;
        this.urlPrefix = urlPrefix;
        this.token = token;
        this.filters = filters;
        this.holder = holder;
        this.key = key;
        this.cityId = cityId;
        this.subjectId = subjectId;
        this.language = language;
        this.worker = worker;
        this.store = store;
    }

    @Override
    public final Object then(Task task) throws org.json.JSONException {
        if (kind == 1) {
            String json = (String) task.getResult();
            if (!AppUtils.isBlank(json)) {
                Poi.saveNestedRecords(new JSONObject(json).optJSONArray("Poi"), worker, store);
            }
            return null;
        }
        TripConfig tripConfig = state;
        String[] languages = (String[]) task.getResult();
        if (worker.isRunning()) {
            TripHelper.loadLanguageUrls(tripConfig.articleCategoryConf, "", "article_category_conf", languages, token, filters, new SyncResultHandler(store, 1), new SyncResultHandler(store, 2), store);
            TripHelper.loadLanguageUrls(tripConfig.subject_conf, "", "subject_conf", languages, token, filters, new SyncResultHandler(store, 3), new SyncResultHandler(store, 4), store);
            TripHelper.loadLanguageUrls(tripConfig.price_category_conf, "", "price_category_conf", languages, token, filters, new SyncResultHandler(store, 20), new SyncResultHandler(store, 5), store);
            TripHelper.loadLanguageUrls(tripConfig.tag_conf, "", "tag_conf", languages, token, filters, new SyncResultHandler(store, 7), new SyncResultHandler(store, 8), store);
            TripHelper.loadLanguageUrls(tripConfig.period_type_conf, "", "period_type_conf", languages, token, filters, new SyncResultHandler(store, 12), new SyncResultHandler(store, 13), store);
            for (int i = 0; tripConfig.sort_key_conf != null && i < tripConfig.sort_key_conf.length; i++) {
                TripHelper.loadLanguageUrls(tripConfig.sort_key_conf[i], "", "sort_key_conf", languages, token, filters, new SyncResultHandler(store, 9), new SyncResultHandler(store, 10), store);
            }
            loadMain(tripConfig.screen_item_conf, "screen_item_conf", 6);
            loadMain(tripConfig.source_conf, "source_conf", 11);
        }
        return Task.forResult(languages);
    }

    private void loadMain(SubjectEntry entry, String category, int handlerKind) {
        int id = entry != null ? entry.id : -1;
        TripHelper.loadEntryTask(entry != null ? entry.urlMain : null, id, "", category, null, -1, -1, false, token, filters)
                .onSuccessTask(new SyncResultHandler(store, handlerKind))
                .continueWithTask(new TaskFailureHandler(store))
                .continueWithTask(TripHelper.createCallback(entry, id, "", category, -1, -1, false, filters, store));
    }
}
