package jobs.start;

import android.app.Activity;
import android.content.Intent;

import jobs.AppHarness;

import static org.robolectric.Shadows.shadowOf;

final class Fresh {
    private Fresh() {
    }

    /** The next activity the given one starts, waiting for the app's background work. */
    static Intent nextStarted(Activity activity) {
        Intent next = null;
        for (long end = System.currentTimeMillis() + AppHarness.LOAD_MS; next == null && System.currentTimeMillis() < end; ) {
            AppHarness.waitFor(() -> false, 100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
