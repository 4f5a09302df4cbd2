package forecast;

public enum WeatherLocationType {
    LOCATION_COORDINATE
}
