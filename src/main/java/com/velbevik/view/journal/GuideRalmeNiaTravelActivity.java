/*
 * Variant of GuideRalmeNiaActivity whose back action runs a TargetUpdater on the IO executor
 * instead of finishing.
 */
package com.velbevik.view.journal;

import app.executor2.BackgroundExecutor;
import app.journal2.TargetUpdater;

public class GuideRalmeNiaTravelActivity extends GuideRalmeNiaActivity {
    public static final int NONE = 0;

    @Override
    public final void backButton() {
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 4));
    }
}
