package util;

import android.content.Context;

/**
 * The helpers of app.util3.AppUtils under this package's name, with the connection check of
 * utils.AppUtils.
 */
public abstract class SystemUtils extends app.util3.AppUtils {

    public static boolean hasInternetConnection(Context context) {
        return utils.AppUtils.hasInternetConnection(context);
    }
}
