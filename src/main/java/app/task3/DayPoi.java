package app.task3;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The ActivityThread members that recreating an activity below API 28 reaches by reflection. */
public final class DayPoi {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class<?> activityClass = findActivityThread();
    public static final Field recordField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    // performStopActivity(IBinder, boolean, String) and performStopActivity(IBinder, boolean).
    public static final Method activityRecordField = findMethod(boolean.class, String.class);
    public static final Method activityRecordOther = findMethod(boolean.class);
    public static final Method relaunchMethod = findRelaunchMethod();

    private DayPoi() {
    }

    /** Queues the stop of the old activity on the main thread; false when reflection fails. */
    public static boolean queueOnStop(Object token, int hashCode, Activity activity) {
        try {
            Object mainThread = recordField.get(activity);
            if (tokenField.get(activity) == token && activity.hashCode() == hashCode) {
                mainHandler.postAtFrontOfQueue(() -> {
                    try {
                        if (activityRecordField != null) {
                            activityRecordField.invoke(mainThread, token, false, "AppCompat recreation");
                        } else {
                            activityRecordOther.invoke(mainThread, token, false);
                        }
                    } catch (Throwable e) {
                    }
                });
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    private static Class<?> findActivityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(Class<?>... extra) {
        if (activityClass == null) {
            return null;
        }
        try {
            Class<?>[] types = new Class<?>[extra.length + 1];
            types[0] = android.os.IBinder.class;
            System.arraycopy(extra, 0, types, 1, extra.length);
            Method method = activityClass.getDeclaredMethod("performStopActivity", types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findRelaunchMethod() {
        int sdk = Build.VERSION.SDK_INT;
        if ((sdk != 26 && sdk != 27) || activityClass == null) {
            return null;
        }
        try {
            Method method = activityClass.getDeclaredMethod("requestRelaunchActivity", android.os.IBinder.class,
                    java.util.List.class, java.util.List.class, int.class, boolean.class,
                    android.content.res.Configuration.class, android.content.res.Configuration.class,
                    boolean.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
