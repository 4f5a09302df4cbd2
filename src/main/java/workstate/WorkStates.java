package workstate;

import androidx.work.WorkInfo;

import app.trip.model3.LoadResult;

/**
 * Checks on the work state carried by a LoadResult.
 */
public final class WorkStates {

    private WorkStates() {
    }

    public static boolean isSucceeded(LoadResult result) {
        return result != null && result.state == WorkInfo.State.SUCCEEDED;
    }
}
