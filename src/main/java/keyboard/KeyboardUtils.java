package keyboard;

/**
 * The keyboard helpers of app.util3.AppUtils under this package's name.
 */
public abstract class KeyboardUtils extends app.util3.AppUtils {
}
