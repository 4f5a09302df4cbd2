/*
 * Map point carrying a title, an icon name, a summary, current, high and low temperatures and a
 * selection flag; built empty or from an SKCoordinate.
 */
package app.weather;

import com.zentatec.ngx.SKCoordinate;

import geo.GeoPoint;

public final class MapPoint extends GeoPoint {
    public String title;
    public String iconName;
    public String summary;
    public Temperature currentTemp;
    public Temperature highTemp;
    public Temperature lowTemp;
    public boolean selected;

    public MapPoint() {}

    public MapPoint(final SKCoordinate sp) {
        super(sp);
    }
}
