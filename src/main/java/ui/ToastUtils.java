package ui;

/**
 * The toast helpers of app.util3.AppUtils under this package's name.
 */
public abstract class ToastUtils extends app.util3.AppUtils {
}
