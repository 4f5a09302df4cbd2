package app.task3;

import android.app.AppOpsManager;
import android.content.Context;

/** App-op calls available since API 23. */
public final class AppOps {

    private AppOps() {
    }

    /** The app op guarding the permission, or null when none does. */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /** Notes the op on behalf of packageName and returns its mode; never throws for a denied op. */
    public static int checkOp(AppOpsManager appOpsManager, String op, String packageName) {
        return appOpsManager.noteProxyOpNoThrow(op, packageName);
    }
}
