package time;

/**
 * The date and time helpers of app.util3.AppUtils under this package's name.
 */
public abstract class TimeUtils extends app.util3.AppUtils {
}
