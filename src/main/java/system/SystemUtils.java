package system;

/**
 * The system helpers of util.SystemUtils under this package's name.
 */
public abstract class SystemUtils extends util.SystemUtils {
}
