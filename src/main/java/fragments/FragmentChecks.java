package fragments;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FragmentChecks {
    private FragmentChecks() {
    }

    /** True when the fragment can no longer touch its views: null, not added, detached or being removed. */
    public static boolean isDetached(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving() || fragment.getActivity() == null;
    }

    /** The activity as a context, or null when it is gone. */
    public static Context contextOf(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    /** The host activity when it is of the given class, else null. */
    public static Object getViewModel(Class<?> type, FragmentActivity activity) {
        return type.isInstance(activity) ? activity : null;
    }
}
