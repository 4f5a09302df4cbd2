/*
 * Observer for a browse activity whose reaction is fixed by the mode given to the constructor.
 * Mode 0 treats the new value as a Trip and, unless the activity is finishing, queues a TaskRunner
 * built with code 15 on the shared BackgroundExecutor's queue and handler. Any other mode treats
 * the value as ErrorCodes and opens trip entry when ErrorCodes.hasCode accepts 83 and 84 for it.
 */
package app.poi.ui;

import android.os.Handler;

import androidx.lifecycle.Observer;

import app.poi2.Trip;

import com.velbevik.view.poi.BaseBrowsePoiActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.compat3.ErrorCodes;

import app.task4.TaskRunner;
import app.executor2.BackgroundExecutor;

public final class PoiObserver implements Observer
{
    public final int mode;
    public final BaseBrowsePoiActivity activity;

    public PoiObserver(BaseBrowsePoiActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object t)
    {
        BaseBrowsePoiActivity activity = this.activity;
        switch (mode) {
            case 0:
            {
                final Trip poi = (Trip) t;
                final int resultNone = BaseBrowsePoiActivity.RESULT_NONE;
                // In both branches a finishing activity gets no new work.
                if (!activity.isFinishing()) {
                    final TaskRunner task = new TaskRunner(activity, 15);
                    final BackgroundExecutor executor = BackgroundExecutor.getInstance();
                    final Handler handler = executor.handler;
                    BackgroundExecutor.async(false, false, executor.queue, handler, task);
                }
                break;
            }
            default:
            {
                final ErrorCodes codes = (ErrorCodes) t;
                final int resultNone = BaseBrowsePoiActivity.RESULT_NONE;
                if (!activity.isFinishing() && ErrorCodes.hasCode(codes, 83, 84)) {
                    TripEntryActivity.startTripEntry(activity, false, false);
                }
                break;
            }
        }
    }
}
