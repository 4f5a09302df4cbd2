/*
 * A touch listener that toggles one of two mutually exclusive distance-unit flags on a
 * GuideSubjectFragment and then refreshes its subjects. Mode 0 flips distance_unit_key2 and clears
 * key3; any other mode clears key2 and flips key3.
 */
package app.airport;

import android.view.MotionEvent;
import android.view.View;

import app.locale.UserPrefs;

public final class DistanceUnitClickListener implements View.OnTouchListener {
    // Fields
    public final int mode;
    public final GuideSubjectFragment fragment;

    public DistanceUnitClickListener(GuideSubjectFragment guideSubjectFragment, int i) {
        this.mode = i;
        this.fragment = guideSubjectFragment;
    }

    /**
     * The current value is read through UserPrefs, while writes go through fragment.preferences.
     * The event's action is not checked, so every event passed in toggles the flag and is
     * consumed. Example: with key2 false and key3 true, mode 0 sets key2 true and key3 false.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final GuideSubjectFragment fragment1 = fragment;
        boolean handled = true;
        switch (this.mode) {
            case 0:
                fragment1.preferences.putBoolean("distance_unit_key2", !UserPrefs.getInstance(fragment1.getContext()).getBoolean("distance_unit_key2", false));
                fragment1.preferences.putBoolean("distance_unit_key3", false);
                fragment1.refreshSubjects();
                return handled;
            default:
                fragment1.preferences.putBoolean("distance_unit_key2", false);
                fragment1.preferences.putBoolean("distance_unit_key3", !UserPrefs.getInstance(fragment1.getContext()).getBoolean("distance_unit_key3", false));
                fragment1.refreshSubjects();
                return handled;
        }
    }
}
