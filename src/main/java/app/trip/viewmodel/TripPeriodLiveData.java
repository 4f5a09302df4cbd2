package app.trip.viewmodel;

import android.app.Application;
import android.database.Cursor;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;

import java.time.OffsetDateTime;

import app.compat.ColorUtils;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.itinerary2.TravelDayItem;
import app.live.AppContextLiveData;
import app.live.Refreshable;
import app.locate.MultiTask;
import app.trip.TripQueries;
import app.util5.AppUtils;
import travel.diff.SelectionState;
import travel.diff.TravelItem;

/**
 * The user's trips of one period, coming or past, as list rows. Each refresh rebuilds them on the
 * decode pool. Coming trips are kind 1 for the first (the highlighted card) and 2 after it; past
 * trips are kind 3.
 */
public final class TripPeriodLiveData extends AppContextLiveData implements Refreshable {
    public final boolean past;
    // Cleared when the trip tabs are rebuilt.
    public Object callback;

    public TripPeriodLiveData(Application application, boolean past) {
        super(application);
        this.past = past;
    }

    @Override
    public void refresh() {
        BackgroundExecutor.runOnDecode(new MultiTask(this, true, application, 8));
    }

    @Override
    public Object buildState(boolean refresh, Application application) {
        SelectionState state = new SelectionState();
        state.hasMore = refresh;
        int textColor = ColorUtils.getColor(application, R.color.darkGreyColor);
        try (Cursor cursor = TripQueries.queryAllTrips(past, TravelDatabase.getInstance(application))) {
            while (cursor != null && cursor.moveToNext()) {
                int kind = past ? 3 : state.items.isEmpty() ? 1 : 2;
                TravelItem item = new TravelItem(TravelDataHelper.getIntColumn("ZIDMTRIP", cursor), kind,
                        TripRole.getRoleById(TravelDataHelper.getIntColumn("ZTRIPROLEID", cursor)));
                item.title = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZNAME", cursor), "");
                OffsetDateTime start = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZSTARTDATE", cursor));
                OffsetDateTime end = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(TravelDataHelper.getLongColumn("ZENDDATE", cursor));
                item.subtitle = formatDates(start, end, application);
                item.location = TravelDataHelper.getStringColumn("ZBOOKINGSTATUS", cursor);
                item.status = TravelDayItem.loadPicture(application, TravelDataHelper.getStringColumn("ZHEADERURL", cursor));
                item.textColor = textColor;
                state.items.add(item);
            }
            state.endIndex = cursor != null ? cursor.getCount() : 0;
        } catch (Exception ignore) {
        }
        return state;
    }

    /** "start - end" in the locale's date format, one date for a one-day trip, "" without dates. */
    private static String formatDates(OffsetDateTime start, OffsetDateTime end, Application application) {
        if (start == null) {
            return "";
        }
        java.time.format.DateTimeFormatter formatter = AppUtils.getDateFormatterForLocale(application);
        if (end == null || start.toLocalDate().equals(end.toLocalDate())) {
            return start.format(formatter);
        }
        return start.format(formatter) + " - " + end.format(formatter);
    }
}
