package util;

/**
 * The map helpers of app.util5.MapUtils under this package's name.
 */
public abstract class MapUtils extends app.util5.MapUtils {
}
