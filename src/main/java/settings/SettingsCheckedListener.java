/*
 * Handles switch toggles for three unrelated screens, picking the screen by the action number and
 * casting the stored owner to match: 0 for the general settings tracking switch, 1 for the map
 * favorites filter, and any other value for the weather temperature unit. Each branch saves the
 * new switch state in preferences and then refreshes its owner. Pairing an owner with the wrong
 * action throws ClassCastException.
 */
package settings;

import android.content.Context;
import android.os.Handler;
import android.widget.CompoundButton;

import com.velbevik.view.component.SwitchButton;
import com.velbevik.view.fragment.weather.WeatherView;
import com.velbevik.view.settings.app.GeneralSettingsFragment;

import app.anim.DotAnimator;

import ui.CheckedChangeListener;

import app.database2.TravelDataHelper;
import app.locale.ModePrefs;
import app.locale.UserPrefs;
import app.mapsubject.MapSubjectFilterFragment;

public final class SettingsCheckedListener implements CheckedChangeListener {
    public final int action;
    public final Object owner;

    public SettingsCheckedListener(Object container, int action) {
        this.action = action;
        this.owner = container;
    }

    @Override
    public void onCheckedChanged(CompoundButton toggle, boolean isToggled) {
        Object obj = this.owner;
        switch (this.action) {
            case 0:
                GeneralSettingsFragment fragment = (GeneralSettingsFragment) obj;
                Context context = fragment.binding.trackSwitchBtn.getContext();
                // Turning tracking on stores 3 under UTA and turning it off stores 2. kttssl1 is
                // cleared in both cases. Only switching on goes on to the background location
                // rationale; switching off just refreshes the switches.
                int key = isToggled ? 3 : 2;
                ModePrefs.getDlInstance(context).putInt(key, "UTA");
                ModePrefs.getDlInstance(context).removeKey("kttssl1");
                ModePrefs.setHasTkOn(context, isToggled);
                if (isToggled) {
                    TravelDataHelper.showBackgroundLocationRationale(4520000, false, fragment);
                    return;
                } else {
                    fragment.refreshSwitches();
                    return;
                }
            case 1:
                MapSubjectFilterFragment fragmentLocationToggle = (MapSubjectFilterFragment) obj;
                // The switch is disabled before the refresh. Any pending refreshTask is removed
                // before it is posted again 200 ms later, so quick repeated toggles leave a single
                // queued run. Without a handler or a task, nothing is scheduled.
                fragmentLocationToggle.favoriteSwitch.setEnabled(false);
                UserPrefs.getInstance(fragmentLocationToggle.getContext()).putBoolean("SHOW_FAVORITE", isToggled);
                fragmentLocationToggle.refresh();
                Handler handler = fragmentLocationToggle.handler;
                if (handler != null) {
                    DotAnimator runnable = fragmentLocationToggle.refreshTask;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                        fragmentLocationToggle.handler.postDelayed(fragmentLocationToggle.refreshTask, 200L);
                        return;
                    }
                    return;
                }
                return;
            default:
                WeatherView toggle2 = (WeatherView) obj;
                UserPrefs.getInstance(toggle2.getContext()).putBoolean("IS_CELSIUS_TEMPERATURE_UNIT", isToggled);
                toggle2.refreshWeather(toggle2.isAutoLocation);
                return;
        }
    }
}
