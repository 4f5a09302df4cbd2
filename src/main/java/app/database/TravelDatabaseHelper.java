/*
 * Upgrades an on-device SQLite travel database from any older schema version to version 177 by
 * running a chain of SQL steps, each gated on the stored version. SQLiteOpenHelper calls onUpgrade
 * with the stored version. Each block guarded by "oldVersion <= N" runs for every database at or
 * below N, so older databases replay every later block in file order, and a later block may
 * rebuild a table an earlier one created. Large rebuilds snapshot a table into a *_old copy, turn
 * nulls and non-positive ids into -1 or '', drop and recreate the table with its indexes, then
 * copy the rows back through copyBackFromOldTable or an inline INSERT ... SELECT. Many blocks set
 * one shared local flag; if any did, resetTripRoleSyncFlags and AppUtils.startTravelSync are
 * called at the very end.
 */
package app.database;

import static app.database.DelegatingHandler.copyBackFromOldTable;
import static app.database.DelegatingHandler.execSqlBatch;
import static app.database.DelegatingHandler.execSqlSilently;
import static app.database.DelegatingHandler.resetTripRoleSyncFlags;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.helpers.AppUtils;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.document3.DocumentRelation;
import app.trip.model3.Poi;
import app.trip.model3.ViewSchemaSql;
import app.util5.SessionStore;

import com.velbevik.dao.model.container.travel.AccommodationIndexes;
import com.velbevik.dao.model.container.travel.DestinationIndexes;
import com.velbevik.dao.model.container.travel.RelationIndexes;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TableNames;
import com.velbevik.dao.model.container.travel.TripRoleRelationTable;
import com.velbevik.dao.model.container.travel.UserInfoTable;
import com.velbevik.dao.model.container.travel.VisitRelationIndexes;

/**
 * SQLiteOpenHelper for the travel database; {@link #onUpgrade} runs the
 * step-by-step schema migrations from older database versions.
 */
public final class TravelDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper, which calls onUpgrade whenever the stored version
     * is non-zero and lower than this. The newest guard in onUpgrade is oldVersion <= 176, so a
     * database stored at 176 runs only that block. One stored at 170 runs the 170, 171, 172, 175
     * and 176 blocks, in that order. A step added after raising this constant needs a guard at the
     * previous value so that existing databases reach it.
     */
    private static final int DATABASE_VERSION = 177;

    /**
     * Context used for every side effect of an upgrade that is not SQL. UserPrefs, ModePrefs,
     * SessionStore.getShareId and AppUtils.startTravelSync all receive this field inside
     * onUpgrade. It holds the constructor's ownerContext, not the context given to the superclass.
     */
    public final Context appContext;

    /**
     * Configures the helper for the file named by databaseFilePath. SQLiteOpenHelper opens the
     * file lazily, on the first getReadableDatabase or getWritableDatabase call, and that is when
     * onUpgrade can run. The two contexts go to different places: appContext goes to
     * SQLiteOpenHelper, and ownerContext becomes the field that onUpgrade uses.
     */
    public TravelDatabaseHelper(
            DelegatingHandler migrationDelegate,
            Context appContext,
            String databaseFilePath,
            int versionUnused,
            Context ownerContext) {

        // A null cursor factory makes SQLiteOpenHelper use its default cursors. The version passed
        // is always DATABASE_VERSION, so changing that constant is what triggers onUpgrade on
        // existing databases.
        super(appContext, databaseFilePath, null, DATABASE_VERSION);
        this.appContext = ownerContext;
    }

    // ----------------------------------------------------------------
    //  SQLiteOpenHelper lifecycle
    // ----------------------------------------------------------------

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Intentionally empty.
    }

    /**
     * Applies, top to bottom, every migration block whose guard matches oldVersion; the guards
     * compare only oldVersion. Most guards are "oldVersion <= N", so they accumulate: a database
     * at 13 runs nearly every block, while one at 175 runs only the 175 and 176 blocks. A few
     * guards are narrower. The 92 block runs only for exactly 92, and the ZSAFETYSCORE column
     * block only for 127–137. Two blocks run only from 153 up. SQLiteOpenHelper wraps this call in
     * a transaction and stores the new version after it returns normally.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Removes ZTRANSLATION rows of the two listed model types and keeps rows of every other
        // ZMODELTYPE. The 21 and 28 blocks remove further translation rows, and the 152 block
        // drops the whole table without a snapshot. For any database this old, these partial
        // deletes are therefore followed by a full reset later in the same pass.
        if (oldVersion <= 13) {
            execSqlSilently(db, " delete from ZTRANSLATION where ZMODELTYPE='expense_categories' or ZMODELTYPE='payment_modes' ");
        }

        // Adds two ZVISIT columns. Both reappear in the ZVISIT schema rebuilt by the 163 block,
        // and that rebuild snapshots ZVISIT after these ALTERs, so a database this old already has
        // both columns in its snapshot.
        if (oldVersion <= 15) {
            execSqlSilently(db, " ALTER TABLE ZVISIT ADD COLUMN ZBOOKING_URL VARCHAR ");
            execSqlSilently(db, " ALTER TABLE ZVISIT ADD COLUMN ZISOPTIONEL INTEGER ");
        }

        if (oldVersion <= 21) {
            // ifnull(ZLANGUAGE,'')!='' treats a null language like an empty one. Only 'cities'
            // rows that carry a non-empty language are removed; 'cities' rows whose language is
            // null or '' stay. The other three file kinds are removed whatever their language.
            execSqlSilently(db, " delete from ZDATADOWNLOAD where ( ifnull(ZLANGUAGE,'')!='' and zfile ='cities') or zfile = 'articles' or zfile = 'main'  or zfile = 'article_category_conf' ");
            // Removes every translation whose ZMODELIDSHARE or ZNAME_NFD is missing. ifnull maps
            // null to '', so a null value and an empty string both count as missing. A row
            // survives only when both values are non-empty.
            execSqlSilently(db, " delete from ZTRANSLATION  where ifnull(ZMODELIDSHARE,'')==''  or ifnull(ZNAME_NFD,'')=='' ");
        }

        // Replaces ZACTIVEITEM with a fresh table. The drop discards all existing rows and nothing
        // is copied across.
        if (oldVersion <= 22) {
            execSqlSilently(db, " drop table ZACTIVEITEM ");
            // The composite primary key with ON CONFLICT REPLACE makes an insert with the same
            // ZIDMTRIP, ZVOYAGEID and ZACTIVEITEMTYPE overwrite the earlier row instead of
            // failing. The not-null defaults (-1, -1 and '') keep those key parts non-null, so
            // rows that omit them still collide as equal keys. The 152 block recreates this table
            // again with the same columns, this time with indexes.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZACTIVEITEM (  ZIDMTRIP INTEGER not null default -1 , " +
                            "ZVOYAGEID INTEGER not null default -1, ZACTIVEITEMNAME VARCHAR , " +
                            "ZACTIVEITEMTYPE VARCHAR not null default '' , ZAFFILIATEID VARCHAR, " +
                            "ZAFFILIATESUBID VARCHAR, ZANCILLARYTYPE VARCHAR , ZISACTIVE INTEGER , " +
                            "ZPROVIDERNAME VARCHAR , ZDATA VARCHAR , " +
                            "PRIMARY KEY (ZIDMTRIP, ZVOYAGEID,ZACTIVEITEMTYPE) ON CONFLICT REPLACE )"
            );
        }

        if (oldVersion <= 25) {
            // ZTRIPINFO is rebuilt empty. UNIQUE(ZIDSHARE) with REPLACE keeps at most one row per
            // non-null ZIDSHARE. An insert for the same ZIDSHARE in another ZLANGUAGE therefore
            // replaces the first row rather than adding a second.
            execSqlSilently(db, " drop table ZTRIPINFO ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZTRIPINFO (  ZIDSHARE INTEGER, ZTRIPIDSHARE INTEGER, " +
                            "ZDESC VARCHAR, ZLANGUAGE VARCHAR, ZNAME VARCHAR, ZTHEME VARCHAR , " +
                            "UNIQUE(ZIDSHARE) ON CONFLICT REPLACE ) "
            );
            // Deletes ZTRIP rows whose ZISTEMPLATE is exactly 1. Rows where the flag is null or
            // holds any other value are kept. The ZTRIP rebuilt in the 139 block gives this column
            // NOT NULL DEFAULT 0.
            execSqlSilently(db, "delete from ztrip where ztrip.zistemplate=1");
        }

        // ZGEOFENCE_NOTIFIED is added with no default, so existing ZPOI rows read null until they
        // are written. The ZPOI schema recreated in the 152 block declares this column NOT NULL
        // DEFAULT 0.
        if (oldVersion <= 26) {
            execSqlSilently(db, " ALTER TABLE ZPOI ADD COLUMN ZGEOFENCE_NOTIFIED INTEGER ");
        }

        // Clears tag data in two places: the ZDATADOWNLOAD row for the file 'tag_conf' and every
        // ZTRANSLATION row of model type 'tag'. The 29 and 34 blocks repeat this pairing. The 29
        // block pairs 'subject_conf' with ZCATEGORY, and the 34 block pairs
        // 'article_category_conf' with ZARTICLECATEGORY.
        if (oldVersion <= 28) {
            execSqlSilently(db, " delete from ZDATADOWNLOAD where zfile = 'tag_conf' ");
            execSqlSilently(db, " delete from ZTRANSLATION where zmodeltype='tag' ");
        }

        if (oldVersion <= 29) {
            execSqlSilently(db, " delete from ZDATADOWNLOAD where zfile = 'subject_conf' ");
            // The delete has no WHERE clause, so every ZCATEGORY row goes together with the
            // 'subject_conf' download entry. The 42 block later adds ZISSELECTED to this table.
            execSqlSilently(db, " delete from ZCATEGORY ");
        }

        // ZREMINDER is added without a default. The 160 block later turns reminders stored as '{}'
        // into ''.
        if (oldVersion <= 31) {
            execSqlSilently(db, " ALTER TABLE ZVISIT ADD COLUMN ZREMINDER VARCHAR ");
        }

        // For databases at 21 or below, the 21 block already removed 'article_category_conf'
        // download rows. Databases at 22–34 reach this delete without having run that block.
        // ZARTICLECATEGORY is emptied in the same step.
        if (oldVersion <= 34) {
            execSqlSilently(db, " delete from ZDATADOWNLOAD where zfile = 'article_category_conf' ");
            execSqlSilently(db, " delete from ZARTICLECATEGORY ");
        }

        // ZISTRACKING is added as a nullable column with no default. The ZPOI schema from the 152
        // block keeps it nullable.
        if (oldVersion <= 36) {
            execSqlSilently(db, " ALTER TABLE ZPOI ADD COLUMN ZISTRACKING INTEGER ");
        }

        if (oldVersion <= 41) {
            // ZREVIEW is dropped and recreated empty. Its primary key spans six columns, each NOT
            // NULL with a -1 or '' default. Rows that leave their POI or language fields unset
            // therefore still compare equal, and ON CONFLICT REPLACE keeps only the newer one. The
            // 152 block rebuilds ZREVIEW with the same columns, this time keeping the rows through
            // a snapshot.
            execSqlSilently(db, " drop table ZREVIEW ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZREVIEW (  " +
                            "ZIDMTRIP INTEGER not null default -1, ZIDSHARE INTEGER not null default -1, " +
                            "ZIDLOCAL VARCHAR not null default '', ZPOI INTEGER not null default -1, " +
                            "ZPOIIDSHARE INTEGER not null default -1, ZPOIIDLOCAL VARCHAR not null default '', " +
                            "ZLANGUAGE VARCHAR VARCHAR not null default '', ZUSERID INTEGER not null default -1, " +
                            "ZCREATEDAT TIMESTAMP, ZRATING FLOAT, ZSHAREDAT TIMESTAMP, " +
                            "ZUPDATEDAT TIMESTAMP, ZALREADYSUGGESTED INTEGER not null default 0, " +
                            "ZNAME VARCHAR, ZTEXT VARCHAR , " +
                            "PRIMARY KEY(ZIDMTRIP,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZLANGUAGE,ZIDLOCAL) ON CONFLICT REPLACE )  "
            );
        }

        // SQLite fills an added NOT NULL column with its default for every existing row, so all
        // current ZCATEGORY rows become selected (1).
        if (oldVersion <= 42) {
            execSqlSilently(db, " ALTER TABLE ZCATEGORY ADD COLUMN ZISSELECTED INTEGER not null default 1 ");
        }

        // Works like the ZCATEGORY change: every existing ZTAG row receives ZISSELECTED = 1 from
        // the default.
        if (oldVersion <= 43) {
            execSqlSilently(db, " ALTER TABLE ZTAG ADD COLUMN ZISSELECTED INTEGER not null default 1 ");
        }

        // ZDESCRIPTION is rebuilt empty with a seven-column UNIQUE key. ZLANGUAGE defaults to
        // 'en', so rows inserted without a language all share the 'en' slot. Such rows replace
        // each other when the other six key columns also match.
        if (oldVersion <= 44) {
            execSqlSilently(db, " drop table ZDESCRIPTION ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZDESCRIPTION (ZIDMTRIP INTEGER NOT NULL default -1, " +
                            "ZIDSHARE INTEGER NOT NULL default -1, ZARTICLE INTEGER NOT NULL default -1, " +
                            "ZPOI INTEGER NOT NULL default -1, ZPOIIDSHARE INTEGER NOT NULL default -1, " +
                            "ZPOIIDLOCAL VARCHAR NOT NULL default '', ZCREATEDAT TIMESTAMP, " +
                            "ZUPDATEDAT TIMESTAMP, ZEXTERNALLINK VARCHAR, " +
                            "ZLANGUAGE VARCHAR NOT NULL default 'en', ZSUBJECT VARCHAR, " +
                            "ZTEXTHTML VARCHAR NOT NULL default '', " +
                            "UNIQUE(ZIDMTRIP,ZIDSHARE,ZARTICLE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZLANGUAGE) ON CONFLICT REPLACE )  "
            );

            // Removes 'cities' rows that have a non-empty language, as in the 21 block, together
            // with the 'articles', 'languages' and 'guide_pois' entries.
            execSqlSilently(db,
                    " delete from ZDATADOWNLOAD where  ( ifnull(ZLANGUAGE,'')!='' and zfile ='cities')  or zfile = 'articles'  or zfile = 'languages'  or zfile = 'guide_pois'  or zfile = 'languages' ");
        }

        if (oldVersion <= 45) {
            // Deletes every ZDATADOWNLOAD row except those for the three listed file kinds. A row
            // whose ZFILE is null is kept as well: each != comparison with null yields null, so
            // the WHERE clause is not true for it. For a database at 45 or below, the 49 block
            // then removes the 'poi_pictures' row that survives here.
            execSqlSilently(db,
                    " delete from ZDATADOWNLOAD where  zfile !='poi_pictures'  and zfile !='station_names'  and zfile !='street_names' ");
        }

        if (oldVersion <= 47) {
            // Creates ZLEGAL with an autoincrement key. UNIQUE(ZMODELTYPE, ZMODELID, ZLANGUAGE)
            // with REPLACE keeps one row per model and language, and the last row written wins.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZLEGAL (z_pk INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "ZLANGUAGE VARCHAR NOT NULL , ZMODELTYPE VARCHAR NOT NULL, ZMODELID INTEGER NOT NULL , " +
                            "ZLINK VARCHAR   NOT NULL  , ZDATA VARCHAR, UNIQUE(ZMODELTYPE, ZMODELID,ZLANGUAGE ) ON CONFLICT REPLACE )"
            );
            // Removes the 'main' download rows whose ZSKU belongs to a ZGUIDE row of type 'app'.
            // The 73 and 76 blocks issue an equivalent delete. Databases at 74–76 run only the
            // last of the three, while older ones run it up to three times in one pass.
            execSqlSilently(db,
                    "delete from ZDATADOWNLOAD where zsku in ( select zguide.zsku from zguide where zguidetype='app'  ) and zfile='main'");
        }

        if (oldVersion <= 48) {
            // The column is NOT NULL DEFAULT 0, so every existing POI gets ZISCRUISE = 0.
            execSqlSilently(db, " ALTER TABLE ZPOI ADD COLUMN ZISCRUISE INTEGER not null default 0 ");
        }

        if (oldVersion <= 49) {
            // == means the same as = in SQLite. This removes the 'poi_pictures' row that the 45
            // block's filter left in place.
            execSqlSilently(db, " delete from ZDATADOWNLOAD where  zfile =='poi_pictures' ");
        }

        if (oldVersion <= 56) {
            // Two nullable timestamp columns on ZGUIDE. The 169 block later divides their values
            // by 1000 when their text is longer than ten characters.
            execSqlSilently(db, " ALTER TABLE ZGUIDE ADD COLUMN ZUSERUPDATE TIMESTAMP ");
            execSqlSilently(db, " ALTER TABLE ZGUIDE ADD COLUMN ZTRAVELUPDATE TIMESTAMP ");
        }

        if (oldVersion <= 61) {
            // Both ZISSYNC columns are NOT NULL DEFAULT 0, so existing ZPICTURE and ZGRAPHIC rows
            // start with 0.
            execSqlSilently(db, " ALTER TABLE ZPICTURE ADD COLUMN ZISSYNC INTEGER not null default 0 ");
            execSqlSilently(db, " ALTER TABLE ZGRAPHIC ADD COLUMN ZISSYNC INTEGER not null default 0 ");
        }

        if (oldVersion <= 62) {
            // Stores true under 'DISPLAY_ALL_PARAM' in UserPrefs through the stored context.
            // Together with the ModePrefs write in the 152 block, it is one of only two preference
            // writes in this method.
            UserPrefs.getInstance(appContext).putBoolean("DISPLAY_ALL_PARAM", true);
            // The update has no WHERE clause, so ZISSELECTEDBYUSER becomes 1 on every ZSUBJECT row
            // and any earlier value is overwritten.
            execSqlSilently(db, " update zsubject set ZISSELECTEDBYUSER=1 ");
        }

        if (oldVersion <= 63) {
            // The column default of 1 fills rows that exist at ALTER time and rows inserted later
            // without a value. The next statement then overwrites every existing row with 10, so
            // after this block existing guides hold 10 and later inserts get 1. The 152 block sets
            // every snapshot row back to 1.
            execSqlSilently(db, " ALTER TABLE ZGUIDE ADD COLUMN ZDOWNLOADSTATUS INTEGER not null default 1");
            execSqlSilently(db, " update ZGUIDE set ZDOWNLOADSTATUS= 10");
        }

        if (oldVersion <= 70) {
            // Empties ZOPERATIONHOURS. The 152 block later drops and recreates this table with
            // indexes.
            execSqlSilently(db, " delete from ZOPERATIONHOURS ");
        }

        if (oldVersion <= 73) {
            // ZANCILLARY is replaced and its rows are discarded. Its key (ZIDMTRIP, ZISCUSTOM)
            // with REPLACE lets the same id exist once as custom and once as non-custom. The 129
            // and 152 blocks recreate this table again with the same columns.
            execSqlSilently(db, " drop table ZANCILLARY ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZANCILLARY (  ZIDMTRIP INTEGER NOT NULL default -1 , " +
                            "ZNAME VARCHAR , ZURL VARCHAR , ZISACTIVE INTEGER NOT NULL default 1 , " +
                            "ZURLISTEMPLATE INTEGER , ZSOURCETYPE INTEGER NOT NULL default -1 , " +
                            "ZSUBJECT INTEGER , ZAFFILIATE_ID VARCHAR , ZAFFILIATE_SUB_ID VARCHAR , " +
                            "ZCOLOR VARCHAR , ZPRODUCT_SKU VARCHAR , ZSYMBOL VARCHAR , " +
                            "ZISCUSTOM INTEGER NOT NULL default 0 , ZTYPE VARCHAR , " +
                            "ZURLTRANSLATIONS VARCHAR , ZTRANSLATIONS VARCHAR , " +
                            "ZAFFILIATEFIELDLABEL VARCHAR, PRIMARY KEY (ZIDMTRIP,ZISCUSTOM) " +
                            "ON CONFLICT REPLACE  )  "
            );
            // ZGROUPANCILLARY is not dropped in this block, so CREATE IF NOT EXISTS keeps any
            // existing table and its rows. The 129 block drops and recreates it.
            execSqlSilently(db,
                    " CREATE TABLE IF NOT EXISTS ZGROUPANCILLARY ( ZGROUPID INTEGER NOT NULL  , " +
                            "ZANCILLARY  INTEGER NOT NULL , ZANCILLARYISCUSTOM INTEGER NOT NULL , " +
                            "ZAFFILIATEID VARCHAR , ZAFFILIATESUBID VARCHAR ) "
            );
            execSqlSilently(db,
                    " delete from ZDATADOWNLOAD  where  zfile='main' and zsku in (select zsku from zguide where zguidetype='app')");
        }

        // Databases at 74–76 reach this repeat of the 47 and 73 deletes without having run those
        // two blocks.
        if (oldVersion <= 76) {
            execSqlSilently(db,
                    " delete from ZDATADOWNLOAD  where  zfile='main' and zsku in (select zsku from zguide where zguidetype='app')");
        }

        if (oldVersion <= 79) {
            // Creates ZACCOMMODATION only when it is absent; an existing table keeps its current
            // columns. ZIDMTRIP is declared INTEGER PRIMARY KEY, which in SQLite aliases the
            // rowid. An insert that supplies no ZIDMTRIP therefore gets the next rowid.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZACCOMMODATION ( ZIDMTRIP INTEGER PRIMARY KEY UNIQUE, " +
                            "ZPOI INTEGER not null default -1, ZPOIIDSHARE INTEGER not null default -1, " +
                            "ZPOIIDLOCAL VARCHAR not null default '', ZTRIP INTEGER, " +
                            "ZCREATEDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZSTARTDAY INTEGER, " +
                            "ZENDDAY INTEGER, ZENDDATE TIMESTAMP, ZSTARTDATE TIMESTAMP, " +
                            "ZRESERVATION_CODE VARCHAR, ZTYPE_OF_ROOM VARCHAR, ZCHECKINTIME VARCHAR, " +
                            "ZCHECKOUTTIME VARCHAR, ZVOYAGEID INTEGER, " +
                            "ZCREATORID INTEGER not null default -1, ZCREATORTYPE VARCHAR , " +
                            "ZNAME VARCHAR, ZCOMMENTS VARCHAR , ZCANCELLATION_CONDITIONS VARCHAR , " +
                            "ZBENEFITS VARCHAR , ZHASVC INTEGER  not null DEFAULT 0 , " +
                            "ZUTCOFFSET FLOAT , ZCHAINCODE VARCHAR  )"
            );
        }

        if (oldVersion <= 82) {
            // ZCREATORID is added here as a nullable column. The ZVISIT rebuild in the 163 block
            // declares it NOT NULL DEFAULT -1.
            execSqlSilently(db, " ALTER TABLE ZVISIT ADD COLUMN ZCREATORID INTEGER ");
        }

        if (oldVersion <= 84) {
            // Drops and recreates ZACCOMMODATION with the same schema as the 79 block. For a
            // database at 79 or below, the table dropped here is the one just created, so no rows
            // are lost. For databases at 80–84, the existing rows are discarded.
            execSqlSilently(db, " drop table ZACCOMMODATION ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZACCOMMODATION ( ZIDMTRIP INTEGER PRIMARY KEY UNIQUE, " +
                            "ZPOI INTEGER not null default -1, ZPOIIDSHARE INTEGER not null default -1, " +
                            "ZPOIIDLOCAL VARCHAR not null default '', ZTRIP INTEGER, " +
                            "ZCREATEDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZSTARTDAY INTEGER, " +
                            "ZENDDAY INTEGER, ZENDDATE TIMESTAMP, ZSTARTDATE TIMESTAMP, " +
                            "ZRESERVATION_CODE VARCHAR, ZTYPE_OF_ROOM VARCHAR, ZCHECKINTIME VARCHAR, " +
                            "ZCHECKOUTTIME VARCHAR, ZVOYAGEID INTEGER, " +
                            "ZCREATORID INTEGER not null default -1, ZCREATORTYPE VARCHAR , " +
                            "ZNAME VARCHAR, ZCOMMENTS VARCHAR , ZCANCELLATION_CONDITIONS VARCHAR , " +
                            "ZBENEFITS VARCHAR , ZHASVC INTEGER  not null DEFAULT 0 , " +
                            "ZUTCOFFSET FLOAT , ZCHAINCODE VARCHAR  )"
            );
        }

        if (oldVersion <= 85) {
            // Rewrites every ZPOI row whose ZSUBJECT is 900000. The row becomes a favourite and
            // takes the ZSUBJECT of a ZCATEGORY row whose ZIDMTRIP equals the POI's ZCATEGORY.
            // With several matches, limit 1 without ORDER BY takes whichever row SQLite returns
            // first. With no match, the subquery yields null: ZSUBJECT becomes null while
            // ZFAVORITE is still set to 1.
            execSqlSilently(db,
                    " update zpoi set  zfavorite=1, " +
                            " zsubject = ( select  zcategory.zsubject  from zcategory  where  zcategory.zidmtrip=zpoi.zcategory  limit 1) " +
                            "where  zpoi.zsubject= 900000");
        }

        if (oldVersion <= 88) {
            // ZTRANSPORTOPTION is rebuilt empty. None of the four UNIQUE key columns has a
            // default, and SQLite treats nulls as distinct in a UNIQUE constraint. Rows with a
            // null in any key column therefore never collide; only fully non-null duplicates
            // replace each other.
            execSqlSilently(db, " drop table ZTRANSPORTOPTION ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZTRANSPORTOPTION ( Z_PK INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL , ZACCOMMODATIONID INTEGER, ZDEPTRANSPORTID INTEGER, ZPOSITION INTEGER, " +
                            "ZSYMBOL VARCHAR, ZCOLOR VARCHAR, ZTITLE VARCHAR, ZTOTALDURATION FLOAT, " +
                            "ZPRICE FLOAT, ZPRICELOW FLOAT, ZPRICEHIGH FLOAT, ZKING VARCHAR , " +
                            "UNIQUE(ZACCOMMODATIONID,ZDEPTRANSPORTID,ZPOSITION,ZKING) ON CONFLICT REPLACE   )"
            );
        }

        if (oldVersion <= 89) {
            // ZSQUAREFOOTAGE is NOT NULL DEFAULT 0, so every existing row gets 0.
            execSqlSilently(db, " ALTER TABLE ZPOI ADD COLUMN ZSQUAREFOOTAGE INTEGER not null DEFAULT 0 ");
        }

        // The guard uses equality, not <=, so this block runs only for a database stored at
        // exactly 92. It discards the 'street_names' download entry and all ZSTREETNAME rows, then
        // recreates the table.
        if (oldVersion == 92) {
            execSqlSilently(db, " delete from ZDATADOWNLOAD where    zfile  ='street_names' ");
            execSqlSilently(db, " drop table ZSTREETNAME ");
            // Z_PK is INTEGER PRIMARY KEY and so aliases the rowid. The UNIQUE(ZKEY, ZCITY) clause
            // with REPLACE is what collapses a repeated street key within one city into a single
            // row.
            execSqlSilently(db,
                    " CREATE TABLE IF NOT EXISTS ZSTREETNAME (Z_PK INTEGER PRIMARY KEY NOT NULL, " +
                            "ZKEY INTEGER, ZCITY INTEGER, ZNAME VARCHAR," +
                            "UNIQUE(ZKEY,ZCITY) on conflict replace)"
            );
        }

        if (oldVersion <= 94) {
            // Turns a ZIDMTRIP of zero into -1, the value that the ZDATADOWNLOAD table rebuilt in
            // the 152 block uses as its default. Rows whose ZIDMTRIP is null are not matched by
            // this statement.
            execSqlSilently(db, " update ZDATADOWNLOAD  set zidmtrip=-1  where  zidmtrip=0 ");
        }

        if (oldVersion <= 98) {
            // Creates ZJOURNAL with ZREMOVED, ZISSYNC, ZFIRSTPICTUREURL and ZENTRIESCOUNT already
            // declared; the 99–101 blocks add the same columns by ALTER. SQLite rejects adding a
            // column that already exists. If ZJOURNAL already existed, CREATE IF NOT EXISTS leaves
            // it as it was, and those ALTERs supply any missing columns.
            execSqlSilently(db,
                    " CREATE TABLE  IF NOT EXISTS ZJOURNAL (  ZIDLOCAL VARCHAR  PRIMARY KEY NOT NULL UNIQUE , " +
                            "ZIDSHARE INTEGER not null default -1 , " +
                            "ZCREATEDAT TIMESTAMP , ZSHAREDAT TIMESTAMP , ZUPDATEDAT TIMESTAMP , " +
                            "ZNAME VARCHAR , ZISMAIN INTEGER  not null default 0 , " +
                            "ZTRIPJOURNALPRIVACY INTEGER DEFAULT  2, ZUSERID INTEGER , " +
                            "ZISACTIVE INTEGER not null default 1 , ZVOYAGEID INTEGER not null default -1 , " +
                            "ZREMOVED INTEGER DEFAULT 0 , ZISSYNC INTEGER DEFAULT 1 , " +
                            "ZFIRSTPICTUREURL VARCHAR , ZENTRIESCOUNT VARCHAR  ) "
            );
            // ZJOURNALENTRY likewise already declares ZISDOWNLOADED, ZURL, ZCREATORID,
            // ZCREATORNAME and ZVIDEOFILENAME, the columns the 122 and 129 blocks add. ZIDLOCAL is
            // a VARCHAR primary key, so it does not alias the rowid and must be supplied on
            // insert. ZJOURNALIDLOCAL and ZTYPE are NOT NULL with no default.
            execSqlSilently(db,
                    " CREATE TABLE  IF NOT EXISTS ZJOURNALENTRY ( ZIDLOCAL VARCHAR  PRIMARY KEY NOT NULL UNIQUE , " +
                            "ZIDSHARE INTEGER NOT NULL  DEFAULT -1 , " +
                            "ZPOIIDMTRIP INTEGER NOT NULL  DEFAULT -1 , " +
                            "ZPOIIDSHARE INTEGER NOT NULL  DEFAULT -1 , " +
                            "ZPOIIDLOCAL VARCHAR not null default '', " +
                            "ZJOURNALIDSHARE INTEGER NOT NULL  DEFAULT -1 , " +
                            "ZJOURNALIDLOCAL VARCHAR NOT NULL , ZCREATEDAT TIMESTAMP , " +
                            "ZDATE TIMESTAMP , ZTIME TIMESTAMP , ZLATITUDE FLOAT , " +
                            "ZLONGITUDE FLOAT , ZSHAREDAT TIMESTAMP , ZUPDATEDAT TIMESTAMP , " +
                            "ZIMAGEFILENAME VARCHAR , ZVIDEOFILENAME VARCHAR , ZTEXT VARCHAR , " +
                            "ZTYPE VARCHAR NOT NULL , ZISSYNC INTEGER NOT NULL DEFAULT 1 , " +
                            "ZISUPLOADED INTEGER NOT NULL DEFAULT 1 , ZREMOVED INTEGER DEFAULT 0 , " +
                            "ZISDOWNLOADED INTEGER NOT NULL DEFAULT 1 , " +
                            "ZCREATORID INTEGER  NOT NULL  DEFAULT -1 , " +
                            "ZCREATORNAME VARCHAR , ZURL VARCHAR  )  "
            );
        }

        if (oldVersion <= 99) {
            // Adds ZREMOVED, with default 0, to a ZJOURNAL created without it.
            execSqlSilently(db, " ALTER TABLE ZJOURNAL ADD COLUMN ZREMOVED INTEGER DEFAULT 0 ");
        }

        if (oldVersion <= 100) {
            // ZISSYNC defaults to 1 for existing journal rows. ZPICTURE and ZGRAPHIC, by contrast,
            // default their ZISSYNC to 0.
            execSqlSilently(db, " ALTER TABLE ZJOURNAL ADD COLUMN ZISSYNC INTEGER DEFAULT 1 ");
        }

        if (oldVersion <= 101) {
            // Neither column has a default, so existing journals read null for both until they are
            // written. ZENTRIESCOUNT is declared VARCHAR even though it holds a count.
            execSqlSilently(db, " ALTER TABLE ZJOURNAL ADD COLUMN ZFIRSTPICTUREURL VARCHAR ");
            execSqlSilently(db, " ALTER TABLE ZJOURNAL ADD COLUMN ZENTRIESCOUNT VARCHAR ");
        }

        if (oldVersion <= 105) {
            // Remaps ZTRIPJOURNALPRIVACY in two steps: null or 0 becomes 2, then 1 becomes 0. The
            // order matters, because run the other way round a 1 would become 0 and then 2.
            // Traced: 0 → 2, null → 2, 1 → 0, 2 stays 2, and any other value is unchanged.
            execSqlSilently(db, " update zjournal set ZTRIPJOURNALPRIVACY=2 where ifnull(ZTRIPJOURNALPRIVACY,0)=0   ");
            execSqlSilently(db, " update zjournal set ZTRIPJOURNALPRIVACY=0 where ZTRIPJOURNALPRIVACY=1   ");
        }

        if (oldVersion <= 107) {
            // Composite index on ZPOI: the ZISACTIVE and ZHIDDEN filter columns, followed by the
            // three id columns. IF NOT EXISTS makes creating it a second time a no-op.
            execSqlSilently(db,
                    "CREATE INDEX IF NOT EXISTS  ZPOI_ZISACTIVE_ZHIDDEN_ZIDMTRIP_ZIDSHARE_ZIDLOCAL_INDEX ON ZPOI ( ZISACTIVE,ZHIDDEN,zidmtrip,zidshare,zidlocal);"
            );
        }

        if (oldVersion <= 111) {
            // Both columns are already part of the ZACCOMMODATION schema created in the 79 and 84
            // blocks. These ALTERs matter only for a table created without them.
            execSqlSilently(db,
                    " ALTER TABLE ZACCOMMODATION ADD COLUMN ZCANCELLATION_CONDITIONS VARCHAR ");
            execSqlSilently(db,
                    " ALTER TABLE ZACCOMMODATION ADD COLUMN ZBENEFITS VARCHAR ");
        }

        if (oldVersion <= 114) {
            // ZBOUNDINGBOX is rebuilt empty with UNIQUE over (ZIDMTRIP, ZMODELTYPE, ZMODELID,
            // ZMAPPACKAGE). The NOT NULL defaults keep the key parts non-null, so REPLACE applies.
            // For example, two rows for the same model that omit ZMAPPACKAGE both get '' and the
            // second replaces the first. The 176 block recreates this table once more.
            execSqlSilently(db, " drop table ZBOUNDINGBOX ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZBOUNDINGBOX ( Z_PK INTEGER PRIMARY KEY  UNIQUE , " +
                            "ZIDMTRIP INTEGER NOT NULL default -1, " +
                            "ZMODELTYPE VARCHAR NOT NULL, ZMODELID INTEGER  NOT NULL , " +
                            "ZCENTERLATITUDE FLOAT, ZCENTERLONGITUDE FLOAT, " +
                            "ZMAXLATITUDE FLOAT, ZMAXLONGITUDE FLOAT, ZMAXZOOM FLOAT, " +
                            "ZMINLATITUDE FLOAT, ZMINLONGITUDE FLOAT, ZMINZOOM FLOAT, " +
                            "ZMAPPACKAGE VARCHAR NOT NULL default '', ZISTOPTEN INTEGER, " +
                            " UNIQUE(ZIDMTRIP,ZMODELTYPE, ZMODELID, ZMAPPACKAGE) ON CONFLICT REPLACE)  "
            );

            // Drops every 'main' download row, whatever its sku, in the same block that empties
            // ZBOUNDINGBOX. The 176 block repeats this pair of steps.
            execSqlSilently(db, " delete from ZDATADOWNLOAD where     zfile = 'main' ");

            // ZSCHEDULENOTIFICATION uses ZIDMTRIP as an INTEGER PRIMARY KEY, which aliases the
            // rowid. Rows inserted without them get ZISACTIVE 1 and ZISREGISTERED 0. The 169 block
            // empties this table.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZSCHEDULENOTIFICATION (  ZIDMTRIP INTEGER PRIMARY KEY  UNIQUE , " +
                            "ZACTION VARCHAR , ZACTIONITEM VARCHAR , ZCREATEDAT TIMESTAMP , ZUPDATEDAT TIMESTAMP , " +
                            "ZISACTIVE INTEGER  not null default 1 , ZNAME VARCHAR, ZMESSAGE VARCHAR, " +
                            "ZOBJECT VARCHAR, ZOBJECTSTATUS VARCHAR, ZSEGMENT VARCHAR, ZTRIGGER VARCHAR, " +
                            "ZWEBLINK VARCHAR, ZUNIT VARCHAR, ZSENDAT VARCHAR, ZSTARTDATE TIMESTAMP , " +
                            "ZENDDATE TIMESTAMP , ZISREGISTERED INTEGER not null default 0  , " +
                            "ZLOCATIONDATA VARCHAR , ZTYPE VARCHAR , ZSUSERID INTEGER , " +
                            "ZGUIDEID INTEGER , ZOFFSET FLOAT , ZTRIPOPTION VARCHAR )  "
            );
            // Links scheduled notifications to voyages. The UNIQUE pair with REPLACE means linking
            // the same notification to the same voyage twice leaves a single row. Rows with a null
            // in either column never collide.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZSCHEDULENOTIFICATIONRELATION (  " +
                            "ZSCHEDULENOTIFICATION INTEGER  , ZVOYAGEID INTEGER  , " +
                            " UNIQUE(ZSCHEDULENOTIFICATION, ZVOYAGEID) ON CONFLICT REPLACE  )  "
            );

            // ZNOTIFICATION is keyed by the text column ZSKU, and ZFIRED is NOT NULL DEFAULT 0.
            // Unlike the two schedule tables, this table is not emptied by the 169 block.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZNOTIFICATION (  ZSKU VARCHAR PRIMARY KEY  UNIQUE , " +
                            "ZMESSAGE VARCHAR , ZDATA VARCHAR , ZTYPE VARCHAR , " +
                            "ZSTARTDATEVALIDITY TIMESTAMP , ZENDDATEVALIDITY TIMESTAMP , " +
                            "ZUSERID INTEGER , ZISACTIVE INTEGER , ZFIRED INTEGER not null default 0 , " +
                            "ZVOYAGEID INTEGER )  "
            );
        }

        if (oldVersion <= 121) {
            // ZVOYAGE is dropped and recreated, discarding all voyages. ZMAIN_STARTDATE and
            // ZMAIN_ENDDATE are NOT NULL with default -1 rather than null. ZHASSAFETYSCORES is
            // declared here, so for databases at 121 or below the ALTER in the 126 block targets a
            // column that already exists. The 163 block drops and recreates ZVOYAGE again with the
            // same columns.
            execSqlSilently(db, " drop table ZVOYAGE ");
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS   ZVOYAGE ( ZIDMTRIP INTEGER PRIMARY KEY NOT NULL UNIQUE , " +
                            "ZMAIN_STARTDATE TIMESTAMP not null  DEFAULT -1 , " +
                            "ZMAIN_ENDDATE TIMESTAMP not null  DEFAULT -1 , " +
                            "ZDESCRIPTION VARCHAR , ZNAME VARCHAR , zfirst_product_sku VARCHAR , " +
                            "ZDATA VARCHAR , zjson VARCHAR , ZMAINTRIP INTEGER , " +
                            "ZUSERSHIPSTOPLAT FLOAT , ZUSERSHIPSTOPLON FLOAT , " +
                            "ZUSERSHIPSTOPEXPIRATION TIMESTAMP , ZHEADERURL VARCHAR , " +
                            "ZGROUPID INTEGER not null default -1 , ZCREATORID INTEGER not null default -1, " +
                            "ZISSCHEDULED INTEGER not null default 0 , ZIDENTIFIER VARCHAR , " +
                            "ZBOOKINGSTATUS VARCHAR , ZHASSAFETYSCORES INTEGER not null default 0 , " +
                            "ZPUBLIC_URL VARCHAR )"
            );
        }

        if (oldVersion <= 122) {
            // ZISDOWNLOADED is NOT NULL DEFAULT 1, so every existing entry starts out marked as
            // downloaded. The update below then resets the picture entries.
            execSqlSilently(db, " ALTER TABLE ZJOURNALENTRY ADD COLUMN ZISDOWNLOADED INTEGER NOT NULL DEFAULT 1 ");
            execSqlSilently(db, " ALTER TABLE ZJOURNALENTRY ADD COLUMN ZURL VARCHAR ");

            // For entries of type 'picture', clears ZISDOWNLOADED and sets ZUPDATEDAT to 0. ifnull
            // makes a null ZTYPE compare as '', so untyped entries are left alone. Video entries
            // are not touched here; the 166 block later handles both pictures and videos, but only
            // for ZISUPLOADED.
            execSqlSilently(db,
                    " update ZJOURNALENTRY  set ZISDOWNLOADED=0,ZUPDATEDAT=0  where  ifnull(ZTYPE,'') ='picture'");
        }

        if (oldVersion <= 123) {
            // ZDATA is a nullable text column. The 175 block blanks non-empty ZDATA in the ZTI_*
            // tables, a list that includes ZTI_ACCOMMODATION but not ZACCOMMODATION.
            execSqlSilently(db, " ALTER TABLE ZACCOMMODATION ADD COLUMN ZDATA VARCHAR ");
        }

        if (oldVersion <= 124) {
            // ZGUIDESCREENITEM is not created anywhere in this method, so this ALTER acts on the
            // table only if it already exists.
            execSqlSilently(db, " ALTER TABLE ZGUIDESCREENITEM ADD COLUMN ZSECTION INTEGER ");
            // Deletes the 'screen_item_conf' rows and the 'main' rows whose ZSKU fails the LIKE
            // pattern '%_airport'. In LIKE, '_' matches any single character and ASCII letters
            // match case-insensitively. Skus such as 'nyc_airport', 'xairport' and 'NYC_AIRPORT'
            // are therefore all kept. A null ZSKU makes NOT LIKE yield null, so such 'main' rows
            // stay too.
            execSqlSilently(db,
                    " delete from ZDATADOWNLOAD  where  zfile = 'screen_item_conf' or (zfile='main' and zsku not like '%_airport')");

            // ZCOUNTRYINFO uses ZIDMTRIP as a rowid alias and has a four-column UNIQUE key with
            // REPLACE. ZSOURCEID and ZDATA are NOT NULL with no default, so every insert must
            // supply them.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZCOUNTRYINFO (" +
                            " ZIDMTRIP INTEGER PRIMARY KEY, ZCITY INTEGER  , " +
                            "ZLANGUAGEID INTEGER  , ZSOURCEID INTEGER NOT NULL , " +
                            "ZDATA VARCHAR NOT NULL,  UNIQUE(ZIDMTRIP,ZCITY,ZSOURCEID, ZLANGUAGEID) ON CONFLICT REPLACE)  "
            );
        }

        if (oldVersion <= 125) {
            // Nullable ZDATA on ZVISIT; the ZVISIT schema rebuilt in the 163 block keeps the
            // column.
            execSqlSilently(db, " ALTER TABLE ZVISIT ADD COLUMN ZDATA VARCHAR ");
        }

        if (oldVersion <= 126) {
            // ZSAFETYSCORE's ZIDMTRIP is a VARCHAR primary key, so it holds text and does not
            // alias the rowid. ZSINLAT, ZSINLON, ZCOSLAT and ZCOSLON are declared here with NOT
            // NULL DEFAULT 0. That is why the later block that adds them by ALTER starts above
            // 126.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS   ZSAFETYSCORE ( ZIDMTRIP VARCHAR PRIMARY KEY NOT NULL " +
                            "UNIQUE , ZPROVINCE VARCHAR , ZREGION VARCHAR , ZDISTRICT VARCHAR , ZCITY VARCHAR , " +
                            "ZCOUNTRY VARCHAR , ZTYPE VARCHAR , ZCOUNTRYCODE VARCHAR , ZCOMPOSITESCORE INTEGER , " +
                            "ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZSINLAT FLOAT  not null DEFAULT 0, " +
                            "ZSINLON FLOAT  not null DEFAULT 0, ZCOSLAT FLOAT  not null DEFAULT 0, " +
                            "ZCOSLON FLOAT  not null DEFAULT 0)"
            );

            // The (ZSAFETYSCORE, ZNAME) primary key with REPLACE keeps one zscore per name under
            // each ZSAFETYSCORE, and a later insert overwrites an earlier one. All three columns
            // are NOT NULL with no default.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS   ZSCORE ( ZNAME VARCHAR NOT NULL , " +
                            "ZSAFETYSCORE VARCHAR NOT NULL , zscore INTEGER  NOT NULL , " +
                            "PRIMARY KEY(ZSAFETYSCORE,ZNAME) ON CONFLICT REPLACE )"
            );

            // ZSCOREFILTER rows inserted without values default to unselected (0) and position 0.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS   ZSCOREFILTER (ZIDMTRIP INTEGER  PRIMARY KEY NOT NULL " +
                            "UNIQUE , ZNAME VARCHAR NOT NULL , ZISSELECTED INTEGER  NOT NULL DEFAULT 0 , " +
                            "ZPOSITION INTEGER  NOT NULL DEFAULT 0 )"
            );

            // The column is already declared in the ZVOYAGE schema from the 121 block. This ALTER
            // adds it to a voyage table that lacks it; SQLite rejects it where the column already
            // exists.
            execSqlSilently(db,
                    " ALTER TABLE ZVOYAGE ADD COLUMN ZHASSAFETYSCORES  INTEGER not null default 0 ");
        }

        if (oldVersion <= 129) {
            // ZCREATORID is NOT NULL DEFAULT -1, so existing entries get -1. The 166 block's
            // filter on a positive user id does not match such rows.
            execSqlSilently(db, " ALTER TABLE ZJOURNALENTRY ADD COLUMN ZCREATORID INTEGER NOT NULL DEFAULT -1 ");
            execSqlSilently(db, " ALTER TABLE ZJOURNALENTRY ADD COLUMN ZCREATORNAME VARCHAR ");
            execSqlSilently(db, " ALTER TABLE ZJOURNALENTRY ADD COLUMN ZVIDEOFILENAME VARCHAR ");

            // This time both ancillary tables are dropped, so, unlike in the 73 block,
            // ZGROUPANCILLARY loses its rows too. Both are recreated with the schemas from the 73
            // block.
            execSqlSilently(db, " drop table ZANCILLARY ");
            execSqlSilently(db, " drop table ZGROUPANCILLARY ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZANCILLARY (  ZIDMTRIP INTEGER NOT NULL default -1 , " +
                            "ZNAME VARCHAR , ZURL VARCHAR , ZISACTIVE INTEGER NOT NULL default 1 , " +
                            "ZURLISTEMPLATE INTEGER , ZSOURCETYPE INTEGER NOT NULL default -1 , " +
                            "ZSUBJECT INTEGER , ZAFFILIATE_ID VARCHAR , ZAFFILIATE_SUB_ID VARCHAR , " +
                            "ZCOLOR VARCHAR , ZPRODUCT_SKU VARCHAR , ZSYMBOL VARCHAR , " +
                            "ZISCUSTOM INTEGER NOT NULL default 0 , ZTYPE VARCHAR , " +
                            "ZURLTRANSLATIONS VARCHAR , ZTRANSLATIONS VARCHAR , " +
                            "ZAFFILIATEFIELDLABEL VARCHAR, " +
                            "PRIMARY KEY (ZIDMTRIP,ZISCUSTOM) ON CONFLICT REPLACE  )  "
            );
            execSqlSilently(db,
                    " CREATE TABLE IF NOT EXISTS ZGROUPANCILLARY ( ZGROUPID INTEGER NOT NULL  , " +
                            "ZANCILLARY  INTEGER NOT NULL , ZANCILLARYISCUSTOM INTEGER NOT NULL , " +
                            "ZAFFILIATEID VARCHAR , ZAFFILIATESUBID VARCHAR ) "
            );
        }

        if (oldVersion <= 136) {
            // ZCHAINCODE is part of the ZACCOMMODATION CREATE in the 79 and 84 blocks. This ALTER
            // has an effect only on a table created without it.
            execSqlSilently(db, " ALTER TABLE ZACCOMMODATION ADD COLUMN ZCHAINCODE VARCHAR ");
        }

        // Set when trip role relations must be reset and a sync started after the migrations.
        boolean shouldPerformTripToVoyageSync = false;

        // The lower bound of 126 excludes databases whose ZSAFETYSCORE came from the 126 block's
        // CREATE, which already declares these four columns. Only databases at 127–137 need them
        // added. All four are NOT NULL DEFAULT 0, so existing rows get 0 in each.
        if (oldVersion > 126 && oldVersion <= 137) {
            execSqlSilently(db,
                    " ALTER TABLE ZSAFETYSCORE ADD COLUMN ZSINLAT FLOAT not null default 0 ");
            execSqlSilently(db,
                    " ALTER TABLE ZSAFETYSCORE ADD COLUMN ZSINLON FLOAT not null default 0 ");
            execSqlSilently(db,
                    " ALTER TABLE ZSAFETYSCORE ADD COLUMN ZCOSLAT FLOAT not null default 0 ");
            execSqlSilently(db,
                    " ALTER TABLE ZSAFETYSCORE ADD COLUMN ZCOSLON FLOAT not null default 0 ");

            // First place the shared flag is set. No statement sets it back to false, so once true
            // it stays true for the rest of the method and the final block acts on it.
            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 139) {
            // CREATE TABLE ... AS SELECT copies the ZTRIP rows into ztrip_old with no constraints.
            // The updates below can then rewrite nulls before the data meets the new NOT NULL
            // columns.
            execSqlSilently(db, " create table ztrip_old as select * from ztrip; ");
            // ifnull(X,'')=='' is true for both null and the empty string, so either becomes -1. A
            // stored integer 0 does not equal '' in this comparison and stays 0. Example: ZGUIDE
            // null → -1, '' → -1, 0 → 0, 5 → 5.
            execSqlSilently(db, " update ztrip_old set ZGUIDE=-1 where ifnull(ZGUIDE,'')==''; ");
            execSqlSilently(db, " update ztrip_old set ZUSERID=-1 where ifnull(ZUSERID,'')==''; ");
            execSqlSilently(db, " update ztrip_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,'')==''; ");
            execSqlSilently(db, " drop table ztrip ");
            // Creates the new ZTRIP and its four indexes. The first argument is the table DDL and
            // the third a ';'-separated list of CREATE INDEX statements. UNIQUE(ZIDSHARE, ZUSERID,
            // ZGUIDE) with REPLACE works together with the -1 values written above. Two trips
            // whose three ids are all -1 now count as duplicates, whereas with nulls they would
            // not.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZTRIP ( Z_PK INTEGER PRIMARY KEY, ZCURRENTDAYNUMBER INTEGER, ZCURRENTPERIOD INTEGER, ZDURATION INTEGER, ZIDSHARE INTEGER not null DEFAULT -1 , ZISACTIVE INTEGER, ZISMAIN INTEGER, ZISTEMPLATE INTEGER not null  default 0, ZUSERID INTEGER not null DEFAULT -1 , ZGUIDE INTEGER not null DEFAULT -1, ZCREATEDAT TIMESTAMP, ZENDDATE TIMESTAMP, ZSHAREDAT TIMESTAMP, ZSTARTDATE TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZIDLOCAL VARCHAR, ZNAME VARCHAR, ZWEBPAGE VARCHAR, UNIQUE(ZIDSHARE,ZUSERID,ZGUIDE) ON CONFLICT REPLACE  )",
                    db,
                    "CREATE INDEX IF NOT EXISTS  TRIP_IDSHARE ON ZTRIP (ZIDSHARE);CREATE INDEX IF NOT EXISTS  TRIP_GUIDE ON ZTRIP (ZGUIDE);CREATE INDEX IF NOT EXISTS  TRIP_USERID ON ZTRIP (ZUSERID);CREATE INDEX IF NOT EXISTS  TRIP_ISMAIN ON ZTRIP (ZISMAIN);",
                    ";", db);
            // Runs only after ztrip_old has been normalised and the new ZTRIP exists, and receives
            // just the base name. The ZMODELTRAVELTAG and ZEXPENSE steps copy with an inline
            // INSERT ... SELECT *; here the copy-back is left to copyBackFromOldTable.
            copyBackFromOldTable(db, "ztrip");

            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 152) {
            // Largest block. Some tables are rebuilt through an *_old snapshot: ZACCOMMODATION,
            // ZMODELTRAVELTAG, ZPOI, ZDESCRIPTION, ZUSERREVIEW, ZREVIEW, ZPICTURE, ZGUIDE,
            // ZJOURNALENTRY and ZEXPENSE. Others are dropped without a copy, so their rows are
            // discarded. The block ends by creating a long run of indexes.
            execSqlSilently(db, " create table ZACCOMMODATION_old as select * from ZACCOMMODATION; ");
            // ifnull(X,-1)<=0 catches null, 0 and negatives alike. ZPOI null → -1, 0 → -1 and -5 →
            // -1, while 12 stays 12. This matches the NOT NULL DEFAULT -1 of the new columns;
            // ZPOIIDLOCAL gets '' instead because it is text.
            execSqlSilently(db, " update ZACCOMMODATION_old set ZPOI=-1 where ifnull(ZPOI,-1)<=0; ");
            execSqlSilently(db, " update ZACCOMMODATION_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZACCOMMODATION_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            execSqlSilently(db, " drop table ZACCOMMODATION ");
            // Recreates ZACCOMMODATION with the column list from the 79 and 84 blocks, plus the
            // (ZVOYAGEID, ZTRIP) and ZPOIIDSHARE indexes.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZACCOMMODATION ( ZIDMTRIP INTEGER PRIMARY KEY UNIQUE, ZPOI INTEGER not null default -1, ZPOIIDSHARE INTEGER not null default -1, ZPOIIDLOCAL VARCHAR not null default '', ZTRIP INTEGER, ZCREATEDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZSTARTDAY INTEGER, ZENDDAY INTEGER, ZENDDATE TIMESTAMP, ZSTARTDATE TIMESTAMP, ZRESERVATION_CODE VARCHAR, ZTYPE_OF_ROOM VARCHAR, ZCHECKINTIME VARCHAR, ZCHECKOUTTIME VARCHAR, ZVOYAGEID INTEGER, ZCREATORID INTEGER not null default -1, ZCREATORTYPE VARCHAR , ZNAME VARCHAR, ZCOMMENTS VARCHAR , ZCANCELLATION_CONDITIONS VARCHAR , ZBENEFITS VARCHAR , ZHASVC INTEGER  not null DEFAULT 0 , ZUTCOFFSET FLOAT , ZCHAINCODE VARCHAR  )",
                    db,
                    "CREATE INDEX IF NOT EXISTS ACCOMMODATION_VOYAGEID_TRIP ON ZACCOMMODATION (ZVOYAGEID,ZTRIP);CREATE INDEX IF NOT EXISTS ACCOMMODATION_POIIDSHARE ON ZACCOMMODATION (ZPOIIDSHARE);",
                    ";", db);
            copyBackFromOldTable(db, "ZACCOMMODATION");

            execSqlSilently(db, " create table ZMODELTRAVELTAG_old as select * from ZMODELTRAVELTAG; ");
            // Model ids that are null or non-positive become -1. They then satisfy the NOT NULL
            // columns and compare as equal inside the five-column UNIQUE key.
            execSqlSilently(db, " update ZMODELTRAVELTAG_old set ZMODELID=-1 where ifnull(ZMODELID,-1)<=0; ");
            execSqlSilently(db, " update ZMODELTRAVELTAG_old set ZMODELIDSHARE=-1 where ifnull(ZMODELIDSHARE,-1)<=0; ");
            execSqlSilently(db, " drop table ZMODELTRAVELTAG ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZMODELTRAVELTAG (  ZDESTINATIONID INTEGER not null default -1, ZMODELTYPE VARCHAR NOT NULL , ZMODELID INTEGER not null default -1, ZMODELIDSHARE INTEGER not null default -1, ZTAG INTEGER,UNIQUE(ZDESTINATIONID,ZMODELTYPE,  ZTAG,ZMODELID,ZMODELIDSHARE) ON CONFLICT REPLACE )",
                    db,
                    "CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELTYPE ON ZMODELTRAVELTAG (ZMODELTYPE);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_DESTINATIONID ON ZMODELTRAVELTAG (ZDESTINATIONID);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELID_MODELTYPE ON ZMODELTRAVELTAG (ZMODELID,ZMODELTYPE);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELID ON ZMODELTRAVELTAG (ZMODELID);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_TAG ON ZMODELTRAVELTAG (ZTAG);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELIDSHARE ON ZMODELTRAVELTAG (ZMODELIDSHARE); CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_DESTINATIONID_MODELTYPE_MODELIDSHARE ON ZMODELTRAVELTAG (ZDESTINATIONID,ZMODELIDSHARE,ZMODELTYPE);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_DESTINATIONID_MODELTYPE_MODELID ON ZMODELTRAVELTAG (ZDESTINATIONID,zmodelid,ZMODELTYPE);",
                    ";", db);
            // SELECT * maps columns by position. This copy relies on ZMODELTRAVELTAG_old holding
            // the five columns of the new table in the same order: ZDESTINATIONID, ZMODELTYPE,
            // ZMODELID, ZMODELIDSHARE, ZTAG. Rows that now share all five values collapse to the
            // last one inserted because of REPLACE.
            execSqlSilently(db, " INSERT INTO ZMODELTRAVELTAG SELECT * FROM ZMODELTRAVELTAG_old; ");
            // The snapshot is dropped right after the copy. The 163 block later drops
            // ZMODELTRAVELTAG and recreates it empty.
            execSqlSilently(db, " drop table ZMODELTRAVELTAG_old ");

            // Runs before the snapshot, so removed POIs never reach ZPOI_old. A row is deleted
            // when ZFAVORITE is null or below 1 and at least one of ZIDMTRIP and ZIDSHARE is
            // positive. Example: favourite 0 with ZIDMTRIP 40 → deleted; favourite 1 with ZIDMTRIP
            // 40 → kept; favourite 0 with both ids null or ≤ 0 → kept.
            execSqlSilently(db, " delete from ZPOI where ifnull(ZPOI.ZFAVORITE,-1) <1  and ( ifnull(ZIDMTRIP,-1)>0 or ifnull(ZIDSHARE,-1)>0  ) ");
            execSqlSilently(db, " create table ZPOI_old as select * from ZPOI; ");
            execSqlSilently(db, " update ZPOI_old set ZIDMTRIP=-1 where ifnull(ZIDMTRIP,-1)<=0; ");
            execSqlSilently(db, " update ZPOI_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,-1)<=0; ");
            // SQLite matches identifiers case-insensitively, so zpicture is ZPOI's ZPICTURE
            // column. Null and non-positive values become -1 to fit the NOT NULL DEFAULT -1
            // column.
            execSqlSilently(db, " update ZPOI_old set zpicture=-1 where ifnull(zpicture,-1) <=0; ");
            execSqlSilently(db, " update ZPOI_old set ZIDLOCAL='' where ZIDLOCAL is null; ");
            // Null or negative durations become 0 here. The 168 block then sets every duration at
            // or below 0 to 30.0. Traced: null → 0 here → 30.0 there.
            execSqlSilently(db, " update ZPOI_old set ZDURATION=0 where ifnull(ZDURATION,-1) <0; ");
            execSqlSilently(db, " update ZPOI_old set ZFAVORITE=0 where ifnull(ZFAVORITE,-1) <0; ");
            execSqlSilently(db, " drop table ZPOI ");
            // The new ZPOI keys rows by UNIQUE(ZIDMTRIP, ZIDSHARE, ZIDLOCAL) with REPLACE. After
            // the normalisation above, two rows with both ids -1 and the same ZIDLOCAL collide.
            // The schema already declares ZUTCOFFSET as FLOAT DEFAULT 0.0, the column the 169
            // block adds by ALTER. ZDURATION defaults to 30.0.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZPOI (  Z_PK INTEGER PRIMARY KEY, ZIDMTRIP INTEGER  not null default -1, ZIDSHARE INTEGER  not null default -1, ZIDLOCAL VARCHAR not null default '', ZNAME VARCHAR, ZCATEGORY INTEGER, ZCITY INTEGER, ZSUBJECT INTEGER, ZCITYAREA INTEGER, ZCREATEDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZSHAREDAT TIMESTAMP, ZALREADYSUGGESTED INTEGER not null default 0, ZFAVORITE INTEGER  not null default 0, ZFEATURED INTEGER default 0, ZHIDDEN INTEGER  not null default 0, ZISACTIVE INTEGER not null default 1, ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZSINLAT FLOAT  not null DEFAULT 0, ZSINLON FLOAT  not null DEFAULT 0, ZCOSLAT FLOAT  not null DEFAULT 0, ZCOSLON FLOAT  not null DEFAULT 0, ZISPRIVATE INTEGER INTEGER not null default 0, ZMANUALLYDELETEDFROMTRIP INTEGER not null default 0, ZNUMBEROFROOMS INTEGER, ZNUMBEROFVOTES INTEGER, ZPOPULARITYRANK INTEGER  not null default -1 , ZPRICERANGE INTEGER, ZUSEDINTRIP INTEGER, ZUSERID INTEGER, ZBOOKINGINFO INTEGER, ZUSERRATING INTEGER, ZDURATION FLOAT not null default 30.0, ZRATING FLOAT, ZADDRESS VARCHAR, ZEMAIL VARCHAR, ZHOMEPAGE VARCHAR, ZHOUSENO VARCHAR, ZMUNICIPALITY VARCHAR, ZNAME_NFD VARCHAR, ZPHONE VARCHAR, ZSTREET VARCHAR, ZZIP VARCHAR , ZPICTURE INTEGER  not null default -1 , ZGEOFENCE_NOTIFIED INTEGER INTEGER not null default 0, ZISCRUISE INTEGER  not null DEFAULT 0, ZGEOFENCE_POSITION INTEGER , ZREVIEWABLE INTEGER, ZISTRACKING INTEGER, ZSQUAREFOOTAGE INTEGER not null DEFAULT 0, ZUTCOFFSET FLOAT not null DEFAULT 0.0,  UNIQUE(ZIDMTRIP, ZIDSHARE, ZIDLOCAL) ON CONFLICT REPLACE  )  ");
            // trim() strips outer whitespace before split(";") cuts Poi.CREATE_INDEX_SQL into
            // single statements. Java's split drops trailing empty strings, so a final ';' yields
            // no extra empty statement.
            execSqlBatch(Poi.CREATE_INDEX_SQL.trim().split(";"), db);
            copyBackFromOldTable(db, "ZPOI");

            // Keeps only ZDESCRIPTION rows whose ZARTICLE, ZPOIIDSHARE, ZIDMTRIP and ZPOI are all
            // null or at most 0; a single positive value among them deletes the row. ZIDSHARE is
            // not part of this test and is instead normalised to -1 below.
            execSqlSilently(db, " delete from ZDESCRIPTION where ifnull(ZARTICLE,-1)>0  or ifnull(ZPOIIDSHARE,-1)>0  or ifnull(ZIDMTRIP,-1)>0  or ifnull(ZPOI,-1)>0");
            execSqlSilently(db, " create table ZDESCRIPTION_old as select * from ZDESCRIPTION; ");
            execSqlSilently(db, " update ZDESCRIPTION_old set ZPOI=-1 where ifnull(ZPOI,-1)<=0; ");
            execSqlSilently(db, " update ZDESCRIPTION_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZDESCRIPTION_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            execSqlSilently(db, " update ZDESCRIPTION_old set ZIDMTRIP=-1 where ifnull(ZIDMTRIP,-1)<=0; ");
            execSqlSilently(db, " update ZDESCRIPTION_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZDESCRIPTION_old set ZARTICLE=-1 where ifnull(ZARTICLE,-1)<=0; ");
            execSqlSilently(db, " drop table ZDESCRIPTION ");
            // Same ZDESCRIPTION schema as the 44 block; this time it is followed by twelve
            // indexes.
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZDESCRIPTION (ZIDMTRIP INTEGER NOT NULL default -1, " +
                            "ZIDSHARE INTEGER NOT NULL default -1, ZARTICLE INTEGER NOT NULL default -1, " +
                            "ZPOI INTEGER NOT NULL default -1, ZPOIIDSHARE INTEGER NOT NULL default -1, " +
                            "ZPOIIDLOCAL VARCHAR NOT NULL default '', ZCREATEDAT TIMESTAMP, " +
                            "ZUPDATEDAT TIMESTAMP, ZEXTERNALLINK VARCHAR, " +
                            "ZLANGUAGE VARCHAR NOT NULL default 'en', ZSUBJECT VARCHAR, " +
                            "ZTEXTHTML VARCHAR NOT NULL default '', " +
                            "UNIQUE(ZIDMTRIP,ZIDSHARE,ZARTICLE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZLANGUAGE) ON CONFLICT REPLACE )  "
            );
            execSqlBatch(
                    "CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI  ON ZDESCRIPTION (ZPOI);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POIIDLOCAL  ON ZDESCRIPTION (ZPOIIDLOCAL);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_LANGUAGE  ON ZDESCRIPTION (ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_IDSHARE  ON ZDESCRIPTION (ZIDSHARE); CREATE INDEX IF NOT EXISTS  DESCRIPTION_ARTICLE ON ZDESCRIPTION (ZARTICLE); CREATE INDEX IF NOT EXISTS  DESCRIPTION_ARTICLE_TEXTHTML ON ZDESCRIPTION (ZARTICLE,ZTEXTHTML); CREATE INDEX IF NOT EXISTS  DESCRIPTION_ARTICLE_LANGUAGE ON ZDESCRIPTION (ZARTICLE,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI_LANGUAGE ON ZDESCRIPTION (ZPOI,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI_SUBJECT ON ZDESCRIPTION (ZPOI,ZSUBJECT);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POIIDLOCAL_LANGUAGE ON ZDESCRIPTION (ZPOIIDLOCAL,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POIIDSHARE_LANGUAGE ON ZDESCRIPTION (ZPOIIDSHARE,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI_POIIDSHARE_POIIDLOCAL_LANGUAGE ON ZDESCRIPTION (ZPOI,ZPOIIDSHARE,zpoiidlocal ,ZLANGUAGE);"
                            .split(";"), db);

            // Names the twelve ZDESCRIPTION columns in the order of the new table. The INSERT
            // below selects them by name from the snapshot instead of using SELECT *, so extra or
            // reordered columns in ZDESCRIPTION_old do not shift the values. Each name carries its
            // own padding spaces.
            String descriptionColumns = PoiQueryColumns.joinColumns(new String[]{
                    "ZIDMTRIP ", " ZIDSHARE ", " ZARTICLE ", " ZPOI ", " ZPOIIDSHARE ", " ZPOIIDLOCAL ",
                    " ZCREATEDAT ", " ZUPDATEDAT ", " ZEXTERNALLINK ", " ZLANGUAGE ", " ZSUBJECT ", " ZTEXTHTML "
            });
            execSqlSilently(db,
                    " INSERT INTO ZDESCRIPTION SELECT " + descriptionColumns + " FROM ZDESCRIPTION_old; ");
            execSqlSilently(db, " drop table ZDESCRIPTION_old ");

            // ZTRANSLATION is dropped without a snapshot, so every translation row is discarded.
            // The new table keys on (ZIDMTRIP, ZMODELTYPE, ZMODELID, ZLANGUAGE, ZMODELIDSHARE)
            // with REPLACE.
            execSqlSilently(db, " drop table ZTRANSLATION ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZTRANSLATION ( ZIDMTRIP INTEGER NOT NULL default -1, " +
                            "ZMODELTYPE VARCHAR NOT NULL, ZMODELID INTEGER NOT NULL default -1, " +
                            "ZMODELIDSHARE INTEGER NOT NULL default -1, ZLANGUAGE VARCHAR not null , " +
                            "ZNAME VARCHAR, ZNAME_NFD VARCHAR, " +
                            "PRIMARY KEY (ZIDMTRIP,ZMODELTYPE, ZMODELID,ZLANGUAGE,ZMODELIDSHARE ) " +
                            "ON CONFLICT REPLACE )  "
            );
            // The same nine TRANSLATION indexes are issued twice more later in this block. IF NOT
            // EXISTS turns the repeats into no-ops.
            execSqlBatch(
                    "CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_LANGUAGE_MODELID ON ZTRANSLATION (ZMODELTYPE,ZLANGUAGE,ZMODELID); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_IDMTRIP_MODELID ON ZTRANSLATION (ZMODELTYPE,ZIDMTRIP,ZMODELID); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_MODELID ON ZTRANSLATION (ZMODELTYPE,ZMODELID); CREATE INDEX IF NOT EXISTS  TRANSLATION_MODELTYPE ON ZTRANSLATION (ZMODELTYPE); CREATE INDEX IF NOT EXISTS  TRANSLATION_MODELID ON ZTRANSLATION (ZMODELID); CREATE INDEX IF NOT EXISTS  TRANSLATION_NAME ON ZTRANSLATION (ZNAME); CREATE INDEX IF NOT EXISTS  TRANSLATION_NAME_NFD ON ZTRANSLATION (ZNAME_NFD); CREATE INDEX IF NOT EXISTS  TRANSLATION_LANGUAGE ON ZTRANSLATION (ZLANGUAGE); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_LANGUAGE_MODELIDSHARE ON ZTRANSLATION (ZMODELTYPE,ZLANGUAGE,ZMODELIDSHARE);"
                            .split(";"), db);

            // Before the snapshot, removes ZUSERREVIEW rows with a positive ZIDMTRIP or ZIDSHARE.
            // Only rows whose two ids are both null or at most 0 go on to the rebuild.
            execSqlSilently(db,
                    " delete from ZUSERREVIEW where ifnull(ZIDMTRIP,-1)>0  or ifnull(ZIDSHARE,-1)>0 ");
            execSqlSilently(db, " create table ZUSERREVIEW_old as select * from ZUSERREVIEW; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZLANGUAGE='' where ZLANGUAGE is null; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZIDMTRIP=-1 where ifnull(ZIDMTRIP,-1)<=0; ");
            // A ZALREADYSUGGESTED that is null or at most 0 becomes 0, matching the new NOT NULL
            // DEFAULT 0. The surrounding statements use -1 for ids and '' for text keys.
            execSqlSilently(db, " update ZUSERREVIEW_old set ZALREADYSUGGESTED=0 where ifnull(ZALREADYSUGGESTED,-1)<=0; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZUSERID=-1 where ifnull(ZUSERID,-1)<=0; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZPOI=-1 where ifnull(ZPOI,-1)<=0; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            execSqlSilently(db, " update ZUSERREVIEW_old set ZVOYAGEID=-1 where ifnull(ZVOYAGEID,-1)<=0; ");
            execSqlSilently(db, " drop table ZUSERREVIEW ");
            // The seven-column primary key with REPLACE covers the normalised ids. After the copy,
            // rows that agree on all seven columns collapse into one.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZUSERREVIEW (  ZIDMTRIP INTEGER  not null default -1, ZALREADYSUGGESTED INTEGER not null default 0, ZIDSHARE INTEGER  not null default -1, ZUSERID INTEGER  not null default -1, ZPOI INTEGER  not null default -1, ZPOIIDSHARE INTEGER not null default -1, ZPOIIDLOCAL INTEGER not null default '', ZVOYAGEID INTEGER  not null default -1 , ZCREATEDAT TIMESTAMP, ZRATING FLOAT, ZSHAREDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZIDLOCAL VARCHAR, ZLANGUAGE VARCHAR, ZNAME VARCHAR, ZTEXT VARCHAR , PRIMARY KEY(ZUSERID,ZVOYAGEID,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZIDMTRIP,ZIDSHARE) ON CONFLICT REPLACE )  ",
                    db,
                    "CREATE INDEX IF NOT EXISTS USERREVIEW_VOYAGEID_USERID_POIIDSHARE_POI  ON ZUSERREVIEW (ZVOYAGEID,ZUSERID,ZPOIIDSHARE,ZPOI);  CREATE INDEX IF NOT EXISTS USERREVIEW_VOYAGEID_USERID_POIIDSHARE_POI_POIIDLOCAL  ON ZUSERREVIEW (ZVOYAGEID,ZUSERID,ZPOIIDSHARE,ZPOI,ZPOIIDLOCAL);  CREATE INDEX IF NOT EXISTS USERREVIEW_VOYAGEID_USERID_POIIDSHARE   ON ZUSERREVIEW (ZVOYAGEID,ZUSERID,ZPOIIDSHARE );  CREATE INDEX IF NOT EXISTS USERREVIEW_VOYAGEID_USERID_POIIDSHARE_POI_IDSHARE  ON ZUSERREVIEW (ZVOYAGEID,ZUSERID,ZPOIIDSHARE,ZPOI,ZIDSHARE);",
                    ";", db);
            copyBackFromOldTable(db, "ZUSERREVIEW");

            // Same pre-filter as for ZUSERREVIEW: only ZREVIEW rows with neither id positive are
            // kept and normalised.
            execSqlSilently(db, " delete from ZREVIEW where ifnull(ZIDMTRIP,-1) >0  or ifnull(ZIDSHARE,-1) >0 ");
            execSqlSilently(db, " create table ZREVIEW_old as select * from ZREVIEW; ");
            execSqlSilently(db, " update ZREVIEW_old set ZLANGUAGE='' where ZLANGUAGE is null; ");
            execSqlSilently(db, " update ZREVIEW_old set ZIDMTRIP=-1 where ifnull(ZIDMTRIP,-1)<=0; ");
            execSqlSilently(db, " update ZREVIEW_old set ZALREADYSUGGESTED=0 where ifnull(ZALREADYSUGGESTED,-1)<=0; ");
            execSqlSilently(db, " update ZREVIEW_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZREVIEW_old set ZUSERID=-1 where ifnull(ZUSERID,-1)<=0; ");
            execSqlSilently(db, " update ZREVIEW_old set ZPOI=-1 where ifnull(ZPOI,-1)<=0; ");
            execSqlSilently(db, " update ZREVIEW_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZREVIEW_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            // ZIDLOCAL also becomes '' when null, because it belongs to the new six-column primary
            // key and is declared NOT NULL.
            execSqlSilently(db, " update ZREVIEW_old set ZIDLOCAL='' where ZIDLOCAL is null; ");
            execSqlSilently(db, " drop table ZREVIEW ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZREVIEW (  ZIDMTRIP INTEGER not null default -1, ZIDSHARE INTEGER not null default -1, ZIDLOCAL VARCHAR not null default '', ZPOI INTEGER not null default -1, ZPOIIDSHARE INTEGER not null default -1, ZPOIIDLOCAL VARCHAR not null default '', ZLANGUAGE VARCHAR VARCHAR not null default '', ZUSERID INTEGER not null default -1, ZCREATEDAT TIMESTAMP, ZRATING FLOAT, ZSHAREDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZALREADYSUGGESTED INTEGER not null default 0, ZNAME VARCHAR, ZTEXT VARCHAR , PRIMARY KEY(ZIDMTRIP,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZLANGUAGE,ZIDLOCAL) ON CONFLICT REPLACE )  ",
                    db,
                    "CREATE INDEX IF NOT EXISTS  REVIEW_IDSHARE ON ZREVIEW (ZIDSHARE);  CREATE INDEX IF NOT EXISTS  REVIEW_POI ON ZREVIEW (ZPOI);  CREATE INDEX IF NOT EXISTS  REVIEW_POIIDSHARE ON ZREVIEW (ZPOIIDSHARE);  CREATE INDEX IF NOT EXISTS  REVIEW_POIIDLOCAL ON ZREVIEW (ZPOIIDLOCAL);  CREATE INDEX IF NOT EXISTS  REVIEW_POI_LANGUAGE ON ZREVIEW (ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  REVIEW_NAME_LANGUAGE ON ZREVIEW (ZNAME);  CREATE INDEX IF NOT EXISTS  REVIEW_POI_NAME ON ZREVIEW (ZPOI,ZNAME);  CREATE INDEX IF NOT EXISTS  REVIEW_POI_IDMTRIP ON ZREVIEW (ZPOI,ZIDMTRIP);  CREATE INDEX IF NOT EXISTS  REVIEW_IDMTRIP_ALREADYSUGGESTED ON ZREVIEW (ZIDMTRIP,ZALREADYSUGGESTED);",
                    ";", db);
            copyBackFromOldTable(db, "ZREVIEW");

            // ZPICTURE keeps all of its rows; unlike ZPOI and the two ZREVIEW-type tables, no
            // delete runs before this snapshot.
            execSqlSilently(db, " create table ZPICTURE_old as select * from ZPICTURE; ");
            execSqlSilently(db, " update ZPICTURE_old set ZPOI=-1 where ifnull(ZPOI,-1)<=0; ");
            execSqlSilently(db, " update ZPICTURE_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZPICTURE_old set ZIDMTRIP=-1 where ifnull(ZIDMTRIP,-1)<=0; ");
            execSqlSilently(db, " update ZPICTURE_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZPICTURE_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            // Here the test is < 0, not <= 0. Null maps to -1 and so becomes 0, and 0 already
            // equals the target, so the result matches the <= 0 form used for the other tables.
            execSqlSilently(db, " update ZPICTURE_old set ZALREADYSUGGESTED=0 where ifnull(ZALREADYSUGGESTED,-1)<0; ");
            execSqlSilently(db, " update ZPICTURE_old set ZALREADYUPLOADED=0 where ifnull(ZALREADYUPLOADED,-1)<0; ");
            execSqlSilently(db, " update ZPICTURE_old set ZLANGUAGE='' where ZLANGUAGE is null; ");
            execSqlSilently(db, " drop table ZPICTURE ");
            // Primary key (ZIDMTRIP, ZIDSHARE, ZIMAGEFILENAME, ZPOI, ZPOIIDSHARE, ZPOIIDLOCAL)
            // with REPLACE; every key column is NOT NULL with a -1 or '' default.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZPICTURE (  ZIDMTRIP INTEGER not null default -1, ZIDSHARE INTEGER not null default -1, ZIMAGEFILENAME VARCHAR not null default '', ZPOI INTEGER not null default -1, ZPOIIDSHARE INTEGER not null default -1, ZPOIIDLOCAL VARCHAR not null default '', ZALREADYSUGGESTED INTEGER not null default 0, ZALREADYUPLOADED INTEGER not null default 0, ZISSUGGEST INTEGER INTEGER not null default 0, ZPOSITION INTEGER, ZUPDATEDPIC INTEGER, ZUSERID INTEGER, ZDATE TIMESTAMP, ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZSHAREDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZCAPTION VARCHAR, ZCOPYRIGHT VARCHAR, ZCOPYRIGHTOWNER VARCHAR, ZLANGUAGE VARCHAR not null default '', ZURI VARCHAR, ZGUIDE INTEGER, ZISSYNC INTEGER not null default 0, PRIMARY KEY (ZIDMTRIP,ZIDSHARE,ZIMAGEFILENAME, ZPOI, ZPOIIDSHARE, ZPOIIDLOCAL) ON CONFLICT REPLACE )  ",
                    db,
                    "CREATE INDEX IF NOT EXISTS  PICTURE_IDSHARE  ON ZPICTURE (ZIDSHARE);  CREATE INDEX IF NOT EXISTS  PICTURE_POI  ON ZPICTURE (ZPOI);  CREATE INDEX IF NOT EXISTS  PICTURE_POI_IMAGEFILENAME  ON ZPICTURE (ZPOI,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDSHARE  ON ZPICTURE (ZPOIIDSHARE);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDSHARE_IMAGEFILENAME  ON ZPICTURE (ZPOIIDSHARE,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDLOCAL  ON ZPICTURE (ZPOIIDLOCAL);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDLOCAL_IMAGEFILENAME  ON ZPICTURE (ZPOIIDLOCAL,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_LANGUAGE_POI_POIIDSHARE_POIIDLOCAL  ON ZPICTURE (ZLANGUAGE,zpoi,ZPOIIDSHARE,ZPOIIDLOCAL); CREATE INDEX IF NOT EXISTS  PICTURE_POI_POIIDSHARE_POIIDLOCAL  ON ZPICTURE (zpoi,ZPOIIDSHARE,ZPOIIDLOCAL); CREATE INDEX IF NOT EXISTS  PICTURE_IDMTRIP_ISSYNC_POI  ON ZPICTURE (ZIDMTRIP,ZISSYNC,ZPOI); CREATE INDEX IF NOT EXISTS  PICTURE_POIIDSHARE_ZISSYNC_ZIDMTRIP  ON ZPICTURE (ZPOIIDSHARE,ZISSYNC,ZIDMTRIP); CREATE INDEX IF NOT EXISTS  PICTURE_IDMTRIP  ON ZPICTURE (ZIDMTRIP);  CREATE INDEX IF NOT EXISTS  PICTURE_IMAGEFILENAME  ON ZPICTURE (ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_ISSYNC_IMAGEFILENAME  ON ZPICTURE (ZISSYNC,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_ISSYNC_POI  ON ZPICTURE (ZISSYNC,ZPOI);  CREATE INDEX IF NOT EXISTS  PICTURE_ISSYNC_IDMTRIP  ON ZPICTURE (ZISSYNC,ZIDMTRIP);",
                    ";", db);
            copyBackFromOldTable(db, "ZPICTURE");

            // ZGUIDE columns are normalised before the rebuild: the flag columns to 0 and the
            // configuration ids to -1, each whenever the value is null or at most 0.
            execSqlSilently(db, " create table ZGUIDE_old as select * from ZGUIDE; ");
            execSqlSilently(db, " update ZGUIDE_old set ZISMAIN=0 where ifnull(ZISMAIN,-1)<=0; ");
            // Two updates on ZARTICLECATEGORYCONF run back to back. The first turns null or
            // non-positive values into 0; the second sees that 0 as <= 0 and turns it into -1.
            // Trace: null → 0 → -1, -3 → 0 → -1, 7 → 7 → 7. The net effect equals the single -1
            // update used for the other configuration columns.
            execSqlSilently(db, " update ZGUIDE_old set ZARTICLECATEGORYCONF=0 where ifnull(ZARTICLECATEGORYCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZARTICLECATEGORYCONF=-1 where ifnull(ZARTICLECATEGORYCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZHASCITYAREAFILTER=0 where ifnull(ZHASCITYAREAFILTER,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZHASCITYFILTER=0 where ifnull(ZHASCITYFILTER,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZHASGENIUS=0 where ifnull(ZHASGENIUS,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZISSELECTED=0 where ifnull(ZISSELECTED,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZLANGUAGECONF=-1 where ifnull(ZLANGUAGECONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZPERIODTYPECONF=-1 where ifnull(ZPERIODTYPECONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZPRICECATEGORYCONF=-1 where ifnull(ZPRICECATEGORYCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZSCREENITEMCONF=-1 where ifnull(ZSCREENITEMCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZSORTKEYCONF=-1 where ifnull(ZSORTKEYCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZSOURCECONF=-1 where ifnull(ZSOURCECONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZSUBJECTCONF=-1 where ifnull(ZSUBJECTCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZTAGCONF=-1 where ifnull(ZTAGCONF,-1)<=0; ");
            execSqlSilently(db, " update ZGUIDE_old set ZBOUNDINGBOX=-1 where ifnull(ZBOUNDINGBOX,-1)<=0; ");
            // 1000 is also the new column's default.
            execSqlSilently(db, " update ZGUIDE_old set ZAR_MAX_DISTANCE=1000 where ifnull(ZAR_MAX_DISTANCE,-1)<=0; ");
            // Every snapshot row gets ZDOWNLOADSTATUS 1, the new column's default, replacing the
            // 10 that the 63 block wrote.
            execSqlSilently(db, " update ZGUIDE_old set ZDOWNLOADSTATUS=1");
            execSqlSilently(db, " drop table ZGUIDE ");
            // The same ZGUIDE schema is recreated in the 161 block for databases at 153–161.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZGUIDE ( ZIDMTRIP INTEGER PRIMARY KEY  UNIQUE , ZNAME VARCHAR , ZSKU VARCHAR not null , ZGUIDETYPE VARCHAR , ZARTICLECATEGORYCONF INTEGER not null DEFAULT -1, ZLANGUAGECONF INTEGER not null DEFAULT -1, ZPERIODTYPECONF INTEGER not null DEFAULT -1, ZPRICECATEGORYCONF INTEGER not null DEFAULT -1, ZSCREENITEMCONF INTEGER not null DEFAULT -1, ZSORTKEYCONF INTEGER not null DEFAULT -1, ZSOURCECONF INTEGER not null DEFAULT -1, ZSUBJECTCONF INTEGER not null DEFAULT -1, ZTAGCONF INTEGER not null DEFAULT -1, ZHASCITYAREAFILTER INTEGER not null DEFAULT 0, ZHASCITYFILTER INTEGER not null DEFAULT 0, ZHASGENIUS INTEGER not null DEFAULT 0, ZBOUNDINGBOX INTEGER not null DEFAULT -1, ZAR_MAX_DISTANCE FLOAT not null DEFAULT 1000, ZUPDATETIMESTAMP TIMESTAMP , ZUSERUPDATE TIMESTAMP , ZISMAIN INTEGER not null DEFAULT 0, ZISSELECTED INTEGER not null DEFAULT 0, ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDOWNLOADPROGRESS INTEGER DEFAULT 0  , ZTRAVELUPDATE TIMESTAMP )  ",
                    db,
                    "CREATE INDEX IF NOT EXISTS GUIDE_ISSELECTED ON ZGUIDE (ZISSELECTED);  CREATE INDEX IF NOT EXISTS  GUIDE_GUIDETYPE_IDMTRIP  ON ZGUIDE (ZGUIDETYPE,ZIDMTRIP); CREATE INDEX IF NOT EXISTS GUIDE_GUIDETYPE ON ZGUIDE (ZGUIDETYPE);  CREATE INDEX IF NOT EXISTS  GUIDE_SKU  ON ZGUIDE (ZSKU);",
                    ";", db);
            copyBackFromOldTable(db, "ZGUIDE");

            // Drops journal entries that already carry a positive ZIDSHARE before the snapshot.
            // Entries whose ZIDSHARE is null or non-positive are rebuilt.
            execSqlSilently(db, " delete from ZJOURNALENTRY where   ifnull(ZIDSHARE,-1) >0 ");
            execSqlSilently(db, " create table ZJOURNALENTRY_old as select * from ZJOURNALENTRY; ");
            execSqlSilently(db, " update ZJOURNALENTRY_old set ZCREATORID=-1 where ifnull(ZCREATORID,-1)<=0; ");
            execSqlSilently(db, " update ZJOURNALENTRY_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZJOURNALENTRY_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            execSqlSilently(db, " update ZJOURNALENTRY_old set ZIDSHARE=-1 where ifnull(ZIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZJOURNALENTRY_old set ZPOIIDMTRIP=-1 where ifnull(ZPOIIDMTRIP,-1)<=0; ");
            execSqlSilently(db, " update ZJOURNALENTRY_old set ZJOURNALIDSHARE=-1 where ifnull(ZJOURNALIDSHARE,-1)<=0; ");
            execSqlSilently(db, " drop table ZJOURNALENTRY ");
            // Same column list as the ZJOURNALENTRY created in the 98 block.
            execSqlSilently(db,
                    " CREATE TABLE  IF NOT EXISTS ZJOURNALENTRY ( ZIDLOCAL VARCHAR  PRIMARY KEY NOT NULL UNIQUE , " +
                            "ZIDSHARE INTEGER NOT NULL  DEFAULT -1 , ZPOIIDMTRIP INTEGER NOT NULL  DEFAULT -1 , " +
                            "ZPOIIDSHARE INTEGER NOT NULL  DEFAULT -1 , ZPOIIDLOCAL VARCHAR not null default '', " +
                            "ZJOURNALIDSHARE INTEGER NOT NULL  DEFAULT -1 , ZJOURNALIDLOCAL VARCHAR NOT NULL , " +
                            "ZCREATEDAT TIMESTAMP , ZDATE TIMESTAMP , ZTIME TIMESTAMP , ZLATITUDE FLOAT , " +
                            "ZLONGITUDE FLOAT , ZSHAREDAT TIMESTAMP , ZUPDATEDAT TIMESTAMP , " +
                            "ZIMAGEFILENAME VARCHAR , ZVIDEOFILENAME VARCHAR , ZTEXT VARCHAR , " +
                            "ZTYPE VARCHAR NOT NULL , ZISSYNC INTEGER NOT NULL DEFAULT 1 , " +
                            "ZISUPLOADED INTEGER NOT NULL DEFAULT 1 , ZREMOVED INTEGER DEFAULT 0 , " +
                            "ZISDOWNLOADED INTEGER NOT NULL DEFAULT 1 , ZCREATORID INTEGER  NOT NULL  DEFAULT -1 , " +
                            "ZCREATORNAME VARCHAR , ZURL VARCHAR  )  ");
            execSqlBatch(
                    "CREATE INDEX IF NOT EXISTS   JOURNALENTRY_ZJOURNALIDLOCAL  ON  ZJOURNALENTRY (ZJOURNALIDLOCAL);  CREATE INDEX IF NOT EXISTS   JOURNALENTRY_JOURNALIDLOCAL_IDSHARE ON  ZJOURNALENTRY (ZJOURNALIDLOCAL,ZIDSHARE);"
                            .split(";"), db);
            copyBackFromOldTable(db, "ZJOURNALENTRY");

            // The following tables are dropped and recreated without a snapshot, so their contents
            // are discarded: ZACTIVEITEM, ZSOURCE, ZDATADOWNLOAD, ZOPERATIONHOURS,
            // ZSUGGESTPOICORRECTION, ZGROUPINFO, ZEXPENSECATEGORIES, ZPAYMENTMODES, ZPMCRELATION,
            // ZAIRLINECOMPANY, ZANCILLARY, ZPERIODTYPE, ZCATEGORY, ZCITY, ZARTICLECATEGORY,
            // ZSCORE, ZSCOREFILTER, ZSAFETYSCORE and ZAIRLINECOMPANIES. ZEXPENSE is the one table
            // in this run that is copied.
            execSqlSilently(db, " drop table ZACTIVEITEM ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZACTIVEITEM (  ZIDMTRIP INTEGER not null default -1 , ZVOYAGEID INTEGER not null default -1, ZACTIVEITEMNAME VARCHAR , ZACTIVEITEMTYPE VARCHAR not null default '' , ZAFFILIATEID VARCHAR, ZAFFILIATESUBID VARCHAR, ZANCILLARYTYPE VARCHAR , ZISACTIVE INTEGER , ZPROVIDERNAME VARCHAR , ZDATA VARCHAR , PRIMARY KEY (ZIDMTRIP, ZVOYAGEID,ZACTIVEITEMTYPE) ON CONFLICT REPLACE )",
                    db,
                    "CREATE INDEX IF NOT EXISTS  ACTIVEITEM_VOYAGEID ON ZACTIVEITEM (ZVOYAGEID); CREATE INDEX IF NOT EXISTS  ACTIVEITEM_IDMTRIP ON ZACTIVEITEM (ZIDMTRIP); CREATE INDEX IF NOT EXISTS  ACTIVEITEM_ISACTIVE_VOYAGEID_ACTIVEITEMTYPE ON ZACTIVEITEM (ZISACTIVE,ZVOYAGEID,ZACTIVEITEMTYPE);",
                    ";", db);

            execSqlSilently(db, " drop table ZSOURCE ");
            // The ZSOURCE key (ZMODELID, ZMODELTYPE, ZSOURCETYPE) with REPLACE keeps one URL per
            // model and source type.
            StringHelper.execSplitStatements(" CREATE TABLE IF NOT EXISTS ZSOURCE ( ZIDMTRIP INTEGER not null default -1 , ZMODELTYPE VARCHAR NOT NULL, ZMODELID INTEGER not null,  ZSOURCETYPE INTEGER not null, ZURL VARCHAR, PRIMARY KEY (ZMODELID, ZMODELTYPE, ZSOURCETYPE) ON CONFLICT REPLACE )",
                    db,
                    "CREATE INDEX IF NOT EXISTS  SOURCE_MODELTYPE ON ZSOURCE (ZMODELTYPE); CREATE INDEX IF NOT EXISTS  SOURCE_MODELID ON ZSOURCE (ZMODELID); CREATE INDEX IF NOT EXISTS  SOURCE_MODELID_SOURCETYPE_MODELTYPE ON ZSOURCE (ZMODELID,ZSOURCETYPE,ZMODELTYPE); CREATE INDEX IF NOT EXISTS  SOURCE_MODELID_MODELTYPE ON ZSOURCE (ZMODELID,ZMODELTYPE); CREATE INDEX IF NOT EXISTS  SOURCE_MODELID_MODELTYPE_IDMTRIP ON ZSOURCE (ZMODELID,ZMODELTYPE,ZIDMTRIP);",
                    ";", db);

            execSqlSilently(db, " drop table ZDATADOWNLOAD ");
            // Every column of the seven-part UNIQUE key except ZFILE is NOT NULL with a -1, 0 or
            // '' default. Entries that omit language, city or subject therefore still collide, and
            // REPLACE keeps the latest. DATADOWNLOAD_FILE_SKU_LANGUAGE appears twice in the index
            // list; IF NOT EXISTS makes the second a no-op.
            StringHelper.execSplitStatements(" CREATE TABLE IF NOT EXISTS ZDATADOWNLOAD (Z_PK INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , ZTIMESTAMP FLOAT not null default -1 , ZIDMTRIP INTEGER NOT NULL default -1 , ZLANGUAGE VARCHAR not null default '' , ZISMAIN INTEGER NOT NULL default 0 , ZCITYID INTEGER NOT NULL default -1 , ZSUBJECT INTEGER NOT NULL default -1 , ZFILE VARCHAR  NOT NULL  , ZSKU VARCHAR not null default '' , UNIQUE(ZIDMTRIP, ZLANGUAGE, ZISMAIN , ZCITYID , ZSUBJECT , ZFILE ,ZSKU ) on conflict replace ) ",
                    db,
                    "CREATE INDEX IF NOT EXISTS DATADOWNLOAD_FILE_SKU_LANGUAGE ON ZDATADOWNLOAD (ZFILE, ZSKU,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS DATADOWNLOAD_FILE_SKU ON ZDATADOWNLOAD (ZFILE,ZSKU);  CREATE INDEX IF NOT EXISTS DATADOWNLOAD_FILE_SKU_LANGUAGE_IDMTRIP ON ZDATADOWNLOAD (ZFILE, ZSKU,ZLANGUAGE,ZIDMTRIP);  CREATE INDEX IF NOT EXISTS DATADOWNLOAD_FILE_SKU_LANGUAGE ON ZDATADOWNLOAD (ZFILE, ZSKU,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS DATADOWNLOAD_FILE_CITYID ON ZDATADOWNLOAD (ZFILE,ZCITYID);  CREATE INDEX IF NOT EXISTS DATADOWNLOAD_FILE_IDMTRIP ON ZDATADOWNLOAD (ZFILE);  CREATE INDEX IF NOT EXISTS DATADOWNLOAD_SKU ON ZDATADOWNLOAD (ZSKU);",
                    ";", db);

            execSqlSilently(db, " drop table ZOPERATIONHOURS ");
            // zidmtrip is the rowid alias here. The 169 block divides ZSTARTDATE, ZENDDATE and
            // ZONDATE by 1000 when their text is longer than ten characters.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZOPERATIONHOURS ( zidmtrip INTEGER PRIMARY KEY unique, ZPOI INTEGER, ZHIDDEN INTEGER, ZMONDAY INTEGER, ZTUESDAY INTEGER, ZWEDNESDAY INTEGER, ZTHURSDAY INTEGER, ZSATURDAY INTEGER, ZFRIDAY INTEGER, ZSUNDAY INTEGER, ZSTARTTIMEHOUR INTEGER, ZSTARTTIMEMIN INTEGER, ZENDTIMEHOUR INTEGER, ZENDTIMEMIN INTEGER, ZSTARTDATE TIMESTAMP, ZENDDATE TIMESTAMP, ZONDATE TIMESTAMP, ZRANGETYPE VARCHAR, ZSTATE VARCHAR, ZTEXT VARCHAR )",
                    db,
                    "CREATE INDEX IF NOT EXISTS OPERATIONHOURS_RANGETYPE ON ZOPERATIONHOURS (ZRANGETYPE);CREATE INDEX IF NOT EXISTS OPERATIONHOURS_POI ON ZOPERATIONHOURS (ZPOI,ZRANGETYPE);",
                    ";", db);

            execSqlSilently(db, " drop table ZSUGGESTPOICORRECTION ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZSUGGESTPOICORRECTION ( Z_PK INTEGER PRIMARY KEY, " +
                            "ZPOIIDMTRIP INTEGER , ZCREATEDAT TIMESTAMP, ZCONTACTINFOS VARCHAR, " +
                            "ZIDPOIIPHONE VARCHAR, ZINFO VARCHAR, ZOPENINGHOURS VARCHAR, " +
                            "ZPRICINGINFOS VARCHAR, ZTRANSPORTINFOS VARCHAR, ZTYPE VARCHAR )"
            );

            // ZEXPENSE, unlike its neighbours, is copied. Null ZIDMTRIP becomes -1 and null
            // ZLOCALID becomes '', so both fit the NOT NULL key columns.
            execSqlSilently(db, " create table ZEXPENSE_old as select * from ZEXPENSE; ");
            execSqlSilently(db, " update ZEXPENSE_old set ZIDMTRIP=-1 where ifnull(ZIDMTRIP,-1)<=0; ");
            execSqlSilently(db, " update ZEXPENSE_old set ZLOCALID='' where ZLOCALID is null; ");
            execSqlSilently(db, " drop table ZEXPENSE ");
            // The default '-1' is a text literal, but the INTEGER affinity of ZIDMTRIP stores it
            // as the integer -1. UNIQUE(zidmtrip, ZLOCALID) with REPLACE means that, after
            // normalisation, two expenses with ZIDMTRIP -1 and the same ZLOCALID collapse to the
            // later one.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZEXPENSE (Z_PK INTEGER PRIMARY KEY autoincrement," +
                    "ZDATE TIMESTAMP NOT NULL,ZAMOUNT FLOAT NOT NULL,ZVOYAGEID INTEGER NOT NULL," +
                    "ZUSERID INTEGER NOT NULL,ZEXPENSECATEGORYID INTEGER ," +
                    "ZEXPENSEPAYMENTMODEID INTEGER , ZIDMTRIP INTEGER NOT NULL default '-1'," +
                    "ZUPDATEAT ZUPDATEAT TIMESTAMP, ZCURRENCYID INTEGER NOT NULL," +
                    "ZVENDOR VARCHAR ,ZIMAGEURL VARCHAR ,ZIMAGEFILENAME VARCHAR ,ZLOCALID VARCHAR NOT NULL default '',ZNOTE VARCHAR, UNIQUE (zidmtrip,ZLOCALID) on conflict replace );",
                    db, "CREATE INDEX IF NOT EXISTS EXPENSE_USERID_VOYAGEID  ON ZEXPENSE (ZUSERID,ZVOYAGEID)", ";", db);
            // SELECT * copies by position, so ZEXPENSE_old must list its columns in the new
            // table's order. Z_PK values are carried over as they are, not reassigned by
            // AUTOINCREMENT.
            execSqlSilently(db, " INSERT INTO ZEXPENSE SELECT * FROM ZEXPENSE_old; ");
            execSqlSilently(db, " drop table ZEXPENSE_old ");

            execSqlSilently(db, " drop table ZGROUPINFO ");
            // ZGROUPID is both the primary key and the only UNIQUE column with REPLACE, so an
            // insert for an existing group replaces that group's row.
            StringHelper.execSplitStatements(" CREATE TABLE   IF NOT EXISTS  ZGROUPINFO ( ZGROUPID INTEGER PRIMARY KEY NOT NULL UNIQUE , " +
                    "zaddress1 VARCHAR, zaddress2 VARCHAR, zidshare INTEGER not null default -1, " +
                    "ZUSER INTEGER, zcity VARCHAR, zcountry VARCHAR, zdescription VARCHAR, " +
                    "zemail VARCHAR, zlanguage VARCHAR, zname VARCHAR, zphone VARCHAR, " +
                    "zpictureurl VARCHAR, zwebsite VARCHAR, zzip VARCHAR, zforward_email VARCHAR , " +
                    "ZHAS_REVIEW_ACTIVITIES INTEGER, ZGROUPCONTACTS VARCHAR, ZOFFICEID VARCHAR, " +
                    "ZCORPORATEID VARCHAR, UNIQUE(ZGROUPID) ON CONFLICT REPLACE ) ",
                    db, "CREATE INDEX IF NOT EXISTS GROUPINFO_HAS_REVIEW_ACTIVITIES ON ZGROUPINFO (ZHAS_REVIEW_ACTIVITIES);", ";", db);

            // ZEXPENSECATEGORIES and ZPAYMENTMODES share one shape: an integer ZIDMTRIP key,
            // ZACTIVE defaulting to 1, and zname and zsymbol, each with an index on zname.
            execSqlSilently(db, " drop table ZEXPENSECATEGORIES ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZEXPENSECATEGORIES (ZIDMTRIP INTEGER PRIMARY KEY NOT NULL , " +
                    "ZACTIVE INTEGER NOT NULL  DEFAULT 1, zname VARCHAR, zsymbol VARCHAR );",
                    db, "CREATE INDEX IF NOT EXISTS EXPENSECATEGORIES_NAME ON ZEXPENSECATEGORIES (zname)", ";", db);

            execSqlSilently(db, " drop table ZPAYMENTMODES ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZPAYMENTMODES  ( ZIDMTRIP INTEGER PRIMARY KEY NOT NULL, " +
                    "ZACTIVE INTEGER NOT NULL  DEFAULT 1, zname VARCHAR, zsymbol VARCHAR );",
                    db, "CREATE INDEX IF NOT EXISTS PAYMENTMODES_NAME ON ZPAYMENTMODES (zname)", ";", db);

            execSqlSilently(db, " drop table ZPMCRELATION ");
            // A row that omits the payment mode or expense category gets -1 for it. Such rows
            // still compare as equal in the UNIQUE key, so REPLACE collapses repeats per voyage.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZPMCRELATION (Z_PK INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
                    "ZPAYMENTMODES INTEGER NOT NULL DEFAULT -1 , ZVOYAGEID INTEGER NOT NULL , ZEXPENSECATEGORY  INTEGER NOT NULL DEFAULT -1, " +
                    "ZACTIVE INTEGER NOT NULL  DEFAULT 1, unique(ZPAYMENTMODES,ZEXPENSECATEGORY,ZVOYAGEID) on CONFLICT REPLACE); ",
                    db, "CREATE INDEX IF NOT EXISTS PMCRELATION_VOYAGEID_PAYMENTMODES_EXPENSECATEGORY ON ZPMCRELATION (ZVOYAGEID,ZPAYMENTMODES,ZEXPENSECATEGORY)", ";", db);

            execSqlSilently(db, " drop table ZAIRLINECOMPANY ");
            // Keyed per ZLANGUAGE and ZTRANSPORTID. The 163 block recreates this table again with
            // the same schema.
            StringHelper.execSplitStatements("CREATE TABLE  IF NOT EXISTS   ZAIRLINECOMPANY (   ZLANGUAGE VARCHAR NOT NULL default 'en', " +
                    "ZURL VARCHAR NOT NULL , ZTRANSPORTID INTEGER NOT NULL default -1, PRIMARY KEY (ZLANGUAGE,ZTRANSPORTID) ON CONFLICT REPLACE )",
                    db, "CREATE INDEX IF NOT EXISTS  AIRLINECOMPANY_TRANSPORTID_LANGUAGE ON ZAIRLINECOMPANY (ZTRANSPORTID,ZLANGUAGE)", ";", db);

            execSqlSilently(db, " drop table ZANCILLARY ");
            // Third recreation of ZANCILLARY in this method, this time with four indexes.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZANCILLARY (  ZIDMTRIP INTEGER NOT NULL default -1 , " +
                    "ZNAME VARCHAR , ZURL VARCHAR , ZISACTIVE INTEGER NOT NULL default 1 , " +
                    "ZURLISTEMPLATE INTEGER , ZSOURCETYPE INTEGER NOT NULL default -1 , ZSUBJECT INTEGER , " +
                    "ZAFFILIATE_ID VARCHAR , ZAFFILIATE_SUB_ID VARCHAR , ZCOLOR VARCHAR , " +
                    "ZPRODUCT_SKU VARCHAR , ZSYMBOL VARCHAR , ZISCUSTOM INTEGER NOT NULL default 0 , " +
                    "ZTYPE VARCHAR , ZURLTRANSLATIONS VARCHAR , ZTRANSLATIONS VARCHAR , " +
                    "ZAFFILIATEFIELDLABEL VARCHAR, PRIMARY KEY (ZIDMTRIP,ZISCUSTOM) ON CONFLICT REPLACE  )  ",
                    db, "CREATE INDEX IF NOT EXISTS ANCILLARY_ZIDMTRIP_ZISACTIVE ON ZANCILLARY (ZISACTIVE,ZIDMTRIP);  CREATE INDEX IF NOT EXISTS ANCILLARY_IDMTRIP_ISCUSTOM_TYPE  ON ZANCILLARY (ZIDMTRIP,ZISCUSTOM,ZTYPE);  CREATE INDEX IF NOT EXISTS ANCILLARY_IDMTRIP ON ZANCILLARY (ZIDMTRIP);  CREATE INDEX IF NOT EXISTS ANCILLARY_ISACTIVE ON ZANCILLARY (ZISACTIVE);", ";", db);

            execSqlSilently(db, " drop table ZPERIODTYPE ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZPERIODTYPE ( ZIDMTRIP INTEGER PRIMARY KEY  UNIQUE , " +
                    "ZISACCOMMODATION INTEGER not null default 0 , ZNAME VARCHAR )  ",
                    db, "CREATE INDEX IF NOT EXISTS PERIODTYPE_ISACCOMMODATION  ON  ZPERIODTYPE ( ZISACCOMMODATION);", ";", db);

            execSqlSilently(db, " drop table ZCATEGORY ");
            // ZCATEGORY loses its rows here. ZISSELECTED defaults to 1 for new rows, matching what
            // the 42 block gave existing rows.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZCATEGORY ( ZIDMTRIP INTEGER PRIMARY KEY  UNIQUE , " +
                    "ZSUBJECT INTEGER not null default -1, ZNAME VARCHAR, ZSYMBOL VARCHAR, " +
                    "ZISSELECTED INTEGER  not null default 1   )  ",
                    db, "CREATE INDEX IF NOT EXISTS CATEGORY_ISSELECTED_SUBJECT ON ZCATEGORY (ZISSELECTED,ZSUBJECT);" +
                            "CREATE INDEX IF NOT EXISTS CATEGORY_ISSELECTED_IDMTRIP ON ZCATEGORY (ZISSELECTED,ZIDMTRIP);", ";", db);

            execSqlSilently(db, " drop table ZCITY ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZCITY ( ZIDMTRIP INTEGER PRIMARY KEY  UNIQUE , " +
                    "ZISMAIN INTEGER not null default 0, ZPOSITION INTEGER, ZCURRENCY INTEGER, " +
                    "ZGUIDE INTEGER, ZPARENTREGION INTEGER, ZREGIONTYPE INTEGER, " +
                    "ZUPDATETIMESTAMP TIMESTAMP, ZNAME VARCHAR, ZSKU VARCHAR )  ",
                    db, "CREATE INDEX IF NOT EXISTS  CITY_ISMAIN ON ZCITY (ZISMAIN);" +
                            "CREATE INDEX IF NOT EXISTS  CITY_CURRENCY ON ZCITY (ZCURRENCY);" +
                            "CREATE INDEX IF NOT EXISTS  CITY_POSITION ON ZCITY (ZPOSITION);" +
                            "CREATE INDEX IF NOT EXISTS  CITY_GUIDE ON ZCITY (ZGUIDE); " +
                            "CREATE INDEX IF NOT EXISTS  CITY_REGIONTYPE ON ZCITY (ZREGIONTYPE); " +
                            "CREATE INDEX IF NOT EXISTS  CITY_SKU ON ZCITY (ZSKU); " +
                            "CREATE INDEX IF NOT EXISTS  CITY_PARENTREGION ON ZCITY (ZPARENTREGION);", ";", db);

            execSqlSilently(db, " drop table ZARTICLECATEGORY ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZARTICLECATEGORY ( ZIDMTRIP INTEGER PRIMARY KEY, " +
                    "ZISACTIVE INTEGER not null default 1, ZGUIDE INTEGER, ZCOLOR VARCHAR, " +
                    "ZNAME VARCHAR, ZSYMBOL VARCHAR )",
                    db, "CREATE INDEX IF NOT EXISTS ARTICLECATEGORY_ISACTIVE ON ZARTICLECATEGORY (ZISACTIVE);", ";", db);

            execSqlSilently(db, " drop table ZSCORE ");
            // Same ZSCORE schema as the 126 block, now with indexes; both indexes are issued again
            // in the index run further down.
            StringHelper.execSplitStatements("CREATE TABLE  IF NOT EXISTS   ZSCORE ( ZNAME VARCHAR NOT NULL , " +
                    "ZSAFETYSCORE VARCHAR NOT NULL , zscore INTEGER  NOT NULL , " +
                    "PRIMARY KEY(ZSAFETYSCORE,ZNAME) ON CONFLICT REPLACE )",
                    db, "CREATE INDEX IF NOT EXISTS SCORE_SAFETYSCORE ON ZSCORE (ZSAFETYSCORE);" +
                            "  CREATE INDEX IF NOT EXISTS SCORE_SAFETYSCORE_NAME ON ZSCORE (ZSAFETYSCORE,ZNAME);", ";", db);

            // ZSCOREFILTER and ZSAFETYSCORE are recreated empty with their schemas from the 126
            // block. ZSAFETYSCORE again declares ZSINLAT, ZSINLON, ZCOSLAT and ZCOSLON.
            execSqlSilently(db, " drop table ZSCOREFILTER ");
            execSqlSilently(db, "CREATE TABLE  IF NOT EXISTS   ZSCOREFILTER (ZIDMTRIP INTEGER  PRIMARY KEY NOT NULL UNIQUE , " +
                    "ZNAME VARCHAR NOT NULL , ZISSELECTED INTEGER  NOT NULL DEFAULT 0 , ZPOSITION INTEGER  NOT NULL DEFAULT 0 )");

            execSqlSilently(db, " drop table ZSAFETYSCORE ");
            execSqlSilently(db, "CREATE TABLE  IF NOT EXISTS   ZSAFETYSCORE ( ZIDMTRIP VARCHAR PRIMARY KEY NOT NULL " +
                    "UNIQUE , ZPROVINCE VARCHAR , ZREGION VARCHAR , ZDISTRICT VARCHAR , ZCITY VARCHAR , " +
                    "ZCOUNTRY VARCHAR , ZTYPE VARCHAR , ZCOUNTRYCODE VARCHAR , ZCOMPOSITESCORE INTEGER , " +
                    "ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZSINLAT FLOAT  not null DEFAULT 0, ZSINLON FLOAT  not null DEFAULT 0, " +
                    "ZCOSLAT FLOAT  not null DEFAULT 0, ZCOSLON FLOAT  not null DEFAULT 0)");

            execSqlSilently(db, " drop table ZAIRLINECOMPANIES ");
            // ZIATA is a text primary key, so it does not alias the rowid; ZRECENT defaults to 0.
            execSqlSilently(db, "CREATE TABLE  IF NOT EXISTS   ZAIRLINECOMPANIES ( ZIATA VARCHAR PRIMARY KEY not null UNIQUE  " +
                    ",ZAIRLINENAME VARCHAR,ZRECENT INTEGER DEFAULT 0   )");
            execSqlBatch(
                    "CREATE INDEX IF NOT EXISTS  AIRLINECOMPANIES_IATA_AIRLINENAME ON ZAIRLINECOMPANIES (ZIATA,ZAIRLINENAME);CREATE INDEX IF NOT EXISTS AIRLINECOMPANIES_IATA ON ZAIRLINECOMPANIES (ZIATA);  CREATE INDEX IF NOT EXISTS AIRLINECOMPANIES_AIRLINENAME  ON ZAIRLINECOMPANIES (ZAIRLINENAME);"
                            .split(";"), db);

            // Writes the int 1 under the key 'need_migration5' through ModePrefs, using the stored
            // context. It is the only side effect in this block that is not SQL.
            ModePrefs.getMgInstance(appContext).putInt(1, "need_migration5");

            // From here on the block only creates indexes, many of them on tables it did not
            // rebuild, such as ZUSERRATING, ZSUBJECT and ZGRAPHIC. Several statements repeat ones
            // issued earlier, for example the TRIP, TRANSLATION, DESCRIPTION, ACCOMMODATION,
            // ANCILLARY, CITY and SCORE indexes. CREATE INDEX IF NOT EXISTS leaves an existing
            // index of the same name unchanged, so the repeats add nothing.
            execSqlBatch("CREATE INDEX IF NOT EXISTS USERRATING_ALREADYSUGGESTED_POI  ON ZUSERRATING (ZALREADYSUGGESTED,ZPOI);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS ZNOTIFICATION_ZUSERID_ZVOYAGEID_INDEX  ON  ZNOTIFICATION ( ZUSERID,ZVOYAGEID);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS ZSCHEDULENOTIFICATION_ZSUSERID_INDEX  ON  ZSCHEDULENOTIFICATION ( ZSUSERID);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS   JOURNAL_USERID   ON  ZJOURNAL (ZUSERID);".split(";"), db);
            // The JOURNALENTRY indexes repeat the two created right after the ZJOURNALENTRY
            // rebuild.
            execSqlBatch("CREATE INDEX IF NOT EXISTS   JOURNALENTRY_ZJOURNALIDLOCAL  ON  ZJOURNALENTRY (ZJOURNALIDLOCAL);  CREATE INDEX IF NOT EXISTS   JOURNALENTRY_JOURNALIDLOCAL_IDSHARE ON  ZJOURNALENTRY (ZJOURNALIDLOCAL,ZIDSHARE);"
                    .split(";"), db);
            // This string has no ';', so split returns a one-element array that holds the whole
            // statement.
            execSqlBatch("CREATE INDEX IF NOT EXISTS ZSTREETNAME_ZCITY_ZKEY_INDEX ON ZSTREETNAME (ZCITY,ZKEY)".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  ZTRANSPORTOPTION_ZACCOMMODATIONID_INDEX ON ZTRANSPORTOPTION (ZACCOMMODATIONID);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS GROUPINFO_HAS_REVIEW_ACTIVITIES ON ZGROUPINFO (ZHAS_REVIEW_ACTIVITIES);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS VOYAGE_MAINTRIP ON ZVOYAGE (ZMAINTRIP);".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  ZTRIPINFO_ZIDSHARE_ZLANGUAGE_INDEX ON ZTRIPINFO (ZIDSHARE,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  ZTRIPINFO_ZTRIP_INDEX ON ZTRIPINFO (ZTRIPIDSHARE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS index_modeltype_languages ON ZLEGAL (ZMODELTYPE,ZLANGUAGE,ZMODELID);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS SCORE_SAFETYSCORE ON ZSCORE (ZSAFETYSCORE);  CREATE INDEX IF NOT EXISTS SCORE_SAFETYSCORE_NAME ON ZSCORE (ZSAFETYSCORE,ZNAME);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  SUBJECT_SORTKEYCONF ON ZSUBJECT (ZSORTKEYCONF);CREATE INDEX IF NOT EXISTS  SUBJECT_ANCILLARY ON ZSUBJECT (ZANCILLARY);CREATE INDEX IF NOT EXISTS  SUBJECT_ISSELECTEDBYUSER ON ZSUBJECT (ZISSELECTEDBYUSER);CREATE INDEX IF NOT EXISTS  SUBJECT_AGEOFENCEACTIVE ON ZSUBJECT (ZAGEOFENCEACTIVE); CREATE INDEX IF NOT EXISTS  SUBJECT_ISACTIVE_IDMTRIP ON ZSUBJECT (ZISACTIVE,ZIDMTRIP); CREATE INDEX IF NOT EXISTS  SUBJECT_TYPE ON ZSUBJECT (ZTYPE); CREATE INDEX IF NOT EXISTS  SUBJECT_TYPE_ISACTIVE ON ZSUBJECT (ZTYPE,ZISACTIVE); CREATE INDEX IF NOT EXISTS  SUBJECT_ISACTIVE ON ZSUBJECT (ZISACTIVE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  GRAPHIC_ISSYNC_IDMTRIP ON ZGRAPHIC ( ZISSYNC,ZIDMTRIP);  CREATE INDEX IF NOT EXISTS  GRAPHIC_IMAGEFILENAME  ON ZGRAPHIC (ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  GRAPHIC_ISSYNC_IMAGEFILENAME  ON ZGRAPHIC (ZISSYNC,ZIMAGEFILENAME);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS REGIONTYPE_SKU  ON ZREGIONTYPE (ZSKU);".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_LANGUAGE_MODELID ON ZTRANSLATION (ZMODELTYPE,ZLANGUAGE,ZMODELID); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_IDMTRIP_MODELID ON ZTRANSLATION (ZMODELTYPE,ZIDMTRIP,ZMODELID); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_MODELID ON ZTRANSLATION (ZMODELTYPE,ZMODELID); CREATE INDEX IF NOT EXISTS  TRANSLATION_MODELTYPE ON ZTRANSLATION (ZMODELTYPE); CREATE INDEX IF NOT EXISTS  TRANSLATION_MODELID ON ZTRANSLATION (ZMODELID); CREATE INDEX IF NOT EXISTS  TRANSLATION_NAME ON ZTRANSLATION (ZNAME); CREATE INDEX IF NOT EXISTS  TRANSLATION_NAME_NFD ON ZTRANSLATION (ZNAME_NFD); CREATE INDEX IF NOT EXISTS  TRANSLATION_LANGUAGE ON ZTRANSLATION (ZLANGUAGE); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_LANGUAGE_MODELIDSHARE ON ZTRANSLATION (ZMODELTYPE,ZLANGUAGE,ZMODELIDSHARE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  SUBJECTCONFITEM_SUBJECTCONF ON ZSUBJECTCONFITEM (ZSUBJECTCONF);CREATE INDEX IF NOT EXISTS  SUBJECTCONFITEM_POSITION ON ZSUBJECTCONFITEM (ZPOSITION);CREATE INDEX IF NOT EXISTS  SUBJECTCONFITEM_SUBJECT_SUBJECTCONF ON ZSUBJECTCONFITEM (ZSUBJECT,ZSUBJECTCONF);CREATE INDEX IF NOT EXISTS  SUBJECTCONFITEM_SUBJECT_SHOW_ON_MAP ON ZSUBJECTCONFITEM (ZSUBJECT,ZSHOW_ON_MAP);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  TRIP_IDSHARE ON ZTRIP (ZIDSHARE);CREATE INDEX IF NOT EXISTS  TRIP_GUIDE ON ZTRIP (ZGUIDE);CREATE INDEX IF NOT EXISTS  TRIP_USERID ON ZTRIP (ZUSERID);CREATE INDEX IF NOT EXISTS  TRIP_ISMAIN ON ZTRIP (ZISMAIN);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI  ON ZDESCRIPTION (ZPOI);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POIIDLOCAL  ON ZDESCRIPTION (ZPOIIDLOCAL);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_LANGUAGE  ON ZDESCRIPTION (ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_IDSHARE  ON ZDESCRIPTION (ZIDSHARE); CREATE INDEX IF NOT EXISTS  DESCRIPTION_ARTICLE ON ZDESCRIPTION (ZARTICLE); CREATE INDEX IF NOT EXISTS  DESCRIPTION_ARTICLE_TEXTHTML ON ZDESCRIPTION (ZARTICLE,ZTEXTHTML); CREATE INDEX IF NOT EXISTS  DESCRIPTION_ARTICLE_LANGUAGE ON ZDESCRIPTION (ZARTICLE,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI_LANGUAGE ON ZDESCRIPTION (ZPOI,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI_SUBJECT ON ZDESCRIPTION (ZPOI,ZSUBJECT);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POIIDLOCAL_LANGUAGE ON ZDESCRIPTION (ZPOIIDLOCAL,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POIIDSHARE_LANGUAGE ON ZDESCRIPTION (ZPOIIDSHARE,ZLANGUAGE);  CREATE INDEX IF NOT EXISTS  DESCRIPTION_POI_POIIDSHARE_POIIDLOCAL_LANGUAGE ON ZDESCRIPTION (ZPOI,ZPOIIDSHARE,zpoiidlocal ,ZLANGUAGE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER ON ZVISIT (ZDAYNUMBER);CREATE INDEX IF NOT EXISTS VISIT_TRIP ON ZVISIT (ZTRIP);CREATE INDEX IF NOT EXISTS VISIT_POIIDLOCAL ON ZVISIT (ZPOIIDLOCAL);CREATE INDEX IF NOT EXISTS VISIT_POIIDSHARE ON ZVISIT (ZPOIIDSHARE);CREATE INDEX IF NOT EXISTS VISIT_POI ON ZVISIT (ZPOI);CREATE INDEX IF NOT EXISTS VISIT_TRIP_DAYNUMBER_PERIODTYPE ON ZVISIT (ZTRIP,ZDAYNUMBER,ZPERIODTYPE);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE_POI_POIIDSHARE_POIIDLOCAL_ISOPTIONEL ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZISOPTIONEL);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE_POI_POIIDSHARE_POIIDLOCAL_ISOPTIONEL_BOOKING_URL ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZISOPTIONEL,ZBOOKING_URL);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE_POI_POIIDSHARE_POIIDLOCAL ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  PERIODTYPESUBJECT_SUBJECT ON ZPERIODTYPESUBJECT (ZSUBJECT );CREATE INDEX IF NOT EXISTS  PERIODTYPESUBJECT_PERIODTYPE ON ZPERIODTYPESUBJECT (ZPERIODTYPE );"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS ACCOMMODATION_VOYAGEID_TRIP ON ZACCOMMODATION (ZVOYAGEID,ZTRIP);CREATE INDEX IF NOT EXISTS ACCOMMODATION_POIIDSHARE ON ZACCOMMODATION (ZPOIIDSHARE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  POIRELATION_TOPOI ON ZPOIRELATION (ZTOPOI); CREATE INDEX IF NOT EXISTS  POIRELATION_FROMPOI ON ZPOIRELATION (ZFROMPOI);  CREATE INDEX IF NOT EXISTS  POIRELATION_FROMPOI_TOPOI ON ZPOIRELATION (ZFROMPOI,ZTOPOI);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  LANGUAGECONFITEM_LANGUAGE ON ZLANGUAGECONFITEM (ZLANGUAGE);CREATE INDEX IF NOT EXISTS  LANGUAGECONFITEM_LANGUAGECONF_DEFAULTLANGUAGE ON ZLANGUAGECONFITEM (ZLANGUAGECONF,ZDEFAULTLANGUAGE);CREATE INDEX IF NOT EXISTS  LANGUAGECONFITEM_DEFAULTLANGUAGE ON ZLANGUAGECONFITEM (ZDEFAULTLANGUAGE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS PRICECATEGORYCONFITEM_PRICECATEGORYCONF ON ZPRICECATEGORYCONFITEM (ZPRICECATEGORYCONF);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS SCHEDULENOTIFICATIONRELATION_SCHEDULENOTIFICATION_VOYAGEID ON  ZSCHEDULENOTIFICATIONRELATION ( ZSCHEDULENOTIFICATION,ZVOYAGEID); CREATE INDEX IF NOT EXISTS SCHEDULENOTIFICATIONRELATION_VOYAGEID  ON  ZSCHEDULENOTIFICATIONRELATION ( ZVOYAGEID);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_LANGUAGE_MODELID ON ZTRANSLATION (ZMODELTYPE,ZLANGUAGE,ZMODELID); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_IDMTRIP_MODELID ON ZTRANSLATION (ZMODELTYPE,ZIDMTRIP,ZMODELID); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_MODELID ON ZTRANSLATION (ZMODELTYPE,ZMODELID); CREATE INDEX IF NOT EXISTS  TRANSLATION_MODELTYPE ON ZTRANSLATION (ZMODELTYPE); CREATE INDEX IF NOT EXISTS  TRANSLATION_MODELID ON ZTRANSLATION (ZMODELID); CREATE INDEX IF NOT EXISTS  TRANSLATION_NAME ON ZTRANSLATION (ZNAME); CREATE INDEX IF NOT EXISTS  TRANSLATION_NAME_NFD ON ZTRANSLATION (ZNAME_NFD); CREATE INDEX IF NOT EXISTS  TRANSLATION_LANGUAGE ON ZTRANSLATION (ZLANGUAGE); CREATE INDEX IF NOT EXISTS TRANSLATION_MODELTYPE_LANGUAGE_MODELIDSHARE ON ZTRANSLATION (ZMODELTYPE,ZLANGUAGE,ZMODELIDSHARE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  TRIP_IDSHARE ON ZTRIP (ZIDSHARE);CREATE INDEX IF NOT EXISTS  TRIP_GUIDE ON ZTRIP (ZGUIDE);CREATE INDEX IF NOT EXISTS  TRIP_USERID ON ZTRIP (ZUSERID);CREATE INDEX IF NOT EXISTS  TRIP_ISMAIN ON ZTRIP (ZISMAIN);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS ANCILLARY_ZIDMTRIP_ZISACTIVE ON ZANCILLARY (ZISACTIVE,ZIDMTRIP);  CREATE INDEX IF NOT EXISTS ANCILLARY_IDMTRIP_ISCUSTOM_TYPE  ON ZANCILLARY (ZIDMTRIP,ZISCUSTOM,ZTYPE);  CREATE INDEX IF NOT EXISTS ANCILLARY_IDMTRIP ON ZANCILLARY (ZIDMTRIP);  CREATE INDEX IF NOT EXISTS ANCILLARY_ISACTIVE ON ZANCILLARY (ZISACTIVE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  CURRENCY_NAME ON ZCURRENCY (ZNAME);".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS GROUPANCILLARY_GROUPID ON ZGROUPANCILLARY (ZGROUPID);".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS PERIODTYPECONFITEM_PERIODTYPECONF  ON  ZPERIODTYPECONFITEM ( ZPERIODTYPECONF); CREATE INDEX IF NOT EXISTS PERIODTYPECONFITEM_PERIODTYPE  ON  ZPERIODTYPECONFITEM ( ZPERIODTYPE);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  SUBJECTCONFCATEGORYITEM_SUBJECTCONF  ON ZSUBJECTCONFCATEGORYITEM  ( zsubjectconf);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS MODELTAG_MODELTYPE ON ZMODELTAG (ZMODELTYPE);CREATE INDEX IF NOT EXISTS MODELTAG_MODELID ON ZMODELTAG (ZMODELID);CREATE INDEX IF NOT EXISTS MODELTAG_TAG ON ZMODELTAG (ZTAG);CREATE INDEX IF NOT EXISTS MODELTAG_MODELIDSHARE ON ZMODELTAG (ZMODELIDSHARE); CREATE INDEX IF NOT EXISTS MODELTAG_MODELTYPE_MODELIDSHARE_TAG ON ZMODELTAG (ZMODELIDSHARE,ZMODELTYPE,ZTAG);CREATE INDEX IF NOT EXISTS MODELTAG_MODELTYPE_MODELID_TAG ON ZMODELTAG (ZMODELID,ZMODELTYPE,ZTAG);CREATE INDEX IF NOT EXISTS MODELTAG_MODELTYPE_TAG_MODELID ON ZMODELTAG (ZMODELTYPE ,ZTAG,ZMODELID);CREATE INDEX IF NOT EXISTS MODELTAG_MODELTYPE_MODELID ON ZMODELTAG (ZMODELTYPE  ,ZMODELID);CREATE INDEX IF NOT EXISTS MODELTAG_MODELIDSHARE_MODELID_MODELTYPE_TAG ON ZMODELTAG (ZMODELIDSHARE  ,ZMODELID,ZMODELTYPE,ZTAG);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS NEARBYPOI_POI ON ZNEARBYPOI (ZPOI)".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  TAGCONFITEM_ZTAGCONF  ON ZTAGCONFITEM (ZTAGCONF); CREATE INDEX IF NOT EXISTS  TAGCONFITEM_ZTAGCONF_ZTAG  ON ZTAGCONFITEM (ZTAGCONF,ZTAG);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS ARTICLECATEGORYCONFITEM_ARTICLECATEGORYCONF ON ZARTICLECATEGORYCONFITEM (ZARTICLECATEGORYCONF);"
                    .split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS IDMTRIP_ISSELECTED ON ZTAG (ZIDMTRIP,ZISSELECTED);".split(";"), db);
            execSqlBatch("CREATE INDEX IF NOT EXISTS  CITY_ISMAIN ON ZCITY (ZISMAIN);CREATE INDEX IF NOT EXISTS  CITY_CURRENCY ON ZCITY (ZCURRENCY);CREATE INDEX IF NOT EXISTS  CITY_POSITION ON ZCITY (ZPOSITION);CREATE INDEX IF NOT EXISTS  CITY_GUIDE ON ZCITY (ZGUIDE); CREATE INDEX IF NOT EXISTS  CITY_REGIONTYPE ON ZCITY (ZREGIONTYPE); CREATE INDEX IF NOT EXISTS  CITY_SKU ON ZCITY (ZSKU); CREATE INDEX IF NOT EXISTS  CITY_PARENTREGION ON ZCITY (ZPARENTREGION);"
                    .split(";"), db);

            // Gives ZCITY.ZISMAIN the same treatment ZGUIDE_old's ZISMAIN received, but applied
            // directly to the ZCITY table recreated above rather than to a snapshot.
            execSqlSilently(db, " update ZCITY set ZISMAIN=0 where ifnull(ZISMAIN,-1)<=0; ");

            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 153) {
            // No SQL runs for version 153; a database stored at 153 still gets the trip-role reset
            // and the travel sync at the end.
            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 154) {
            // Picture indexes for databases at 153 and 154, which did not run the 152 block's
            // ZPICTURE rebuild. For older databases these statements repeat that block's list.
            execSqlBatch(
                    "CREATE INDEX IF NOT EXISTS  PICTURE_IDSHARE  ON ZPICTURE (ZIDSHARE);  CREATE INDEX IF NOT EXISTS  PICTURE_POI  ON ZPICTURE (ZPOI);  CREATE INDEX IF NOT EXISTS  PICTURE_POI_IMAGEFILENAME  ON ZPICTURE (ZPOI,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDSHARE  ON ZPICTURE (ZPOIIDSHARE);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDSHARE_IMAGEFILENAME  ON ZPICTURE (ZPOIIDSHARE,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDLOCAL  ON ZPICTURE (ZPOIIDLOCAL);  CREATE INDEX IF NOT EXISTS  PICTURE_POIIDLOCAL_IMAGEFILENAME  ON ZPICTURE (ZPOIIDLOCAL,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_LANGUAGE_POI_POIIDSHARE_POIIDLOCAL  ON ZPICTURE (ZLANGUAGE,zpoi,ZPOIIDSHARE,ZPOIIDLOCAL); CREATE INDEX IF NOT EXISTS  PICTURE_POI_POIIDSHARE_POIIDLOCAL  ON ZPICTURE (zpoi,ZPOIIDSHARE,ZPOIIDLOCAL); CREATE INDEX IF NOT EXISTS  PICTURE_IDMTRIP_ISSYNC_POI  ON ZPICTURE (ZIDMTRIP,ZISSYNC,ZPOI); CREATE INDEX IF NOT EXISTS  PICTURE_POIIDSHARE_ZISSYNC_ZIDMTRIP  ON ZPICTURE (ZPOIIDSHARE,ZISSYNC,ZIDMTRIP); CREATE INDEX IF NOT EXISTS  PICTURE_IDMTRIP  ON ZPICTURE (ZIDMTRIP);  CREATE INDEX IF NOT EXISTS  PICTURE_IMAGEFILENAME  ON ZPICTURE (ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_ISSYNC_IMAGEFILENAME  ON ZPICTURE (ZISSYNC,ZIMAGEFILENAME);  CREATE INDEX IF NOT EXISTS  PICTURE_ISSYNC_POI  ON ZPICTURE (ZISSYNC,ZPOI);  CREATE INDEX IF NOT EXISTS  PICTURE_ISSYNC_IDMTRIP  ON ZPICTURE (ZISSYNC,ZIDMTRIP);"
                            .split(";"), db);
        }

        if (oldVersion <= 155) {
            // ZDOCUMENT is keyed by (ZIDMTRIP, ZTYPE) with REPLACE, so one id may exist once per
            // ZTYPE. ZDOCUMENTTYPE is already declared here; the 163 block adds the same column by
            // ALTER.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZDOCUMENT ( ZIDMTRIP INTEGER not null default -1 , ZFILE_NAME VARCHAR not null , ZURL VARCHAR , ZURL_TMP VARCHAR , ZTYPE INTEGER not null default 1, ZCREATORID INTEGER not null default -1 , ZDESCRIPTION VARCHAR , ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZPOSITION VARCHAR not null default '', ZORDER INTEGER not null default -1, ZDOCUMENTTYPE VARCHAR , PRIMARY KEY (ZIDMTRIP,ZTYPE) ON CONFLICT REPLACE)  ",
                    db,
                    "CREATE INDEX IF NOT EXISTS DOCUMENT_TYPE ON ZDOCUMENT (ZTYPE);" +
                            "CREATE INDEX IF NOT EXISTS DOCUMENT_DOWNLOADSTATUS ON ZDOCUMENT (ZDOWNLOADSTATUS);" +
                            "CREATE INDEX IF NOT EXISTS DOCUMENT_REMOVED_DOWNLOADSTATUS_ZURL_TM ON ZDOCUMENT (  ZDOWNLOADSTATUS,ZURL_TMP);",
                    ";", db);

            // ZDOCUMENTRELATION's DDL comes from DocumentRelation.createTableSql, with one index
            // on (ZTRAVELID, ZMODELTYPE). The 163 block drops and recreates it the same way.
            StringHelper.execSplitStatements(DocumentRelation.createTableSql, db,
                    "CREATE INDEX IF NOT EXISTS  DOCUMENT_TRAVELID_MODELTYPE ON ZDOCUMENTRELATION (ZTRAVELID,ZMODELTYPE);",
                    ";", db);

            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 156) {
            // Deletes translations where both ZNAME and ZNAME_NFD are null or empty. A row with
            // either one filled stays, which is looser than the 21 block's rule.
            execSqlSilently(db,
                    " delete from ZTRANSLATION  where  ifnull(ZNAME,'')='' and ifnull(ZNAME_NFD,'')='' ");
        }

        if (oldVersion <= 157) {
            // Null or empty ZPICTURE values on ZPOI become -1, the column default of the 152
            // schema. A stored integer 0 is not equal to '' in this comparison, so it stays 0.
            execSqlSilently(db, " update ZPOI set ZPICTURE=-1 where ifnull(ZPICTURE,'')==''; ");
        }

        // Traced on one POI with ZREVIEW rows A and B at zidmtrip 0 and C at zidmtrip 5, where A
        // is the newest. More than one zidmtrip-0 row exists, so every row of that POI whose
        // zidlocal differs from A's is selected: B and C alike, since the outer row is not
        // filtered on zidmtrip. Ties on ZCREATEDAT go to the lower ZALREADYSUGGESTED. Rows with a
        // null zidlocal fail the != test and are kept.
        if (oldVersion <= 158) {
            // Keeps only the newest review per POI among those with zidmtrip=0.
            execSqlSilently(db,
                    " delete from zreview where zidlocal in ( select REVIEW.zidlocal from ZREVIEW REVIEW  where   ( select count(RCOUNT.zpoi) from ZREVIEW RCOUNT  where RCOUNT.zpoi=REVIEW.zpoi and RCOUNT.zidmtrip=0  ) >1  and ( select RLAST.zidlocal from ZREVIEW RLAST  where RLAST.zpoi=REVIEW.zpoi and RLAST.zidmtrip=0  order by RLAST.zcreatedat desc, RLAST.ZALREADYSUGGESTED asc  limit 1 )  !=REVIEW.zidlocal ); ");

            // Must run after the delete above, which finds its groups through zidmtrip=0. Once
            // those values become -1, that test would match nothing.
            execSqlSilently(db, " update ZREVIEW set zidmtrip=-1 where ifnull(zidmtrip,'-1')==0; ");
        }

        if (oldVersion <= 159) {
            // Deletes ZGUIDE rows whose ZSKU is null or empty, or whose zidmtrip matches the -1
            // test. The ZGUIDE schema from the 152 block declares ZSKU NOT NULL.
            execSqlSilently(
                    db,
                    " delete from zguide where ifnull(ZSKU,'')=='' or  ifnull(zidmtrip,'-1')==-1 ");
        }

        if (oldVersion <= 160) {
            // Reminders stored as the text '{}' become ''. ifnull maps a null reminder to '' only
            // for the comparison, so null reminders stay null.
            execSqlSilently(db, " update ZVISIT set ZREMINDER='' where ifnull(ZREMINDER,'')=='{}'   ");
        }

        if (oldVersion <= 161) {
            // The inner guard limits this rebuild to 153–161; databases at 152 or below already
            // recreated ZGUIDE with this exact schema in the 152 block. Here the snapshot is taken
            // as is, without the column normalisation that block applied.
            if (oldVersion > 152) {
                execSqlSilently(db, " create table ZGUIDE_old as select * from ZGUIDE; ");
                execSqlSilently(db, " drop table ZGUIDE ");
                StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZGUIDE ( ZIDMTRIP INTEGER PRIMARY KEY  UNIQUE , ZNAME VARCHAR , ZSKU VARCHAR not null , ZGUIDETYPE VARCHAR , ZARTICLECATEGORYCONF INTEGER not null DEFAULT -1, ZLANGUAGECONF INTEGER not null DEFAULT -1, ZPERIODTYPECONF INTEGER not null DEFAULT -1, ZPRICECATEGORYCONF INTEGER not null DEFAULT -1, ZSCREENITEMCONF INTEGER not null DEFAULT -1, ZSORTKEYCONF INTEGER not null DEFAULT -1, ZSOURCECONF INTEGER not null DEFAULT -1, ZSUBJECTCONF INTEGER not null DEFAULT -1, ZTAGCONF INTEGER not null DEFAULT -1, ZHASCITYAREAFILTER INTEGER not null DEFAULT 0, ZHASCITYFILTER INTEGER not null DEFAULT 0, ZHASGENIUS INTEGER not null DEFAULT 0, ZBOUNDINGBOX INTEGER not null DEFAULT -1, ZAR_MAX_DISTANCE FLOAT not null DEFAULT 1000, ZUPDATETIMESTAMP TIMESTAMP , ZUSERUPDATE TIMESTAMP , ZISMAIN INTEGER not null DEFAULT 0, ZISSELECTED INTEGER not null DEFAULT 0, ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDOWNLOADPROGRESS INTEGER DEFAULT 0  , ZTRAVELUPDATE TIMESTAMP )  ",
                        db,
                        "CREATE INDEX IF NOT EXISTS GUIDE_ISSELECTED ON ZGUIDE (ZISSELECTED);  CREATE INDEX IF NOT EXISTS  GUIDE_GUIDETYPE_IDMTRIP  ON ZGUIDE (ZGUIDETYPE,ZIDMTRIP); CREATE INDEX IF NOT EXISTS GUIDE_GUIDETYPE ON ZGUIDE (ZGUIDETYPE);  CREATE INDEX IF NOT EXISTS  GUIDE_SKU  ON ZGUIDE (ZSKU);",
                        ";", db);
                copyBackFromOldTable(db, "ZGUIDE");
            }
        }

        if (oldVersion <= 162) {
            // Same split as above: the 152 block already created the POI indexes for older
            // databases, so only 153–162 need them here.
            if (oldVersion > 152) {
                execSqlBatch(Poi.CREATE_INDEX_SQL.trim().split(";"), db);
            }
        }

        if (oldVersion <= 163) {
            // ZDESTINATIONS and ZVOYAGE are dropped, and ZVOYAGE is recreated empty. The block
            // then creates the trip-role, user-info and ZTI_* item tables with their indexes,
            // adjusts document and guide columns, and rebuilds ZVISIT through a snapshot.
            execSqlSilently(db, " drop table  ZDESTINATIONS ");

            execSqlSilently(db, " drop table  ZVOYAGE ");
            StringHelper.execSplitStatements("CREATE TABLE  IF NOT EXISTS   ZVOYAGE ( ZIDMTRIP INTEGER PRIMARY KEY NOT NULL UNIQUE , ZMAIN_STARTDATE TIMESTAMP not null  DEFAULT -1 , ZMAIN_ENDDATE TIMESTAMP not null  DEFAULT -1 , ZDESCRIPTION VARCHAR , ZNAME VARCHAR , zfirst_product_sku VARCHAR , ZDATA VARCHAR , zjson VARCHAR , ZMAINTRIP INTEGER , ZUSERSHIPSTOPLAT FLOAT , ZUSERSHIPSTOPLON FLOAT , ZUSERSHIPSTOPEXPIRATION TIMESTAMP , ZHEADERURL VARCHAR , ZGROUPID INTEGER not null default -1 , ZCREATORID INTEGER not null default -1, ZISSCHEDULED INTEGER not null default 0 , ZIDENTIFIER VARCHAR , ZBOOKINGSTATUS VARCHAR , ZHASSAFETYSCORES INTEGER not null default 0 , ZPUBLIC_URL VARCHAR )",
                    db, "CREATE INDEX IF NOT EXISTS VOYAGE_MAINTRIP ON ZVOYAGE (ZMAINTRIP);", ";", db);

            // TripRoleRelationTable supplies both the table DDL and its index statements. The
            // index string is trimmed and split into single statements like the other index lists.
            execSqlSilently(db, TripRoleRelationTable.createSql);
            execSqlBatch(TripRoleRelationTable.indexSql.trim().split(";"), db);

            // Creates the table from UserInfoTable.createSql; its indexes are added separately in
            // the 167 block.
            execSqlSilently(db, UserInfoTable.createSql);

            // ZTI_RELATION records ZVOYAGEID, ZTRIPITEMID, ZTRIPROLEID and ZTRIPTYPEID with a
            // position. Its four-column UNIQUE with REPLACE keeps one row per combination.
            // ZSTARTDATE and ZENDDATE use -1 instead of null. The 169 block empties this table.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_RELATION (Z_PK INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
                            "ZTRIPROLEID INTEGER NOT NULL , ZTRIPTYPEID INTEGER NOT NULL , " +
                            "ZVOYAGEID INTEGER NOT NULL , ZSTARTDATE TIMESTAMP NOT NULL DEFAULT -1 , " +
                            "ZENDDATE TIMESTAMP NOT NULL DEFAULT -1 , " +
                            "ZTRIPITEMID INTEGER NOT NULL , ZPOSITION INTEGER NOT NULL , " +
                            "UNIQUE(ZVOYAGEID,ZTRIPITEMID,ZTRIPROLEID,ZTRIPTYPEID ) ON CONFLICT REPLACE   )");
            execSqlBatch(RelationIndexes.createIndexSql.trim().split(";"), db);

            // All three columns default to -1 and belong to the UNIQUE key, so a row missing any
            // of them still collapses with an equal row.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_VISIT_RELATION ( " +
                            " ZVOYAGEID INTEGER NOT NULL default -1, " +
                            "ZTRIPROLEID INTEGER NOT NULL default -1, " +
                            "ZVISITPK INTEGER NOT NULL default -1, " +
                            "UNIQUE(ZVOYAGEID,  ZVISITPK,ZTRIPROLEID) ON CONFLICT REPLACE   )");
            execSqlBatch(VisitRelationIndexes.createIndexSql.trim().split(";"), db);

            // ZTI_ACCOMMODATION keys on (ZID, ZDESTINATIONID), so the same item can appear once
            // per destination. The other ZTI_* item tables key on ZID alone.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_ACCOMMODATION (  ZID INTEGER NOT NULL , ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZDESTINATIONID INTEGER NOT NULL DEFAULT -1, ZNAME VARCHAR, ZGUIDESKU VARCHAR not null default '', ZPOI_ID INTEGER NOT NULL DEFAULT -1, ZUSER_POI INTEGER NOT NULL DEFAULT -1, ZCRUISEID INTEGER NOT NULL DEFAULT -1, ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZHASVC INTEGER  not null DEFAULT 0  , PRIMARY KEY (ZID,ZDESTINATIONID) ON CONFLICT REPLACE  )");
            execSqlBatch(AccommodationIndexes.createIndexSql.trim().split(";"), db);

            // The ZTI_* item tables share a leading set of columns: ZID, ZVOYAGEID, ZSTARTDATE,
            // ZENDDATE, ZDAYNUMBER, ZDAYDESTINATION, ZUSERID and ZDATA. Each is indexed on
            // ZVOYAGEID and on (ZVOYAGEID, ZID). The 175 block blanks ZDATA in all of them.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_ACTIVITY (  ZID INTEGER NOT NULL DEFAULT -1, ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZNAME VARCHAR, PRIMARY KEY(ZID) ON CONFLICT REPLACE  )");
            execSqlBatch("CREATE INDEX IF NOT EXISTS ACTIVITYITEM_VOYAGEID ON ZTI_ACTIVITY (ZVOYAGEID);CREATE INDEX IF NOT EXISTS ACTIVITYITEM_IDMTRIP ON ZTI_ACTIVITY (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS ACTIVITYITEM_VOYAGEID_DAYDESTINATION ON ZTI_ACTIVITY (ZVOYAGEID,ZDAYDESTINATION);"
                    .split(";"), db);

            // ZTI_CRUISE and ZTI_TRANSPORT are dropped and recreated empty, with these same
            // schemas, in the 169 block.
            execSqlSilently(db,
                    " CREATE TABLE  IF NOT EXISTS ZTI_CRUISE (  ZID INTEGER NOT NULL DEFAULT -1, ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZTRANSPORT_TYPE VARCHAR, ZDEPARTURE_CITY VARCHAR , ZARRIVAL_CITY VARCHAR  , ZDEPARTURE_IATA VARCHAR, ZARRIVAL_IATA VARCHAR , ZAIRLINE_COMPANY VARCHAR  , ZHASVC INTEGER  not null DEFAULT 0  , ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDEPARTURE_HAS_TIME INTEGER, ZGUIDESKU VARCHAR not null default '', ZCRUISEID INTEGER DEFAULT -1, ZTRIPGEOPOINT VARCHAR  , PRIMARY KEY(ZID) ON CONFLICT REPLACE  )");
            execSqlBatch("CREATE INDEX IF NOT EXISTS TI_CRUISE ON ZTI_CRUISE (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_CRUISE_guidesku ON ZTI_CRUISE (zguidesku);CREATE INDEX IF NOT EXISTS TI_CRUISE_ID ON ZTI_CRUISE (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS TI_CRUISE_DAYDESTINATION ON ZTI_CRUISE (ZVOYAGEID,ZDAYDESTINATION); CREATE INDEX IF NOT EXISTS TI_CRUISE_CRUISEID_TRANSPORT_TYPE ON ZTI_CRUISE (ZVOYAGEID,ZCRUISEID,ZTRANSPORT_TYPE);"
                    .split(";"), db);

            // ZTI_DESTINATION carries ZRADIUS, ZLATITUDE and ZLONGITUDE, which the 164 block reads
            // to choose the voyages whose trip-role flags are reset.
            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_DESTINATION (  ZID INTEGER NOT NULL DEFAULT -1, ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZHASSAFETYSCORES INTEGER not null default 0 , ZGUIDEID INTEGER not null default -1 , ZSTARTTIME VARCHAR , ZENDTIME VARCHAR  , ZRADIUS FLOAT, ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZPICTUREURI VARCHAR , ZNBDAYS INTEGER , ZNBHOURS INTEGER, ZNBMINUTES INTEGER, ZNAME VARCHAR, ZTYPE VARCHAR not null default '', ZGUIDENAME VARCHAR , ZGUIDESKU VARCHAR not null default '', ZCRUISEID INTEGER DEFAULT -1, ZHASDOWNLOAD INTEGER  not null  DEFAULT 0, ZSHOWANCILLARYACCO INTEGER  not null  DEFAULT 0, ZHASMAP INTEGER  not null DEFAULT 0, ZSKPKG VARCHAR  , ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDOWNLOADPROGRESS INTEGER not null DEFAULT 0 , ZCREATEDAT TIMESTAMP , ZUPDATEDAT TIMESTAMP , PRIMARY KEY(ZID) ON CONFLICT REPLACE  )");
            execSqlBatch(
                    DestinationIndexes.createIndexSql.trim().split(";"), db);

            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_MAINSCREENVISIT (  ZID INTEGER NOT NULL DEFAULT -1, ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZNAME VARCHAR, ZPOIIDMTRIP INTEGER NOT NULL  DEFAULT -1 , ZPOIIDSHARE INTEGER NOT NULL  DEFAULT -1 , PRIMARY KEY(ZID) ON CONFLICT REPLACE  )");
            execSqlBatch("CREATE INDEX IF NOT EXISTS TI_MAINSCREENVISIT_VOYAGEID ON ZTI_MAINSCREENVISIT (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_MAINSCREENVISIT_IDMTRIP ON ZTI_MAINSCREENVISIT (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS TI_MAINSCREENVISIT_VOYAGEID_DAYDESTINATION ON ZTI_MAINSCREENVISIT (ZVOYAGEID,ZDAYDESTINATION);"
                    .split(";"), db);

            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_SERVICE (  ZID INTEGER NOT NULL DEFAULT -1, ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZNAME VARCHAR, PRIMARY KEY(ZID) ON CONFLICT REPLACE  )");
            execSqlBatch("CREATE INDEX IF NOT EXISTS TI_SERVICE_VOYAGEID ON ZTI_SERVICE (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_SERVICE_IDMTRIP ON ZTI_SERVICE (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS TI_SERVICE_VOYAGEID_DAYDESTINATION ON ZTI_SERVICE (ZVOYAGEID,ZDAYDESTINATION);"
                    .split(";"), db);

            execSqlSilently(db,
                    "CREATE TABLE  IF NOT EXISTS ZTI_TRANSPORT (  ZID INTEGER NOT NULL DEFAULT -1 , ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZTRANSPORT_TYPE VARCHAR, ZDEPARTURE_CITY VARCHAR , ZARRIVAL_CITY VARCHAR  , ZDEPARTURE_IATA VARCHAR, ZARRIVAL_IATA VARCHAR , ZAIRLINE_COMPANY VARCHAR  , ZHASVC INTEGER  not null DEFAULT 0  , ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDEPARTURE_HAS_TIME INTEGER, ZNAME VARCHAR, ZSTARTDATE_TZR VARCHAR , ZENDDATE_TZR VARCHAR , ZHASBOOKAIRPORT INTEGER, ZHASCHECKING INTEGER , ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZNEXT_FLIGHT_ID INTEGER not null default -1 , ZPREV_FLIGHT_ID INTEGER not null default -1 , ZISLINKED INTEGER, ZDOWNLOADPROGRESS INTEGER not null DEFAULT 0 , ZTO_LAYOVER INTEGER not null DEFAULT 0 , ZTO_LAYOVER_REMAINING_TIME INTEGER, ZFROM_LAYOVER INTEGER not null DEFAULT 0 , PRIMARY KEY(ZID) ON CONFLICT REPLACE  )");
            execSqlBatch("CREATE INDEX IF NOT EXISTS TI_TRANSPORT_VOYAGEID ON ZTI_TRANSPORT (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_TRANSPORT_IDMTRIP ON ZTI_TRANSPORT (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS TI_TRANSPORT_VOYAGEID_DAYDESTINATION ON ZTI_TRANSPORT (ZVOYAGEID,ZDAYDESTINATION);"
                    .split(";"), db);

            // ZAIRLINECOMPANY and ZMODELTRAVELTAG are dropped again and recreated empty. For
            // databases at 152 or below, the rows the 152 block copied into ZMODELTRAVELTAG do not
            // survive this step.
            execSqlSilently(db, " drop table  ZAIRLINECOMPANY ");
            StringHelper.execSplitStatements("CREATE TABLE  IF NOT EXISTS   ZAIRLINECOMPANY (   ZLANGUAGE VARCHAR NOT NULL default 'en', ZURL VARCHAR NOT NULL , ZTRANSPORTID INTEGER NOT NULL default -1, PRIMARY KEY (ZLANGUAGE,ZTRANSPORTID) ON CONFLICT REPLACE )",
                    db, "CREATE INDEX IF NOT EXISTS  AIRLINECOMPANY_TRANSPORTID_LANGUAGE ON ZAIRLINECOMPANY (ZTRANSPORTID,ZLANGUAGE)", ";", db);

            execSqlSilently(db, "drop table ZMODELTRAVELTAG ");
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZMODELTRAVELTAG (  ZDESTINATIONID INTEGER not null default -1, ZMODELTYPE VARCHAR NOT NULL , ZMODELID INTEGER not null default -1, ZMODELIDSHARE INTEGER not null default -1, ZTAG INTEGER,UNIQUE(ZDESTINATIONID,ZMODELTYPE,  ZTAG,ZMODELID,ZMODELIDSHARE) ON CONFLICT REPLACE )",
                    db,
                    "CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELTYPE ON ZMODELTRAVELTAG (ZMODELTYPE);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_DESTINATIONID ON ZMODELTRAVELTAG (ZDESTINATIONID);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELID_MODELTYPE ON ZMODELTRAVELTAG (ZMODELID,ZMODELTYPE);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELID ON ZMODELTRAVELTAG (ZMODELID);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_TAG ON ZMODELTRAVELTAG (ZTAG);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_MODELIDSHARE ON ZMODELTRAVELTAG (ZMODELIDSHARE); CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_DESTINATIONID_MODELTYPE_MODELIDSHARE ON ZMODELTRAVELTAG (ZDESTINATIONID,ZMODELIDSHARE,ZMODELTYPE);CREATE INDEX IF NOT EXISTS  MODELTRAVELTAG_DESTINATIONID_MODELTYPE_MODELID ON ZMODELTRAVELTAG (ZDESTINATIONID,zmodelid,ZMODELTYPE);",
                    ";", db);

            // ZDOWNLOADPROGRESS is already part of the ZGUIDE schema from the 152 and 161
            // rebuilds. Like ZDOCUMENTTYPE on the next line, it is added here for a table created
            // without it.
            execSqlSilently(db,
                    " ALTER TABLE ZGUIDE ADD COLUMN ZDOWNLOADPROGRESS INTEGER not null DEFAULT 0   ");
            execSqlSilently(db, " ALTER TABLE ZDOCUMENT ADD COLUMN ZDOCUMENTTYPE VARCHAR ");
            // ZDOCUMENTRELATION is dropped and recreated, discarding its rows, even for databases
            // that created it earlier in this same pass in the 155 block.
            execSqlSilently(db, " DROP TABLE ZDOCUMENTRELATION ");
            StringHelper.execSplitStatements(DocumentRelation.createTableSql, db,
                    "CREATE INDEX IF NOT EXISTS  DOCUMENT_TRAVELID_MODELTYPE ON ZDOCUMENTRELATION (ZTRAVELID,ZMODELTYPE);",
                    ";", db);
            execSqlSilently(db, " DROP TABLE ZEXCLUDEDPOI ");
            // ZGUIDEID is declared VARCHAR, so TEXT affinity stores its default as the text '-1'.
            // The UNIQUE pair with REPLACE keeps one row per POI and guide.
            execSqlSilently(db,
                    " CREATE TABLE IF NOT EXISTS ZEXCLUDEDPOI (  " +
                            "ZPOIID INTEGER NOT NULL DEFAULT -1 , " +
                            "ZGUIDEID VARCHAR NOT NULL  DEFAULT -1 , UNIQUE( ZPOIID,ZGUIDEID) " +
                            "ON CONFLICT REPLACE )  ");

            // Creates views from ViewSchemaSql.viewSql, split into single statements in the same
            // way as the index lists.
            execSqlBatch(ViewSchemaSql.viewSql.trim().split(";"), db);

            // Before the ZVISIT snapshot, deletes every visit with a positive ZPOIIDSHARE or ZPOI.
            // Only visits whose two POI ids are null or at most 0 are rebuilt, after being
            // normalised to -1 and ''.
            execSqlSilently(db, " delete from ZVISIT where  ifnull(ZPOIIDSHARE,-1)>0  or ifnull(ZPOI,-1)>0");
            execSqlSilently(db, " create table ZVISIT_old as select * from ZVISIT; ");
            execSqlSilently(db, " update ZVISIT_old set ZPOI=-1 where ifnull(ZPOI,-1)<=0; ");
            execSqlSilently(db, " update ZVISIT_old set ZPOIIDSHARE=-1 where ifnull(ZPOIIDSHARE,-1)<=0; ");
            execSqlSilently(db, " update ZVISIT_old set ZPOIIDLOCAL='' where ZPOIIDLOCAL is null; ");
            execSqlSilently(db, " drop table ZVISIT ");
            // The new ZVISIT has a seven-column UNIQUE key with REPLACE over day number, order in
            // period, the three POI ids, period type and trip. All seven columns are NOT NULL with
            // defaults, so after the copy, visits equal on all of them merge into one.
            StringHelper.execSplitStatements("CREATE TABLE IF NOT EXISTS ZVISIT ( Z_PK INTEGER PRIMARY KEY, ZID INTEGER not null default -1 , ZDAYNUMBER INTEGER not null default 1 , ZORDERINPERIOD INTEGER not null default -1 , ZVISIT_DURATION INTEGER, ZPOI INTEGER not null default -1 , ZPOIIDSHARE INTEGER not null default -1 , ZPOIIDLOCAL VARCHAR not null default '' , ZPERIODTYPE INTEGER not null default -1 , ZTRIP INTEGER not null default -1 , ZCREATEDAT TIMESTAMP, ZUPDATEDAT TIMESTAMP, ZCOMMENTS VARCHAR, ZRESERVATION_CODE VARCHAR, ZSTART_TIME VARCHAR, ZTYPE_OF_ROOM VARCHAR, ZBOOKING_URL VARCHAR, ZREMINDER VARCHAR, ZISOPTIONEL INTEGER , ZCREATORID INTEGER not null default -1 , ZCREATORTYPE VARCHAR , ZDATA VARCHAR, UNIQUE( ZDAYNUMBER  , ZORDERINPERIOD  ,  ZPOI ,  ZPOIIDSHARE, ZPOIIDLOCAL   , ZPERIODTYPE  , ZTRIP     ) ON CONFLICT REPLACE   )",
                    db,
                    "CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER ON ZVISIT (ZDAYNUMBER);CREATE INDEX IF NOT EXISTS VISIT_TRIP ON ZVISIT (ZTRIP);CREATE INDEX IF NOT EXISTS VISIT_POIIDLOCAL ON ZVISIT (ZPOIIDLOCAL);CREATE INDEX IF NOT EXISTS VISIT_POIIDSHARE ON ZVISIT (ZPOIIDSHARE);CREATE INDEX IF NOT EXISTS VISIT_POI ON ZVISIT (ZPOI);CREATE INDEX IF NOT EXISTS VISIT_TRIP_DAYNUMBER_PERIODTYPE ON ZVISIT (ZTRIP,ZDAYNUMBER,ZPERIODTYPE);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE_POI_POIIDSHARE_POIIDLOCAL_ISOPTIONEL ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZISOPTIONEL);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE_POI_POIIDSHARE_POIIDLOCAL_ISOPTIONEL_BOOKING_URL ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL,ZISOPTIONEL,ZBOOKING_URL);CREATE INDEX IF NOT EXISTS VISIT_DAYNUMBER_PERIODTYPE_POI_POIIDSHARE_POIIDLOCAL ON ZVISIT (ZDAYNUMBER,ZPERIODTYPE,ZPOI,ZPOIIDSHARE,ZPOIIDLOCAL);",
                    ";", db);
            copyBackFromOldTable(db, "ZVISIT");

            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 164) {
            // Passes a condition on ZTI_TRIPROLE_RELATION. It selects rows whose voyage has a
            // ZTI_DESTINATION with ZRADIUS above 0 but a missing latitude or longitude.
            // Destinations whose ZRADIUS is null or 0 do not qualify.
            resetTripRoleSyncFlags(db,
                    "ZTI_TRIPROLE_RELATION.ZVOYAGEID in ( select distinct ZTI_DESTINATION.ZVOYAGEID from ZTI_DESTINATION " +
                            " where  ZTI_DESTINATION.ZRADIUS>0 " +
                            " and (ZTI_DESTINATION.ZLATITUDE is null or ZTI_DESTINATION.ZLONGITUDE is null) )");

            // Sees only flags set by the blocks above. When none was set, this block starts the
            // travel sync itself. The later blocks, up to 176, also run for every database at 164
            // or below and set the flag, so the final step starts the sync as well.
            if (shouldPerformTripToVoyageSync == false) {
                AppUtils.startTravelSync(true, true, true, false, false, true, true, appContext);
            }
        }

        if (oldVersion <= 166) {
            // At 0 or below no update runs. userId is an int, so the SQL receives its decimal
            // digits; for example, 42 yields 'ZCREATORID= 42'. Picture and video entries by that
            // creator are marked not uploaded. Entries with ZCREATORID -1, the default from the
            // 129 block, do not match.
            int userId = SessionStore.getShareId(appContext);
            if (userId > 0) {
                execSqlSilently(db,
                        " update ZJOURNALENTRY  set ZISUPLOADED=0  where ZCREATORID= " + userId +
                                " and ( ifnull(ZTYPE,'') ='picture' OR ifnull(ZTYPE,'') ='video' )");
            }
        }

        if (oldVersion <= 167) {
            // Indexes for the table created from UserInfoTable.createSql in the 163 block.
            execSqlBatch(UserInfoTable.indexSql.trim().split(";"), db);
        }

        if (oldVersion <= 168) {
            // Null, zero and negative ZPOI durations become 30.0, the ZPOI column default. This
            // also catches the 0 written by the 152 block's normalisation.
            execSqlSilently(db, " update ZPOI set ZDURATION=30.0 where ifnull(ZDURATION,-1) <=0; ");
        }

        if (oldVersion <= 169) {
            // ZTI_CRUISE and ZTI_TRANSPORT are recreated empty with their schemas from the 163
            // block, so their rows are discarded. The flag set at the end of this block makes the
            // final sync run.
            execSqlSilently(db, " drop table   ZTI_CRUISE");
            StringHelper.execSplitStatements(
                    " CREATE TABLE  IF NOT EXISTS ZTI_CRUISE (  ZID INTEGER NOT NULL DEFAULT -1, ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZTRANSPORT_TYPE VARCHAR, ZDEPARTURE_CITY VARCHAR , ZARRIVAL_CITY VARCHAR  , ZDEPARTURE_IATA VARCHAR, ZARRIVAL_IATA VARCHAR , ZAIRLINE_COMPANY VARCHAR  , ZHASVC INTEGER  not null DEFAULT 0  , ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDEPARTURE_HAS_TIME INTEGER, ZGUIDESKU VARCHAR not null default '', ZCRUISEID INTEGER DEFAULT -1, ZTRIPGEOPOINT VARCHAR  , PRIMARY KEY(ZID) ON CONFLICT REPLACE  )",
                    db,
                    "CREATE INDEX IF NOT EXISTS TI_CRUISE ON ZTI_CRUISE (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_CRUISE_guidesku ON ZTI_CRUISE (zguidesku);CREATE INDEX IF NOT EXISTS TI_CRUISE_ID ON ZTI_CRUISE (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS TI_CRUISE_DAYDESTINATION ON ZTI_CRUISE (ZVOYAGEID,ZDAYDESTINATION); CREATE INDEX IF NOT EXISTS TI_CRUISE_CRUISEID_TRANSPORT_TYPE ON ZTI_CRUISE (ZVOYAGEID,ZCRUISEID,ZTRANSPORT_TYPE);",
                    ";", db);

            execSqlSilently(db, " drop table   ZTI_TRANSPORT");
            StringHelper.execSplitStatements("CREATE TABLE  IF NOT EXISTS ZTI_TRANSPORT (  ZID INTEGER NOT NULL DEFAULT -1 , ZVOYAGEID INTEGER not null  DEFAULT -1 , ZSTARTDATE TIMESTAMP not null  DEFAULT -1 , ZENDDATE TIMESTAMP not null  DEFAULT -1 , ZDAYNUMBER INTEGER , ZDAYDESTINATION INTEGER , ZUSERID INTEGER , ZDATA VARCHAR , ZSERVER_POSITION INTEGER not null  DEFAULT -1 , ZTRANSPORT_TYPE VARCHAR, ZDEPARTURE_CITY VARCHAR , ZARRIVAL_CITY VARCHAR  , ZDEPARTURE_IATA VARCHAR, ZARRIVAL_IATA VARCHAR , ZAIRLINE_COMPANY VARCHAR  , ZHASVC INTEGER  not null DEFAULT 0  , ZDOWNLOADSTATUS INTEGER not null DEFAULT 1, ZDEPARTURE_HAS_TIME INTEGER, ZNAME VARCHAR, ZSTARTDATE_TZR VARCHAR , ZENDDATE_TZR VARCHAR , ZHASBOOKAIRPORT INTEGER, ZHASCHECKING INTEGER , ZLATITUDE FLOAT, ZLONGITUDE FLOAT, ZNEXT_FLIGHT_ID INTEGER not null default -1 , ZPREV_FLIGHT_ID INTEGER not null default -1 , ZISLINKED INTEGER, ZDOWNLOADPROGRESS INTEGER not null DEFAULT 0 , ZTO_LAYOVER INTEGER not null DEFAULT 0 , ZTO_LAYOVER_REMAINING_TIME INTEGER, ZFROM_LAYOVER INTEGER not null DEFAULT 0 , PRIMARY KEY(ZID) ON CONFLICT REPLACE  )",
                    db,
                    "CREATE INDEX IF NOT EXISTS TI_TRANSPORT_VOYAGEID ON ZTI_TRANSPORT (ZVOYAGEID);CREATE INDEX IF NOT EXISTS TI_TRANSPORT_IDMTRIP ON ZTI_TRANSPORT (ZVOYAGEID,ZID); CREATE INDEX IF NOT EXISTS TI_TRANSPORT_VOYAGEID_DAYDESTINATION ON ZTI_TRANSPORT (ZVOYAGEID,ZDAYDESTINATION);",
                    ";", db);

            // ZUTCOFFSET is added here as INTEGER NOT NULL DEFAULT 0. The ZPOI schema from the 152
            // block already declares it as FLOAT, so this ALTER matters only for a ZPOI created
            // without the column.
            execSqlSilently(db,
                    " ALTER TABLE ZPOI ADD COLUMN ZUTCOFFSET INTEGER not null DEFAULT 0 ");

            // Empties the relation and scheduled-notification tables; the loop below then empties
            // the first seven tables named in TableNames.tableNames.
            execSqlSilently(db, " delete from ZTI_RELATION");
            execSqlSilently(db, " delete from ZSCHEDULENOTIFICATION");
            execSqlSilently(db, " delete from ZSCHEDULENOTIFICATIONRELATION");
            execSqlSilently(db, " delete from ZTI_VISIT_RELATION");
            String[] tbl = TableNames.tableNames;
            // The loop bound is a fixed 7. TableNames.tableNames must hold at least seven entries,
            // or the loop throws ArrayIndexOutOfBoundsException, and any entries past the seventh
            // are not emptied.
            for (int i = 0; i < 7; i++) {
                execSqlSilently(db, " delete from  " + tbl[i]);
            }
            // Converts timestamps stored in milliseconds to seconds.
            try {
                // Each statement divides a timestamp column by 1000 only when the value is
                // positive and its text is longer than ten characters. Example: 1500000000000 has
                // 13 digits and becomes 1500000000 by integer division, while 1500000000 has 10
                // and is left alone. Values already in seconds are therefore not divided again,
                // and null or non-positive values are skipped. Any exception from the batch is
                // caught and ignored, and the upgrade carries on with the next block.
                execSqlBatch(
                        " UPDATE ZGUIDE SET ZUPDATETIMESTAMP = ZUPDATETIMESTAMP / 1000  WHERE  ifnull(ZUPDATETIMESTAMP,-1) > 0  and LENGTH(ZUPDATETIMESTAMP) > 10;   UPDATE ZGUIDE SET ZUSERUPDATE = ZUSERUPDATE / 1000  WHERE  ifnull(ZUSERUPDATE,-1) > 0  and LENGTH(ZUSERUPDATE) > 10;   UPDATE ZGUIDE SET ZTRAVELUPDATE = ZTRAVELUPDATE / 1000  WHERE  ifnull(ZTRAVELUPDATE,-1) > 0  and LENGTH(ZTRAVELUPDATE) > 10;   UPDATE ZPOI SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZPOI SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZPOI SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZACCOMMODATION SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZACCOMMODATION SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZACCOMMODATION SET ZENDDATE = ZENDDATE / 1000  WHERE  ifnull(ZENDDATE,-1) > 0  and LENGTH(ZENDDATE) > 10;   UPDATE ZACCOMMODATION SET ZSTARTDATE = ZSTARTDATE / 1000  WHERE  ifnull(ZSTARTDATE,-1) > 0  and LENGTH(ZSTARTDATE) > 10;   UPDATE ZDESCRIPTION SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZDESCRIPTION SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZOPERATIONHOURS SET ZSTARTDATE = ZSTARTDATE / 1000  WHERE  ifnull(ZSTARTDATE,-1) > 0  and LENGTH(ZSTARTDATE) > 10;   UPDATE ZOPERATIONHOURS SET ZENDDATE = ZENDDATE / 1000  WHERE  ifnull(ZENDDATE,-1) > 0  and LENGTH(ZENDDATE) > 10;   UPDATE ZOPERATIONHOURS SET ZONDATE = ZONDATE / 1000  WHERE  ifnull(ZONDATE,-1) > 0  and LENGTH(ZONDATE) > 10;   UPDATE ZPICTURE SET ZDATE = ZDATE / 1000  WHERE  ifnull(ZDATE,-1) > 0  and LENGTH(ZDATE) > 10;   UPDATE ZPICTURE SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZPICTURE SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZREVIEW SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZREVIEW SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZREVIEW SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZUSERREVIEW SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZUSERREVIEW SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZUSERREVIEW SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZUSERRATING SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZUSERRATING SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZUSERRATING SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZSUGGESTPOICORRECTION SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZCITY SET ZUPDATETIMESTAMP = ZUPDATETIMESTAMP / 1000  WHERE  ifnull(ZUPDATETIMESTAMP,-1) > 0  and LENGTH(ZUPDATETIMESTAMP) > 10;   UPDATE ZTRIP SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZTRIP SET ZENDDATE = ZENDDATE / 1000  WHERE  ifnull(ZENDDATE,-1) > 0  and LENGTH(ZENDDATE) > 10;   UPDATE ZTRIP SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZTRIP SET ZSTARTDATE = ZSTARTDATE / 1000  WHERE  ifnull(ZSTARTDATE,-1) > 0  and LENGTH(ZSTARTDATE) > 10;   UPDATE ZTRIP SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZVISIT SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZVISIT SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZDELETEDOBJECTS SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZVOYAGE SET ZMAIN_STARTDATE = ZMAIN_STARTDATE / 1000  WHERE  ifnull(ZMAIN_STARTDATE,-1) > 0  and LENGTH(ZMAIN_STARTDATE) > 10;   UPDATE ZVOYAGE SET ZMAIN_ENDDATE = ZMAIN_ENDDATE / 1000  WHERE  ifnull(ZMAIN_ENDDATE,-1) > 0  and LENGTH(ZMAIN_ENDDATE) > 10;   UPDATE ZVOYAGE SET ZUSERSHIPSTOPEXPIRATION = ZUSERSHIPSTOPEXPIRATION / 1000  WHERE  ifnull(ZUSERSHIPSTOPEXPIRATION,-1) > 0  and LENGTH(ZUSERSHIPSTOPEXPIRATION) > 10;   UPDATE ZTI_TRIPROLE_RELATION SET ZSTARTDATE = ZSTARTDATE / 1000  WHERE  ifnull(ZSTARTDATE,-1) > 0  and LENGTH(ZSTARTDATE) > 10;   UPDATE ZTI_TRIPROLE_RELATION SET ZENDDATE = ZENDDATE / 1000  WHERE  ifnull(ZENDDATE,-1) > 0  and LENGTH(ZENDDATE) > 10;   UPDATE ZTI_TRIPROLE_RELATION SET ZTIMESTAMP = ZTIMESTAMP / 1000  WHERE  ifnull(ZTIMESTAMP,-1) > 0  and LENGTH(ZTIMESTAMP) > 10;   UPDATE ZTI_TRIPROLE_RELATION SET ZUSERUPDATE = ZUSERUPDATE / 1000  WHERE  ifnull(ZUSERUPDATE,-1) > 0  and LENGTH(ZUSERUPDATE) > 10;   UPDATE ZEXPENSE SET ZDATE = ZDATE / 1000  WHERE  ifnull(ZDATE,-1) > 0  and LENGTH(ZDATE) > 10;   UPDATE ZJOURNAL SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZJOURNAL SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZJOURNAL SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZJOURNALENTRY SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZJOURNALENTRY SET ZTIME = ZTIME / 1000  WHERE  ifnull(ZTIME,-1) > 0  and LENGTH(ZTIME) > 10;   UPDATE ZJOURNALENTRY SET ZSHAREDAT = ZSHAREDAT / 1000  WHERE  ifnull(ZSHAREDAT,-1) > 0  and LENGTH(ZSHAREDAT) > 10;   UPDATE ZJOURNALENTRY SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZNOTIFICATION SET ZSTARTDATEVALIDITY = ZSTARTDATEVALIDITY / 1000  WHERE  ifnull(ZSTARTDATEVALIDITY,-1) > 0  and LENGTH(ZSTARTDATEVALIDITY) > 10;   UPDATE ZNOTIFICATION SET ZENDDATEVALIDITY = ZENDDATEVALIDITY / 1000  WHERE  ifnull(ZENDDATEVALIDITY,-1) > 0  and LENGTH(ZENDDATEVALIDITY) > 10;   UPDATE ZSCHEDULENOTIFICATION SET ZCREATEDAT = ZCREATEDAT / 1000  WHERE  ifnull(ZCREATEDAT,-1) > 0  and LENGTH(ZCREATEDAT) > 10;   UPDATE ZSCHEDULENOTIFICATION SET ZUPDATEDAT = ZUPDATEDAT / 1000  WHERE  ifnull(ZUPDATEDAT,-1) > 0  and LENGTH(ZUPDATEDAT) > 10;   UPDATE ZSCHEDULENOTIFICATION SET ZSTARTDATE = ZSTARTDATE / 1000  WHERE  ifnull(ZSTARTDATE,-1) > 0  and LENGTH(ZSTARTDATE) > 10;   UPDATE ZSCHEDULENOTIFICATION SET ZENDDATE = ZENDDATE / 1000  WHERE  ifnull(ZENDDATE,-1) > 0  and LENGTH(ZENDDATE) > 10;  "
                                .split(";"),
                        db);
            } catch (Exception e) {
            }

            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 170) {
            String poiSchema = Poi.CREATE_INDEX_SQL;

            // Deletes 'poi' translations with a positive ZIDMTRIP whose ZMODELID is a ZPOI
            // referenced by some ZACCOMMODATION row with ZPOI above 0. All other POI translations
            // stay.
            execSqlSilently(db,
                    "DELETE from ztranslation  where ZTRANSLATION.ZIDMTRIP>0  " +
                            "and ZTRANSLATION.ZMODELTYPE='poi'  and ZMODELID in ( select  ZPOI from ZACCOMMODATION where ZPOI>0 )"
            );
        }

        if (oldVersion <= 171) {
            // ZTRAVELTYPE is NOT NULL DEFAULT -1, so every existing trip-role relation receives
            // -1.
            execSqlSilently(db,
                    " ALTER TABLE ZTI_TRIPROLE_RELATION ADD COLUMN ZTRAVELTYPE INTEGER not null " +
                            "default -1 ");
            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 172) {
            // The three ZDOCUMENT indexes were created together with the table in the 155 block.
            // This gives databases at 156–172 the same indexes and is a no-op where they already
            // exist. The parentheses matter: without them, .split(";") would bind only to the last
            // string literal.
            execSqlBatch(
                    ("CREATE INDEX IF NOT EXISTS DOCUMENT_TYPE ON ZDOCUMENT (ZTYPE);" +
                            "CREATE INDEX IF NOT EXISTS DOCUMENT_DOWNLOADSTATUS ON ZDOCUMENT (ZDOWNLOADSTATUS);" +
                            "CREATE INDEX IF NOT EXISTS DOCUMENT_REMOVED_DOWNLOADSTATUS_ZURL_TM ON ZDOCUMENT (  ZDOWNLOADSTATUS,ZURL_TMP);")
                            .split(";"),
                    db);

            shouldPerformTripToVoyageSync = true;
        }

        if (oldVersion <= 175) {
            // Blanks ZDATA in eight ZTI_* tables and zjson in ZVOYAGE. The WHERE clause matches
            // only non-empty values, so nulls stay null and rows already holding '' are not
            // rewritten. The flag then makes the final step start a travel sync.
            String[] relTables = {"ZTI_ACCOMMODATION", "ZTI_ACTIVITY", "ZTI_CRUISE",
                    "ZTI_DESTINATION", "ZTI_MAINSCREENVISIT", "ZTI_SERVICE",
                    "ZTI_TRANSPORT", "ZTI_USER_INFO"};
            for (int i = 0; i < relTables.length; i++) {
                // Table names come from the fixed array above and are concatenated into the SQL;
                // the loop runs once per entry, eight times in all.
                execSqlSilently(db, " update " + relTables[i] + " set ZDATA=''  where ifnull(ZDATA,'') !=''; ");
            }
            execSqlSilently(db, " update ZVOYAGE set zjson=''  where ifnull(zjson,'') !=''; ");

            shouldPerformTripToVoyageSync = true;
        }


        if (oldVersion <= 176) {
            // Second full ZBOUNDINGBOX reset with the schema from the 114 block: its rows are
            // discarded, and the 'main' download entries are cleared alongside them.
            execSqlSilently(db, " drop table ZBOUNDINGBOX ");
            execSqlSilently(db,
                    "CREATE TABLE IF NOT EXISTS ZBOUNDINGBOX ( Z_PK INTEGER PRIMARY KEY  UNIQUE , " +
                            "ZIDMTRIP INTEGER NOT NULL default -1, ZMODELTYPE VARCHAR NOT NULL, " +
                            "ZMODELID INTEGER  NOT NULL , ZCENTERLATITUDE FLOAT, ZCENTERLONGITUDE FLOAT, " +
                            "ZMAXLATITUDE FLOAT, ZMAXLONGITUDE FLOAT, ZMAXZOOM FLOAT, " +
                            "ZMINLATITUDE FLOAT, ZMINLONGITUDE FLOAT, ZMINZOOM FLOAT, " +
                            "ZMAPPACKAGE VARCHAR NOT NULL default '', ZISTOPTEN INTEGER," +
                            "  UNIQUE(ZIDMTRIP,ZMODELTYPE, ZMODELID, ZMAPPACKAGE) ON CONFLICT REPLACE)  ");

            execSqlSilently(db, " delete from ZDATADOWNLOAD where zfile = 'main' ");

            shouldPerformTripToVoyageSync = true;
        }

        // Runs once, at the end, if any block set the flag. resetTripRoleSyncFlags is called
        // first, with null in place of the condition used in the 164 block, and the travel sync is
        // started afterwards through the stored context. For a database at 164 or below, the 176
        // block sets the flag, so this step always runs for them.
        if (shouldPerformTripToVoyageSync) {
            resetTripRoleSyncFlags(db, null);
            AppUtils.startTravelSync(true, true, true, false, false, true, true, appContext);
        }

    }
}
