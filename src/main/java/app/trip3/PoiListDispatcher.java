/*
 * Runs a trip POI query in the background and turns the cursor into PoiListItem results. The
 * constructor fixes the trip, subject item, tag, time window, location and a type code.
 * doInBackground uses the type only to choose how to reach the Application through the source view
 * model. Both branches run the same query with the same filters.
 */
package app.trip3;

import android.location.Location;

import app.base.ListDispatcher;
import app.base.ListViewModel;
import app.database.TravelDatabase;
import app.poi.model.PoiListItem;
import app.poi2.SubjectItem;
import app.util3.AppUtils;
import app.viewmodel10.ApplicationViewModel;

import java.time.OffsetDateTime;

public final class PoiListDispatcher extends ListDispatcher
{
    public final Location location;
    public final String tag;
    public final OffsetDateTime endTime;

    public final int tripId;
    public final SubjectItem params;
    public final OffsetDateTime startTime;

    public final ListViewModel source;
    /**
     * Type 0 casts the source to TripListViewModel, and any other value casts it to
     * ApplicationViewModel. The source must match the type, or the cast throws ClassCastException.
     */
    public final int type;

    public PoiListDispatcher(ListViewModel source, int tripId, SubjectItem params, String tag, OffsetDateTime startTime, OffsetDateTime endTime, Location location, int type) {
        super(source);
        this.type = type;
        this.source = source;

        this.tripId = tripId;
        this.params = params;
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
    }

    @Override
    public final Object doInBackground() {
        switch(type) {
            case 0:
                SubjectItem params = this.params;
                // The tour flag is true when params.type equals "tour" ignoring case, for example
                // "Tour". The name filter argument is always null and the next flag always false.
                boolean name = "tour".equalsIgnoreCase(params.type);
                boolean hasHashtag = params.hasCategoryTags();
                TripListViewModel source = (TripListViewModel) this.source;
                TravelDatabase database = TravelDatabase.getInstance(source.application);
                return PoiListItem.fromCursor(AppUtils.queryPoiCursor(this.tripId, name, hasHashtag, this.tag, this.startTime, this.endTime, null, false, this.location, database));
            default:
                params = this.params;
                name = "tour".equalsIgnoreCase(params.type);
                hasHashtag = params.hasCategoryTags();
                ApplicationViewModel source2 = (ApplicationViewModel) this.source;
                TravelDatabase database2 = TravelDatabase.getInstance(source2.application);
                return PoiListItem.fromCursor(AppUtils.queryPoiCursor(this.tripId, name, hasHashtag, this.tag, this.startTime, this.endTime, null, false, this.location, database2));
        }
    }
}
