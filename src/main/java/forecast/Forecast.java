package forecast;

import java.util.ArrayList;

import app.weather.MapPoint;

/**
 * A weather forecast as the weather view shows it: the current conditions, the coming days, or
 * the error that kept it from loading.
 */
public final class Forecast {
    public MapPoint current;
    public ArrayList days;
    public String error;
}
