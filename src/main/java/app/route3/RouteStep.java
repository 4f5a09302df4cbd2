package app.route3;

import android.os.Parcel;
import android.os.Parcelable;

import app.links.ParcelCreator;
import geo.GeoPoint;
import itinerary.model.TransportMode;
import itinerary.model.TurnDirection;

/**
 * One step of a route: how it is travelled, the turn made at its point, and for metro steps the
 * line, direction and stop count.
 */
public final class RouteStep implements Parcelable {

    public static final Parcelable.Creator<RouteStep> CREATOR = new ParcelCreator(9);

    public TransportMode mode;
    public TurnDirection turn;
    public GeoPoint location;
    public int line;
    public int direction;
    public int stopCount;
    public double routeLength;
    public int index;
    public int startingLocationIndex = -1;
    public int endingLocationIndex = -1;
    public int viaLocationIndex = -1;
    public boolean isSelected;

    public RouteStep() {
    }

    public RouteStep(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the order ParcelCreator reads it back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(mode.name());
        dest.writeString(turn.name());
        dest.writeDouble(routeLength);
        dest.writeDouble(location.getLatitude());
        dest.writeDouble(location.getLongitude());
        dest.writeInt(startingLocationIndex);
        dest.writeInt(endingLocationIndex);
        dest.writeInt(viaLocationIndex);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(line);
        dest.writeInt(direction);
        dest.writeInt(stopCount);
    }
}
