/*
 * Derives a date range from the main trip's times and publishes it as LiveData: computeDateRange
 * builds a DateRangeState from the database, and postResult sets it as the current value.
 */
package app.daterange;

import android.app.Application;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import com.bumptech.glide.d_2;

import app.trip.TripQueries;

import app.util3.AppUtils;

import app.database.TravelDatabase;

import app.live.ActiveGatedLiveData;

public final class DateRangeViewModel extends ActiveGatedLiveData {
    public final Application application;

    public DateRangeViewModel(final Application app) {
        this.application = app;
    }

    /**
     * With no trip times the state comes back with no times set; otherwise times[0] is the start
     * and times[1] the end.
     */
    public static DateRangeState computeDateRange(final TravelDatabase store) {
        final var state = new DateRangeState();
        final LocalDateTime[] times = TripQueries.getMainTripTimes(store);
        if (times != null) {
            // The end is read before the d_2 call, so updatedTime keeps the end exactly as the
            // query returned it.
            final var updatedDate = times[1];
            d_2.clampStartToNow(times);

            final var startDate = times[0];

            // Caps the range at one day after the start: a start of Monday 10:00 with an end on
            // Wednesday moves the end to Tuesday 10:00, while an end before Tuesday 10:00 is kept.
            final boolean beStartRange = AppUtils.isInInclusiveRange(startDate.plusDays(1), startDate, times[1]);
            if (beStartRange) {
                times[1] = startDate.plusDays(1);
            }

            state.startTime = AppUtils.toOffsetDateTime2(times[0], null);
            state.endTime = AppUtils.toOffsetDateTime2(times[1], null);

            final var now = AppUtils.nowUtcLocalDateTime();
            final boolean sameDay = AppUtils.isInInclusiveRange(now, times[0], times[1]);
            // createdTime is the later of now and the start while now lies in the range, and the
            // start otherwise.
            if (sameDay) {
                final var nowOffset = Instant.now().atOffset(ZoneOffset.UTC);
                state.createdTime = AppUtils.maxOffsetDateTime(nowOffset, state.startTime);
            } else {
                state.createdTime = state.startTime;
            }

            state.updatedTime = AppUtils.toOffsetDateTime2(updatedDate, null);
        }
        return state;
    }

    /** Publishes the range the loader computed. */
    public final void postResult(final DateRangeState state) {
        setValue(state);
    }
}
