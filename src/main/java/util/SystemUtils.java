package util;

/**
 * The system helpers of app.util3.AppUtils under this package's name.
 */
public abstract class SystemUtils extends app.util3.AppUtils {
}
