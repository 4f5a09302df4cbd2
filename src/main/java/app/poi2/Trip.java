package app.poi2;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.time.DateTimeUtils;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.util5.SessionStore;
import com.bumptech.glide.d_2;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.dao.model.container.travel.TripRole;

import java.time.OffsetDateTime;

/**
 * Represents a Trip: period with defined start; end and geographical
 * coordinates of day number.
 * Not all trips are the same; they can have a template version and main or
 * activated properties.
 */
public final class Trip {
    /** Cached main trip */
    public static Trip current;

    /**
     * Trip identifier.
     */
    public int id;

    /** The last updatedAt date time when trip was modified */
    public OffsetDateTime updatedAt;

    /**
     * Sets currently active trip day number.
     */
    public int currentDayNumber;

    /**
     * Sets currently active trip period identifier.
     */
    public int currentPeriod;

    /**
     * Represents the date at which the range begins.
     */
    public OffsetDateTime startDate;

    /**
     * Represents the date at which the range ends.
     */
    public OffsetDateTime endDate;

    /** Last shared date-time */
    public OffsetDateTime sharedAt;

    /** The date-time when trip was originally created */
    public OffsetDateTime createdAt;

    /**
     * The trip local client id.
     */
    public String localId;

    /**
     * Gets the name of the trip.
     */
    public String name;

    /**
     * Gets a value indicating if trip is the main trip.
     */
    public boolean isMain;

    /** Whether the trip has a visible POI visit on its current day */
    public boolean hasVisitInCd;

    /** Represents the URL of web page representing Trip */
    public String webPage;

    /**
     * Flag indicating if the trip is a template.
     */
    public boolean isTemplate;

    /** Trip duration */
    public long duration;

    /** Gets a value indicating if trip has any visit */
    public boolean hasVisit;

    /** Gets a value indicating if trip has visits other than accommodation */
    public boolean hasVisitOnly;

    /** The user identifier that trip belongs to */
    public int userId;

    /** The shared trip identifier */
    public int shareId;

    /** The main guide id that trip belongs */
    public int guideId;

    /**
     * Indicates if trip is activated.
     */
    public boolean isActive;
    public int status;
    public boolean isShared;
    public boolean isArchived;
    public boolean isDownloaded;
    public String description;
    public int ownerId;
    public int groupId;
    public int parentId;
    public String timeZone;
    public String options;
    public String metadata;
    public String settings;
    public boolean showHeader;
    public boolean isPlaceholder;

    /**
     * Flag indicating if the trip's group has review activities.
     */
    public boolean hasReviewActivities;

    /** Whether the trip is locked by the user's role or its booking status */
    public boolean isBookingLocked;

    /** The trip constructor by default */
    public Trip(){
        // An id of -1 marks an unsaved trip. Each new instance gets a fresh random local id.
        id = -1;
        currentDayNumber = 1;
        currentPeriod = 1;
        createdAt = OffsetDateTime.now();
        name = "";
        isMain = false;
        hasVisit = false;
        hasVisitOnly = false;
        hasVisitInCd = false;
        webPage = "";
        userId = -1;
        shareId = -1;
        guideId = -1;
        isActive = false;
        // The local id is generated per instance, so two new trips never share one before saving.
        localId = AppUtils.randomUuid();
    }

    /** Creates a trip with all fields left at their defaults */
    public Trip(int ignored) {}

    /** Returns the cached main trip, loading it if needed */
    public static Trip getMainTrip(TravelDatabase db){
        return refreshMainTrip(true, db);
    }

    /**
     * Returns the cached main trip, or loads (and creates if missing) the main trip into current.
     *
     * @param enableCache     if false, force reload even if there is a cached main trip
     * @param db db like
     * @return the main trip
     */
    public static Trip refreshMainTrip(boolean enableCache, BaseDao db) {
        // Loads from the database when nothing is cached or the caller asks for a fresh copy.
        if (current == null || !enableCache) {
            current = loadMain(true, db);
        }

        return current;
    }

    /**
     * Loads the main trip; when none exists, prepares a new main trip with the next free id.
     *
     * @param createIfMissing whether to save the new main trip instance, if it does not exists
     * @param db db like
     * @return the trip we just loaded
     */
    public static Trip loadMain(boolean createIfMissing, BaseDao db) {
        Trip trip = new Trip();
        try (Cursor c = queryMainTrip(db)) {
            // An empty result or a null cursor leads to building a new main trip.
            if(c != null && c.moveToFirst()){
                //Fill trip from database
                Trip.fillFromCursor(false, trip, c);
            }
            //Else create new trip
            else {
                // The new id is one past the highest existing Z_PK, or 1 when the table is empty.
                // For example, a highest pk of 7 gives 8.
                int id = 1;
                try (Cursor idCursor = db.query2(
                        "ztrip",
                        new String[] {
                                "ztrip.Z_PK",
                        },
                        null,
                        null,
                        "ztrip.Z_PK desc"
                )) {
                    // A negative top pk leaves the new id at 1.
                    if(idCursor != null && idCursor.moveToFirst()) {
                        int lastId = idCursor.getInt(0);
                        if(lastId > -1) {
                            id = lastId + 1;
                        }
                    }
                } catch (Throwable ignored) { }

                trip.id = id;
                trip.isMain = true;
                // Without createIfMissing, the new main trip is returned but neither saved nor
                // cached.
                if(createIfMissing) {
                    trip.isActive = true;
                    // Saving with load set reloads through loadMain(false), so the reload cannot
                    // create another main trip.
                    current = trip = save(trip, true, true, db);
                }
            }
        } catch (Throwable ignored){}

        // On any query error the returned trip keeps its default values.
        return trip;
    }

    /**
     * Fills the trip from the cursor row. When not limited, the dates are bounded by the
     * trip role dates and the review, booking and role columns are read too.
     */
    public static void fillFromCursor(boolean limited, Trip trip, Cursor c) {
        trip.id = TravelDataHelper.getIntColumn("Z_PK", c);
        trip.currentDayNumber = TravelDataHelper.getIntColumn("ZCURRENTDAYNUMBER", c);
        trip.currentPeriod = TravelDataHelper.getIntColumn("ZCURRENTPERIOD", c);
        trip.duration = TravelDataHelper.getLongColumn("ZDURATION", c);
        // Only the value 1 counts as set; any other stored value reads as false.
        trip.isMain = TravelDataHelper.getIntColumn("ZISMAIN", c) == 1;
        trip.isActive = TravelDataHelper.getIntColumn("ZISACTIVE", c) == 1;
        trip.isTemplate = TravelDataHelper.getIntColumn("ZISTEMPLATE", c) == 1;
        trip.webPage = TravelDataHelper.getStringColumn("ZWEBPAGE", c);
        trip.createdAt = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZCREATEDAT", c));
        trip.updatedAt = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZUPDATEDAT", c));
        trip.sharedAt = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZSHAREDAT", c));
        trip.localId = TravelDataHelper.getStringColumn("ZIDLOCAL", c);
        trip.shareId = TravelDataHelper.getIntColumn("ZIDSHARE", c);
        // A limited cursor only has the plain trip date columns and lacks the review, booking and
        // role columns read below.
        if(limited) {
            trip.startDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZSTARTDATE", c));
            trip.endDate = d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZENDDATE", c));
        } else {
            // The trip period is narrowed to the role period: the later of the two starts and the
            // earlier of the two ends. For example, a trip start of 800 and a role start of 1000
            // give 1000.
            trip.startDate = d_2.epochSecondsToUtcDateTime(
                    Math.max(
                            TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZSTARTDATE", c),
                            TravelDataHelper.getLongColumn("ZSTARTDATE", c)
                    )
            );
            trip.endDate = d_2.epochSecondsToUtcDateTime(
                    Math.min(
                            TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZENDDATE", c),
                            TravelDataHelper.getLongColumn("ZENDDATE", c)
                    )
            );
        }
        trip.name = TravelDataHelper.getStringColumn("ZNAME", c);
        // These columns hold a matching row's pk or null, so any positive value means the visit
        // exists.
        trip.hasVisit = TravelDataHelper.getIntColumn("ZVISIT_HAS_VISIT", c) > 0;
        trip.hasVisitOnly = TravelDataHelper.getIntColumn("ZVISIT_HAS_VISIT_ONLY", c) > 0;
        trip.hasVisitInCd = TravelDataHelper.getIntColumn("ZVISIT_HAS_VISIT_IN_CD", c) > 0;
        trip.guideId = TravelDataHelper.getIntColumn("ZGUIDE", c);
        if(!limited){
            trip.hasReviewActivities = TravelDataHelper.getIntColumn("ZGROUPINFO_ZHAS_REVIEW_ACTIVITIES", c) == 1;
            String bookingStatus = TravelDataHelper.getStringColumn("ZVOYAGE_ZBOOKINGSTATUS", c);
            String roleName = TripRole.getRoleById(TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", c)).getName();
            boolean lockedTB = TripRole.isLocked(roleName);
            // The trip is locked when the role is locked or when the booking status is not a
            // confirmed one.
            trip.isBookingLocked = lockedTB || !TripQueries.isConfirmedStatus(bookingStatus);
        }
    }

    /** Queries the active, non-template main trip with its visit, review, booking and role columns */
    public static Cursor queryMainTrip(BaseDao db) {
        // The share id read from the session serves as the user id in the review lookup.
        int userId = SessionStore.getShareId(db.context);
        String columns;
        // With a session user, the review flag falls back to that user's own group info when the
        // main role relation yields none.
        if(userId > 0) {
            columns = StringHelper.concatIntWith(userId,
                    " ( select coalesce(" +
                            "( SELECT ZGROUPINFO.ZHAS_REVIEW_ACTIVITIES  from ZTI_TRIPROLE_RELATION " +
                            " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION" +
                            ".ZVOYAGEID " +
                            " left join ZGROUPINFO on ZGROUPINFO.zgroupid>0 and zgroupinfo.zgroupid=zvoyage"
                            + ".ZGROUPID " +
                            " where  ZTI_TRIPROLE_RELATION.zismain=1  limit 1 )," +
                            "(  SELECT ZGROUPINFO.ZHAS_REVIEW_ACTIVITIES  FROM ZGROUPINFO  WHERE  zgroupinfo" +
                            ".zuser=", " " +
                            " limit 1  )" +
                            " )" +
                            " ) as ZGROUPINFO_ZHAS_REVIEW_ACTIVITIES ");
        } else {
            columns = "( SELECT ZGROUPINFO.ZHAS_REVIEW_ACTIVITIES  from ZTI_TRIPROLE_RELATION  " +
                    "left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  " +
                    "left join ZGROUPINFO on ZGROUPINFO.zgroupid>0 and zgroupinfo.zgroupid=zvoyage.ZGROUPID  " +
                    "where  ZTI_TRIPROLE_RELATION.zismain=1  limit 1 ) as " +
                    "ZGROUPINFO_ZHAS_REVIEW_ACTIVITIES ";
        }
        String roleColumns = new StringBuilder(" , ").append(columns)
                .append(", ( select ZVOYAGE.ZBOOKINGSTATUS   " +
                "from ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON" +
                " ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  where  ZTI_TRIPROLE_RELATION." +
                "zismain=1  ) as ZVOYAGE_ZBOOKINGSTATUS, ( " +
                "select ZTI_TRIPROLE_RELATION.ZTRIPROLEID " +
         "  from ZTI_TRIPROLE_RELATION  where  ZTI_TRIPROLE_RELATION.zismain=1  ) as " +
                "ZTI_T_ROLE_ZTRIPROLEID").toString();
        StringBuilder sql = new StringBuilder(" SELECT ");
        String moreProjection =
                ", (select ZVISIT.Z_pk FROM zvisit WHERE " +
                "ZVISIT.Ztrip= ztrip.z_pk LIMIT 1) AS ZVISIT_HAS_VISIT " +
                //ZPERIODTYPE.ZISACCOMMODATION = 0, means its other than Accommodation
                ", (SELECT zvisit.z_pk FROM zvisit LEFT JOIN zperiodtype ON " +
                "ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE WHERE zperiodtype" +
                ".ZISACCOMMODATION  = 0 AND zvisit.ztrip=Ztrip.z_pk) AS " +
                "ZVISIT_HAS_VISIT_ONLY " +
                ", (  SELECT ZPOI.Z_PK  FROM  ZTI_VISIT_RELATION left JOIN " +
                "ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK and " +
                "ZTRIP.Z_PK = ZVISIT.ZTRIP  left join zpoi on zpoi.zidmtrip=zvisit" +
                ".zpoi and zpoi.zidshare=zvisit.zpoiidshare and  ZPOI.zidlocal=ZVISIT" +
                ".zpoiidlocal       where  ZTI_VISIT_RELATION.ZVISITPK>-1  " +
                "and zvisit.zdaynumber= ztrip.zcurrentdaynumber  and ZPOI" +
                ".ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND (ZPOI" +
                ".zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)    limit 1 ) AS " +
                "ZVISIT_HAS_VISIT_IN_CD";
        // The column aliases built here must match the names read in fillFromCursor. Only an
        // active, non-template main trip is returned.
        String query = sql.append(PoiQueryColumns.joinColumns(PoiQueryColumns.tripProjection))
                .append(moreProjection)
                .append(roleColumns)
                .append(" FROM ztrip  left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION" +
                        ".zismain=1 ").append(" WHERE ").append(" ztrip.zismain=1 ")
                .append(" AND ZTRIP.zisactive=1 ")
                .append(" AND ZTRIP.ZISTEMPLATE = 0 ")
                .append(" order by ztrip.zismain DESC LIMIT 1 ").toString();

        return db.rawQuery2(query, null);
    }
    public static Cursor queryVisitForPoi(Poi poi, TravelDatabase db) {
        String query = " SELECT zvisit.Z_PK FROM zvisit LEFT JOIN ztrip ON (ztrip.z_pk=zvisit" +
                ".ztrip AND zvisit.zdaynumber=ztrip.ZCURRENTDAYNUMBER AND zvisit.zperiodType=ztrip" +
                ".ZCURRENTPERIOD) WHERE  ZTRIP.zisactive=1  AND ZTRIP.ZISTEMPLATE = 0 " +
                (poi.poiId > 0 ? " AND zvisit.ZPOI=" + poi.poiId : AppUtils.isBlank(poi.localId) ?
                        (poi.shareId > 0 ? " AND zvisit.ZPOIIDSHARE=" + poi.shareId : " ") :
                                " AND zvisit.ZPOIIDLOCAL='" + String.valueOf(poi.localId).replace("'", "''") + "'") + " LIMIT 1 ";
        return db.rawQuery2(query, null);
    }

    /**
     * Finds the accommodation Poi id of the main Trip for its current day number
     *
     * @param db     the database
     * @return the poi id, or -1 if there is none
     */
    public static int findAccommodationPoiId(TravelDatabase db) {
        // The first accommodation visit of the main trip's current day is used, by its order
        // within the period.
        try (Cursor c = db.queryColumns("ztrip", " left join ZTI_TRIPROLE_RELATION ON " +
                        "ZTI_TRIPROLE_RELATION.zismain=1 " +
                        " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                        " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE" +
                        ".ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION" +
                        ".ZTRIPROLEID" +
                        " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK " +
                        " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE " +
                        " LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI and ZPOI.zidshare=ZVISIT" +
                        ".zpoiidshare and ZPOI.zidlocal=ZVISIT.zpoiidlocal" +
                        " left join zcity city on city.zidmtrip=zpoi.zcity " +
                        " left join zguide on city.zguide>0  AND city.zguide=zguide.zidmtrip" +
                        "  OR ( (city.zguide is null OR city.zguide<1) AND zguide.zguidetype" +
                        " ='app') ",
                new String[]{"ZPOI.Z_PK AS _id"},
                " ztrip.zismain=1 " +
                        " AND zperiodtype.ZISACCOMMODATION=1 " +
                        " AND zvisit.zdaynumber= ztrip.ZCURRENTDAYNUMBER ",
                new String[]{},
                "ZVISIT.ZORDERINPERIOD asc LIMIT 1")) {

            if(c != null && c.moveToNext()){
                return TravelDataHelper.getIntColumn("_id", c);
            }
        } catch (Throwable ignored) { }

        // Also returned when the query fails.
        return -1;
    }
    /**
     * Loads the accommodation locations of a trip
     * @param tripPk tripPk
     * @param db database
     * @return the locations keyed by day number, or null on failure
     */
    public static SparseArray<GeoMarker> loadPoiLocations(int tripPk, TravelDatabase db) {
        // A negative pk gives null, the same result as a failed query. An empty array means no
        // accommodation was found.
        if (tripPk < 0) return null;
        SparseArray<GeoMarker> dayNumber = new SparseArray<>();
        try (Cursor c = db.queryColumns("ztrip", " left join ZTI_TRIPROLE_RELATION ON " +
                        "ZTI_TRIPROLE_RELATION.zismain=1 " +
                        " left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
                        " left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE" +
                        ".ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION" +
                        ".ZTRIPROLEID" +
                        " left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK " +
                        " LEFT JOIN ZPERIODTYPE ON ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE " +
                        " LEFT JOIN ZPOI ON ZPOI.zidmtrip=ZVISIT.ZPOI and ZPOI.zidshare=ZVISIT" +
                        ".zpoiidshare and ZPOI.zidlocal=ZVISIT.zpoiidlocal",
                new String[]{
                        "ZPOI.ZLATITUDE AS ZA_ZLATITUDE",
                        "ZPOI.ZLONGITUDE AS ZA_ZLONGITUDE",
                        "ZVISIT.ZDAYNUMBER AS ZCURRENTDAYNUMBER",
                        "(  select ZBOUNDINGBOX.zmodelid from ZBOUNDINGBOX" +
                                "  left join zguide on zguide.zisselected=1" +
                                "  where  ZBOUNDINGBOX.ZMODELID > 0  AND ( ZBOUNDINGBOX.zmodeltype = 'guide' " +
                                " ) limit 1 ) >0  as  IS_IN_GUIDE "
                },
                StringHelper.concatIntWith(tripPk, " ztrip.z_pk=",
                        " AND zperiodtype.ZISACCOMMODATION=1 " +
                        " AND (ZPOI.zlatitude !=0.0 OR ZPOI.zlongitude !=0.0) "),
                new String[]{},
                "zvisit.zdaynumber desc ")) {

            // Rows come in descending day order, and put replaces earlier entries. For a day with
            // several accommodations, the last row read is kept.
            while (c != null && c.moveToNext()) {
                int dn = TravelDataHelper.getIntColumn("ZCURRENTDAYNUMBER", c);
                double lt = TravelDataHelper.getDoubleColumn("ZA_ZLATITUDE", c);
                double lg = TravelDataHelper.getDoubleColumn("ZA_ZLONGITUDE", c);
                boolean in = TravelDataHelper.getIntColumn("IS_IN_GUIDE", c) == 1;
                GeoMarker l = new GeoMarker(lt, lg);
                l.highlighted = in;
                // Markers that fail the validity check are dropped, so a day can be absent from
                // the result.
                if (l.isValid()){
                    dayNumber.put(dn, l);
                }
            }
        } catch (Throwable ignored){
            return null;
        }
        return dayNumber;
    }
    public static Trip loadByShareId(int shareId, TravelDatabase db) {
        Trip trip = new Trip();
        // The role id column holds a blank so the projection resembles the main trip query; the
        // limited fill below never reads it.
        String query = " SELECT "
                + PoiQueryColumns.joinColumns(PoiQueryColumns.tripProjection)
                + ", (select ZVISIT.Z_pk FROM zvisit WHERE "
                + "ZVISIT.Ztrip= ztrip.z_pk LIMIT 1) AS ZVISIT_HAS_VISIT "
                //ZPERIODTYPE.ZISACCOMMODATION = 0, means its other than Accommodation
                + ", (SELECT zvisit.z_pk FROM zvisit LEFT JOIN zperiodtype ON "
                + "ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE WHERE zperiodtype"
                + ".ZISACCOMMODATION  = 0 AND zvisit.ztrip=Ztrip.z_pk) AS "
                + "ZVISIT_HAS_VISIT_ONLY "
                + ", (  SELECT ZPOI.Z_PK  FROM  ZTI_VISIT_RELATION left JOIN "
                + "ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK and "
                + "ZTRIP.Z_PK = ZVISIT.ZTRIP  left join zpoi on zpoi.zidmtrip=zvisit"
                + ".zpoi and zpoi.zidshare=zvisit.zpoiidshare and  ZPOI.zidlocal=ZVISIT"
                + ".zpoiidlocal       where  ZTI_VISIT_RELATION.ZVISITPK>-1  "
                + "and zvisit.zdaynumber= ztrip.zcurrentdaynumber  and ZPOI"
                + ".ZISACTIVE=1  AND zpoi.ZHIDDEN  = 0  AND (ZPOI"
                + ".zlatitude !=0.0 OR ZPOI.zlongitude !=0.0)    limit 1 ) AS "
                + "ZVISIT_HAS_VISIT_IN_CD,' ' as ZTI_T_ROLE_ZTRIPROLEID"
                + " FROM ztrip left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 " +
                " WHERE ztrip.zidshare=" + shareId;
        try (Cursor c = db.rawQuery2(query, null)) {
            if(c != null && c.moveToFirst()){
                //Fill trip from database
                Trip.fillFromCursor(true, trip, c);
            }
        } catch (Throwable ignored){ }

        // When no trip has this share id, a default trip with id -1 is returned.
        return trip;
    }

    /**
     * Checks if trip with the given id exists in the database.
     * 
     * @param id Trip id to check for.
     * @return True if trip exists in the database, otherwise false.
     */
    public static boolean existsById(int id, TravelDatabase db) {
        // Ids below 1 are never stored, so no query is needed.
        if (id < 1) return false;
        try (Cursor c = db.query2("ZTRIP", new String[]{"Z_PK"}, "Z_PK=?", new String[]{String.valueOf(id)}, null)) {
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } catch (Throwable ignored){}
        return false;
    }

    /**
     * Checks if trip with the given share id exists in the database.
     *
     * @param shareId Trip id to check for.
     * @return True if trip exists in the database, otherwise false.
     */
    public static boolean existsByShareId(int shareId, TravelDatabase db) {
        // Share ids below 1 never match a stored trip.
        if (shareId < 1) return false;
        try (Cursor c = db.query2("ZTRIP", new String[]{"Z_PK"}, "ZIDSHARE=?", new String[]{String.valueOf(shareId)}, null)) {
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } catch (Throwable ignored){}
        return false;
    }

    /**
     * Check if specific day of the main trip has any visit; returns true if day is empty without any visits
     *
     * @param dayNumber trip' day number to check
     * @param db provider like
     * @return flag instance, whether the day has visits=false, or not=true
     */
    public static boolean hasNoVisitsOnDay(int dayNumber, TravelDatabase db) {
        try(Cursor c = db.rawQuery2("select ZVISIT.ZDAYNUMBER " +
                        " from ZVISIT  LEFT JOIN ZTRIP ON ZVISIT.ztrip=ztrip" +
                        ".z_pk " +
                        " where  ZTRIP.zismain=1 " +
                        " AND ZVISIT" +
                        ".ZDAYNUMBER= ? ",
                new String[]{String.valueOf(dayNumber)})) {

            // A null cursor or a query error counts as an empty day, so the caller may then skip
            // the swap.
            return c == null || !c.moveToFirst();
        } catch (Throwable ignored){ return true; }
    }

    /** True when the trip with this Z_PK has at least one visit; a query error counts as none. */
    public static boolean hasVisits(int tripId, TravelDatabase db) {
        try (Cursor c = db.rawQuery2("select ZVISIT.Z_PK from ZVISIT where ZVISIT.ztrip= ? limit 1",
                new String[]{String.valueOf(tripId)})) {
            return c != null && c.moveToFirst();
        } catch (Throwable ignored) { return false; }
    }

    /**
     * Refreshes the cached main trip's current-day flag after the visits of that day changed.
     */
    public static void updateDay(int dayNumber, TravelDatabase db) {
        Trip trip = current;
        if (trip != null && trip.currentDayNumber == dayNumber) {
            trip.hasVisitInCd = !hasNoVisitsOnDay(dayNumber, db);
        }
    }

    /** True once the trip has a row id. */
    public boolean isValid() {
        return id > 0;
    }

    /** The main trip, created and saved when there is none (see loadMain). */
    public static Trip create(boolean createIfMissing, BaseDao db) {
        return loadMain(createIfMissing, db);
    }

    /** Reloads the cached main trip from the database. */
    public static Trip load(TravelDatabase db) {
        return refreshMainTrip(false, db);
    }

    /** The trip's start point: the accommodation POI of the main trip's current day, or -1. */
    public static int getStartPoiId(TravelDatabase db) {
        return findAccommodationPoiId(db);
    }

    /** True when the two trips differ as isUpdatedDifferent tells. */
    public static boolean hasChanged(Trip a, Trip b) {
        return isUpdatedDifferent(a, b);
    }

    /** Stores the current day and period of the trip, as updateCurrentPosition does. */
    public static void updateVisitSequence(int dayNumber, int period, int tripId, int tripShareId, TravelDatabase db) {
        updateCurrentPosition(dayNumber, period, tripId, tripShareId, db);
    }

    public static boolean isSameTemplate(Trip a, Trip b) {
        // A missing trip counts as the same template state.
        return a == null || b == null || a.isTemplate == b.isTemplate;
    }

    public static boolean isUpdatedDifferent(Trip a, Trip b) {
        // A missing trip counts as a difference.
        return a == null || b == null
                || (a.updatedAt != b.updatedAt && a.isTemplate == b.isTemplate);
    }

    /** Clears main trip state */
    public static void clearMain(BaseDao db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("zismain", "0");
        db.update2(
                "ZTRIP",
                "ZISMAIN=1",
                contentValues,
                null
        );
        // Drops the cache so the next getMainTrip call reads the new state from the database.
        current = null;
        contentValues.clear();
    }

    /**
     * Removes the visits of a trip, resets the trip flags of the selected city's POIs and
     * refreshes the main trip.
     *
     * @param tripId id of trip we wish to remove it's content of visits & poi's
     */
    public static void deleteTripContent(int tripId, TravelDatabase db) {
        int userId = SessionStore.getShareId(db.context);
        ContentValues values = new ContentValues();
        values.put("ZUSEDINTRIP", 0);
        values.put("ZMANUALLYDELETEDFROMTRIP", 0);
        // POIs of the selected city, except those visited by other creators
        String where= " (ZUSEDINTRIP=1 OR (ZPOI.zmanuallydeletedfromtrip=1 OR ZPOI.zmanuallydeletedfromtrip is Null))  " +
                "AND  zpoi.zcity IN ( SELECT city.zidmtrip FROM zguide  LEFT JOIN zregiontype ON zregiontype.zsku='city'  " +
                "LEFT JOIN zcity city ON city.zguide=zguide.zidmtrip AND zregiontype.zidmtrip=city.zregiontype  " +
                "WHERE  zguide.zidmtrip=city.zguide AND zguide.zisselected=1 LIMIT 1) " +
                "and zpoi.zidmtrip not in ( select  zvisit.zpoi   " +
                "from  zvisit where zvisit.ZCREATORID>0 and zvisit.ZCREATORID!=" + userId + ") ";
        db.update2("ZPOI", where, values, null);
        values.clear();

        // With a session user, only that user's visits and visits without a creator are removed;
        // otherwise every visit of the trip is removed.
        if (userId > 0) {
            // only visits of this user or without creator
            db.executeBoolean("ZVISIT", " zvisit.ztrip=" + tripId
                    + " and ( ZVISIT.ZCREATORID ==-1  or ZVISIT.ZCREATORID=" + userId + ")");
        } else {
            db.executeBoolean("ZVISIT", " zvisit.ztrip=" + tripId);
        }
        // remove relations whose visit no longer exists
        db.executeBoolean("ZTI_VISIT_RELATION", " ZVISITPK>0 and (  SELECT  ZVISIT.Z_PK" +
                "  FROM ZVISIT   where   ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  limit 1 ) is null");

        //Update trip
        touchUpdatedAt(tripId, db);
        //update cache
        refreshMainTrip(false, db);
    }

    public static void swapDays(int dn1, int dn2, TravelDatabase db) {
        // Nothing to move when both days are empty. Every step below touches only visits of the
        // main, non-template trip that pass the creator condition for the session user.
        if(hasNoVisitsOnDay(dn1, db) && hasNoVisitsOnDay(dn2, db)){
            return;
        }

        ContentValues cv = new ContentValues();
        try {
            // Visits of the first day are parked on day -400 before day two moves in; writing dn1
            // straight away would merge both days, and the last step could no longer tell them
            // apart.
            cv.put("ZDAYNUMBER", "-400");
            db.update2("zvisit", "zvisit.z_pk IN "
                    //move day1 -> tmp
                    + "(select zvisit.z_pk "
                    + "FROM zvisit "
                    + "LEFT JOIN ztrip ON ztrip.z_pk=zvisit.ztrip "
                    + "WHERE ztrip.zismain=1"
                    + " AND ztrip.zistemplate = 0"
                    + " AND zvisit.zdaynumber=" + dn1
                    + " AND " + TripVisits.creatorCondition(SessionStore.getShareId(db.context)) + ")", cv, null);
            cv.put("ZDAYNUMBER", "" + dn1);
            //move day2 -> day1
            db.update2("zvisit", "zvisit.z_pk IN "
                    + "(select zvisit.z_pk "
                    + "FROM zvisit "
                    + "LEFT JOIN ztrip ON ztrip.z_pk=zvisit.ztrip "
                    + "WHERE ztrip.zismain=1"
                    + " AND ztrip.zistemplate = 0"
                    + " AND zvisit.zdaynumber=" + dn2
                    + " AND " + TripVisits.creatorCondition(SessionStore.getShareId(db.context)) + ")", cv, null);
            //move tmp -> day2
            cv.put("ZDAYNUMBER", "" + dn2);
            db.update2("zvisit", "zvisit.z_pk IN "
                    + "(select zvisit.z_pk "
                    + "FROM zvisit "
                    + "LEFT JOIN ztrip ON ztrip.z_pk=zvisit.ztrip "
                    + "WHERE ztrip.zismain=1"
                    + " AND ztrip.zistemplate = 0"
                    + " AND zvisit.zdaynumber=-400"
                    + " AND " + TripVisits.creatorCondition(SessionStore.getShareId(db.context)) + ")", cv, null);
        } catch (Throwable ignored){ }
        cv.clear();
    }

    public static void updateCurrentPosition(int dn, int period, int tripId, int tripShareId, TravelDatabase db) {
        // Skipped when neither id is positive. The id is preferred over the share id.
        if(tripId < 1 && tripShareId < 1){
            return;
        }
        // Day and period are passed as bound arguments, while the id is placed in the SQL text.
        String[] args = new String[]{StringHelper.prependInt(dn, ""), StringHelper.prependInt(period, "")};
        if(tripId > 0) {
            String sql = "update ztrip set ZCURRENTDAYNUMBER = ? , ZCURRENTPERIOD = ? "
                    + " where  ztrip.z_pk=" + tripId;
            db.execSqlWithArgs(sql, args);
        } else if(tripShareId > 0) {
            String sql = "update ztrip set ZCURRENTDAYNUMBER = ? , ZCURRENTPERIOD = ? "
                    + " where  ztrip.zidshare=" + tripShareId;
            db.execSqlWithArgs(sql, args);
        } else {
            String sql = "update ztrip set ZCURRENTDAYNUMBER = ? , ZCURRENTPERIOD = ? ";
            db.execSqlWithArgs(sql, args);
        }

        // The cached main trip is updated in memory so it matches without a reload.
        if(current != null){
            current.currentPeriod = period;
            current.currentDayNumber = dn;
        }
    }

    public static int findPkByShareId(int shareId, TravelDatabase db) {
        // Share ids below 1 never match; -1 means no trip was found, as it also does on error.
        if(shareId < 1) return -1;
        try (Cursor cursor = db.query2(
                    "ztrip",
                    new String[]{
                            "ztrip.z_pk"
                    },
                    "ztrip.zidshare=" + shareId,
                    null,
                    null
        )){

            if(cursor != null && cursor.moveToFirst()){
                return cursor.getInt(0);
            }
        } catch (Throwable ignore){}

        return -1;
    }

    /**
     * Updates the current trip, or inserts a new one, if it does not exist.
     *
     * @param trip     The trip model.
     * @param incUpdateAt flag to control whether to set the updatedAt column
     * @param load     whether to reload the main trip after saving
     * @return the reloaded main trip if load is set and saving succeeded, otherwise the passed one
     */

    public static Trip save(Trip trip, boolean incUpdateAt, boolean load, BaseDao db) {
        ContentValues contentValues = new ContentValues();
        try {
            if (trip.isMain && !trip.isTemplate) {
                // Only one trip row may carry ZISMAIN=1, so the old main flag is cleared before
                // the new row is written. This also drops the cached trip.
                clearMain(db);
            }
            contentValues.put("ZCURRENTDAYNUMBER", trip.currentDayNumber);
            contentValues.put("ZCURRENTPERIOD", trip.currentPeriod);
            contentValues.put("ZSTARTDATE", DateTimeUtils.toEpochSeconds(trip.startDate));
            contentValues.put("ZENDDATE", DateTimeUtils.toEpochSeconds(trip.endDate));
            // A missing local id is replaced by a new random one when the row is written.
            contentValues.put("ZIDLOCAL", trip.localId != null ? trip.localId : AppUtils.randomUuid());
            contentValues.put("ZNAME", trip.name);
            contentValues.put("ZUSERID", trip.userId);
            // A template is never stored as the main trip, even when isMain is set.
            contentValues.put("ZISMAIN", trip.isMain && !trip.isTemplate ? 1 : 0);
            contentValues.put("ZWEBPAGE", trip.webPage);
            contentValues.put("ZDURATION", trip.duration);
            contentValues.put("ZISTEMPLATE", trip.isTemplate ? 1 : 0);
            contentValues.put("ZCREATEDAT", DateTimeUtils.toEpochSeconds(trip.createdAt));
            contentValues.put("ZIDSHARE", trip.shareId);
            contentValues.put("ZISACTIVE", trip.isActive ? 1 : 0);
            contentValues.put("ZSHAREDAT", DateTimeUtils.toEpochSeconds(trip.sharedAt));
            // Ids of 0 or below mean an unsaved trip, so the database assigns the pk.
            if (trip.id > 0) {
                contentValues.put("z_pk", trip.id);
            }
            if(trip.guideId > 0) {
                contentValues.put("ZGUIDE", trip.guideId);
            }

            if (trip.shareId > 0) {
                contentValues.put("ZIDSHARE", trip.shareId);
            }

            // The stored update time is kept when incUpdateAt is off.
            if (incUpdateAt) {
                contentValues.put("ZUPDATEDAT", DateTimeUtils.toEpochSeconds(trip.updatedAt));
            } else if (trip.id > 0) {
                try (Cursor u = db.query2("ZTRIP", new String[]{"ZUPDATEDAT"}, "Z_PK=?", new String[]{String.valueOf(trip.id)}, null)) {
                    if (u != null && u.moveToFirst() && !u.isNull(0)) {
                        contentValues.put("ZUPDATEDAT", u.getLong(0));
                    }
                }
            }

            // INSERT OR REPLACE overwrites the row when z_pk was given and adds a new row
            // otherwise. Without a guide id, ZGUIDE is taken from the selected guide.
            String query = TravelDatabase.buildInsertSql("INSERT OR replace into ZTRIP", contentValues,
                    trip.guideId < 1 ? new String[][] {
                            {"ZGUIDE", "(select zguide.zidmtrip FROM zguide WHERE zguide.zisselected=1 LIMIT 1)"},
                    }: null);
            db.execSqlWithArgs(query, null);

            //reload the main trip from the database
            if (load) {
                // A successful save returns the main trip as stored now. If saving throws, or load
                // is off, the caller gets back the instance it passed in.
                Trip loaded = loadMain(false, db);
                contentValues.clear();
                return loaded;
            }
        } catch (Throwable ignored){}
        contentValues.clear();

        return trip;
    }

    public static void updateCurrentDay(
            int currentDay,
            int tripId,
            int tripShareId,
            boolean updateSetUpdatedAt,
            TravelDatabase db
    ) {
        // Negative day numbers are ignored.
        if(currentDay < 0){
            return;
        }
        ContentValues contentValues=new ContentValues();
        try {
            contentValues.put("ZCURRENTDAYNUMBER", currentDay);
            if (!updateSetUpdatedAt) {
                contentValues.put("ZUPDATEDAT", DateTimeUtils.currentEpochSeconds());
            }
            // Updates by id first, then by share id. When neither row exists, a new row is
            // inserted holding only the current day.
            if(existsById(tripId, db)) {
                db.update2("ZTRIP", "Z_PK=" + tripId, contentValues, null);
            }
            else if(existsByShareId(tripShareId, db)) {
                db.update2("ZTRIP", "ZIDSHARE=" + tripShareId, contentValues, null);
            }
            else {
                // The inserted row has no id or share id of its own.
                db.insert2("ZTRIP", contentValues);
            }
        }
        catch (Throwable ignored) {}
    }

    public static boolean touchUpdatedAt(int tripId, BaseDao db) {
        ContentValues values = new ContentValues();
        // The time is stored in epoch seconds, like the other date columns.
        long now = DateTimeUtils.currentEpochSeconds();
        values.put("ZUPDATEDAT", now);
        // True only when a row with this id was changed.
        return db.update2(
                "ZTRIP",
                "ztrip.z_pk=" + tripId,
                values,
                null
        ) > 0;
    }

    public OffsetDateTime getStartDate() {
        return startDate;
    }

    public boolean hasDates() {
        return startDate != null && endDate != null;
    }

    public long getDurationDays() {
        OffsetDateTime d1 = startDate;
        OffsetDateTime d2 = endDate;
        if(d1 != null && d2 != null) {
            // Both ends are counted. For example, a start and end on the same day give 1.
            return DateTimeUtils.dayCountBetween(d1, d2) + 1;
        } else {
            // Trips without both dates count as three days.
            return 3;
        }
    }

    public static void clearCache() {
        current = null;
    }
}
