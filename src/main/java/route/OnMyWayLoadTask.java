package route;

import android.location.Location;

import java.time.OffsetDateTime;

import app.base.ListDispatcher;
import app.database.TravelDatabase;
import app.poi.model.PoiListItem;
import app.trip.support.TripHelper;
import app.trip4.TripViewModel;

/**
 * Loads the on-my-way POI list for a sort key and a date range, with no search query; the last
 * known location is used for the distance sort.
 */
public final class OnMyWayLoadTask extends ListDispatcher {
    public final TripViewModel viewModel;
    public final String sortKey;
    public final OffsetDateTime startDate;
    public final OffsetDateTime endDate;
    public final Location location;

    public OnMyWayLoadTask(TripViewModel viewModel, String sortKey, OffsetDateTime startDate, OffsetDateTime endDate, Location location) {
        super(viewModel);
        this.viewModel = viewModel;
        this.sortKey = sortKey;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
    }

    @Override
    public final Object j0() {
        return PoiListItem.fromCursor(TripHelper.getSortedPois(this.sortKey, this.startDate, this.endDate, null, this.location, false, TravelDatabase.getInstance(this.viewModel.application)));
    }
}
