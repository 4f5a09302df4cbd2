package time;

/**
 * The date helpers of app.util3.AppUtils under this package's name.
 */
public abstract class DateUtils extends app.util3.AppUtils {
}
