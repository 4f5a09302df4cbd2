/*
 * Sets the compact layout flag and the stored distance_unit_key together: true for action 0 and
 * false for any other action.
 */
package settings;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.locale.UserPrefs;
import app.util5.AppSettings;

public final class SettingsTouchListener implements View.OnTouchListener {
    public final int action;
    public final Context context;

    public SettingsTouchListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (this.action) {
            case 0:
                Context context = this.context;
                AppSettings.getInstance(context).useCompactLayout = true;
                UserPrefs.getInstance(context).putBoolean("distance_unit_key", true);
                // Returning true consumes the touch. Because onTouch runs for every motion event,
                // the same value is written on down, move and up.
                return true;
            default:
                Context context2 = this.context;
                AppSettings.getInstance(context2).useCompactLayout = false;
                UserPrefs.getInstance(context2).putBoolean("distance_unit_key", false);
                return true;
        }
    }
}
