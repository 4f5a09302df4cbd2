/*
 * MotionLayout listener reused by several screens, with the mode choosing both the target's type
 * and the reaction. All four callbacks run the same switch, so any transition event, whether
 * start, change, trigger or completion, reapplies the target's styling from the layout's current
 * progress rather than from the callback arguments. Mode 0 recolours TripEntryActivity by offset,
 * modes 1 to 3 reapply button colours on the car, cruise and transport screens, mode 4 updates the
 * guide back button colour, and any other mode sets the web risk alert title's max lines.
 */
package app.reminder;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.flight2.CarDetailDialog;
import app.flight2.CruiseDetailDialog;
import app.flight2.TransportTripFragment;
import app.riskalert.WebRiskAlertDialog;
import com.velbevik.view.guide.GuideActivityFragment;
import com.velbevik.view.travel.destination.TripEntryActivity;

/**
 * MotionLayout listener shared by several screens; the mode selects the target type.
 */
public final class TripTransitionListener implements MotionLayout.TransitionListener {

    public final int mode;
    /**
     * Held as Object; the caller must pass an instance whose type matches the mode, or the first
     * transition event throws ClassCastException.
     */
    public final Object target;

    public TripTransitionListener(Object target,int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
        // The progress argument is not used; motionLayout.getProgress() is read instead, as in
        // every other callback.
        switch (mode) {
            case 0:
                float offset = motionLayout.getProgress();
                int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
                ((TripEntryActivity) target).updateColorsForOffset(offset);
                break;
            case 1:
                ((CarDetailDialog) target).applyButtonColors();
                break;
            case 2:
                ((CruiseDetailDialog) target).applyButtonColors();
                break;
            case 3:
                ((TransportTripFragment) target).applyButtonColors();
                break;
            case 4:
                ((GuideActivityFragment) target).updateBackButtonColor(motionLayout.getProgress());
                break;
            // Default covers mode 5 and any other unlisted value, all treated as a
            // WebRiskAlertDialog target.
            default:
                ((WebRiskAlertDialog) target).updateTitleMaxLines(motionLayout.getProgress());
                break;
        }
    }

    @Override
    public final void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
        // triggerId and positive are not consulted; a trigger just resyncs styling to the current
        // progress.
        switch (mode) {
            case 0:
                float offset = motionLayout.getProgress();
                int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
                ((TripEntryActivity) target).updateColorsForOffset(offset);
                break;
            case 1:
                ((CarDetailDialog) target).applyButtonColors();
                break;
            case 2:
                ((CruiseDetailDialog) target).applyButtonColors();
                break;
            case 3:
                ((TransportTripFragment) target).applyButtonColors();
                break;
            case 4:
                ((GuideActivityFragment) target).updateBackButtonColor(motionLayout.getProgress());
                break;
            default:
                ((WebRiskAlertDialog) target).updateTitleMaxLines(motionLayout.getProgress());
                break;
        }
    }

    @Override
    public final void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
        // Runs at the start too, so styling matches the starting progress before any motion.
        switch (mode) {
            case 0:
                float offset = motionLayout.getProgress();
                int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
                ((TripEntryActivity) target).updateColorsForOffset(offset);
                break;
            case 1:
                ((CarDetailDialog) target).applyButtonColors();
                break;
            case 2:
                ((CruiseDetailDialog) target).applyButtonColors();
                break;
            case 3:
                ((TransportTripFragment) target).applyButtonColors();
                break;
            case 4:
                ((GuideActivityFragment) target).updateBackButtonColor(motionLayout.getProgress());
                break;
            default:
                ((WebRiskAlertDialog) target).updateTitleMaxLines(motionLayout.getProgress());
                break;
        }
    }

    @Override
    public final void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        // currentId is ignored; styling follows the progress at which the transition settled.
        switch (mode) {
            case 0:
                float offset = motionLayout.getProgress();
                int defaultRequestCode = TripEntryActivity.DEFAULT_VALUE;
                ((TripEntryActivity) target).updateColorsForOffset(offset);
                break;
            case 1:
                ((CarDetailDialog) target).applyButtonColors();
                break;
            case 2:
                ((CruiseDetailDialog) target).applyButtonColors();
                break;
            case 3:
                ((TransportTripFragment) target).applyButtonColors();
                break;
            case 4:
                ((GuideActivityFragment) target).updateBackButtonColor(motionLayout.getProgress());
                break;
            default:
                ((WebRiskAlertDialog) target).updateTitleMaxLines(motionLayout.getProgress());
                break;
        }
    }
}
