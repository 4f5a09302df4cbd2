package download;

/**
 * The listener a weather view tells whether its weather could be shown; the loader reaches the
 * header behind it through its WeatherCallback.
 */
public interface DownloadErrorListener {
}
