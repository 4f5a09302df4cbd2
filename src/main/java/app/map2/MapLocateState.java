package app.map2;

import app.guide7.CityBounds;

/**
 * Holds a located city's bounds and two flags; isFixed starts false.
 */
public final class MapLocateState {
    public CityBounds location;
    public boolean isEnabled;
    public boolean isFixed = false;
}
