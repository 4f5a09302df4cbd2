package app.res;

import android.content.res.Resources;

/** Float resources read through the platform call added in API 29. */
public final class FloatResourcesApi29 {

    private FloatResourcesApi29() {
    }

    public static float getFloat(Resources resources, int resId) {
        return resources.getFloat(resId);
    }
}
