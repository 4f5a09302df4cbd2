package ui;

/**
 * The helpers of app.util5.AppUtils under this package's name, with the toast and connection
 * helpers of app.util3.AppUtils.
 */
public abstract class AppUtils extends app.util5.AppUtils {

    public static void showToastRes(int idString, android.content.Context context, int duration) {
        app.util3.AppUtils.showToastRes(idString, context, duration);
    }

    public static boolean hasInternetConnection(android.content.Context context) {
        return app.util3.AppUtils.hasInternetConnection(context);
    }
}
