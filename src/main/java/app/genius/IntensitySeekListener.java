/*
 * Keeps an intensity label in step with a seek bar while it moves, and saves the chosen intensity
 * to preferences when the touch ends.
 */
package app.genius;

import app.locale.UserPrefs;

import android.widget.SeekBar;
import android.widget.TextView;

import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

public final class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {

    public final double baseIntensity;
    public final int level;
    public final TextView label;

    public IntensitySeekListener(ItineraryGeniusActivity activity, TextView label, int level, double baseIntensity) {
        this.activity = activity;
        this.label = label;
        this.level = level;
        this.baseIntensity = baseIntensity;
    }

    public final ItineraryGeniusActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int defaultValue = ItineraryGeniusActivity.DEFAULT_VALUE;
        // The label follows every progress change, whether from the user or from code. Nothing is
        // saved until the touch stops.
        ItineraryGeniusActivity.setIntensityLabel(this.label, progress, level);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress maps linearly onto intensity at 120 steps per unit above baseIntensity. For
        // example, progress 60 with base 0.5 stores 1.0.
        float intensity = (float) (seekBar.getProgress() / 120.0 + baseIntensity);
        UserPrefs.getInstance(activity.getApplicationContext()).putFloat("U_DO_INTENSITY", intensity);
    }

}
