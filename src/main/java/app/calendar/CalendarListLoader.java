/*
 * Reads the device's calendars into ListItem rows for a reloadable view model. Each calendar's _id
 * becomes the item id, its name the name, its time zone the label and its color the count. On any
 * failure the error is logged and the rows read so far are returned, so the list may be empty but
 * is never null.
 */
package app.calendar;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;
import android.provider.CalendarContract;

import app.database2.TravelDataHelper;
import app.diffitem.ListItem;
import app.viewmodel5.ReloadViewModelFactory;

import calendar.CalendarQueries;

import java.util.ArrayList;

public class CalendarListLoader extends ReloadViewModelFactory {
    public CalendarListLoader(Application app) {
        super(app);
    }

    @Override
    public final ArrayList<ListItem> loadValue(Object val, Application app) {
        ArrayList<ListItem> items = new ArrayList();

        try {
            // The sort puts local@phone calendars first, then calendars whose owner equals their
            // account name, then the rest. A null cursor gives an empty list, and
            // try-with-resources closes the cursor.
            try (Cursor calCursor = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,CalendarQueries.calendarColumns,null,null, " case when ownerAccount == 'local@phone'  then  0  else  case when ownerAccount == account_name then  1 else 2 end   end  asc ")) {
                while (calCursor != null && calCursor.moveToNext()) {
                    ListItem item = new ListItem(TravelDataHelper.getIntColumn("_id", calCursor));
                    item.name = TravelDataHelper.getStringColumn("name", calCursor);
                    item.label = TravelDataHelper.getStringColumn(CalendarContract.Calendars.CALENDAR_TIME_ZONE, calCursor);
                    item.count = TravelDataHelper.getIntColumn(CalendarContract.CalendarEntity.CALENDAR_COLOR, calCursor);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            Log.w("CalendarListLoader", "Calendar query failed", e);
        }

        return items;
    }
}
