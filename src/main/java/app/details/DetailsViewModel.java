/*
 * Holds the loaded place details for a details screen. refresh queues a TargetUpdater, built with
 * this object and 19, on the image pool, and onDetailsLoaded publishes the PoiDetails it is handed
 * through setValue.
 */
package app.details;

import android.app.Application;

import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;
import app.live.RefreshableLiveData;
import app.util5.AppUtils;

public final class DetailsViewModel extends RefreshableLiveData {
    public final Application application;

    public DetailsViewModel(Application application) {
        super();
        this.application = application;
    }

    @Override
    public final void refresh() {
        BackgroundExecutor.runOnImagePool(new TargetUpdater(this, 19));
    }

    /** Publishes the agency details the refresh loaded. */
    public final void onDetailsLoaded(PoiDetails details) {
        setValue(details);
    }

    /**
     * Appends s1 after s2 with ", " between them when both have text. For example, s2 "Norway" and
     * s1 "Oslo" give "Norway, Oslo", and a null s2 gives "Oslo". When s1 is blank, s2 is returned
     * as given.
     */
    public static String joinNonEmpty(String s1, String s2) {
        if (!AppUtils.isBlank(s1)) {

            if (!AppUtils.isBlank(s2)) {
                s2 += ", ";
            }

            s2 = (s2 == null ? "" : s2) + s1;
        }

        return s2;
    }

}
