package util;

/**
 * The marker bitmap helpers of app.util5.MapUtils under this package's name.
 */
public abstract class MarkerBitmaps extends app.util5.MapUtils {
}
