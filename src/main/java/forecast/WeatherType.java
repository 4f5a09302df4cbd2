package forecast;

public enum WeatherType {
    CURRENT_CONDITIONS,
    FORECAST_LIGHT_DETAIL,
    FORECAST_FULL_DETAIL
}
