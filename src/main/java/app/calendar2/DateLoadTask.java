/*
 * Builds the day labels for the main trip and feeds them to two linked carousels that pick a day.
 * doInBackground refreshes the trip through requestHost and returns two parallel lists: titles (a
 * Day string or a weekday abbreviation) and dates (a day number or a formatted date). Along the
 * way it records a starting index in selectionState.nextFileId, and for dated trips it appends
 * each day to selectionState.pool. onPostExecute expects that ArrayList[]. With at least two days
 * it builds a start and an end TextColorItem over the shared selectionState; otherwise it hides
 * contentView.
 */
package app.calendar2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;

import app.poi2.Trip;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import app.database.TravelDatabase;
import app.locale.UserPrefs;
import app.mapcache.TileCache;
import app.util5.AppUtils;
import ui.carousel.CarouselController;

public final class DateLoadTask extends BaseTask {
    /**
     * Shared with both carousels: the load fills pool and nextFileId, and onPostExecute sets
     * delegate, tempBuffer and disabled.
     */
    public final TileCache selectionState;
    public final boolean rangeMode;
    public final View contentView;

    public final TravelDatabase requestHost;
    public final View firstView;
    public final View secondView;

    public final TextView endLabel;
    public final TextView startLabel;
    /**
     * Read by TextColorItem to pick the selected text color: white when true, dark grey when
     * false.
     */
    public final boolean selected;
    public final Context context;

    public DateLoadTask(TileCache selectionState, Context context, boolean rangeMode, TravelDatabase requestHost, View main_view, View button, View button2, TextView date_label, boolean b, TextView textView) {
        this.selectionState = selectionState;
        this.context = context;
        this.rangeMode = rangeMode;
        this.requestHost = requestHost;
        this.contentView = main_view;
        this.firstView = button;
        this.secondView = button2;
        this.startLabel = date_label;
        this.selected = b;
        this.endLabel = textView;
    }

    @Override
    public final Object doInBackground() {
        Context context = this.context;
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();

        try {

            DateTimeFormatter formatterDate = AppUtils.getDayFormatter(context);
            DateTimeFormatter formatterDay = DateTimeFormatter.ofPattern("EEE", UserPrefs.getLocale(context));

            Trip trip;
            if (rangeMode) {
                trip = Trip.refreshMainTrip(true, requestHost);
            } else {
                trip = Trip.refreshMainTrip(true, requestHost);
            }

            // Template trips are labelled by day number, counted from their duration, instead of
            // by date.
            boolean isTemplate = trip.isTemplate;

            if (isTemplate) {
                long durationMillis = trip.duration;

                Duration duration = Duration.ofMillis(durationMillis);

                long days = duration.toDays();
                long hours = duration.toHours() % 24;
                long minutes = duration.toMinutes() % 60;

                // Any leftover hours or minutes count as one more day: 2 days 3 hours gives 3
                // entries, while exactly 48 hours gives 2.
                if (hours > 0 || minutes > 0) days++;
                int dayCount = (int) days;

                int indexValue = 0;

                while (indexValue < dayCount) {

                    String dayLabel = context.getString(R.string.Day);
                    titles.add(dayLabel);

                    dates.add(" " + (indexValue + 1));

                    // The selected index is one less than currentDayNumber: with currentDayNumber
                    // 3 and five days, nextFileId becomes 2; a currentDayNumber of 0 gives -1.
                    if (indexValue == trip.currentDayNumber) selectionState.nextFileId = indexValue - 1;

                    indexValue++;
                }

                // The loop index never reaches dayCount, so a currentDayNumber equal to the day
                // count is handled here by selecting the last entry.
                if (dayCount == trip.currentDayNumber) selectionState.nextFileId = dayCount - 1;

            } else {

                // --- Determine the start date and number of days ---
                OffsetDateTime startDateTime = trip.startDate;
                double totalDays;

                // Check if the trip has a start date
                if (startDateTime == null) {
                    // Without a start date, three days starting tomorrow in UTC are shown.
                    startDateTime = app.util3.AppUtils.nowUtc().plusDays(1);
                    totalDays = 3;
                } else {
                    // The duration is a double, and the loop below runs while the index is below
                    // it, so 2.5 yields three days.
                    totalDays = trip.getDurationDays();
                }

                // --- Generate the list of all dates in the trip range ---
                int indexValue = 0;
                long daysIncrement = 0;

                while (indexValue < totalDays) {
                    OffsetDateTime currentDate = startDateTime.plusDays(daysIncrement);

                    ((ArrayList) selectionState.pool).add(currentDate);

                    if (indexValue == trip.currentDayNumber) selectionState.nextFileId = indexValue - 1;

                    indexValue++;
                    daysIncrement++;
                }

                // Compares the double with an int, so only a whole totalDays can match: 4.0 with
                // currentDayNumber 4 selects index 3.
                if (totalDays == trip.currentDayNumber) selectionState.nextFileId = (int) (totalDays - 1);

                // --- Format the dates into display-ready lists ---
                for (OffsetDateTime date : (ArrayList<OffsetDateTime>) selectionState.pool) {
                    // Weekday abbreviation
                    String dayText = date.format(formatterDay);
                    // Titles get the weekday abbreviation in the user's locale, and dates get the
                    // app's day format, for every date now in pool.
                    titles.add(dayText);

                    // Format the date string itself
                    String dateText = date.format(formatterDate);
                    dates.add(dateText);
                }
            }
        } catch (Exception e) {
            // Catch exceptions but continue to return the existing (possibly empty) lists
            Log.e("DateLoadTask", "Failed to load trip dates", e);
        }


        // Index 0 holds titles and index 1 holds dates; after an exception both keep whatever was
        // added before it.
        return new ArrayList[]{titles, dates};
    }

    @Override
    public final void onPostExecute(Object result) {
        ArrayList[] val = ( ArrayList[] ) result;

        if (this.contentView == null) {
            return;
        }

        Context contentVContext = this.contentView.getContext();

        // Stops when the view's context is a finishing Activity, so no carousel is built for a
        // closing screen.
        if (contentVContext == null || (((contentVContext instanceof Activity) && ((Activity) contentVContext).isFinishing()))){

            return;
        }

        // At least two titles are needed; a one-day trip or an empty result after a failure hides
        // the panel instead.
        if (val != null && val[0] != null && val[0].size() >= 2 ){
            // The start carousel (mode 0) shows the dates list in startLabel and becomes the
            // delegate that the end carousel keeps in step.
            this.selectionState.delegate = new TextColorItem(this, val[1], this.firstView, this.secondView, this.selectionState.nextFileId, this.startLabel, 0);

            TileCache tileCache = this.selectionState;
            // The end carousel (mode 1) shows the titles in endLabel; both carousels share the
            // same two arrow views and start at nextFileId.
            CarouselController item2 = new TextColorItem(this, val[0], this.firstView, this.secondView, tileCache.nextFileId, this.endLabel, 1);
            tileCache.tempBuffer = item2;
            tileCache.disabled = true;
            int currentIndex = item2.currentIndex + 1;
            // Posts currentIndex + 1, so index 2 is posted as 3, together with the date read from
            // tileCache.
            TileCache.postSelection(tileCache, currentIndex, TileCache.getSelectedDate(tileCache), true);

        } else {

            this.contentView.setVisibility( View.GONE);
        }
    }


}
