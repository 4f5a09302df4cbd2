/*
 * Loads a point of interest's opening-hour rules from ZOPERATIONHOURS and orders them for display.
 * queryOperationHours builds the SQL, optionally limited to a date range, and fromCursor turns
 * each row into an instance with numeric state and time codes. loadOperationHours ties the two
 * together, closing the cursor and returning an empty or partial list on failure. hasOpenHours is
 * a lighter probe for an open rule. compareTo relies on the state codes set by fromCursor, so
 * instances built another way must set state the same way.
 */
package app.poi2;

import android.database.Cursor;

import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import datetime.DateTimeUtils;
import itinerary.model.DateRangeType;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;

public final class OperationHours
        extends TravelDataHelper
        implements Comparable {
    public int endTimeMin;
    public OffsetDateTime onDate;
    public OffsetDateTime endDate;
    public OffsetDateTime startDate;
    /**
     * countActiveDays sums these seven values, so they act as per-day flags when each is 0 or 1.
     */
    public int sunday;
    public int saturday;
    public int thursday;
    public int friday;
    public int monday;
    public int tuesday;
    public int wednesday;
    /**
     * Set by fromCursor: 1 for "open", 2 for "free_text", 0 for anything else including a null
     * column; isOpen and compareTo read only these codes.
     */
    public int state;
    public DateRangeType rangeType;
    public String freeText;
    /**
     * Time parts are -1 when the column is null or missing, so an absent time is not confused with
     * a stored 0.
     */
    public int startTimeHour;
    public int endTimeHour;
    public int startTimeMin;

    /**
     * Returns a cursor the caller must close; the range filter applies only when both dates are
     * given, otherwise every rule of the POI is returned.
     */
    public static Cursor queryOperationHours(final int poiId,
                                             final OffsetDateTime startDate,
                                             final OffsetDateTime endDate,
                                             final TravelDatabase db) {
        final String languageCode = UserPrefs.getLanguageCode(db.context);
        final String dateClause;
        if (startDate != null && endDate != null) {
            // Both bounds are cut to the start of their day, so the time of day in the arguments
            // does not change which rows match.
            final long dateStart = DateTimeUtils.toEpochSeconds(startDate.with(LocalTime.MIN));
            final long dateEnd = DateTimeUtils.toEpochSeconds(endDate.with(LocalTime.MIN));
            // A rule passes if it is all_year, if its period overlaps the range (starts no later
            // than the range end and ends no earlier than its start), if its id is null or empty,
            // or if its single date lies within the range inclusive. E.g. a period over days 1 to
            // 4 matches a request for days 3 to 5.
            dateClause = new StringBuilder()
                    .append(" AND ( (ZOPERATIONHOURS.zrangetype = 'all_year' ) OR ((ZOPERATIONHOURS.zstartDate <= ")
                    .append(dateEnd)
                    .append(" AND ZOPERATIONHOURS.zendDate >= ")
                    .append(dateStart)
                    .append(")) OR ifnull( ZOPERATIONHOURS.zidmtrip , '') = '' OR (ZOPERATIONHOURS.zondate between ")
                    .append(dateStart)
                    .append(" AND ")
                    .append(dateEnd)
                    .append(")) ")
                    .toString();
        } else {
            dateClause = "";
        }
        // Columns carry a table prefix because fromCursor reads them by these aliases. H_FREE_TEXT
        // takes the translation in the user's language only for free_text rows and is ''
        // otherwise; since the translation is left-joined, a missing one gives null instead of
        // dropping the row. Rows come all_year first, then for_period, then any other range type.
        String query = "SELECT ZOPERATIONHOURS.ZIDMTRIP as ZOPERATIONHOURS_ZIDMTRIP, "
                + "ZOPERATIONHOURS.ZMONDAY as ZOPERATIONHOURS_ZMONDAY, "
                + "ZOPERATIONHOURS.ZTUESDAY as ZOPERATIONHOURS_ZTUESDAY, "
                + "ZOPERATIONHOURS.ZWEDNESDAY as ZOPERATIONHOURS_ZWEDNESDAY, "
                + "ZOPERATIONHOURS.ZTHURSDAY as ZOPERATIONHOURS_ZTHURSDAY, "
                + "ZOPERATIONHOURS.ZFRIDAY as ZOPERATIONHOURS_ZFRIDAY, "
                + "ZOPERATIONHOURS.ZSATURDAY as ZOPERATIONHOURS_ZSATURDAY, "
                + "ZOPERATIONHOURS.ZSUNDAY as ZOPERATIONHOURS_ZSUNDAY, "
                + "ZOPERATIONHOURS.ZSTARTTIMEHOUR as ZOPERATIONHOURS_ZSTARTTIMEHOUR, "
                + "ZOPERATIONHOURS.ZSTARTTIMEMIN as ZOPERATIONHOURS_ZSTARTTIMEMIN, "
                + "ZOPERATIONHOURS.ZENDTIMEHOUR as ZOPERATIONHOURS_ZENDTIMEHOUR, "
                + "ZOPERATIONHOURS.ZENDTIMEMIN as ZOPERATIONHOURS_ZENDTIMEMIN, "
                + "ZOPERATIONHOURS.ZSTATE as ZOPERATIONHOURS_ZSTATE, "
                + "ZOPERATIONHOURS.ZRANGETYPE as ZOPERATIONHOURS_ZRANGETYPE, "
                + "ZOPERATIONHOURS.ZONDATE as ZOPERATIONHOURS_ZONDATE, "
                + "ZOPERATIONHOURS.ZENDDATE as ZOPERATIONHOURS_ZENDDATE, "
                + "ZOPERATIONHOURS.ZSTARTDATE as ZOPERATIONHOURS_ZSTARTDATE, "
                + "CASE WHEN ZOPERATIONHOURS.zstate='free_text' THEN OperationHourTRANSLATION.zname ELSE '' END AS H_FREE_TEXT  "
                + "FROM ZOPERATIONHOURS  "
                + "left join zguide ON zguide.zisselected=1 "
                + " left join ZTRANSLATION OPERATIONHOURTRANSLATION ON OPERATIONHOURTRANSLATION.ZMODELTYPE='operation_hour' "
                + "AND OPERATIONHOURTRANSLATION.zlanguage= "
                + BaseDao.quote(languageCode)
                + " AND ZOPERATIONHOURS.zidmtrip=OPERATIONHOURTRANSLATION.ZMODELID "
                + " WHERE  ZPOI= "
                + poiId
                + dateClause
                + " order by CASE WHEN zrangetype = 'for_period' THEN 1 ELSE CASE WHEN zrangetype='all_year' THEN 0 ELSE 2 END END ";
        return db.rawQuery2(query, null);
    }

    /** -1 when the column is missing or null, so an absent time stays unset. */
    public static int getNullableIntColumn(String column, Cursor cursor) {
        // A null cursor short-circuits to index -1, so the result is -1 without touching the
        // cursor.
        int index = cursor == null ? -1 : cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? -1 : cursor.getInt(index);
    }

    /**
     * Builds one instance from the cursor's current row without moving it; day flags, strings and
     * dates go through the column helpers from TravelDataHelper.
     */
    public static OperationHours fromCursor(Cursor cursor) {
        OperationHours openingHour = new OperationHours();
        openingHour.startTimeHour = -1;
        openingHour.endTimeHour = -1;
        openingHour.state = -1;
        openingHour.monday = getIntColumn("ZOPERATIONHOURS_ZMONDAY", cursor);
        openingHour.tuesday = getIntColumn("ZOPERATIONHOURS_ZTUESDAY", cursor);
        openingHour.wednesday = getIntColumn("ZOPERATIONHOURS_ZWEDNESDAY", cursor);
        openingHour.thursday = getIntColumn("ZOPERATIONHOURS_ZTHURSDAY", cursor);
        openingHour.friday = getIntColumn("ZOPERATIONHOURS_ZFRIDAY", cursor);
        openingHour.saturday = getIntColumn("ZOPERATIONHOURS_ZSATURDAY", cursor);
        openingHour.sunday = getIntColumn("ZOPERATIONHOURS_ZSUNDAY", cursor);
        openingHour.startTimeHour = getNullableIntColumn("ZOPERATIONHOURS_ZSTARTTIMEHOUR", cursor);
        openingHour.startTimeMin = getNullableIntColumn("ZOPERATIONHOURS_ZSTARTTIMEMIN", cursor);
        openingHour.endTimeHour = getNullableIntColumn("ZOPERATIONHOURS_ZENDTIMEHOUR", cursor);
        openingHour.endTimeMin = getNullableIntColumn("ZOPERATIONHOURS_ZENDTIMEMIN", cursor);
        String stateStringValue = getStringColumn("ZOPERATIONHOURS_ZSTATE", cursor);
        // E.g. "OPEN" gives 1 and "Free_Text" gives 2 because matching ignores case; null or
        // "closed" gives 0.
        openingHour.state = "open".equalsIgnoreCase(stateStringValue)
                ? 1
                : "free_text".equalsIgnoreCase(stateStringValue) ? 2 : 0;
        openingHour.freeText = getStringColumn("H_FREE_TEXT", cursor);
        String dateRangeTypeStringValue = getStringColumn("ZOPERATIONHOURS_ZRANGETYPE", cursor);
        // A null range type leaves rangeType null, so valueOfName is never called with null.
        if (dateRangeTypeStringValue != null) {
            openingHour.rangeType = DateRangeType.valueOfName(dateRangeTypeStringValue);
        }
        long onDate = getLongColumn("ZOPERATIONHOURS_ZONDATE", cursor);
        // Zero or negative stored values leave the date null, and compareTo then treats it as
        // absent; the same holds for startDate and endDate below.
        if (onDate > 0L) {
            openingHour.onDate = DateTimeUtils.toOffsetDateTime(onDate, null);
        }
        long startDate = getLongColumn("ZOPERATIONHOURS_ZSTARTDATE", cursor);
        if (startDate > 0L) {
            openingHour.startDate = DateTimeUtils.toOffsetDateTime(startDate, null);
        }
        long endDate = getLongColumn("ZOPERATIONHOURS_ZENDDATE", cursor);
        if (endDate > 0L) {
            openingHour.endDate = DateTimeUtils.toOffsetDateTime(endDate, null);
        }
        return openingHour;
    }

    /**
     * Returns OperationHours instances in query order. A POI id below 1 skips the database, and
     * any Throwable while querying or reading is swallowed, keeping the rows added before it.
     */
    public static ArrayList loadOperationHours(final int poiId,
                                               final OffsetDateTime startDate,
                                               final OffsetDateTime endDate,
                                               final TravelDatabase db) {
        final ArrayList openingHoursList = new ArrayList();
        if (poiId < 1) {
            return openingHoursList;
        }
        // try-with-resources closes the cursor on every exit and skips closing when
        // queryOperationHours returned null.
        try(Cursor cursor = queryOperationHours(poiId, startDate, endDate, db)) {
            while(cursor != null && cursor.moveToNext()) {
                openingHoursList.add(fromCursor(cursor));
            }
        } catch (Throwable ignored) { }
        return openingHoursList;
    }

    /**
     * True only when a rule with state 'open' exists for the POI and its id, read as an int, is
     * positive; ids below 1 and any failure give false.
     */
    public static boolean hasOpenHours(final int poiId, final TravelDatabase db) {
        if (poiId < 1) {
            return false;
        } else {
            try {
                final String languageCode = UserPrefs.getLanguageCode(db.context);
                final String query = "SELECT  ZOPERATIONHOURS.zidmtrip"
                        + "  FROM  ZOPERATIONHOURS  "
                        + "left join zguide ON zguide.zisselected=1 "
                        + " left join ZTRANSLATION OPERATIONHOURTRANSLATION ON OPERATIONHOURTRANSLATION.ZMODELTYPE='operation_hour' "
                        + "AND OPERATIONHOURTRANSLATION.zlanguage= "
                        + BaseDao.quote(languageCode)
                        + " AND ZOPERATIONHOURS.zidmtrip=OPERATIONHOURTRANSLATION.ZMODELID "
                        + " WHERE  ZPOI= "
                        + poiId
                        + " AND ZOPERATIONHOURS.zstate = 'open'  limit 1 ";

                try(Cursor cursor = db.rawQuery2(query, null)) {
                    return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
                }
            } catch (final Throwable ignored) {
                return false;
            }
        }
    }

    @Override
    public final int compareTo(final Object opHours0) {
        final OperationHours opHours = (OperationHours)opHours0;
        if (opHours == null) {
            return -1;
        } else {
            if (opHours.state == 2) {
                if (this.state != 2) {
                    return -1;
                }
            } else if (this.state == 2) {
                return 1;
            }

            if ((opHours.isOpen() && this.isOpen()) || (!opHours.isOpen() && !this.isOpen())) {
                if (this.startDate != null) {
                    if (opHours.endDate != null) {
                        return this.startDate.compareTo(opHours.endDate);
                    }
                    return 1;
                }
                if (this.onDate != null) {
                    if (opHours.onDate == null) {
                        return 1;
                    }

                    return this.onDate.compareTo(opHours.onDate);
                }

                if (opHours.endDate != null || opHours.onDate != null) {
                    return -1;
                }
                return Integer.compare(countActiveDays(), opHours.countActiveDays());
            } else {
                // Exactly one side is open here, so the result is 1 when the other is open and -1
                // when this one is.
                if (opHours.isOpen()) {
                    return 1;
                }
                return this.isOpen() ? -1 : 0;
            }
        }
    }

    /**
     * E.g. Monday to Friday set to 1 and the weekend set to 0 gives 5.
     */
    public final int countActiveDays() {
        return this.monday
                + this.tuesday
                + this.wednesday
                + this.thursday
                + this.friday
                + this.sunday
                + this.saturday;
    }

    @Override
    public final String toString() {
        // The value printed under the stateStringValue label is the numeric state code, not the
        // column text.
        return "ZOperationsHours{sunday="
                + this.sunday
                + ", saturday="
                + this.saturday
                + ", thursday="
                + this.thursday
                + ", friday="
                + this.friday
                + ", monday="
                + this.monday
                + ", tuesday="
                + this.tuesday
                + ", wednesday="
                + this.wednesday
                + ", startTimeHour="
                + this.startTimeHour
                + ", endTimeHour="
                + this.endTimeHour
                + ", startTimeMin="
                + this.startTimeMin
                + ", endTimeMin="
                + this.endTimeMin
                + ", onDate="
                + this.onDate
                + ", endDate="
                + this.endDate
                + ", startDate="
                + this.startDate
                + ", stateStringValue="
                + this.state
                + ", rangeType="
                + this.rangeType
                + ", freeText='"
                + this.freeText
                + '\''
                + '}';
    }

    /**
     * Only state 1, from an "open" column, counts as open; free_text and unknown states do not.
     */
    public final boolean isOpen() {
        return this.state == 1;
    }

}
