// Stand-in for the com.zentatec.ngx map SDK's SKCoordinate.
package com.zentatec.ngx;

public class SKCoordinate {
    public double latitude;
    public double longitude;

    public SKCoordinate() {
    }

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SKCoordinate)) {
            return false;
        }
        SKCoordinate c = (SKCoordinate) o;
        return Double.compare(latitude, c.latitude) == 0 && Double.compare(longitude, c.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "[" + latitude + "," + longitude + "]";
    }
}
