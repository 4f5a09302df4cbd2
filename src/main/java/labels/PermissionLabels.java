package labels;

import android.content.Context;
import android.os.Build;

public final class PermissionLabels {
    private PermissionLabels() {
    }

    /**
     * The system's label for the "allow all the time" location option. Before Android 11 the
     * system has no such label, and an empty text is returned.
     */
    public static CharSequence getBackgroundPermissionLabel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return context.getPackageManager().getBackgroundPermissionOptionLabel();
        }
        return "";
    }
}
