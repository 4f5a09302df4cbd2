/*
 * Contract for a parent fragment: it receives item taps, location picks, filter changes and
 * dismissal, and supplies the current filter and location bounds.
 */
package app.poi8;

import geo.GeoPoint;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;

public interface PoiFragmentCallbacks {
    void onItemSelected(int id, int pos);

    void onLocationSelected(GeoPoint gp);

    void onFilterChanged(AirportPoi filter);

    AirportPoi getFilter();

    void onDismiss2();

    CityBounds getLocationProvider();
}
