package app.ui;

import androidx.work.impl.WorkDatabase;

/** Stores the progress a running worker reports, in the work database it runs from. */
public final class ProgressUpdater {
    public final WorkDatabase workDatabase;

    public ProgressUpdater(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }
}
