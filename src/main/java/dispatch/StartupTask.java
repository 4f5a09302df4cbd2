package dispatch;

import android.content.Context;

import androidx.camera.core.impl.i0_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.k_2;

import app.travel.util.TravelUtils;
import app.util5.SessionStore;

/**
 * Start-up work of the splash screen (kind 3): reads the stored user session in the background,
 * then lets the splash screen go on once the activity is still there.
 */
public final class StartupTask extends i0_2 {
    public final Context context;
    public final FragmentActivity activity;
    public final k_2 callback;
    public final boolean flag;
    public final int kind;

    public StartupTask(Context context, FragmentActivity activity, k_2 callback, boolean flag, int kind) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final Object j0() {
        return SessionStore.getInstance(context).loadUserData(context);
    }

    @Override
    public final void B0(Object result) {
        if (!TravelUtils.isActivityUnavailable(activity)) {
            callback.J();
        }
    }
}
