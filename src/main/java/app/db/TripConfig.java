/*
 * Holds a trip index that Jackson fills from JSON: URL and timestamp entries, per-city indexes,
 * configuration entries and a top-level timestamp. updateActiveStatus rewrites the active and
 * hidden flags in the local tables for one guide SKU through a series of SQL updates, calling
 * finishTransaction between stages. fetchData and fetchAndCache return early when the download is
 * complete and the stored index is not older than this timestamp. Otherwise they start a bolts
 * Task chain seeded with language data from the store. syncLanguageConf loads the language_conf
 * entry and chains result, failure and callback handlers onto it.
 */
package app.db;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.workers.BaseWorker;

import java.util.HashMap;

import app.database.GuideStore;
import app.sync.TaskFailureHandler;
import app.trip.model3.LoadResult;
import app.trip.support.TripHelper;

public class TripConfig {
    @JsonProperty("cities")
    public HashMap<String, SubjectsIndex> cities;

    @JsonProperty("main")
    public UrlTimestamp main;

    @JsonProperty("preview_pois")
    public UrlTimestamp preview_pois;

    @JsonProperty("poi_relations")
    public UrlTimestamp poi_relations;

    @JsonProperty("guide_pois")
    public SubjectEntry guide_pois;

    @JsonProperty("price_category_conf")
    public SubjectEntry price_category_conf;

    @JsonProperty("period_type_conf")
    public SubjectEntry period_type_conf;

    @JsonProperty("subject_conf")
    public SubjectEntry subject_conf;

    @JsonProperty("article_category_conf")
    public SubjectEntry articleCategoryConf;

    @JsonProperty("tag_conf")
    public SubjectEntry tag_conf;

    @JsonProperty("screen_item_conf")
    public SubjectEntry screen_item_conf;

    @JsonProperty("languages")
    public HashMap<String, UrlTimestamp> languages;

    @JsonProperty("currency")
    public UrlTimestamp currency;

    @JsonProperty("language_conf")
    public SubjectEntry languageConf;

    @JsonProperty("articles")
    public SubjectEntry articles;

    @JsonProperty("source_conf")
    public SubjectEntry source_conf;

    /**
     * Unlike the other configuration entries, sort_key_conf arrives as a JSON array.
     */
    @JsonProperty("sort_key_conf")
    public SubjectEntry[] sort_key_conf;

    /**
     * Compared through DataDownload.isNewerThan with the stored progress to decide whether a new
     * download is needed.
     */
    @JsonProperty("timestamp")
    public long timestamp;

    @JsonCreator
    public TripConfig() {
    }

    // Aligns subject, ancillary and POI visibility with the guide's subject configuration and the main trip.
    public static void updateActiveStatus(String sku, final boolean active, final GuideStore store) {
            // quotes are doubled so the SKU stays a single SQL literal
            sku = sku == null ? null : sku.replace("'", "''");
            // Inactive path. The repeated ZTI_TRIPROLE_RELATION subquery gives the main trip's
            // voyage id, or -1 through ifnull when no row has zismain=1. Each statement is passed
            // to store.deleteBySku.
            if(!active) {
                try{
                    // With no main trip, every inactive subject is turned back on. An exception
                    // from this first statement is swallowed, so the remaining statements still
                    // run.
                    store.deleteBySku(" update zsubject set zisactive=1 where zisactive!=1  and ifnull( ( select ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                            "FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1),-1)==-1 ");
                } catch (Exception e) {

                }
                // With a main trip (voyage id > 0), this guide's configured subjects are switched
                // off, so the active-item pass below decides which ones come back on.
                store.deleteBySku("update zsubject set zisactive=0  where  zisactive=1  and zsubject.zidmtrip in " +
                        "( select distinct ZSUBJECTCONFITEM.zsubject from zguide  left join ZSUBJECTCONFITEM on ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF " +
                        " left join zsubject on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  where ZGUIDE.zsku='" +
                        sku + "' ) and ifnull( ( select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1),-1)>0 ");
                // All ancillaries are switched off, so only those listed in ZACTIVEITEM end up
                // active.
                store.deleteBySku("update zAncillary set zisactive=0 where zisactive=1 ");
                // finishTransaction closes each stage, and the statements that follow read the
                // flags written here.
                store.finishTransaction();
                // Turns on ancillaries whose ZIDMTRIP is listed as an active 'Ancillary' item for
                // the main trip's voyage.
                store.deleteBySku(" update ZANCILLARY set ZISACTIVE=1 WHERE ZIDMTRIP IN ( select ZACTIVEITEM.ZIDMTRIP FROM ZACTIVEITEM " +
                        "WHERE ZVOYAGEID IN ( select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1) " +
                        "AND ZISACTIVE=1 AND ZACTIVEITEMTYPE='Ancillary' )");
                // Same rule for subjects, using active 'Subject' items of the main trip.
                store.deleteBySku(" update ZSUBJECT set ZISACTIVE=1 WHERE ZIDMTRIP IN ( select ZACTIVEITEM.ZIDMTRIP FROM ZACTIVEITEM WHERE ZVOYAGEID " +
                        "IN ( select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1) " +
                        "AND ZISACTIVE=1 AND ZACTIVEITEMTYPE='Subject')");
                store.finishTransaction();
                // Within this guide's configured subjects, any subject tied to an ancillary
                // (ZANCILLARY>0) is turned off again when that ancillary is not active. This keeps
                // these subjects in step with their ancillary.
                store.deleteBySku("update ZSUBJECT set ZISACTIVE=0 WHERE ZISACTIVE=1 and ZANCILLARY>0  AND ZANCILLARY NOT IN ( SELECT ZIDMTRIP FROM ZANCILLARY where ZISACTIVE=1) " +
                        "and zsubject.zidmtrip in  ( select distinct ZSUBJECTCONFITEM.zsubject from zguide  left join ZSUBJECTCONFITEM on ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF " +
                        " left join zsubject on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject  where ZGUIDE.zsku='" +
                        sku + "' )");
                store.finishTransaction();
                // Copies the affiliate id and sub id from the main trip's active 'Ancillary' items
                // onto each ancillary. In SQL an unmatched scalar subquery yields NULL, so
                // ancillaries without a match get NULL in both columns.
                store.deleteBySku("update zancillary set ZAFFILIATE_ID=(select ZAFFILIATEID from zactiveitem where zvoyageid=( SELECT ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                        " FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ) and zactiveitemtype='Ancillary' and zancillary.zidmtrip=zactiveitem.zidmtrip ), " +
                        "ZAFFILIATE_SUB_ID=(select ZAFFILIATESUBID from zactiveitem where zvoyageid=( select ZTI_TRIPROLE_RELATION.ZVOYAGEID FROM  ZTI_TRIPROLE_RELATION  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1) and zactiveitemtype='Ancillary' and zancillary.zidmtrip=zactiveitem.zidmtrip  )");

            } else if(active) {
                // Active path: turns on every subject in this guide's subject configuration and
                // leaves ancillaries untouched.
                store.deleteBySku("update zsubject set zisactive=1 where  ZISACTIVE!=1  and zsubject.zidmtrip in " +
                        "( select distinct ZSUBJECTCONFITEM.zsubject from zguide  left join ZSUBJECTCONFITEM on ZSUBJECTCONFITEM.ZSUBJECTCONF=ZGUIDE.ZSUBJECTCONF " +
                        " left join zsubject on zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject where ZGUIDE.zsku='" + sku + "' )");
            } else {
                store.deleteBySku("update zsubject set zisactive=1 where zisactive!=1 ");
            }
            // Both paths end here. First, active hidden POIs in any city of this guide are
            // unhidden when their category is in the guide's subject-configuration categories. The
            // query is assembled by StringHelper.buildFive from five parts, two of them the SKU.
            store.deleteBySku(StringHelper.buildFive(
                    "update zpoi set zhidden=0 where  zpoi.zidmtrip>0  and ZPOI.Z_PK in ( " +
                            "SELECT ZPOI.Z_PK       FROM ZGUIDE            LEFT JOIN            ZCITY CITY ON CITY.zguide = zguide.zidmtrip            " +
                            "LEFT JOIN            ZPOI ON ZPOI.ZCITY = CITY.zidmtrip      " +
                            "WHERE ZGUIDE.zsku ='", sku, "'  " +
                            "AND zpoi.zidmtrip > 0    AND ZPOI.ZISACTIVE = 1   " +
                            "AND zpoi.ZHIDDEN  = 1    AND zpoi.zcategory IN (                " +
                            "SELECT zsubjectconfcategoryitem.ZCATEGORY                  FROM ZGUIDE                       " +
                            "LEFT JOIN                       zsubjectconfcategoryitem ON zsubjectconfcategoryitem.zsubjectconf = " +
                            "zguide.zsubjectconf                 WHERE ZGUIDE.zsku ='", sku, "'            ) )"));
            // Then active visible POIs of this guide whose category is not in that list are
            // hidden, so visibility follows the configuration in both directions.
            store.deleteBySku("update zpoi set zhidden=1 where  zpoi.zidmtrip>0  and ZPOI.Z_PK in ( " +
                    "SELECT ZPOI.Z_PK  FROM ZGUIDE LEFT JOIN ZCITY CITY ON CITY.zguide = zguide.zidmtrip LEFT JOIN ZPOI ON ZPOI.ZCITY = CITY.zidmtrip WHERE  ZGUIDE.zsku='" +
                    sku + "'  and zpoi.zidmtrip>0  AND ZPOI.ZISACTIVE = 1  AND zpoi.ZHIDDEN =0  and zpoi.zcategory not in  (" +
                    "               SELECT zsubjectconfcategoryitem.ZCATEGORY                FROM ZGUIDE                     " +
                    "left join zsubjectconfcategoryitem on zsubjectconfcategoryitem.zsubjectconf=zguide.zsubjectconf                " +
                    "WHERE                ZGUIDE.zsku='" +
                    sku + "' ))");
            store.finishTransaction();
    }

    /**
     * Loads the language_conf entry, then runs SyncResultHandler with code 18 on success, then
     * TaskFailureHandler, then the callback from TripHelper.createCallback. A null languageConf
     * passes a null URL and id -1 instead of throwing.
     */
    public final void syncLanguageConf(HashMap map, String tripId, GuideStore store) {
        int id = languageConf != null ? languageConf.id : -1;
        Task task = TripHelper.loadEntryTask(languageConf != null ? languageConf.urlMain : null,
                id, "", "language_conf", null, -1, -1, false, tripId, map);
        task = task.onSuccessTask(new SyncResultHandler(store, 18)).
                continueWithTask(new TaskFailureHandler(store));
        task.continueWithTask(TripHelper.createCallback(languageConf, languageConf != null ? languageConf.id : -1, "", "language_conf",
                -1, -1, false, map, store));
    }

    /**
     * The chain runs in this order: store languages for the requested codes, then TrimTask, then
     * ArticleTaskContinuation, then CitySyncStep with all the flags.
     */
    public final void fetchData(
            final String tripId,
            final String[] languageCodes,
            final boolean persistLanguages,
            final boolean defaultFlag,
            final boolean forceSync,
            final boolean isPreviewMode,
            final boolean isOffline,
            final LoadResult result,
            final double[] coordinates,
            final String userId,
            final String authToken,
            final BaseWorker worker,
            final GuideStore store) {

        // The progress map is used both for the freshness check and by every step of the chain.
        HashMap progressMap = store.getData(tripId);

        // forceSync skips the freshness check, so the chain always runs.
        if(!forceSync && store.isDownloadComplete(tripId, isOffline, defaultFlag)) {
            // Builds an index descriptor (id -1, name "index") so isNewerThan can compare this
            // config's timestamp with the progress map.
            DataDownload fresh = DataDownload.create(-1, "index", "", -1,
                    -1, false, tripId);
            if(!DataDownload.isNewerThan(fresh, timestamp, progressMap)) {
                return;
            }
        }

        if (isPreviewMode) {
            syncLanguageConf(progressMap, authToken, store);
        }

        // The completion source is resolved synchronously with the store's languages. An exception
        // while reading them or building the chain is put on the source as an error.
        final TaskCompletionSource sourceCompletion = new TaskCompletionSource<>();
        try {
            sourceCompletion.setResult(store.getLanguages(tripId, languageCodes));
            final Task selector = sourceCompletion.getTask()
                    .onSuccessTask(new TrimTask(this, result, coordinates, userId, authToken, progressMap, worker, store));
            // In bolts, continueWith runs whether or not the previous task failed, unlike
            // onSuccessTask. Article and city steps therefore still run after a TrimTask failure.
            selector
                    .continueWith(new ArticleTaskContinuation(store, tripId, 0))
                    .continueWith(new CitySyncStep(this, worker, tripId, persistLanguages, defaultFlag, isOffline, userId, authToken, progressMap, coordinates, result, store));
        } catch (Exception e) {
            sourceCompletion.setError(e);
        }
    }

    /**
     * Differs from fetchData in four ways. The completeness check always treats the trip as
     * offline, and the language configuration is always synced. The progress map comes from the
     * caller. The chain continues with LanguageSyncStep over all stored language codes.
     */
    public final void fetchAndCache(
            final String tripId,
            final boolean persistLanguages,
            final boolean defaultFlag,
            final boolean isPreviewMode,
            final LoadResult result,
            final double[] coordinates,
            final String userId,
            final String authToken,
            final HashMap progressMap,
            final BaseWorker worker,
            final GuideStore store) {

        if(store.isDownloadComplete(tripId, true, defaultFlag)) {
            DataDownload fresh = DataDownload.create(-1, "index", "", -1,
                    -1, false, tripId);
            if(!DataDownload.isNewerThan(fresh, timestamp, progressMap)) {
                return;
            }
        }

        syncLanguageConf(progressMap, authToken, store);

        final TaskCompletionSource sourceCompletion = new TaskCompletionSource<>();
        try {
            sourceCompletion.setResult(store.getLanguageCodes());
            sourceCompletion.getTask()
                    .onSuccessTask(new LanguageSyncStep(this, tripId, persistLanguages, defaultFlag, isPreviewMode, result, coordinates, userId, authToken, worker, store));
        } catch (Exception e) {
            sourceCompletion.setError(e);
        }
    }
}
