/*
 * Runs guide downloads for a trip inside a WorkManager worker. runWork reads the input Data and
 * either re-queues the main trip's destinations and airports through resetDownloads or downloads
 * one guide sku through downloadSku, then returns a Success carrying a KEY_MODE code. downloadSku
 * builds a LoadResult request and hands it to performDownload, which checks connectivity and
 * storage and then calls syncDownloadSteps. That method runs the ordered steps: indexes, user
 * submissions, map cache, map package, maps, weather, pictures and picture sync. Progress and
 * status are stored in ZTI_DESTINATION rows, or in ZTI_TRANSPORT rows for airport guides, and
 * messages reach the app through SyncHelper; most steps recheck worker.isRunning() so a stopped
 * worker ends early.
 */
package com.velbevik.workers.app;

import app.trip.TripQueries;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.work.WorkerParameters;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;

import app.poi2.AppSettings;

import java.io.File;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import app.helpers2.AppHelpers;
import app.helpers2.SyncHelper;

import org.json.JSONObject;

import app.net.http.ApiClient;

import system.SystemUtils;

import app.work.DataBuilder;

import app.database.BaseDao;
import app.database.GuideStore;
import app.database.TravelDatabase;

import text.Texts;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import app.trip.model3.LoadResult;

import util.AppUtils;
import app.util5.EventReporter;

import app.links.TripSchedule;

import app.database2.TravelDataHelper;

import app.locale.UserPrefs;

import app.api.SuggestionSubmitter;

import network.Result2;

import map.MapCache;


import query.DataQueryManager;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;

/**
 * Downloads the guide data of a city or airport and reports its progress.
 */
public class DownloadWorker extends BaseWorker {

    /**
     * Step passed to updateProgress before the index download; it is multiplied by 100 and divided
     * by ten, so step 1 stores 10 percent progress.
     */
    private static final int STEP_START = 1;

    public DownloadWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    /** Main download flow of one guide; returns whether the download finished while the worker was running. */
    public static boolean performDownload(LoadResult result, int id, int destinationId, boolean isUpdate, boolean isManual, boolean wasBlocked, boolean skipPois, boolean skipPictures, BaseWorker worker) {
        Context context = worker.context;
        final String sku = result.sku;
        try {
            // Without a connection nothing is attempted: code 121121 with text C101 is dispatched
            // for the sku, running downloads are cancelled and false is returned.
            boolean hasInternet = SystemUtils.hasInternetConnection(context);
            if (!hasInternet) {
                SyncHelper.dispatchWithExtras(121121, "C101", sku, worker);
                stopAndCleanup(context);
                return false;
            }

            // Default size figures come from the bundled asset data_default_size, under its
            // default key; any read or parse error is logged and null is passed to
            // buildStorageWarning instead of stopping the download.
            JSONObject defaultValues = null;
            try (InputStream in = context.getAssets().open("data_default_size")) {
                defaultValues = new JSONObject(AppUtils.readStream(in)).getJSONObject("default");
            } catch (Exception e2) {
                AppUtils.recordCrash(e2, true);
                defaultValues = null;
            }

            // A non-blank warning means the guide does not pass the storage check; downloads are
            // cancelled first and the warning text is then dispatched with code 130.
            String warningOutput = TravelUtils.buildStorageWarning(result, defaultValues, context);
            if (!AppUtils.isBlank(warningOutput)) {
                stopAndCleanup(context);
                SyncHelper.dispatchWithExtras(130, warningOutput, sku, worker);
                return false;
            }

            boolean started = false;
            try {
                // destinationId is passed as syncDownloadSteps' progressIndex, id as its did,
                // isManual as its wasBlocked and skipPois as its skipPictures.
                int status = syncDownloadSteps(result, destinationId, id, isUpdate, isManual, skipPois, worker);
                // Airport guides are treated as finished whatever the steps returned.
                if (result.transport) status = -1;

                // Status 10, the value downloadSku also writes for already-downloaded guides
                // together with progress 100, is stored only for a finished run while the worker
                // still runs; any other outcome stores 1. wasBlocked here selects the
                // ZTI_TRANSPORT table in updateDownloadStatus.
                updateDownloadStatus(sku, id, worker.isRunning() && status == -1 ? 10 : 1, wasBlocked, context);
                // A return of 0 (worker stopped) dispatches code 125 with empty text; -9 (a failed
                // step) goes to notifyDownloadResult, which reports and cancels.
                if (status == 0) {
                    SyncHelper.dispatchWithExtras(125, "", sku, worker);
                } else if (status != -1) {
                    notifyDownloadResult(result, id, destinationId, isUpdate, worker);
                }
                // True only for a finished run while the worker is running; an exception inside
                // the steps is logged and leaves the result false.
                started = worker.isRunning() && status == -1;
            } catch (Exception e) {
                AppUtils.recordCrash(e, true);
            }
            return started;
        } catch (Exception download) {
            // Connectivity is checked again after an unexpected error so the report can separate a
            // lost network from other failures: online gives code 131 with C102 and the exception
            // message, offline gives 121121 with the offline text tagged 450.
            boolean online = SystemUtils.hasInternetConnection(context);
            AppUtils.recordCrash(download, online);
            try {
                stopAndCleanup(context);
                if (online) {
                    SyncHelper.dispatchWithExtras(131, "C102 \n" + download.getMessage(), sku, worker);
                } else {
                    SyncHelper.dispatchWithExtras(121121, TravelDataHelper.getOfflineMessage(context) + " (450)", sku, worker);
                }
            } catch (Exception dataError) {
                AppUtils.recordCrash(dataError, true);
            }
        }
        return false;
    }

    /** Entry point executed inside the download worker thread */
    public static ListenableWorker.Result runWork(Data input, BaseWorker worker) {
        // is_periodic is forwarded to downloads in the skipPois slot and to resetDownloads, where
        // it also skips the airport phase.
        boolean isPeriodic = input.getBoolean("is_periodic", false);
        TravelDatabase db = TravelDatabase.getInstance(worker.context);

        // Verification runs only when the input sets auto_verify; a blocked main trip ends the
        // work with code 122 at once.
        if (input.getBoolean("auto_verify", false)) {
            if (TripQueries.isMainTripBlocked(true, db)) {
                return createResult(122);
            } else {
                // The work continues only when a schedule exists, its duration is not negative and
                // it has no end time. A schedule with a positive duration and an end time first
                // gets a prepared reset, which only marks guides whose request reports
                // isAlreadyDownloaded, before returning 122.
                TripSchedule schedule = TripQueries.queryTripUpdateInfo(-1, db);
                if (schedule == null || schedule.durationMinutes < 0 || schedule.hasEndTime()) {
                    if (schedule != null && schedule.durationMinutes > 0 && schedule.hasEndTime()) {
                        resetDownloads(true, false, input.getBoolean("KEY_AI3", false), isPeriodic, worker);
                    }
                    return createResult(122);
                }
            }
        }

        boolean isUpdate = input.getBoolean("KEY_AI4", false);
        // Mode 232 replaces the single download with a full unprepared reset of the main trip and
        // ends with code 122.
        int mode = input.getInt("KEY_AI5", -1);
        if (mode == 232) {
            resetDownloads(false, isUpdate, input.getBoolean("KEY_AI3", false), isPeriodic, worker);
            return createResult(122);
        }

        boolean myWasBlocked = input.getBoolean("KEY_AI2", false);

        final String finalSku = input.getString("BCD_1");
        Context context = worker.context;
        // An update of a blocked trip deletes the ZDATADOWNLOAD row with zfile index for this sku
        // before downloading; an error from that delete is ignored.
        if (isUpdate && myWasBlocked) {
            GuideStore g = GuideStore.getInstance(context);
            try {
                g.deleteBySku(" delete from ZDATADOWNLOAD  where  zfile='index'  and zsku = '" + finalSku + "'");
            } catch (Exception ignored) {
            }
        }

        // -20 marks an absent BCD_3 value; the trip's current destination id is used instead.
        int finalDid = input.getInt("BCD_3", -20);
        if (finalDid == -20) {
            finalDid = TripQueries.getCurrentDestinationId(db);
        }

        final boolean isCurrent = input.getBoolean("BCD_DL_NCP", true);
        // KEY_AI1 fills the notify slot, skipMaps is true, and isPeriodic fills skipPois, which
        // performDownload passes on as syncDownloadSteps' skipPictures, so a periodic run returns
        // right after the index steps.
        boolean result = downloadSku(finalSku, isCurrent, finalDid, isUpdate, input.getBoolean("KEY_AI1", false), myWasBlocked, true, isPeriodic, myWasBlocked, worker);
        if (result) {
            // A success on a blocked trip that has lost its connection returns KEY_MODE 121, a new
            // request for the same sku described after C103.1- under BCD_51 and BCD_2, and that
            // request's sku under BCD_1; other successes return 122.
            if (myWasBlocked && worker.isRunning() && !SystemUtils.hasInternetConnection(context)) {
                LoadResult t = TravelUtils.createDownloadRequest(finalSku, isCurrent, finalDid, TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context)), input.getBoolean("KEY_AI1", false), isUpdate, false, false, true, isPeriodic, worker, context);
                String extra = "C103.1-" + t;
                Map<String, Object> reDownload = new HashMap<>();
                reDownload.put("KEY_MODE", 121);
                reDownload.put("BCD_51", extra);
                reDownload.put("BCD_2", extra);
                reDownload.put("BCD_1", t.sku);
                Data model = new Data.Builder().putAll(reDownload).build();
                Data.toByteArrayInternalV1(model);
                return new ListenableWorker.Result.Success(model);
            } else {
                return createResult(122);
            }
        } else {
            // A failed download gives 125 when the worker was stopped and 121 otherwise.
            if (worker.isStopped()) {
                return createResult(125);
            } else {
                return createResult(121);
            }
        }
    }

    /**
     * Wraps one code under KEY_MODE in a successful result; runWork uses it for every outcome
     * except the blocked-and-offline success, which carries extra keys.
     */
    public static ListenableWorker.Result createResult(int resultCode) {
        Map<String, Object> myIt = new HashMap<>();
        myIt.put("KEY_MODE", resultCode);
        Data model = new Data.Builder().putAll(myIt).build();
        Data.toByteArrayInternalV1(model);
        return new ListenableWorker.Result.Success(model);
    }

    /** Puts the main trip's destinations back into the download queue and downloads them, then the airports of its flights. */
    public static void resetDownloads(boolean prepared, boolean isUpdate, boolean wasBlocked, boolean isPeriodic, BaseWorker worker) {
        TravelDatabase db = TravelDatabase.getInstance(worker.context);
        // A blocked trip puts every downloadable destination of the main trip back to status 2,
        // finished ones included. Otherwise only an unprepared reset does this, and it leaves rows
        // at 10 alone; a prepared reset of an unblocked trip changes no status here.
        if (wasBlocked) {
            ContentValues dCV = new ContentValues();
            dCV.put("ZDOWNLOADSTATUS", Integer.valueOf(2));
            db.update2("ZTI_DESTINATION",
                    "   zvoyageid in (  select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1)  AND  ZTI_DESTINATION.ZHASDOWNLOAD=1 ",
                    dCV, null);
            dCV.clear();
        } else if (!prepared) {
            ContentValues dCV = new ContentValues();
            dCV.put("ZDOWNLOADSTATUS", Integer.valueOf(2));
            db.update2("ZTI_DESTINATION",
                    " ZDOWNLOADSTATUS!= 10 AND zvoyageid = (  select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1)  AND  ZTI_DESTINATION.ZHASDOWNLOAD=1 ",
                    dCV, null);
        }

        // Guide skus seen so far, so each non-empty sku is fetched once even when several
        // destinations share it; rows with an empty sku are not deduplicated.
        ArrayList<String> cSkus = new ArrayList<>();
        boolean hasInternet = true;
        // Lists the main trip's downloadable destinations not at status 10. Destinations that have
        // not ended come first, because the CASE gives NULL for them and SQLite sorts NULL before
        // 0. Started ones then come before upcoming ones, followed by start time, earliest first,
        // and then the relation key.
        try (Cursor cursor = db.rawQuery2("select distinct  ZTI_RELATION.ZTRIPITEMID as ZTI_R_ZIDM , abs(strftime('%s',datetime('now' ))) as NOW_TIME , ZTI_DESTINATION.ZGUIDESKU as ZTIDES_ZGUIDESKU, ZTI_DESTINATION.ZGUIDEID as ZTIDES_ZGUIDEID, STRFTIME( '%s',        DATETIME( ZTI_DESTINATION.zstartdate , 'unixepoch' )      ) as STARTDATE  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                + BaseDao.tripRoleRelationJoin(ItemType.DESTINATION)
                + " left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  where  ZTI_TRIPROLE_RELATION.zismain=1  AND ZTI_DESTINATION.ZDOWNLOADSTATUS !=10 AND  ZTI_DESTINATION.ZHASDOWNLOAD=1  ORDER BY    CASE WHEN NOW_TIME >= ( ZTI_DESTINATION.zstartdate )    AND NOW_TIME >= ( ZTI_DESTINATION.zenddate )  THEN 0 end  , case when STARTDATE-NOW_TIME>-1 then 1 else 0 end   ,(STARTDATE-NOW_TIME) asc   , ZTI_RELATION.Z_PK asc",
                null)) {
            if (cursor != null && cursor.getCount() > 0) {
                // The loop stops at the first step that sets hasInternet to false, or when the
                // worker stops.
                while (cursor.moveToNext() && hasInternet && worker.isRunning()) {
                    String sku = TravelDataHelper.getString("ZTIDES_ZGUIDESKU", cursor);
                    TravelDataHelper.getString("ZTIDES_ZGUIDEID", cursor);
                    boolean isGuide = AppSettings.isEmptySku(sku);
                    if (!isGuide && cSkus.contains(sku)) {
                        continue;
                    }
                    if (!isGuide) {
                        cSkus.add(sku);
                    }
                    int didx = TravelDataHelper.getInt("ZTI_R_ZIDM", cursor);
                    // An unprepared reset downloads each guide, and the returned boolean decides
                    // whether the loop goes on.
                    if (!prepared) {
                        hasInternet = downloadSku(sku, false, didx, isUpdate, false, false, false, isPeriodic, false, worker);
                        continue;
                    }
                    Context context = worker.context;
                    try {
                        // A prepared reset only builds the request: guides it reports as already
                        // downloaded get status 10 and nothing is fetched. A request error is
                        // logged, downloads are cancelled if the worker runs, and the loop ends.
                        LoadResult result = TravelUtils.createDownloadRequest(sku, false, didx, TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context)), false, isUpdate, false, false, false, isPeriodic, worker, context);
                        if (!worker.isRunning()) {
                            hasInternet = false;
                        } else {
                            if (result.isAlreadyDownloaded()) {
                                updateDownloadStatus(result.sku, didx, 10, false, context);
                            }
                            hasInternet = true;
                        }
                    } catch (Exception e) {
                        AppUtils.recordCrash(e, true);
                        if (worker.isRunning()) {
                            stopAndCleanup(context);
                        }
                        hasInternet = false;
                    }
                }
            } else {
                // With no pending destination an unprepared reset still downloads the
                // alive_travel_app sku with id -1, for which updateDownloadStatus writes nothing
                // because it needs an id of at least 1.
                if (!prepared) {
                    downloadSku("alive_travel_app", false, -1, false, false, false, false, isPeriodic, false, worker);
                }
                hasInternet = true;
            }
        } catch (Exception e) {
            AppUtils.recordCrash(e, true);
        }

        // Airports are handled only after an unprepared, non-periodic pass that ended with no
        // failed download and with the worker still running.
        if (!prepared && !isPeriodic && hasInternet && worker.isRunning()) {
            TravelDatabase db2 = TravelDatabase.getInstance(worker.context);
            ItemType type = ItemType.TRANSPORT;
            // Builds airport skus as the lowercased IATA code plus _airport, e.g. arrival ABC
            // gives abc_airport. It covers both ends of Plane and Private Flight legs of the main
            // trip that are not at status 10 or whose index row has timestamp -1, and the UNION
            // removes duplicate skus.
            try (Cursor myCursor = db2.rawQuery2(" select    (lower( ZTI_TRANSPORT.zarrival_iata) || '_airport')   as ZTITRA_ZDEPARTURE_IATA FROM ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                    + BaseDao.tripRoleRelationJoin(type)
                    + " left join ZTI_TRANSPORT ON ZTI_TRANSPORT.ZID = ZTI_RELATION.ZTRIPITEMID  LEFT join zdatadownload on zdatadownload.zfile='index'  and zdatadownload.zsku=ZTITRA_ZDEPARTURE_IATA where  ZTI_TRIPROLE_RELATION.zismain=1  AND ( ZTI_TRANSPORT.ZDOWNLOADSTATUS!=10 or zdatadownload.ztimestamp =-1)  AND ifnull( ZTI_TRANSPORT.zarrival_iata, '') != ''  AND ifnull(ZTI_TRANSPORT.ztransport_type, '')   in (  'Plane'  , 'Private Flight')  union   select    (lower( ZTI_TRANSPORT.zdeparture_iata) || '_airport')   as ZTITRA_ZDEPARTURE_IATA FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID "
                    + BaseDao.tripRoleRelationJoin(type)
                    + " left join ZTI_TRANSPORT ON ZTI_TRANSPORT.ZID = ZTI_RELATION.ZTRIPITEMID  left join zdatadownload on zdatadownload.zfile='index'  and zdatadownload.zsku=ZTITRA_ZDEPARTURE_IATA WHERE  ZTI_TRIPROLE_RELATION.zismain=1  AND ( ZTI_TRANSPORT.ZDOWNLOADSTATUS!=10 or  zdatadownload.ztimestamp =-1)  AND ifnull( ZTI_TRANSPORT.zdeparture_iata, '') != ''  AND ifnull( ZTI_TRANSPORT.ztransport_type, '')   in (  'Plane'  , 'Private Flight')  GROUP BY  ZTITRA_ZDEPARTURE_IATA",
                    null)) {
                if (myCursor != null && myCursor.getCount() > 0) {
                    boolean result = true;
                    while (myCursor.moveToNext() && result && worker.isRunning()) {
                        String skuT = TravelDataHelper.getString("ZTITRA_ZDEPARTURE_IATA", myCursor);
                        // notify is true here, so status writes for these guides go to
                        // ZTI_TRANSPORT rows matched by IATA code; the first failed download ends
                        // the loop.
                        result = downloadSku(skuT, false, -1, isUpdate, true, false, false, false, false, worker);
                    }
                }
            } catch (Exception e) {
                AppUtils.recordCrash(e, true);
            }
        }
    }

    /** Runs the download steps of one guide; returns -1 when done, 0 when the worker stopped and -9 on failure. */
    public static int syncDownloadSteps(LoadResult result, int progressIndex, int did, boolean isUpdate, boolean wasBlocked, boolean skipPictures, BaseWorker worker) {
        boolean success = true;
        Context context = worker.context;
        String sku = result.sku;
        // The index part runs only when the request is not marked downloaded, and step 1 is
        // written before it.
        if (!result.downloaded) {
            updateProgress(did, progressIndex, STEP_START, !skipPictures, result, worker, context);
        }
        if (!result.downloaded) {
            String xtra = "";
            try {
                GuideStore g = GuideStore.getInstance(context);
                double onePercent;
                // The shared alive_travel_app index is fetched unless the guide is an airport or
                // that index is up to date. The first value of the progress pair handed to the
                // guide's own index download is 20 after a skip and 40 after a fetch.
                if (result.transport || AppSettings.isGuideUpToDate("alive_travel_app", true, false, true, TravelDatabase.getInstance(context))) {
                    onePercent = 20;
                } else {
                    Result2 t = g.downloadGuideIndex("alive_travel_app", true, result.periodic, false, !result.local,
                            new String[]{UserPrefs.getLocale(context).getLanguage()}, result, new double[]{40, 1.0},
                            AppContextHelper.get(context).getKey(), worker);
                    // A failed shared index marks the run failed and keeps its message for the
                    // event report. Errors are logged with a flag that is true only for city
                    // guides while online.
                    success = t.isSuccess();
                    if (worker.isRunning() && !success) {
                        xtra = " 1: alive_travel_app: " + t.message();
                        if (t.isError()) {
                            AppUtils.recordCrash(t.error, !(result.transport || !ApiClient.isOnline(context)));
                        }
                    }
                    onePercent = 40;
                }
                if (worker.isRunning() && !result.isCached()) {
                    Result2 t = g.downloadGuideIndex(sku, false, result.periodic, result.transport, !result.local,
                            new String[]{UserPrefs.getLocale(context).getLanguage()}, result, new double[]{onePercent, 1.0},
                            AppContextHelper.get(context).getKey(), worker);
                    // &= keeps an earlier shared-index failure, so both index downloads must
                    // succeed.
                    success &= t.isSuccess();
                    if (worker.isRunning() && !success) {
                        xtra = " 2: " + result + ": " + t.message();
                        if (t.isError()) AppUtils.recordCrash(t.error, !(result.transport || !ApiClient.isOnline(context)));
                        xtra += AppSettings.describeGuideState(sku, result.transport, "alive_travel_app".equalsIgnoreCase(sku), TravelDatabase.getInstance(context));
                    }
                }
                // The city is marked downloaded only after both index downloads succeed; a false
                // result fails the run with note 3.
                if (success && worker.isRunning() && !result.isCached()) {
                    success = TravelUtils.markCityDownloaded(context, sku);
                    if (!success) xtra = " 3: setupDatabase ";
                }
            } catch (Exception e) {
                success = false;
                // Timeouts are expected on slow connections and are not reported as crashes
                if (!(e instanceof SocketTimeoutException)) {
                    AppUtils.recordCrash(e, !(result.transport || !ApiClient.isOnline(context)));
                }
            } finally {
                // The trip_db_ event, or trip_db_pre_ for periodic requests, is sent for city
                // guides while online, both after success and after an exception.
                if (!result.transport && ApiClient.isOnline(context)) {
                    EventReporter.reportDownloadError(android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), result.periodic ? "trip_db_pre_" : "trip_db_", sku),
                            success, worker.isRunning(), xtra, true);
                }
            }
            if (!success) {
                return -9;
            }
            // Step 2 is stored only after the index part succeeded.
            updateProgress(did, progressIndex, 2, !skipPictures, result, worker, context);
        }
        // With skipPictures the run ends as finished right after the index part.
        if (skipPictures) {
            return -1;
        }
        if (!worker.isRunning()) {
            return 0;
        }
        // Non-local requests get the refresh block; clearing pending here makes the picture sync
        // step at the end run for them.
        if (!result.local) {
            result.pending = false;
            boolean condition = true;
            try {
                TravelDatabase db = TravelDatabase.getInstance(context);
                try {
                    context.getString(R.string.Updating_Content);
                    int ppercent = 18;
                    worker.onPositionUpdate(new double[]{ppercent, 0});
                    // The refresh runs for updates or when more than one day has passed since the
                    // guide's last update, e.g. a guide last updated three days ago is refreshed
                    // even without isUpdate.
                    if (isUpdate || SystemUtils.daysBetween(AppSettings.getLastUpdate(sku, db), Instant.now().atOffset(ZoneOffset.UTC)) > 1L) {
                        int onePercent;
                        // Uncached requests first send the user's stored submissions: the cache
                        // directory is deleted, pictures and POI corrections are sent, then
                        // suggestions, ratings and reviews for each city sku.
                        if (!result.isCached()) {
                            SuggestionSubmitter submitter = new SuggestionSubmitter(context, db);
                            worker.onPositionUpdate(new double[]{ppercent, 1});
                            AppUtils.deleteRecursive(new File(AppContextHelper.get(context).cacheDir));
                            worker.onPositionUpdate(new double[]{ppercent, 2});
                            submitter.sendPictures(worker);
                            worker.onPositionUpdate(new double[]{ppercent, 3});
                            submitter.sendPoiCorrections();
                            worker.onPositionUpdate(new double[]{ppercent, 4});
                            ArrayList<String> skusCity = com.bumptech.glide.d_2.getGuideCitySkus(sku, db);
                            // The first value of the progress pair is 18 plus three per city, e.g.
                            // four city skus give 30; the second counts sub-steps from 6, three
                            // per city.
                            ppercent = skusCity.size() * 3 + 18;
                            worker.onPositionUpdate(new double[]{ppercent, 5});
                            onePercent = 6;
                            for (String skuP : skusCity) {
                                // Each send is preceded by a stop and connection check, so a lost
                                // connection skips the remaining cities without failing the run.
                                if (!worker.isRunning() || !SystemUtils.hasInternetConnection(context)) break;
                                worker.onPositionUpdate(new double[]{ppercent, onePercent++});
                                submitter.sendPoiSuggestions(skuP, worker);
                                if (!worker.isRunning() || !SystemUtils.hasInternetConnection(context)) break;
                                worker.onPositionUpdate(new double[]{ppercent, onePercent++});
                                submitter.sendPoiRatings(skuP);
                                if (!worker.isRunning() || !SystemUtils.hasInternetConnection(context)) break;
                                worker.onPositionUpdate(new double[]{ppercent, onePercent++});
                                submitter.sendPoiReviews(skuP);
                            }
                        } else {
                            // Cached requests skip the submissions and count sub-steps from 1.
                            onePercent = 1;
                        }

                        // Periodic requests skip both the index refresh and the blocked-trip data
                        // refresh.
                        if (!result.periodic) {
                            try {
                                GuideStore g = GuideStore.getInstance(context);
                                // Each index refresh raises the first value by 20, e.g. 30 becomes
                                // 50 for the shared index and 70 for the guide index.
                                ppercent += 20;
                                worker.onPositionUpdate(new double[]{ppercent, onePercent++});
                                boolean sl = g.downloadGuideIndex("alive_travel_app", true, result.periodic, result.transport, !result.local,
                                        new String[]{UserPrefs.getLocale(context).getLanguage()}, result, new double[]{ppercent, onePercent++},
                                        AppContextHelper.get(context).getKey(), worker).isSuccess();
                                if (!AppUtils.isBlank(sku) && !result.isCached()) {
                                    ppercent += 20;
                                    worker.onPositionUpdate(new double[]{ppercent, onePercent++});
                                    if (!result.isCached()) {
                                        sl &= g.downloadGuideIndex(sku, false, result.periodic, result.transport, !result.local,
                                                new String[]{UserPrefs.getLocale(context).getLanguage()}, result, new double[]{ppercent, onePercent++},
                                                AppContextHelper.get(context).getKey(), worker).isSuccess();
                                    }
                                }
                                // A failed refresh ends the run with -9; the finally block below
                                // still records the update time if the worker runs.
                                if (!sl) {
                                    return -9;
                                }
                                worker.onPositionUpdate(new double[]{ppercent, onePercent++});
                            } catch (Exception ignored) {
                                // A failed index refresh does not stop the remaining steps
                            }
                            // For blocked-trip runs of city guides the stored guide data is
                            // refreshed, and its result decides whether the run fails.
                            if (worker.isRunning() && !result.transport && wasBlocked) {
                                worker.onPositionUpdate(new double[]{ppercent, onePercent});
                                condition = TripQueries.refreshGuideData(AppSettings.getGuideData(sku, db), db);
                            }
                            worker.onPositionUpdate(new double[]{ppercent, ppercent});
                        }
                    }
                } catch (Throwable e) {
                    AppUtils.recordCrash(e, true);
                    condition = false;
                } finally {
                    // The last-update time is written whenever the worker still runs, whether or
                    // not the block succeeded, so the one-day check counts from now.
                    if (worker.isRunning()) {
                        AppSettings.setLastUpdate(SystemUtils.nowUtc(), sku, db);
                    }
                }
            } catch (Throwable e) {
                AppUtils.recordCrash(e, true);
                condition = false;
            }
            if (!condition) {
                return -9;
            }
        }
        // From here each optional step is skipped when its flag on the request is set, and a stop
        // check before it returns 0.
        if (!worker.isRunning()) {
            return 0;
        }
        if (!worker.isRunning()) {
            return 0;
        }
        // The map cache step counts as done only if the product file exists afterwards; the
        // outcome is reported as a product_ event.
        if (!result.pictureSync) {
            MapCache.cacheMap(context, sku, true);
            boolean condition = new File(AppContextHelper.get(context).productFile).exists();
            EventReporter.reportDownloadError(Texts.concat("product_", sku), condition, worker.isRunning(), null, SystemUtils.hasInternetConnection(context));
            if (!condition) {
                return -9;
            }
        }

        if (!worker.isRunning()) {
            return 0;
        }
        // The map package is fetched unless result.pictures is set, and step 6 (60 percent) is
        // stored after it succeeds.
        if (!result.pictures) {
            if (!AppHelpers.downloadMapPackage(result, did, worker, context)) {
                return -9;
            }
            updateProgress(did, progressIndex, 6, false, result, worker, context);
        }

        if (!worker.isRunning()) {
            return 0;
        }
        if (!worker.isRunning()) {
            return 0;
        }
        // The metro_ event reports the result of preparing the maps, and a false result fails the
        // run.
        if (!result.metro) {
            boolean condition = AppHelpers.ensureMapsReady(result, worker, context);
            EventReporter.reportDownloadError(Texts.concat("metro_", sku), condition, worker.isRunning(), null, SystemUtils.hasInternetConnection(context));
            if (!condition) {
                return -9;
            }
        }
        if (!worker.isRunning()) {
            return 0;
        }
        // A weather error is only logged and does not fail the run.
        if (!result.weatherPending) {
            try {
                support.AppUtils.fetchWeather(null, sku, TravelDatabase.getInstance(context), context);
            } catch (Exception e) {
                AppUtils.recordCrash(e, true);
            }
        }
        if (!worker.isRunning()) {
            return 0;
        }
        if (!result.skipDownloads && !AppHelpers.downloadPictures(result, worker, context)) {
            return -9;
        }

        if (!worker.isRunning()) {
            return 0;
        }
        // Runs for non-local requests, whose pending flag was cleared above, and for any request
        // that arrived with pending false.
        if (!result.pending) {
            boolean condition = TravelUtils.syncPoiPictures(result, worker, context);
            EventReporter.reportDownloadError(Texts.concat("picture_sync_", sku), condition, worker.isRunning(), null, SystemUtils.hasInternetConnection(context));
            if (!condition) {
                return -9;
            }
        }
        return -1;
    }

    /**
     * Maps a step to a percent as step * 100 / 10, clamped to 1..100: step 1 gives 10, step 2
     * gives 20, step 6 gives 60, step 0 gives 1 and step 12 gives 100.
     */
    public static void updateProgress(int did, int tripplanid, int progress, boolean shouldSendResultToMain, LoadResult result, BaseWorker worker, Context context) {
        TravelDatabase db = TravelDatabase.getInstance(context);
        long divisor = 10;
        long p = 0;
        if (divisor != 0) {
            p = progress * 100L / divisor;
            p = Math.max(1L, Math.min(100L, p));
        }
        String sku = result.sku;
        // Airport guides update every transport row whose departure or arrival IATA code equals
        // the sku without _airport, upper-cased, e.g. abc_airport matches ABC.
        if (result.transport) {
            ContentValues dCV = new ContentValues();
            dCV.put("ZDOWNLOADPROGRESS", Integer.valueOf((int) p));
            db.update2("ZTI_TRANSPORT",
                    " ZDOWNLOADSTATUS!= 10 and ( ZTI_TRANSPORT.zdeparture_iata='"
                            + sku.replace("_airport", "").toUpperCase() + "'  or ZTI_TRANSPORT.zarrival_iata='"
                            + sku.replace("_airport", "").toUpperCase() + "' ) ",
                    dCV, null);
        } else {
            int ipCurrent = (int) p;
            ContentValues dCV = new ContentValues();
            dCV.put("ZDOWNLOADPROGRESS", Integer.valueOf(ipCurrent));

            // Status 4 is written only while the percent is strictly between 0 and 100, so step 10
            // and above write progress alone.
            if (ipCurrent > 0 && ipCurrent < 100) {
                dCV.put("ZDOWNLOADSTATUS", Integer.valueOf(4));
            }

            // Without a guide sku the row is chosen by a condition built from did and tripplanid;
            // otherwise every destination with that guide sku is updated. Rows at status 10 are
            // never changed.
            if (AppSettings.isEmptySku(sku)) {
                db.update2("ZTI_DESTINATION",
                        android.support.v4.media.StringHelpers.joinWithInfix(" ZDOWNLOADSTATUS != 10 and ZTI_DESTINATION.zid=", did, tripplanid,
                                " and zvoyageid = "),
                        dCV, null);
            } else {
                db.update2("ZTI_DESTINATION",
                        android.support.v4.media.StringHelpers.wrap(" ZDOWNLOADSTATUS!= 10 and ZTI_DESTINATION.zguidesku='", sku, "'"),
                        dCV, null);
            }
        }
        // Code 1261261267 is sent only for city guides and only when the caller asks, which
        // syncDownloadSteps does for steps 1 and 2 unless skipPictures is set.
        if (shouldSendResultToMain && !result.transport) {
            SyncHelper.sendResultCode(1261261267, null, worker);
        }
    }

    /**
     * Reports a failed run. Offline gives code 121121 with empty text; online with a running
     * worker, a new request is built and dispatched as code 121 with C103- and its description.
     * Running downloads are then cancelled.
     */
    public static void notifyDownloadResult(LoadResult result, int id, int destinationId, boolean isUpdate, BaseWorker worker) {
        String sku = result.sku;
        boolean online = SystemUtils.hasInternetConnection(worker.context);
        if (!online) {
            SyncHelper.dispatchWithExtras(121121, "", sku, worker);
        } else if (worker.isRunning()) {
            LoadResult t = TravelUtils.createDownloadRequest(sku, result.periodic, id, destinationId, result.transport, isUpdate, false, false, false, false, worker, worker.context);
            SyncHelper.dispatchWithExtras(121, "C103-" + t, t.sku, worker);
        }
        if (worker.isRunning()) {
            stopAndCleanup(worker.context);
        }
    }

    /** Stores the download status of a destination, or of the flights at an airport. */
    public static void updateDownloadStatus(final String sku, int id, int status, boolean useTimezone, Context context) {
        // Status 10 also forces progress 100, and rows already at 10 are never changed.
        TravelDatabase db = TravelDatabase.getInstance(context);
        ContentValues dCV = new ContentValues();
        dCV.put("ZDOWNLOADSTATUS", Integer.valueOf(status));
        if (status == 10) {
            dCV.put("ZDOWNLOADPROGRESS", Integer.valueOf(100));
        }
        // useTimezone selects ZTI_TRANSPORT rows by airport code, as updateProgress does; a blank
        // sku writes nothing.
        if (useTimezone) {
            if (!AppUtils.isBlank(sku)) {
                db.update2("ZTI_TRANSPORT",
                        " ZDOWNLOADSTATUS!= 10 and ( ZTI_TRANSPORT.zdeparture_iata='"
                                + sku.replace("_airport", "").toUpperCase() + "'  or ZTI_TRANSPORT.zarrival_iata='"
                                + sku.replace("_airport", "").toUpperCase() + "' ) ",
                        dCV, null);
            }
        } else if (id >= 1) {
            // City guides need an id of at least 1. With a sku and any status except 4, every
            // destination of that guide is updated; otherwise only destination id within the main
            // trip is updated. An id below 1 writes nothing.
            if (!AppSettings.isEmptySku(sku) && status != 4) {
                db.update2("ZTI_DESTINATION",
                        android.support.v4.media.StringHelpers.wrap(" ZDOWNLOADSTATUS!= 10 and ZTI_DESTINATION.zguidesku='", sku, "'"),
                        dCV, null);
            } else {
                db.update2("ZTI_DESTINATION",
                        StringHelper.concatIntWith(id,
                                " ZDOWNLOADSTATUS != 10 and ZTI_DESTINATION.zid=",
                                " and zvoyageid in (  select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1) "),
                        dCV, null);
            }
            dCV.clear();
        }
    }

    /**
     * Builds the request for one sku and returns false if the worker stopped, or stores status 10
     * and returns true if the request reports it as already downloaded. In the performDownload
     * call, wasBlocked fills its isManual slot and notify its wasBlocked slot, which selects
     * ZTI_TRANSPORT for the final status.
     */
    public static boolean downloadSku(String sku, boolean current, int id, boolean isUpdate, boolean notify, boolean wasBlocked, boolean skipMaps, boolean skipPois, boolean skipPictures, BaseWorker worker) {
        Context context = worker.context;
        LoadResult result = null;
        try {
            // Crash reports are tagged with the sku, first voyage id, destination id and language
            // before any step can fail.
            int voyageId = TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context));

            AppUtils.setCrashKeys(sku, voyageId, id,
                    UserPrefs.getLocale(context).getLanguage());

            result = TravelUtils.createDownloadRequest(sku, current, id, voyageId, notify, isUpdate, false, false, skipMaps, skipPois, worker, context);
            if (!worker.isRunning()) {
                return false;
            } else if (result.isAlreadyDownloaded()) {
                updateDownloadStatus(result.sku, id, 10, notify, context);
                return true;
            } else {
                return performDownload(result, id, voyageId, isUpdate, wasBlocked, notify, skipPois, skipPictures, worker);
            }
        } catch (Exception download) {
            AppUtils.recordCrash(download, true);
            if (worker.isRunning()) {
                stopAndCleanup(context);
            }
            // The sku is city_error when the request could not be built, and the offline message
            // is tagged 451.
            SyncHelper.dispatchWithExtras(121, TravelDataHelper.getOfflineMessage(worker.context) + " (451)", result != null ? result.sku : "city_error", worker);
            return false;
        }
    }

    /**
     * Cancels the queued download work and any pending data query calls; the failure paths above
     * use it.
     */
    public static void stopAndCleanup(Context context) {
        CancelDownloadWorker.cancelDownloads(context);
        DataQueryManager.cancelDataQueryCalls();
    }

    /**
     * Builds the input that runWork reads: KEY_AI4 update flag, KEY_AI2 blocked flag, BCD_1 sku,
     * BCD_3 destination id and KEY_AI1 notify flag. Mode 2 in KEY_AI5 is not the reset mode 232,
     * and BCD_DL_NCP false makes the download non-current.
     */
    public static DataBuilder buildInputData(String sku, int id, boolean isUpdate, boolean clearJob, boolean manualDownload) {
        final DataBuilder builder = new DataBuilder(1);
        builder.putBoolean("KEY_AI4", isUpdate);
        builder.putBoolean("KEY_AI2", clearJob);
        builder.putInt(2, "KEY_AI5");
        builder.putString("BCD_1", sku);
        builder.putBoolean("BCD_DL_NCP", false);
        builder.putInt(id, "BCD_3");
        builder.putBoolean("KEY_AI4", isUpdate);
        builder.putBoolean("KEY_AI1", manualDownload);
        return builder;
    }

    @Override
    public final int getNotificationId() {
        return 132;
    }

    /**
     * Runs the whole download with this worker's input Data and returns runWork's result.
     */
    @Override
    public final ListenableWorker.Result getEmptyData() {
        return DownloadWorker.runWork(getInputData(), this);
    }

    /**
     * When this class is the worker, the progress pairs sent by syncDownloadSteps are dropped
     * here.
     */
    @Override
    public final void onPositionUpdate(double[] parameters) {
    }
}
