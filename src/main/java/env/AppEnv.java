package env;

import android.content.Context;

import app.util3.AppUtils;

/** The app's view of its running environment: clock, layout direction, connectivity. */
public final class AppEnv {

    private AppEnv() {
    }

    /** Now, in epoch seconds, as the ZCREATEDAT / ZUPDATEDAT columns keep it. */
    public static long now() {
        return AppUtils.currentEpochSeconds();
    }

    public static boolean isRtl(Context context) {
        return AppUtils.isRtl(context);
    }

    /** Whether this device can send a report now: it has a network connection. */
    public static boolean getDeviceInfo(Context context) {
        return AppUtils.hasInternetConnection(context);
    }
}
