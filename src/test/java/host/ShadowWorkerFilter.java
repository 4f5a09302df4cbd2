package host;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A list filter as on a device: it filters on a worker thread and publishes its results on the main thread
 * (Robolectric's own filter does both on the main thread, where a filter that waits for a Places task may not wait).
 */
@Implements(Filter.class)
public class ShadowWorkerFilter {
    @RealObject
    private Filter realFilter;

    @Implementation
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object results = ReflectionHelpers.callInstanceMethod(realFilter, "performFiltering",
                    ClassParameter.from(CharSequence.class, constraint));
            main.post(() -> ReflectionHelpers.callInstanceMethod(realFilter, "publishResults",
                    ClassParameter.from(CharSequence.class, constraint),
                    ClassParameter.from(ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults"), results)));
        }).start();
    }
}
