/*
 * Holds the platform SDK level, read once at class load through reflection, so the class still
 * loads where android.os.Build is absent.
 */
package app.platform;

public abstract class SdkVersion {
    // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive.
    public static final Integer sdkInt;

    static {
        Integer detected = null;
        try {
            Class buildCls = Class.forName("android.os.Build$VERSION");
            Object value = buildCls.getField("SDK_INT").get(null);
            detected = (value instanceof Integer) ? (Integer) value : null;
        } catch (Throwable ignored) {
            detected = null;
        }
        sdkInt = (detected == null || detected <= 0) ? null : detected;
    }
}
