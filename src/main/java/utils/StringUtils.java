package utils;

/**
 * The string helpers of app.util5.AppUtils under this package's name.
 */
public abstract class StringUtils extends app.util5.AppUtils {
}
