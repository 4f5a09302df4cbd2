package utils;

/**
 * The helpers of app.util3.AppUtils under this package's name.
 */
public abstract class AndroidUtils extends app.util3.AppUtils {
}
