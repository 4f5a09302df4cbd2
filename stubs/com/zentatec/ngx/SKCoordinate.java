// Stand-in for the com.zentatec.ngx map SDK's SKCoordinate (b = latitude, a_3 = longitude, named as the code reads them).
package com.zentatec.ngx;

public class SKCoordinate {
    public double b;
    public double a_3;

    public SKCoordinate() {
    }

    public SKCoordinate(double latitude, double longitude) {
        this.b = latitude;
        this.a_3 = longitude;
    }

    public double getLatitude() {
        return b;
    }

    public double getLongitude() {
        return a_3;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SKCoordinate)) {
            return false;
        }
        SKCoordinate c = (SKCoordinate) o;
        return Double.compare(b, c.b) == 0 && Double.compare(a_3, c.a_3) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(b) * 31 + Double.hashCode(a_3);
    }

    @Override
    public String toString() {
        return "[" + b + "," + a_3 + "]";
    }
}
