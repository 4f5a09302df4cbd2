package g0;

import android.app.Activity;

/** Keeps the activity a deferred layout callback works on. */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
