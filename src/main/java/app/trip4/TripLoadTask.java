/*
 * Background job that loads the trip's sorted POIs for a TripViewModel and turns the cursor into
 * PoiListItems. The trip id, time range and location are captured at construction, so changed
 * values need a new task.
 */
package app.trip4;

import android.location.Location;

import java.time.OffsetDateTime;

import app.base.ListDispatcher;

import app.database.TravelDatabase;

import app.poi.model.PoiListItem;

import app.trip.support.TripHelper;

public final class TripLoadTask extends ListDispatcher {
    public final Location location;
    public final OffsetDateTime startTime;
    public final String tripId;
    public final OffsetDateTime endTime;
    public final TripViewModel viewModel2;

    public TripLoadTask(TripViewModel owner, String str, OffsetDateTime offsetDateTime, OffsetDateTime offsetDateTime2, Location location) {
        super(owner);
        this.viewModel2 = owner;
        this.tripId = str;
        this.startTime = offsetDateTime;
        this.endTime = offsetDateTime2;
        this.location = location;
    }

    @Override // androidx.camera.core.impl.BaseTask
    public final Object doInBackground() {
        TravelDatabase instance = TravelDatabase.getInstance(this.viewModel2.application);
        // Search text is passed as null, unlike the list fragment's query. The database comes from
        // the owning view model's Application.
        return PoiListItem.fromCursor(TripHelper.getSortedPois(this.tripId, this.startTime, this.endTime, null, this.location, false, instance));
    }
}
