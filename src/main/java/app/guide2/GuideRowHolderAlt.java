/*
 * Adds nothing to GuideRowHolderBase, so its clicks also dispatch action code 1.
 */
package app.guide2;

import android.view.View;

import app.guide13.GeofenceToggle;

public final class GuideRowHolderAlt extends GuideRowHolderBase {
    public GuideRowHolderAlt(View itemView, GeofenceToggle listener) {
        super(itemView, listener);
    }
}
