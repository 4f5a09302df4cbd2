/*
 * Reads calendar data from the Android calendar provider through the content resolver. queryEvents
 * filters the Events table and returns a cursor whose columns follow eventColumns, and
 * calendarColumns is the matching projection for the Calendars table.
 */
package calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

public abstract class CalendarQueries {

    /**
     * Projection for Calendars rows. The array order sets each field's cursor column index, so
     * reordering it changes what positional reads return.
     */
    public static final String[] calendarColumns = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.VISIBLE, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Calendars._SYNC_ID, CalendarContract.Calendars.DIRTY, CalendarContract.Calendars.OWNER_ACCOUNT, CalendarContract.Calendars.CALENDAR_LOCATION, CalendarContract.Calendars.CALENDAR_TIME_ZONE, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.DELETED};

    /**
     * Projection used by queryEvents, where positions are cursor indexes: _ID is 0, CALENDAR_ID is
     * 1 and TITLE is 3.
     */
    public static final String[] eventColumns = new String[]{CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.ORGANIZER, CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_COLOR, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.EVENT_END_TIMEZONE, CalendarContract.Events.DURATION, CalendarContract.Events.ALL_DAY, CalendarContract.Events.RRULE, CalendarContract.Events.RDATE, CalendarContract.Events.EXRULE, CalendarContract.Events.EXDATE, CalendarContract.Events.ORIGINAL_ID, CalendarContract.Events.ORIGINAL_SYNC_ID, CalendarContract.Events.ORIGINAL_INSTANCE_TIME, CalendarContract.Events.ORIGINAL_ALL_DAY, CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.AVAILABILITY, CalendarContract.Events.DIRTY, CalendarContract.Events.DELETED};

    public static Cursor queryEvents(final int calendarId, long start, long end, final Context context) {
        // Keeps events that start at or after start and either end by end or have a null or zero
        // DTEND. With start 1000 and end 5000, an event from 1200 to 4800 passes, one from 1200 to
        // 6000 fails, and one without DTEND passes on its start alone.
        String selection = "( " + CalendarContract.Events.CALENDAR_ID + " = ? ) and ( " +
                CalendarContract.Events.DTSTART + " >= " + start + " ) and ( " +
                CalendarContract.Events.DTEND + " <= " + end + " or ifnull(" + CalendarContract.Events.DTEND + ",0)=0 )";

        // Only the calendar id is bound as an argument; start and end are longs, written into the
        // selection as digits.
        String[] selectionArgs = new String[]{
                Integer.valueOf(calendarId).toString()};

        String sortOrder = CalendarContract.Events.DTSTART + " asc ";

        // Rows come back ordered by start time. The caller owns the cursor and must close it, and
        // ContentResolver.query may return null.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                eventColumns, selection, selectionArgs, sortOrder);

        return cursor;
    }

}
