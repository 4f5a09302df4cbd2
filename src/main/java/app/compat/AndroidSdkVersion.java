/*
 * Reads android.os.Build.VERSION.SDK_INT by reflection once, when the class loads. sdkInt is null
 * when the class or field is missing or the value is not an Integer.
 */
package app.compat;

public abstract class AndroidSdkVersion {

    public final static Integer sdkInt;

    static {
        Integer lSdkInt;
        try {
            final Object sdkIntValue =
                            Class.forName("android.os.Build$VERSION")
                                    .getField("SDK_INT")
                                    .get(null);
            if (sdkIntValue instanceof Integer) {
                lSdkInt = (Integer) sdkIntValue;
            } else {
                lSdkInt = null;
            }
        } catch (Throwable e) {
            lSdkInt = null;
        }
        // Zero or negative levels also become null, so callers see only a positive level or null.
        sdkInt = (lSdkInt != null && lSdkInt > 0) ? lSdkInt : null;
    }

}
