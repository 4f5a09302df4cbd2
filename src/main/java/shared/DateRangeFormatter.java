package shared;

/**
 * The date range formatting of app.util3.AppUtils under this package's name.
 */
public abstract class DateRangeFormatter extends app.util3.AppUtils {
}
