/*
 * Background task that queries points of interest for a mode and a query string, optionally near a
 * location, and turns the resulting cursor into PoiListItem results for its
 * LocationApplicationViewModel.
 */
package location;

import android.location.Location;

import app.poi2.Poi;

import app.database.TravelDatabase;

import app.base.ListDispatcher;

import app.poi.model.PoiListItem;

import geo.GeoPoint;

public final class LocationSearchTask extends ListDispatcher
{
    public final int mode;
    public final String query;
    public final Location location;
    public final LocationApplicationViewModel holder;

    public LocationSearchTask(LocationApplicationViewModel holder, int mode, String query, Location location)
    {
        super(holder);
        this.holder = holder;
        this.mode = mode;
        this.query = query;
        this.location = location;
    }

    @Override
    public final Object doInBackground()
    {
        // Without a location, no GeoPoint is built and null is passed to the query.
        GeoPoint geoPoint = location != null ? new GeoPoint(location) : null;
        TravelDatabase db = TravelDatabase.getInstance(holder.application);
        return PoiListItem.fromCursor(poi.LocationRepository.queryPoisInSubject(mode, query, geoPoint, db));
    }
}
