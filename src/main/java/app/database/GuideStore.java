/*
 * Writes guide data into the travel SQLite database through a shared AppContext session, and reads
 * guide metadata back out. Single entities go through session.storeEntity. Arrays reuse one
 * compiled insert statement, cached in the session per entity key. When the session's
 * transactionCount is zero, a write batch first flushes the cache and opens a transaction, and
 * finishTransaction later ends the session. downloadGuideIndex fetches and unzips an index, parses
 * it into a TripConfig that fetches the content with this object as callback, and then records an
 * index DataDownload row. The query methods run raw SQL and, on failure, return what they have
 * collected so far, an empty result or null.
 */
package app.database;

import app.core.AppContext;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.alivetravel.app.R;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbevik.workers.BaseWorker;

import app.poi2.AppSettings;

import app.db.BaseEntity;
import app.db.CodeLabel;
import app.db.DataDownload;
import app.db.TripConfig;
import app.db.bind.StatementBinder;

import app.database2.TravelDataHelper;

import app.trip.model3.Graphic;
import app.trip.model3.LoadResult;

import app.util5.AppUtils;

import app.compat3.StringUtils;

import network.Result2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskCallback so that it can be passed as the callback to the session's store calls
 * and to the TripConfig fetch methods.
 */
public final class GuideStore implements TaskCallback {

    /**
     * Created lazily by getInstance and reused afterwards. It is public, so callers can also read
     * or replace it directly.
     */
    public static GuideStore instance = null;

    /**
     * Shared by importJson only; downloadGuideIndex builds its own mapper with default settings.
     */
    public static final ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        // Unknown JSON properties are ignored, so an input with extra fields still maps onto the
        // entity class instead of throwing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Holds the Android context, the open-transaction count and the compiled-statement cache that
     * every write path here goes through.
     */
    public AppContext session;

    /**
     * Callers in this class pass -1 as simpleKey; the value is handed on to the session unchanged.
     */
    public final void store(BaseEntity entity, int simpleKey) {
        session.storeEntity(entity, simpleKey, this);
    }

    /**
     * Every element is written with the binder compiled from entities[0]'s insert SQL, so all
     * elements must share the first element's statement key and column layout. Nothing is written
     * if the array is null or empty, if the first element is null, or if the first element's
     * insert SQL is blank.
     */
    public final void storeAll(BaseEntity[] entities, int simpleKey) {
        final AppContext context = session;
        if (entities != null && entities.length >= 1) {
            Context androidContext = context.androidContext;
            // A transaction is opened only when none is active, after flushing the session cache.
            // It is not ended here; ending it is left to finishTransaction.
            if (context.transactionCount == 0) {
                context.flushCache();
                TravelDatabase.getInstance(androidContext).beginTransaction2();
            }
            BaseEntity first = entities[0];
            if (first != null) {
                String key = first.getStatementKey();
                // compiled statements are reused per entity key
                SparseArray statementCache = (SparseArray) context.statementCache;
                // The cache is keyed by the hashCode of the statement key, so later batches of the
                // same entity kind reuse the compiled statement instead of compiling it again.
                StatementBinder binder = (StatementBinder) statementCache.get(key.hashCode());
                if (binder == null) {
                    String sql = first.getInsertSql();
                    if (AppUtils.isBlank(sql)) return;
                    binder = new StatementBinder(TravelDatabase.getInstance(androidContext).compileStatement2(sql));
                    statementCache.put(key.hashCode(), binder);
                }
                context.storeWithBinder(simpleKey, this, first, binder);
                // The loop starts at 1 because element 0 has already been stored above. Elements
                // after the first are passed on without a null check.
                for (int i = 1; i < entities.length; i++) {
                    context.storeWithBinder(simpleKey, this, entities[i], binder);
                }
            }
        }
    }

    /**
     * Same batching and statement caching as storeAll, but each row is stored with a path name
     * through storeWithBinderForPath instead of a numeric key.
     */
    public final void storeAllForPath(BaseEntity[] entities, String pathName) {
        final AppContext context = session;
        if (entities != null && entities.length >= 1) {
            Context androidContext = context.androidContext;
            if (context.transactionCount == 0) {
                context.flushCache();
                TravelDatabase.getInstance(androidContext).beginTransaction2();
            }
            BaseEntity first = entities[0];
            if (first != null) {
                String key = first.getStatementKey();
                // compiled statements are reused per entity key
                SparseArray statementCache = (SparseArray) context.statementCache;
                StatementBinder binder = (StatementBinder) statementCache.get(key.hashCode());
                if (binder == null) {
                    String sql = first.getInsertSql();
                    if (AppUtils.isBlank(sql)) return;
                    binder = new StatementBinder(TravelDatabase.getInstance(androidContext).compileStatement2(sql));
                    statementCache.put(key.hashCode(), binder);
                }
                context.storeWithBinderForPath(pathName, this, first, binder);
                for (int i = 1; i < entities.length; i++) {
                    context.storeWithBinderForPath(pathName, this, entities[i], binder);
                }
            }
        }
    }

    /**
     * Returns false for a null entity or when store throws, and true otherwise. When
     * finishTransaction is set, the session is ended on all three paths. For example,
     * saveSafely(null, true) ends the session once and returns false.
     */
    public final boolean saveSafely(BaseEntity entity, boolean finishTransaction) {
        if (entity == null) {
            if (finishTransaction) finishTransaction();
            return false;
        }
        try {
            store(entity, -1);
            return true;
        } catch (Exception e) { return false; }
        finally { if (finishTransaction) finishTransaction(); }
    }

    public final void finishTransaction() {
        session.endSession();
    }

    /**
     * SneakyThrows lets Jackson's checked parse exceptions escape unchecked. A blank string
     * returns false without touching the database.
     */
    @SneakyThrows
    public final boolean importJson(Class entityClass, String json) {
        if (AppUtils.isBlank(json)) return false;
        BaseEntity entity = (BaseEntity) mapper.readValue(json, entityClass);
        store(entity, -1);
        return true;
    }

    /**
     * Each array element's nested object under attribute receives the outer object's "id" under
     * key, then is stored through importJson. For example, {"id":7,"a":{...}} with attribute "a"
     * and key "guide" stores {...,"guide":7}; a missing id is written as 0 because of optInt.
     */
    public final void importJsonArray(JSONArray array, Class entityClass, String attribute, String key) throws JSONException {
        final AppContext context = session;
        final TravelDatabase db = TravelDatabase.getInstance(context.androidContext);
        // The transaction is begun directly on the database without checking transactionCount,
        // unlike storeAll.
        db.beginTransaction2();
        for (int i = 0; (array != null && i < array.length()); i++) {
            JSONObject jsonObj = array.optJSONObject(i);
            // Elements that are not JSON objects, or that lack the attribute object, are skipped
            // silently.
            if (jsonObj == null) continue;
            JSONObject attrObj = jsonObj.optJSONObject(attribute);
            if (attrObj == null) continue;
            attrObj.put(key, jsonObj.optInt("id"));
            importJson(entityClass, attrObj.toString());
        }
        context.flushCache();
    }

    /**
     * mapPath and realPath are concatenated with no separator added, so the separator must already
     * be part of one of them.
     */
    public static void deleteStaleFiles(Graphic[] graphics, String mapPath) {
        if (graphics == null) return;
        for (Graphic graphic : graphics) {
            if (graphic == null) continue;
            File file = new File(StringUtils.newBuilderWith(mapPath).append(graphic.realPath).toString());
            // Compares the graphic's seconds with the file's modification time converted from
            // milliseconds. For example, a file modified at 999500 ms counts as 999 s and is
            // deleted when updatedTimestamp is 1000. A missing file reports 0, so the test passes
            // for any positive timestamp and delete simply does nothing.
            if (graphic.updatedTimestamp > (file.lastModified() / 1000)) file.delete();
        }
    }

    /**
     * isLogin is true only when the sku equals a fixed sku constant, ignoring case. Any exception
     * from the readiness check is swallowed and reported as false.
     */
    public final boolean isDownloadComplete(String theSku, boolean requireMaps, boolean requireData) {
        boolean isReady = false;
        try {
            final boolean isLogin = "alive_travel_app".equalsIgnoreCase(theSku);
            isReady = AppSettings.isReady(theSku, requireMaps, requireData, isLogin, TravelDatabase.getInstance(session.androidContext));
        } catch (Exception ignore) { }
        return isReady;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static GuideStore getInstance(Context context) {
        if (instance == null) {
            instance = new GuideStore();
            instance.session = new AppContext(context);
        }
        return instance;
    }

    /**
     * The result keeps the caller's languages first, in order, and then appends codes from the
     * query that are not already present. If the query throws before iteration, only an empty
     * array is returned.
     */
    public final String[] getLanguages(String sku, String[] languages) {
        final TravelDatabase db = TravelDatabase.getInstance(session.androidContext);
        ArrayList<String> languagesarray = new ArrayList<>();
        try {
            // The three unioned selects collect the guide's default language, the default language
            // of any configuration item, and languages flagged as user languages. UNION also
            // removes duplicate codes between them.
            Cursor cursorQueryf = db.rawQuery2(
                    " SELECT LANGUAGEDEFAULT.zcode FROM zguide " +
                            " LEFT JOIN ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF " +
                            "AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1 " +
                            " LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE " +
                            " WHERE  zguide.zsku= ? " +
                            "union " +
                            " SELECT LANGUAGEDEFAULT.zcode FROM ZLANGUAGECONFITEM  " +
                            "LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON LANGUAGEDEFAULT.ZIDMTRIP=ZLANGUAGECONFITEM.ZLANGUAGE " +
                            " WHERE ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  " +
                            "union " +
                            " select languageuserdefault.zcode from ZLANGUAGE  languageuserdefault WHERE languageuserdefault.zuserlanguage=1 ",
                    new String[]{sku});
            try {
                for (int i = 0; (languages != null && i < languages.length); i++) {
                    languagesarray.add(languages[i]);
                }
                while (cursorQueryf != null && cursorQueryf.moveToNext()) {
                    // A null code, which the LEFT JOINs produce when no language row matches, is
                    // replaced by "pt".
                    String languageCode = AppUtils.stringOrDefault(cursorQueryf.getString(0), "pt");
                    if (!languagesarray.contains(languageCode)) languagesarray.add(languageCode);
                }
            } finally { if (cursorQueryf != null) cursorQueryf.close(); }
        } catch (Exception ignore) {}
        return languagesarray.toArray(new String[0]);
    }

    /**
     * Returns DataDownload rows keyed by cacheKey(); when two rows share a key, the later one
     * overwrites the earlier. Failures are recorded as crashes and the map built so far is
     * returned.
     */
    public final HashMap getData(String sku) {
        HashMap<String, DataDownload> datadownloads = new HashMap<>();
        try {
            DataDownload datadownload = null;
            Cursor cursor = null;
            final TravelDatabase db = TravelDatabase.getInstance(session.androidContext);
            // AND binds tighter than OR, so the filter selects rows for this sku whose guide
            // exists with a positive id, plus every row with an empty sku, whichever guide is
            // requested.
            cursor =  db.rawQuery2(
                    "SELECT ZTIMESTAMP, ZIDMTRIP , ZLANGUAGE , ZISMAIN  , ZCITYID, ZSUBJECT , ZFILE, ZSKU FROM ZDATADOWNLOAD  where " +
                            " ZDATADOWNLOAD.ZSKU= ? "
                            + " and (select zidmtrip from zguide where ZDATADOWNLOAD.ZSKU=zguide.zsku )>0 " +
                            "  or ZDATADOWNLOAD.ZSKU ='' ",
                    new String[]{String.valueOf(sku)});
            try {
                while (cursor != null && cursor.moveToNext()) {
                    datadownload = new DataDownload();
                    datadownload.timestamp = TravelDataHelper.getLongColumn("ZTIMESTAMP", cursor);
                    datadownload.tripId = TravelDataHelper.getIntColumn("ZIDMTRIP", cursor);
                    datadownload.language = TravelDataHelper.getStringColumn("ZLANGUAGE", cursor);
                    datadownload.isMain = TravelDataHelper.getIntColumn("ZISMAIN", cursor) == 1;
                    datadownload.cityId = TravelDataHelper.getIntColumn("ZCITYID", cursor);
                    datadownload.subjectId = TravelDataHelper.getIntColumn("ZSUBJECT", cursor);
                    datadownload.file = TravelDataHelper.getStringColumn("ZFILE", cursor);
                    datadownload.sku = TravelDataHelper.getStringColumn("ZSKU", cursor);
                    String key = datadownload.cacheKey();
                    datadownloads.containsKey(key);
                    datadownloads.put(key, datadownload);
                }
            } finally { if (cursor != null) cursor.close(); }
        } catch (Exception e) {
            AppUtils.recordCrash(e, true);
        }
        return datadownloads;
    }

    /**
     * Fetches and unzips the guide index, then downloads content: updates when isMapInfoActive,
     * otherwise the full subject set. On success it writes an index DataDownload row and deletes
     * destinationPath. A Result2(8, false) is returned if an exception occurs at any point.
     */
    public final Result2 downloadGuideIndex(String sku, boolean isMapInfoActive, boolean isImageGoogle, boolean isImageDiff, boolean isImageCpn,
                                      String[] subjectIds,
                                      LoadResult loadResult, double[] regions, String destinationPath, BaseWorker task) {
        final AppContext context = session;
        // The failure result stays in place if anything throws before the download returns.
        Result2 result = new Result2(8, false);
        try {
            String url = context.androidContext.getString(R.string.Update_Content);
            String link = "https://downloads.travelguide.example/export/v2/download_index/" + sku + ".json";
            AppUtils.logArray(subjectIds);
            Result2 attResult = app.trip.support.TripHelper.downloadAndUnzip(link, destinationPath);
            // From here on, the returned result is the download's own result, unless a later
            // exception replaces it with the failure result.
            result = attResult;
            // The content phase runs only if the task is still running and the download succeeded.
            // A stopped task goes to the else branch even after a successful download.
            if (task.isRunning() && attResult.isSuccess()) {
                AppUtils.logArray(subjectIds);
                ObjectMapper mapper = new ObjectMapper();
                // This mapper uses Jackson's default settings, so an unknown property in the index
                // JSON throws and the method returns the failure result.
                TripConfig tripConfig = mapper.readValue((String) attResult.body, TripConfig.class);
                AppUtils.logArray(subjectIds);

                if (isMapInfoActive) {
                    // The sku's existing download rows are loaded and passed to fetchAndCache. The
                    // other branch fetches the given subjects without them.
                    HashMap config = getData(sku);
                    tripConfig.fetchAndCache(sku, isImageGoogle, isImageDiff, isImageCpn, loadResult, regions, url, destinationPath, config, task, this);
                } else
                    tripConfig.fetchData(sku, subjectIds, isImageGoogle, isImageDiff, isImageCpn, true, false, loadResult, regions, url, destinationPath, task, this);


                // Reports progress to the task before the index row is written.
                task.onPositionUpdate(new double[]{20.0, 20.0});
                DataDownload datadownload = new DataDownload();
                long timestamp = -1;
                // isImageDiff is passed as the requireData flag. The row's timestamp stays -1
                // unless the readiness check reports the sku complete, and only then is the index
                // timestamp stored.
                final boolean isComplete = isDownloadComplete(sku, isMapInfoActive, isImageDiff);
                if (isComplete) timestamp = tripConfig.timestamp;

                datadownload.timestamp = timestamp;
                datadownload.language = "";
                datadownload.isMain = false;
                datadownload.cityId = -1;
                datadownload.subjectId = -1;
                datadownload.file = "index";
                datadownload.sku = sku;

                // Stores the index row and then ends the session. The unzipped working directory
                // is deleted only after both steps.
                session.storeEntity(datadownload, -1, this);
                finishTransaction();

                AppUtils.deleteRecursive(new File(destinationPath));
            } else {
                AppUtils.logMessage("Error", "Can't download: ".concat(link), true);

                // After a failed or stopped download, an index row is still written when
                // isImageDiff is set, stamped with the current epoch seconds instead of the index
                // timestamp. The session is not ended on this path.
                if (isImageDiff) {
                    DataDownload datadownload = new DataDownload();
                    datadownload.timestamp = app.util3.AppUtils.currentEpochSeconds();
                    datadownload.language = "";
                    datadownload.isMain = false;
                    datadownload.cityId = -1;
                    datadownload.subjectId = -1;
                    datadownload.file = "index";
                    datadownload.sku = sku;

                    session.storeEntity(datadownload, -1, this);

                }
            }
        } catch (Exception e) {
            AppUtils.recordCrash(e, true);
            result = new Result2(8, false);
        } finally{
            // The session cache is flushed on every path, including after an exception.
            session.flushCache();
        }
        return result;
    }

    /**
     * Returns null if the query fails, and an empty array if the table has no rows.
     */
    public final String[] getLanguageCodes() {
        String[] languagess = null;
        try {
            final TravelDatabase db = TravelDatabase.getInstance(session.androidContext);

            try (Cursor cursor = db.rawQuery2("select distinct ZCODE from ZLANGUAGE", null);) {
                ArrayList<String> list = new ArrayList<>();
                while (cursor != null && cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
                languagess = list.toArray(new String[0]);
            }
        } catch (Exception e) {
        }
        return languagess;
    }


    /**
     * Element 0 is null in every result. Element 1 is the station URL from the query when it
     * returns exactly one row; otherwise it is built from the requested sku. For example, a guide
     * joined to two cities gives two rows and falls back to the sku-based URL. The whole result is
     * null if an exception occurs.
     */
    public final String[] getTransportUrls(String sku) {
        final TravelDatabase db = TravelDatabase.getInstance(session.androidContext);
        String[] urls = null;
        try {
            try (Cursor cursorQueryf = db.rawQuery2(
                    "SELECT distinct 'https://data.travelguide.example/Guides_data_android/'||zcity.zsku||'/transportNameStreet.json.zip' ," +
                            "'https://data.travelguide.example/Guides_data_android/'||zcity.zsku||'/transportNameStation.json.zip'  FROM zguide " +
                            " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip WHERE  zguide.zsku= ? ",
                    new String[]{sku});) {
                if (cursorQueryf == null || !cursorQueryf.moveToFirst() || cursorQueryf.getCount() != 1) {
                    String compareSquare = "https://data.travelguide.example/Guides_data_android/" + sku + "/transportNameStation.json.zip";
                    urls = new String[]{null, compareSquare};
                } else {
                    urls = new String[]{null, cursorQueryf.getString(1)};
                }
            }
        } catch (Exception e) {
        }
        return urls;
    }

    /**
     * Each CodeLabel holds a subject id as code and a pictures archive URL as label. Only active
     * subjects with at least one POI in the guide's city that has a positive picture and id are
     * listed. Failures return the list built so far.
     */
    public final ArrayList getPictureLinks(String sku) {
        final TravelDatabase db = TravelDatabase.getInstance(session.androidContext);
        ArrayList<CodeLabel> links = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery2(
                    "SELECT distinct  'https://data.travelguide.example/export/v2/Pictures/'||zcity.zsku||'/'||zguide.zsourceconf||'/'||zsubjectconfitem.zsubject||'/pictures.zip' ," +
                            "zsubjectconfitem.zsubject  " +
                            "FROM zguide " +
                            " LEFT JOIN zcity ON zcity.zguide=zguide.zidmtrip " +
                            " LEFT JOIN zsubjectconfitem ON zsubjectconfitem.zsubjectconf=zguide.zsubjectconf " +
                            " LEFT JOIN zsubject ON zsubject.zidmtrip=zsubjectconfitem.zsubject " +
                            " WHERE zguide.zsku= ? AND zsubject.zisactive=1 " +
                            "AND ( " +
                            "SELECT zpoi.zidmtrip " +
                            "FROM zpoi " +
                            "WHERE zpoi.zcity=zcity.zidmtrip AND zsubject.zidmtrip=zpoi.zsubject " +
                            "AND zpoi.zpicture>0 " +
                            "AND zpoi.zidmtrip>0 " +
                            "limit 1 ) >0 ;",
                    new String[]{sku});

            try {
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    int id = cursor.getInt(1);
                    CodeLabel codeLabelHelper = new CodeLabel();
                    codeLabelHelper.code = id;
                    codeLabelHelper.label = name;
                    links.add(codeLabelHelper);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return links;
    }


    /**
     * Executes whatever SQL statement is passed, with no arguments; no sku is involved in the
     * method itself.
     */
    public final void deleteBySku(String sql) {
        final TravelDatabase db = TravelDatabase.getInstance(session.androidContext);
        db.executeSafely(sql, null);
    }

    /**
     * Compiles a new statement on each call instead of using the session cache, and closes it in
     * finally. Returns the new row id, or -1 when the insert SQL is blank or any step throws.
     */
    public final long insertRecord(BaseEntity entity) {
        long id = -1;
        try {
            final AppContext ctx = session;
            String sql = entity.getInsertSql();
            if (!AppUtils.isBlank(sql)) {
                final TravelDatabase db = TravelDatabase.getInstance(ctx.androidContext);
                final SQLiteStatement stmt = db.compileStatement2(sql);
                try {
                    entity.bindTo(new StatementBinder(stmt), -1, this);
                    id = stmt.executeInsert();
                } finally { stmt.close(); }
            }
        } catch (Exception e0) { id = -1; }
        return id;
    }

    /**
     * Updates the ZPOI row with the POI's share id, or inserts one when none matches. Returns
     * false on any error; finishTransaction ends the session on every path, as in saveSafely.
     */
    public final boolean savePoi(app.poi2.Poi poi, boolean finishTransaction) {
        try {
            TravelDatabase db = TravelDatabase.getInstance(session.androidContext);
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("ZIDMTRIP", poi.poiId2);
            values.put("ZIDSHARE", poi.shareId);
            values.put("ZIDLOCAL", poi.iphonePoiId);
            values.put("ZSUBJECT", poi.subjectId);
            values.put("ZCATEGORY", poi.categoryId);
            values.put("ZCITY", poi.cityId);
            values.put("ZNAME", poi.name);
            values.put("ZLATITUDE", poi.latitude);
            values.put("ZLONGITUDE", poi.longitude);
            values.put("ZSTREET", poi.street);
            values.put("ZHOUSENO", poi.houseNumber);
            values.put("ZZIP", poi.zip);
            values.put("ZPHONE", poi.phone);
            values.put("ZEMAIL", poi.email);
            values.put("ZISPRIVATE", poi.isPrivate ? 1 : 0);
            values.put("ZUSEDINTRIP", poi.usedInTrip ? 1 : 0);
            values.put("ZALREADYSUGGESTED", poi.alreadySuggested ? 1 : 0);
            values.put("ZMANUALLYDELETEDFROMTRIP", poi.deletedFromTrip ? 1 : 0);
            values.put("ZCREATEDAT", poi.createdAt);
            // The existing row is matched by share id compared as text. For example, a POI with
            // shareId 42 updates the row whose ZIDSHARE is 42, and an insert follows only when no
            // row was changed.
            if (db.update2("ZPOI", "ZPOI.ZIDSHARE=?", values, new String[]{String.valueOf(poi.shareId)}) > 0) {
                return true;
            }
            // Success on the insert path means insert2 returned a positive value.
            return db.insert2("ZPOI", values) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (finishTransaction) finishTransaction();
        }
    }

}
