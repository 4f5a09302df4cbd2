package ar.overlay;

import android.view.View;

/** The panel shown over the AR camera view for a chosen marker, and its hint line. */
public final class ArOverlay {
    public View overlayView;
    public View hintView;
}
