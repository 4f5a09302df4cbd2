package geo;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.zentatec.ngx.SKCoordinate;

import java.util.Locale;

/**
 * A latitude/longitude pair on the map SDK's coordinate; -500 marks a missing value. The intent
 * extra form is "latitude,longitude".
 */
public class GeoPoint extends SKCoordinate {

    public GeoPoint() {
        this(-500.0, -500.0);
    }

    public GeoPoint(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public GeoPoint(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public GeoPoint(LatLng latLng) {
        this(latLng.latitude, latLng.longitude);
    }

    public GeoPoint(SKCoordinate coordinate) {
        this(coordinate.getLatitude(), coordinate.getLongitude());
    }

    public GeoPoint(String intentExtra) {
        this(parsePart(intentExtra, 0), parsePart(intentExtra, 1));
    }

    /** Takes the location's coordinates; a null location (none known) leaves the point as it is. */
    public void setLocation(Location location) {
        if (location == null) {
            return;
        }
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    private static double parsePart(String intentExtra, int index) {
        if (intentExtra == null) {
            return -500.0;
        }
        String[] parts = intentExtra.split(",");
        try {
            return parts.length == 2 ? Double.parseDouble(parts[index].trim()) : -500.0;
        } catch (NumberFormatException e) {
            return -500.0;
        }
    }

    public static boolean isValidCoordinate(double latitude, double longitude) {
        return latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0;
    }

    public static GeoPoint of(double latitude, double longitude) {
        return new GeoPoint(latitude, longitude);
    }

    public static GeoPoint fromLocation(Location location) {
        return location == null ? null : new GeoPoint(location);
    }

    public static SKCoordinate toCoordinate(Location location) {
        return location == null ? null : new SKCoordinate(location.getLatitude(), location.getLongitude());
    }

    public static Location createLocation(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static Location toLocation(double latitude, double longitude) {
        return isValidCoordinate(latitude, longitude) ? createLocation(latitude, longitude) : null;
    }

    public boolean isValid() {
        return isValidCoordinate(getLatitude(), getLongitude());
    }

    public Location toLocation() {
        return toLocation(getLatitude(), getLongitude());
    }

    public Location toRoutePoint() {
        return toLocation();
    }

    public LatLng toLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public String toIntentExtra() {
        return getLatitude() + "," + getLongitude();
    }

    public String serialize() {
        return toIntentExtra();
    }

    public String getLocationQuery() {
        return String.format(Locale.US, "%.6f,%.6f", getLatitude(), getLongitude());
    }

    public int describeContents() {
        return 0;
    }

    /** Parcels the coordinates, latitude first; subclasses that parcel more write their own. */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
    }

    @Override
    public String toString() {
        return toIntentExtra();
    }
}
