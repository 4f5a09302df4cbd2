package support;

/**
 * The Android version checks of app.util3.AppUtils under this package's name.
 */
public abstract class VersionUtils extends app.util3.AppUtils {
}
