package versions;

/**
 * The version checks of app.util3.AppUtils under this package's name.
 */
public abstract class VersionChecks extends app.util3.AppUtils {
}
