package app.trip.ui2;

import android.view.View;

/**
 * This is a click listener for the progress views within the trip summary
 */
public final class ProgressClickListener implements View.OnClickListener {

    public final int mode;

    public ProgressClickListener(int mode) {
        this.mode = mode;
    }

    private final void onProgressClick(View view) {}

    /**
     * Every mode returns without side effects, so taps on the progress view are swallowed.
     */
    @Override
    public final void onClick(View view) {
        // Clicks on the progress view do nothing
        switch (mode) {
            case 0: {
                int defaultColor = EventHolder.defaultColor;
                return;
            }
            default:
                return;
        }
    }
}
