package work;

/**
 * The worker scheduling helpers of app.helpers.AppUtils under this package's name.
 */
public abstract class WorkScheduler extends app.helpers.AppUtils {
}
