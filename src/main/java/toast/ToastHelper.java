package toast;

/**
 * The toast helpers of app.util5.AppUtils under this package's name.
 */
public abstract class ToastHelper extends app.util5.AppUtils {
}
