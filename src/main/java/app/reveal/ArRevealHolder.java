package app.reveal;

import android.view.View;

/** Holds the view that a tap on the augmented reality screen shows or hides. */
public final class ArRevealHolder {
    public final View targetView;

    public ArRevealHolder(View targetView) {
        this.targetView = targetView;
    }
}
