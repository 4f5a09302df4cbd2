/*
 * Static routines for a travel app's SQLite store, built on the BaseDao helper calls, that work
 * through tables keyed by POI, voyage, trip and share identifiers and that count pending user
 * contributions. Most routines splice identifiers straight into WHERE text and call the helpers in
 * a fixed order, because later conditions look up rows through tables that other steps touch.
 * deleteVoyage and clearTripData wrap their calls in beginTransaction2, commitTransaction and
 * endTransaction. A single cached TravelDatabase is handed out by getInstance and dropped by
 * closeDatabase, which also closes the underlying SQLiteOpenHelper. buildInsertSql only renders
 * INSERT text and touches no database.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TableNames;

import app.poi2.Accommodation;
import app.poi2.ArticleDescription;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import app.poi2.TravelGroupInfo;
import app.poi2.RalmeNia;
import app.poi2.TripVisits;

import app.travel.util.AppContextHelper;
import autocomplete.AutocompleteBinding;
import transport.TransportLinkStore;

import util.DateUtils;
import app.util5.SessionStore;
import common.CommonUtils;

import java.io.File;

public final class TravelDatabase extends BaseDao {
    /**
     * Shared cache filled by getInstance and reset to null by closeDatabase; being public, other
     * code may also replace it.
     */
    public static TravelDatabase instance;

    public TravelDatabase(Context context) {
        super(context);
    }

    /**
     * Returns at once for a null poi. The first three calls find the POI's zidshare through a
     * subquery on its ZPOI row by poiId2, so they must run before the ZPOI row itself is handled
     * at the end, or that lookup would find nothing.
     */
    public static void deletePoi(Poi poi, TravelDatabase database) {
        if (poi == null) return;
        int id = poi.poiId2;
        database.executeBoolean("ZMODELTRAVELTAG", "ZMODELTYPE='accommodation' " +
                " and zmodelid>0 " +
                " and zmodelid =(select zidshare from zpoi where ZPOI.Z_PK=" + id + " limit 1 ) ");
        database.runQuery("ZTRANSPORTOPTION", " ZTRANSPORTOPTION.ZACCOMMODATIONID " +
                " =(select zidshare from zpoi where z_pk=" + id + " limit 1 ) ", null);
        database.executeBoolean("ZACCOMMODATION", "zpoiidshare =(select zpoi.zidshare from zpoi where ZPOI.Z_PK=" + id + " limit 1 ) ");
        ArticleDescription.deleteByPoi(poi.poiId2, poi.poiId, poi.shareId, poi.localId, database);
        PictureRecord.deletePicturesOfPoi(poi.poiId2, poi.poiId, poi.shareId, poi.localId, database);
        // The same visit condition drives both the ZTRIP timestamp update and the zvisit call, so
        // the trip update must come first, while its zvisit subquery still matches this POI's
        // visits.
        String where = TripVisits.poiMatchCondition(poi.poiId2);
        ContentValues cv = new ContentValues();
        // Only active, non-template trips that had a visit to this POI get ZUPDATEDAT set to the
        // current epoch seconds.
        cv.put("ZUPDATEDAT", Long.valueOf(DateUtils.currentEpochSeconds()));
        database.update2("ZTRIP", " ZTRIP.zisactive=1 AND ZTRIP.ZISTEMPLATE = 0 AND ztrip.z_pk in ( select distinct zvisit.ztrip from zvisit where " + where + ")", cv, null);
        database.runUpdate("zvisit", where, null);
        int pk = poi.poiId2;
        final int mtripId = poi.poiId;
        final int shareId = poi.shareId;
        final String localId = poi.localId;
        // The ZPOI row is chosen by the first usable identifier, in order: primary key, zidmtrip,
        // zidshare, then a non-blank local id; if none qualify, ZPOI is left alone. For example pk
        // 0, mtripId 0, shareId 12 gives "ZPOI.zidshare=12".
        if (pk > 0) {
            database.runUpdate("ZPOI", "ZPOI.Z_PK=" + pk, null);
        } else if (mtripId > 0) {
            String whereMtrip = "ZPOI.zidmtrip=" + mtripId;
            // translations are only removed when the poi row itself was deleted
            if (database.dbHolder.delete("ZPOI", whereMtrip, null)) {
                database.runUpdate("ZTRANSLATION", "ZTRANSLATION.ZMODELTYPE='poi' AND ZMODELID=" + mtripId, null);
            }
        } else if (shareId > 0) {
            database.runUpdate("ZPOI", "ZPOI.zidshare=" + shareId, null);
        } else if (!CommonUtils.isBlank(localId)) {
            // The local id goes in as a string literal, so apostrophes are doubled: a'b becomes
            // 'a''b'.
            database.runUpdate("ZPOI", "ZPOI.zidlocal='" + localId.replace("'", "''") + "'", null);
        }
    }

    /**
     * Ids below 1 return before the transaction starts.
     */
    public static void deleteVoyage(int voyageId, TravelDatabase travelDatabase) {
        if (voyageId < 1) {
            return;
        }
        travelDatabase.beginTransaction2();
        // This condition reaches ZACCOMMODATION by zvoyageid, so it must run before
        // Accommodation.deleteByVoyage handles those rows.
        String where = " ZTRANSPORTOPTION.ZACCOMMODATIONID in ( select distinct zidmtrip from ZACCOMMODATION  where " + " zvoyageid=" + voyageId + ")";
        travelDatabase.executeBoolean("ZTRANSPORTOPTION", where);
        Accommodation.deleteByVoyage(voyageId, travelDatabase);
        where = " ZVISIT.ztrip IN (select ztrip.z_pk FROM ztrip WHERE ztrip.zidshare= (select zvoyage.zmaintrip FROM zvoyage WHERE zvoyage.zidmtrip=" + voyageId + ")" + ")";
        travelDatabase.executeBoolean("ZVISIT", where);
        where = " zidshare = ( select zmaintrip FROM zvoyage WHERE zidmtrip=" + voyageId + ")";
        travelDatabase.executeBoolean("ztrip", where);
        // Unlike the other conditions here, this one binds the voyage id as a parameter.
        String whereClause = "ZMODELID in (select zid from ZTI_DESTINATION where zvoyageid= ? ) ";
        String[] whereArgs = new String[]{"" + voyageId};
        travelDatabase.runQuery("ZBOUNDINGBOX", whereClause, whereArgs);
        TransportLinkStore.deleteTransportLinks(voyageId, travelDatabase);
        String[] tables = TableNames.tableNames;
        // Uses the first seven names of TableNames.tableNames, so that array needs at least seven
        // entries; each gets the same zvoyageid condition.
        for (int index = 0; index < 7; ++index) {
            travelDatabase.executeBoolean(tables[index], "zvoyageid=" + voyageId);
        }
        travelDatabase.executeBoolean("ZTI_RELATION", "zvoyageid=" + voyageId);
        travelDatabase.executeBoolean("ZACTIVEITEM", "ZVOYAGEID=" + voyageId);
        travelDatabase.executeBoolean("ZPMCRELATION", "ZVOYAGEID=" + voyageId);
        travelDatabase.runUpdate("zvoyage", "zidmtrip=" + voyageId, null);
        travelDatabase.executeBoolean("ZEXPENSE", "ZVOYAGEID=" + voyageId);
        RalmeNia.deleteByVoyageId(voyageId, travelDatabase);
        travelDatabase.commitTransaction();
        travelDatabase.endTransaction();
    }

    /**
     * Runs everything inside one transaction. With keepFavorites true, POI favorite flags stay as
     * they are, and the flag is also passed on to TravelGroupInfo.clearGroups.
     */
    public static void clearTripData(boolean keepFavorites, TravelDatabase travelDatabase) {
        travelDatabase.beginTransaction2();
        // Shared POIs and purely local POIs (no mtrip or share id but a local id) are matched;
        // POIs with only a positive zidmtrip match neither condition.
        travelDatabase.runUpdate("ZPOI", "zidshare>0", null);
        travelDatabase.runUpdate("ZPOI", "zidmtrip=-1  and zidshare=-1  and zidlocal!=''", null);
        if (!keepFavorites) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("zfavorite", Integer.valueOf(0));
            // Sets zfavorite to 0 instead of acting on the rows, so favorite POIs lose only the
            // flag.
            travelDatabase.update2("ZPOI", "zfavorite=1", contentValues, null);
        }
        // ifnull maps a NULL accommodation id to -1, so such transport options fail the test.
        travelDatabase.executeBoolean("ZTRANSPORTOPTION", " ifnull(ZACCOMMODATIONID,-1)>0 ");
        travelDatabase.executeBoolean("ZMODELTRAVELTAG", "ZMODELTYPE='accommodation' ");
        // A null condition carries no row filter, so the call covers the whole table; the same
        // holds for the other null conditions below.
        travelDatabase.executeBoolean("ZACCOMMODATION", null);
        travelDatabase.executeBoolean("zvisit", null);
        travelDatabase.executeBoolean("ztrip", null);
        String[] whereArgs = new String[]{"Destination"};
        travelDatabase.runQuery("ZBOUNDINGBOX", " ZMODELTYPE=? ", whereArgs);
        travelDatabase.executeBoolean("ZAIRLINECOMPANY", null);
        TravelGroupInfo.clearGroups(keepFavorites, travelDatabase);
        // Runs after clearGroups so it sees the group rows that remain and picks ancillaries whose
        // group id no longer appears in ZGROUPINFO.
        travelDatabase.runUpdate("ZGROUPANCILLARY", "zgroupid not in (select zgroupid from ZGROUPINFO )", null);
        travelDatabase.executeBoolean("ZACTIVEITEM", null);
        travelDatabase.executeBoolean("ZPMCRELATION", null);
        travelDatabase.executeBoolean("ZEXCLUDEDPOI", null);
        travelDatabase.runUpdate("zvoyage", null, null);
        travelDatabase.runUpdate("ZTI_TRIPROLE_RELATION", null, null);
        travelDatabase.runUpdate("ZTI_VISIT_RELATION", null, null);
        travelDatabase.runUpdate("ZTI_RELATION", null, null);
        String[] tables = TableNames.tableNames;
        for (int index = 0; index < 7; ++index) {
            travelDatabase.executeBoolean(tables[index], null);
        }
        travelDatabase.runUpdate("ZTI_USER_INFO", null, null);
        travelDatabase.runUpdate("ZSCHEDULENOTIFICATION", null, null);
        travelDatabase.runUpdate("ZSCHEDULENOTIFICATIONRELATION", null, null);
        travelDatabase.executeBoolean("ZEXPENSE", null);
        travelDatabase.executeBoolean("ZJOURNAL", "ZVOYAGEID>0");
        // Must follow the ZJOURNAL step: it selects entries whose journal local id no longer
        // appears in ZJOURNAL.
        travelDatabase.executeBoolean("ZJOURNALENTRY", "ZJOURNALIDLOCAL not in (select ZIDLOCAL from ZJOURNAL)");
        travelDatabase.executeBoolean("ZDOCUMENT", null);
        travelDatabase.executeBoolean("ZDOCUMENTRELATION", null);
        travelDatabase.commitTransaction();
        travelDatabase.endTransaction();
    }

    /**
     * Returns a one-row cursor with five counts, each in a column whose name is a localized label.
     */
    public static Cursor querySuggestionCounts(Context context, TravelDatabase travelDatabase) {
        // Each label is the shared format filled with the literal token "%1$d" and a localized
        // noun, so the column name keeps a %1$d placeholder. The noun's apostrophes are doubled
        // because the label sits inside a single-quoted alias.
        String ratingLabel = context.getString(R.string.STRING_STRING_to_share, new Object[]{"%1$d", context.getString(R.string.rating_s_).replaceAll("'", "''")});
        String reviewLabel = context.getString(R.string.STRING_STRING_to_share, new Object[]{"%1$d", context.getString(R.string.review_s_).replaceAll("'", "''")});
        String pictureLabel = context.getString(R.string.STRING_STRING_to_share, new Object[]{"%1$d", context.getString(R.string.picture_s_).replaceAll("'", "''")});
        String poiLabel = context.getString(R.string.STRING_STRING_to_share, new Object[]{"%1$d", context.getString(R.string.point_s__of_interest).replaceAll("'", "''")});
        String correctionLabel = context.getString(R.string.STRING_STRING_to_share, new Object[]{"%1$d", context.getString(R.string.point_of_interest_correction_s_).replaceAll("'", "''")});
        StringBuilder stringBuilder = new StringBuilder("SELECT");
        stringBuilder.append("  ( SELECT COUNT(*) FROM ZUSERRATING  where ZUSERRATING.zalreadysuggested=0 ) AS '");
        stringBuilder.append(ratingLabel);
        stringBuilder.append("' , ");
        // The LEFT JOIN acts as an inner join here: reviews with no matching POI get a NULL
        // ZPOI.zidmtrip and fail the > 0 test. Counted reviews have zidmtrip -1 and are not yet
        // suggested.
        stringBuilder.append("(SELECT COUNT(*) FROM ZREVIEW LEFT JOIN ZPOI ON ZPOI.zidmtrip=zreview.ZPOI WHERE ( zreview.zidmtrip=-1 AND zreview.zalreadysuggested=0 AND ZPOI.zidmtrip>0)) AS '");
        stringBuilder.append(reviewLabel);
        stringBuilder.append("', ");
        stringBuilder.append("(SELECT COUNT(*) FROM ZPICTURE  WHERE (  ZPICTURE.zPOI>0 AND ZPICTURE.zidmtrip=0  AND ZPICTURE.zalreadysuggested=0  AND ZPICTURE.zissuggest=1 )) AS '");
        stringBuilder.append(pictureLabel);
        stringBuilder.append("' , ");
        // Counts POIs in cities of selected guides that have zidmtrip -1, are not yet suggested
        // and are not private.
        stringBuilder.append("(SELECT COUNT(*) FROM zguide  left join zcity city on city.zguide=zguide.zidmtrip  left join zpoi on zpoi.zcity=city.zidmtrip WHERE  zguide.zisselected=1  AND (zpoi.zidmtrip=-1  AND zpoi.zalreadysuggested=0  AND zpoi.zisprivate=0 ) ) AS '");
        stringBuilder.append(poiLabel);
        stringBuilder.append("' , ");
        // Counts every correction row, with no filter.
        stringBuilder.append("( SELECT COUNT(*) FROM ZSUGGESTPOICORRECTION)AS '");
        stringBuilder.append(correctionLabel);
        stringBuilder.append("'");
        return travelDatabase.rawQuery2(stringBuilder.toString(), null);
    }

    /**
     * Rewinds a cursor to before its first row so a following moveToNext starts again at row 0;
     * null cursors and cursors already at -1 are left alone.
     */
    public static void resetCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (cursor.getPosition() == -1) {
            return;
        }
        cursor.moveToPosition(-1);
    }

    public static Cursor queryLocalCounts(TravelDatabase travelDatabase) {
        // One row with columns n1, n3 and n4: local-only POIs; reviews named 'me' by user -1 or by
        // the share id from SessionStore; and pending suggested pictures. The last two count only
        // rows whose POI has a positive zidmtrip.
        String query = " SELECT (  SELECT COUNT(*) FROM ZPOI WHERE  zidmtrip<1  AND zidlocal != '' AND zidshare<1 ) AS n1 , (" + " SELECT COUNT(*) FROM ZREVIEW LEFT JOIN ZPOI ON ZPOI.zidmtrip=zreview.ZPOI WHERE ( ZREVIEW.ZUSERID = -1 " + " OR ZREVIEW.ZUSERID=" + SessionStore.getShareId(travelDatabase.context) + ")" + " AND ZREVIEW.zname = 'me' " + " AND zreview.zidmtrip=-1  " + " AND zreview.ZALREADYSUGGESTED=0 " + " AND ZPOI.zidmtrip>0 " + ") AS n3 , (" + " SELECT COUNT(*) FROM zpicture " + " LEFT JOIN ZPOI ON ZPOI.ZIDMTRIP=ZPICTURE.ZPOI " + " WHERE zpicture.ZALREADYSUGGESTED=0 " + " AND zpicture.ZISSUGGEST=1 " + " AND zpicture.ZPOI>0 " + " AND ZPOI.zidmtrip>0 " + ") AS n4 ";
        return travelDatabase.rawQuery2(query, null);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context of the creating
     * call is the one passed to BaseDao.
     */
    public static synchronized TravelDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TravelDatabase(context);
        }
        return instance;
    }

    /** Closes the open helper and its database, then drops the cached instances. */
    public final void closeDatabase() {
        // Each step checks for null, and exceptions from closing are swallowed so the cached
        // references are still cleared.
        AutocompleteBinding holder = dbHolder;
        if (holder != null) {
            DatabaseConnection connection = (DatabaseConnection) holder.connection;
            if (connection != null) {
                try {
                    SQLiteOpenHelper openHelper = connection.helper;
                    if (openHelper != null) {
                        // Asking the helper for its writable database may open it only so that it
                        // can be closed.
                        SQLiteClosable writableDatabase = openHelper.getWritableDatabase();
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.close();
                            } catch (Exception exception) {
                            }
                        }
                        connection.helper.close();
                        connection.helper = null;
                        SQLiteDatabase.releaseMemory();
                    }
                } catch (Exception exception) {
                }
                // Cleared whenever a connection existed, even if closing threw, so the static
                // reference no longer points at the closed helper.
                DatabaseConnection.instance = null;
            }
        }
        // Reset last, so the next getInstance call creates a new TravelDatabase.
        instance = null;
    }

    /**
     * Returns the trip's z_pk for a share id, or -1 for ids below 1, no match or any error; with
     * several matches the first row returned wins.
     */
    public static int findTripPkByShareId(int shareId, TravelDatabase travelDatabase) {
        if (shareId < 1) {
            return -1;
        }
        // try-with-resources closes the cursor on every path; a null cursor is allowed and
        // skipped.
        try (Cursor cursor = travelDatabase.query2("ztrip", new String[]{"z_pk"}, "zidshare=?", new String[]{"" + shareId}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Throwable throwable) {
        }
        return -1;
    }

    /**
     * Returns true when there is no database object, no database file, or the probe on
     * ZTI_TRIPROLE_RELATION yields null or throws; otherwise true only when ZAIRLINECOMPANIES has
     * no row or its query fails.
     */
    public static boolean needsAirlineRefresh(TravelDatabase travelDatabase) {
        if (travelDatabase == null) {
            return true;
        }
        if (!TravelDatabase.databaseExists(travelDatabase.context)) {
            return true;
        }
        try (Cursor cursor = travelDatabase.rawQuery2(" SELECT count(*) FROM ZTI_TRIPROLE_RELATION ", null)) {
            if (cursor == null) {
                return true;
            }
            cursor.getCount();
            boolean hasAirlines = false;
            try {
                boolean found;
                try (Cursor airlineCursor = travelDatabase.rawQuery2(" SELECT ZAIRLINENAME  from ZAIRLINECOMPANIES  limit 1", null)) {
                    // moveToFirst already fails on an empty result, so found is true only when at
                    // least one row exists.
                    found = airlineCursor != null && airlineCursor.moveToFirst() && airlineCursor.getCount() > 0;
                }
                hasAirlines = found;
            } catch (Exception exception) {
                // a failing airline query is treated as having no airlines
            }
            return !hasAirlines;
        } catch (Throwable throwable) {
            return true;
        }
    }

    /**
     * The path is the AppContextHelper directory joined with the configured file name; only the
     * file's presence is checked.
     */
    public static boolean databaseExists(Context context) {
        String fullFilePath = AppContextHelper.from(context).directory + "/" + AppContextHelper.getDatabaseFileName(context);
        return new File(fullFilePath).exists();
    }

    /**
     * Builds "table ( cols ) VALUES (vals)" without the INSERT keyword. Non-null ContentValues entries
     * are quoted with apostrophes doubled, null ones become NULL. rawValues pairs of column and expression are appended
     * unquoted. For example, ZPOI with zname=O'Hara and {zdate, strftime('%s','now')} gives "ZPOI
     * ( zname,zdate) VALUES ('O''Hara',strftime('%s','now'))".
     */
    public static String buildInsertSql(String tableName,
                                        ContentValues values,
                                        String[][] rawValues) {
        StringBuilder sql = new StringBuilder();
        StringBuilder valuesPart = new StringBuilder();
        sql.append(tableName).append(" ( ");
        int index = 0;
        // Column names and values are written in the same pass, so they stay aligned whatever
        // order keySet yields.
        for (String key : values.keySet()) {
            sql.append(key);
            if (values.get(key) != null) {
                // Every non-null value becomes a quoted string literal, numbers included: an
                // Integer 5 gives '5'.
                valuesPart.append("'").append(values.get(key).toString().replace("'", "''")).append("'");
            }
            else {
                valuesPart.append("NULL");
            }
            // A comma follows each entry except the last, and also the last when raw pairs follow.
            // Entries a and b with no raw pairs give "a,b"; adding one raw pair c gives "a,b,c".
            if (index < values.keySet().size() - 1 || (rawValues != null && rawValues.length > 0)) {
                sql.append(",");
                valuesPart.append(",");
            }
            ++index;
        }
        // Each raw pair needs at least two elements, column name then SQL expression, both copied
        // as given. With no values and no raw pairs the result is "T ( ) VALUES ()".
        if (rawValues != null) {
            int i = 0;
            while (i < rawValues.length) {
                sql.append(rawValues[i][0]);
                valuesPart.append(rawValues[i][1].replace("'", "'"));
                if (i < rawValues.length - 1) {
                    sql.append(",");
                    valuesPart.append(",");
                }
                ++i;
            }
        }
        sql.append(") VALUES (").append(valuesPart).append(")");
        return sql.toString();
    }
}
