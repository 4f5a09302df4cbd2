package androidx.appcompat.widget;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reaches Material's calendar item style (CalendarItemStyle.create), which the library keeps
 * package-private.
 */
public final class CalendarItemStyles {

    private CalendarItemStyles() {
    }

    /** The CalendarItemStyle read from the style resource resId. */
    public static Object create(int resId, Context context) {
        try {
            Method create = Class.forName("com.google.android.material.datepicker.CalendarItemStyle")
                    .getDeclaredMethod("create", Context.class, int.class);
            create.setAccessible(true);
            return create.invoke(null, context, resId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
