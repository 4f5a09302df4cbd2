/*
 * Schedules every download that follows a guide's main entry for one sync id: per-city subject
 * files in each language, each city and subject's main file and POI popularities, then guide POIs,
 * preview POIs, language strings, currency, articles, POI relations, and street and station names.
 * Each download is a bolts chain: a loader task, a success continuation that stores the content,
 * then TaskRecordSaver attached with continueWithTask so it runs whether the load succeeded or
 * not. The caller's progress array is shared and mutated in place, and every stage adds a step to
 * slot 1 before reporting through the worker. The worker's isRunning flag is polled between
 * stages, and a stopped worker ends the scheduling early.
 */
package app.db;

import app.util5.AppUtils;

import android.content.Context;
import android.database.Cursor;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.velbevik.workers.BaseWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;

import app.database.GuideStore;
import app.database.TravelDatabase;
import app.sync.TaskFailureHandler;
import app.sync.TaskRecordSaver;
import app.trip.TripQueries;
import app.trip.model3.LoadResult;
import app.trip.model3.Poi;
import app.trip.support.TripHelper;

import network.Result2;

import app.holder.ResultHolder;

/**
 * Everything then needs is captured in final fields; the incoming task's result is never read, so
 * only the preceding task's success triggers this step.
 */
public final class CityLoadContinuation implements Continuation {
    public final BaseWorker worker;
    public final TripConfig state;
    public final String syncId;
    public final boolean previewMode;
    public final boolean forceRefresh;
    /**
     * Keyed by download cache keys: checked with containsKey and handed to
     * DataDownload.isNewerThan and to every loader.
     */
    public final HashMap filters;
    public final String token;
    public final String[] languages;
    public final GuideStore store;
    /**
     * Owned by the caller and mutated here: slot 0 holds the planned step total and slot 1 the
     * steps completed so far.
     */
    public final double[] progress;

    public CityLoadContinuation(TripConfig state, String syncId, String language, boolean forceRefresh, boolean preview, boolean previewMode, HashMap filters, String[] languages, LoadResult loadResult, double[] progress, BaseWorker worker, String str, GuideStore database) {
        this.state = state;
        this.syncId = syncId;
        this.previewMode = forceRefresh;
        this.forceRefresh = preview;
        this.filters = filters;
        this.languages = languages;
        this.progress = progress;
        this.worker = worker;
        this.token = str;
        this.store = database;
    }

    @Override
    public final Object then(Task task) {
        TripConfig tripConfig = state;
        tripConfig.getClass();
        double[] progress = this.progress;
        BaseWorker worker = this.worker;
        worker.updateProgress(progress);
        HashMap<String, SubjectsIndex> cities = tripConfig.cities;
        Integer noId = -1;
        HashMap filters = this.filters;
        GuideStore store = this.store;
        String syncId = this.syncId;
        boolean forceRefresh = this.forceRefresh;
        String[] languages = this.languages;
        String token = this.token;
        // With no cities map the whole subject section is skipped and only the global datasets
        // below are scheduled.
        if (cities != null) {
            AppContext session = store.session;
            session.getClass();
            ArrayList<Integer> subjectIds = new ArrayList<>();
            // The labeled block lets a failure to open the database skip the query, leaving
            // subjectIds empty, which in turn skips the subject loop for every city.
            loadSubjects: {
                TravelDatabase database;
                try {
                    database = TravelDatabase.getInstance(session.context);
                    subjectIds = new ArrayList<>();
                } catch (Exception e1) {
                    break loadSubjects;
                }
                // try-with-resources closes the cursor; a query error is swallowed, and any ids
                // read before it are kept.
                try (Cursor cursor = TripQueries.querySubjects(syncId, forceRefresh, database)) {
                    // Column 0 of each row is taken as a subject id; a null cursor yields no ids.
                    while (cursor != null && cursor.moveToNext()) {
                        subjectIds.add(Integer.valueOf(cursor.getInt(0)));
                    }
                } catch (Exception e1) {
                }
            }
            // Example: with progress[0] at 10, three subject ids and four cities, the total
            // becomes 10 + 3 * 4 = 22.
            double total = progress[0];
            int size = tripConfig.cities.entrySet().size();
            // every city is loaded once per subject
            progress[0] = total + subjectIds.size() * size;
            for (Map.Entry<String, SubjectsIndex> entry : tripConfig.cities.entrySet()) {
                // A stopped worker returns from the whole method, so the global datasets further
                // down are not scheduled either.
                if (!worker.isRunning()) {
                    return null;
                }
                SubjectsIndex index = entry.getValue();
                String key = entry.getKey();
                index.getClass();
                if (!subjectIds.isEmpty()) {
                    // City keys must parse as integers; a non-numeric key throws out of then, and
                    // the task this continuation produces faults.
                    Integer cityId = Integer.valueOf(key);
                    // One holder is shared by every continuation for this city, across all of its
                    // subjects and languages.
                    ResultHolder holder = new ResultHolder();
                    for (Integer subjectId : subjectIds) {
                        if (subjectId == null) {
                            continue;
                        }
                        if (!worker.isRunning()) {
                            break;
                        }
                        // One step per city and subject, matching the amount added to the total
                        // above.
                        progress[1] += 1.0;
                        worker.updateProgress(progress);
                        // Subject metadata is looked up by the id's string form; when none exists,
                        // -1 is passed as the subject id and no urls are available.
                        SubjectEntry subject = index.subjects.get(subjectId.toString());
                        for (String language : languages) {
                            if (!worker.isRunning()) {
                                break;
                            }
                            UrlTimestamp languageUrl;
                            // A language url is used only when the subject lists that exact,
                            // non-blank language; otherwise the loader gets null.
                            if (subject != null && subject.urlLanguages != null && !AppUtils.isBlank(language) && subject.urlLanguages.containsKey(language)) {
                                languageUrl = subject.urlLanguages.get(language);
                            } else {
                                languageUrl = null;
                            }
                            // TrimTask runs only on a successful load, while TaskRecordSaver
                            // records the outcome for this city, subject and language in either
                            // case; the returned task is not waited on here.
                            TripHelper.loadEntryTask(languageUrl, subject != null ? subject.id : -1, syncId, "cities", language, cityId, subjectId, false, token, filters).onSuccessTask(new TrimTask(holder, key, cityId, subjectId, language, store, worker)).continueWithTask(new TaskRecordSaver(languageUrl, subject != null ? subject.id : -1, language, false, cityId, subjectId, "cities", syncId, filters, store));
                        }
                        if (!worker.isRunning()) {
                            break;
                        }
                        // Describes the main cities download for this city and subject; its cache
                        // key is what filters is checked against below.
                        DataDownload download = DataDownload.create(subject != null ? subject.id : -1, "cities", null, cityId, subjectId, true, syncId);
                        String cacheKey = download.cacheKey();
                        UrlTimestamp urlMain;
                        // a known download without a main url leaves stale pois behind
                        if (filters.containsKey(cacheKey) && (subject == null || (urlMain = subject.urlMain) == null || AppUtils.isBlank(urlMain.url))) {
                            try {
                                // A failed delete is ignored so the loop carries on with the
                                // download.
                                Poi.deleteForCitySubject(!AppUtils.isBlank(key) ? cityId.intValue() : -1, subjectId, store);
                            } catch (Exception e1) {
                            }
                        }
                        UrlTimestamp mainUrl;
                        if (subject != null) {
                            mainUrl = subject.urlMain;
                        } else {
                            mainUrl = null;
                        }
                        // The main file is fetched synchronously, and its outcome is fed into a
                        // TaskCompletionSource so it can join the same continuation chain as the
                        // other loads.
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        try {
                            // Three cases: a usable url newer than the recorded download is
                            // downloaded and unzipped; a usable url that is not newer resolves to
                            // an empty string; a missing or blank url faults the task.
                            if (mainUrl != null && !AppUtils.isBlank(mainUrl.url) && DataDownload.isNewerThan(download, mainUrl.timestamp, filters)) {
                                Result2 result = app.trip.support.TripHelper.downloadAndUnzip(mainUrl.url, token);
                                if (result.isSuccess()) {
                                    source.setResult((String) result.content);
                                } else {
                                    source.setError(result.error);
                                }
                            } else if (mainUrl != null && !AppUtils.isBlank(mainUrl.url)) {
                                source.setResult("");
                            } else {
                                source.setError(new Exception("entry " + mainUrl + " for : " + filters));
                            }
                        } catch (Exception e1) {
                            source.setError(e1);
                        }
                        // DatabaseOpenHelper runs only on success, while the callback from
                        // TripHelper.createCallback runs after either outcome.
                        source.getTask().onSuccessTask(new DatabaseOpenHelper(holder, key, cityId, subjectId, worker, store)).continueWithTask(TripHelper.createCallback(subject, Integer.valueOf(subject != null ? subject.id : -1), syncId, "cities", cityId.intValue(), subjectId.intValue(), true, filters, store));
                        UrlTimestamp popularities = subject != null ? subject.poiPopularities : null;
                        // Popularities are loaded once per city and subject with no language, and
                        // SyncResultHandler receives the same holder as the other continuations.
                        TripHelper.loadEntryTask(popularities, subject != null ? subject.id : -1, syncId, "poi_popularities", null, cityId, subjectId, true, token, filters).onSuccessTask(new SyncResultHandler(holder, store)).continueWithTask(new TaskRecordSaver(popularities, subject != null ? subject.id : -1, null, true, cityId, subjectId, "poi_popularities", syncId, filters, store));
                    }
                }
            }
        }
        // Each global stage from here adds one step, whether or not the city loop ran.
        progress[1] += 1.0;
        worker.updateProgress(progress);
        TripHelper.loadLanguageUrls(tripConfig.guide_pois, "", "guide_pois", languages, token, filters, new CityPoiContinuation(worker, store), new SyncResultHandler(store, 14), store);
        progress[1] += 1.0;
        worker.updateProgress(progress);
        boolean previewMode = this.previewMode;
        // When previewMode is false, nothing is loaded; a preview_pois DataDownload with the
        // current time, an empty language and -1 for city and subject is stored and the
        // transaction finished, and any error there is ignored.
        if (!previewMode) {
            try {
                DataDownload download = new DataDownload();
                download.timestamp = app.util3.AppUtils.currentEpochSeconds();
                download.language = "";
                download.isMain = false;
                download.cityId = -1;
                download.subjectId = -1;
                download.file = "preview_pois";
                download.sku = syncId;
                store.session.storeEntity(download, -1, store);
                store.finishTransaction();
            } catch (Exception e1) {
            }
        } else {
            UrlTimestamp previewPois = tripConfig.preview_pois;
            if (previewPois != null) {
                // The reset is made on the config object itself, before the same entry is passed
                // to the loader and to TaskRecordSaver.
                previewPois.timestamp = -1L;
            }
            TripHelper.loadEntryTask(tripConfig.preview_pois, -1, syncId, "preview_pois", null, -1, -1, false, token, filters).onSuccessTask(new PreviewContinuation(syncId, previewMode, store, 0)).continueWithTask(new TaskFailureHandler(store)).continueWithTask(new TaskRecordSaver(tripConfig.preview_pois, noId, null, false, -1, -1, "preview_pois", syncId, filters, store));
        }
        progress[1] += 1.0;
        worker.updateProgress(progress);
        // Language strings load once per requested language; a missing languages map gives each
        // load a null url.
        for (String language : languages) {
            if (!worker.isRunning()) {
                return null;
            }
            HashMap<String, UrlTimestamp> languageUrls = tripConfig.languages;
            UrlTimestamp languageUrl;
            if (languageUrls != null) {
                languageUrl = languageUrls.get(language);
            } else {
                languageUrl = null;
            }
            TripHelper.loadEntryTask(languageUrl, -1, syncId, "languages", language, -1, -1, true, token, filters).onSuccessTask(new CityPoiContinuation(store, worker)).continueWithTask(new TaskFailureHandler(store)).continueWithTask(new TaskRecordSaver(languageUrl, noId, language, true, -1, -1, "languages", syncId, filters, store));
        }
        progress[1] += 1.0;
        worker.updateProgress(progress);
        if (worker.isRunning()) {
            TripHelper.loadEntryTask(tripConfig.currency, -1, syncId, "currency", null, -1, -1, false, token, filters).onSuccessTask(new SyncResultHandler(store, 15)).continueWithTask(new TaskFailureHandler(store)).continueWithTask(new TaskRecordSaver(tripConfig.currency, noId, null, false, -1, -1, "currency", syncId, filters, store));
        }
        progress[1] += 1.0;
        worker.updateProgress(progress);
        if (worker.isRunning()) {
            TripHelper.loadLanguageUrls(tripConfig.articles, syncId, "articles", languages, token, filters, new SyncResultHandler(store, 16), new ArticleTaskContinuation(syncId, store), store);
        }
        progress[1] += 1.0;
        worker.updateProgress(progress);
        if (worker.isRunning()) {
            TripHelper.loadEntryTask(tripConfig.poi_relations, -1, syncId, "poi_relations", null, -1, -1, false, token, filters).onSuccessTask(new SyncResultHandler(store, 17)).continueWithTask(new TaskFailureHandler(store)).continueWithTask(new TaskRecordSaver(tripConfig.poi_relations, noId, null, false, -1, -1, "poi_relations", syncId, filters, store));
        }
        // Street and station urls come from the store unless forceRefresh is set, in which case
        // both loads get an empty url.
        if (worker.isRunning()) {
            try {
                String[] transportUrls;
                if (forceRefresh) {
                    transportUrls = null;
                } else {
                    transportUrls = store.getTransportUrls(syncId);
                }
                if (!worker.isRunning()) {
                    return null;
                }
                if (!forceRefresh) {
                    double total = progress[0];
                    double done = progress[1];
                    progress[1] = done + 1.0;
                    worker.updateProgress(new double[]{total, done});
                }
                UrlTimestamp streetNames = new UrlTimestamp();
                // Both names need an array of at least two urls; with fewer, each load gets an
                // empty url.
                streetNames.url = transportUrls != null && transportUrls.length > 1 ? transportUrls[0] : "";
                // ImportContinuation mode 0 sets streetNames.timestamp after importing, and the
                // same object goes on to TaskRecordSaver.
                TripHelper.loadEntryTask(streetNames, -1, syncId, "street_names", null, -1, -1, false, token, filters).onSuccessTask(new ImportContinuation(syncId, store, streetNames, 0)).continueWithTask(new TaskFailureHandler(store)).continueWithTask(new TaskRecordSaver(streetNames, noId, null, false, -1, -1, "street_names", syncId, filters, store));
                if (!worker.isRunning()) {
                    return null;
                }
                if (!forceRefresh) {
                    double total = progress[0];
                    double done = progress[1];
                    progress[1] = done + 1.0;
                    worker.updateProgress(new double[]{total, done});
                }
                UrlTimestamp stationNames = new UrlTimestamp();
                stationNames.url = transportUrls != null && transportUrls.length > 1 ? transportUrls[1] : "";
                // Mode 1 imports station names through the same flow into NameEntry rows and
                // stamps stationNames.
                TripHelper.loadEntryTask(stationNames, -1, syncId, "station_names", null, -1, -1, false, token, filters).onSuccessTask(new ImportContinuation(syncId, store, stationNames, 1)).continueWithTask(new TaskFailureHandler(store)).continueWithTask(new TaskRecordSaver(stationNames, noId, null, false, -1, -1, "station_names", syncId, filters, store));
            } catch (Exception e1) {
            }
        }
        // Every path returns null; the scheduled chains are neither returned nor waited on here.
        return null;
    }
}
