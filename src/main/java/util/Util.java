package util;

/**
 * The helpers of app.util5.AppUtils under this package's name.
 */
public abstract class Util extends app.util5.AppUtils {
}
