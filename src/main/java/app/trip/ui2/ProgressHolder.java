/*
 * Base class for rows that have a circular download progress view. Clicks on that view go to an
 * ActionClickListener in mode 21. Subclasses decide whether they are empty. updateProgress stores
 * the event index and download key. It then chooses the view's state from the trip code, the key,
 * the stored progressValue and the download state. progressValue is not changed here, so it must
 * be updated before updateProgress is called, or the shown value will not change.
 */
package app.trip.ui2;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.waiting.CircularDownloadProgressView;

import app.guide.list.BaseGuideHolder;
import app.guide2.ActionClickListener;
import app.reminder.TripEntryResultHandler;
import app.util5.AppUtils;

/**
 * This is a common base class for some specific view holders which have a progress view
 */
public abstract class ProgressHolder extends BaseGuideHolder {

    public final CircularDownloadProgressView progressView;
    public String cachedText;
    public String downloadKey;
    public final TripEntryResultHandler callbacks;
    public int progressValue, progressCount;
    public int eventIndex;
    public String label, code;

    public ProgressHolder(View v, TripEntryResultHandler callbacks) {
        super(v);
        this.progressView = v.findViewById(R.id.circularDownloadProgressView);
        ActionClickListener clickListener = new ActionClickListener(this, callbacks, 21);
        progressView.setOnClickListener(clickListener);
        this.callbacks = callbacks;
    }

    /**
     * Defines if the holder has no content
     *
     * @return true if empty
     */
    public abstract boolean isEmpty();

    /**
     * Updates the progress of downloads for specific items inside the trip summary
     */
    public final void updateProgress(final int currentTripCode, final int index, final int downloadState, final String downloadKey, final boolean hideProgress) {
        this.eventIndex = index;
        this.downloadKey = downloadKey;
        final CircularDownloadProgressView progressView = this.progressView;
        if (hideProgress) {
            // When hideProgress is true it overrides every other input.
            progressView.setVisibility(View.INVISIBLE);
        } else {
            // The view is hidden when the trip code is 144, there is no download key, progress has
            // reached 100, or the state is 10. Example: progressValue 100 with state 4 still hides
            // the view.
            if (currentTripCode == 144 || AppUtils.isNullOrEmpty(downloadKey) ||
                    this.progressValue >= 100 || downloadState == 10) {
                // Overview rows keep the view's space by using INVISIBLE. Every other row
                // collapses it by using GONE.
                boolean notVisible = !(this instanceof TripOverviewHolder);
                progressView.setVisibility(notVisible ? View.GONE : View.INVISIBLE);
            } else if (downloadState == 4) {
                // State 4 is the only state that makes the view visible and shows the stored
                // progressValue.
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgressValue(this.progressValue);
            } else if (downloadState == 2) {
                // State 2 starts the animation without changing visibility.
                progressView.startAnimation();
            } else {
                // Any other state resets the view and leaves its visibility as it was.
                progressView.resetProgress();
            }
        }
    }
}
