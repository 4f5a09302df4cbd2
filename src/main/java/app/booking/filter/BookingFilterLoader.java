/*
 * Loads the filter rows in the background from one query that groups trip-role rows by booking
 * status and by whether the trip ended before a day threshold. Each distinct, non-blank status
 * becomes one row. A row is checked when the saved selection is still the "_none_" default or
 * contains its status. If any group is past, one past-trips row is appended after the last cursor
 * row. On any exception, the error is logged and the rows gathered so far are returned.
 */
package app.booking.filter;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.alivetravel.app.R;

import java.util.ArrayList;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.locale.UserPrefs;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModelFactory;

public class BookingFilterLoader extends ReloadViewModelFactory {

   public BookingFilterLoader(Application application) {
      super(application);
   }

   @Override
   public final Object loadValue(Object param, Application application) {
      ArrayList list = new ArrayList();

      // The nested CASE sorts pending as 1, confirmed as 2, cancelled as 3 and any other status as
      // 4. Grouping on both status and past flag can return two rows for one status, for example
      // confirmed/0 and confirmed/1.
      try (Cursor cursor = TravelDatabase.getInstance(application).rawQuery("select ZVOYAGE.ZBOOKINGSTATUS , (  ZTI_TRIPROLE_RELATION.zenddate < " + TripQueries.getDayThresholdSql() + ") as ZVOYAGE_ZIS_PAST_TRIP from ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  where " + TripQueries.buildNotTravelerRoleSql("ZTI_TRIPROLE_RELATION") + " group by ZVOYAGE.ZBOOKINGSTATUS,ZVOYAGE_ZIS_PAST_TRIP order by  case WHEN ZVOYAGE.ZBOOKINGSTATUS ='pending' THEN 1 else  (case WHEN ZVOYAGE.ZBOOKINGSTATUS ='confirmed' THEN 2 else  (case WHEN ZVOYAGE.ZBOOKINGSTATUS ='cancelled' THEN 3 else 4 end )  end )  end asc ", (String[]) null)) {
         // "_none_" means no selection has been saved, so every status starts checked. Otherwise a
         // status is checked when the stored string contains it as a substring.
         String selectedStatuses = UserPrefs.getInstance(application).q0("BOOK_STAT_USER_SELEC", "_none_");
         boolean hasPastTrip = false;

         while(cursor != null && cursor.moveToNext()) {
            String status = cursor.getString(0);
            // The id is the cursor position, so ids follow the sorted order and can skip numbers
            // where rows are dropped.
            BookingItem item = new BookingItem(cursor.getPosition(), AppUtils.getStatusLabel(application, status),
                  "_none_".equalsIgnoreCase(selectedStatuses) || !AppUtils.isBlank(selectedStatuses) && selectedStatuses.contains(status),
                  status, AppUtils.getStatusSymbol(status), false);
            // Blank statuses are dropped. list.contains uses equals on title and isPastTrip, so
            // the second group of a repeated status, such as confirmed/1 after confirmed/0, is
            // also dropped.
            if(!AppUtils.isBlank(status) && !list.contains(item)) {
               list.add(item);
            }

            // Once any group is past, the flag stays true for the remaining rows.
            if(!hasPastTrip) {
               hasPastTrip = TravelDataHelper.getIntColumn("ZVOYAGE_ZIS_PAST_TRIP", cursor) == 1;
            }

            // The past trips entry goes after the last status row
            if(hasPastTrip && cursor.getPosition() == cursor.getCount() - 1) {
               // The id is one past the last cursor position, so it cannot collide with a status
               // row. The row has a null title, and its checked state is the stored
               // BOOK_INCLUDE_PAST_TRIP choice.
               list.add(new BookingItem(cursor.getPosition() + 1, application.getString(R.string.Past_trips),
                     UserPrefs.getInstance(application).getBoolean("BOOK_INCLUDE_PAST_TRIP", false), (String)null, AppUtils.getStatusSymbol("pending"), true));
            }
         }
      } catch (Exception e) {
         // This also covers a failed query, so the caller gets an empty or partial list rather
         // than an exception.
         Log.e("BookingFilterLoader", "Failed to load booking filters", e);
      }

      return list;
   }
}
