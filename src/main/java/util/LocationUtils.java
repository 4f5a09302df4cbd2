package util;

/**
 * The location helpers of app.util5.MapUtils under this package's name.
 */
public abstract class LocationUtils extends app.util5.MapUtils {
}
