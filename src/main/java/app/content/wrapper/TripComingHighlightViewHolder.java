package app.content.wrapper;

import android.view.View;

import app.trip.ui3.VoyageDialogLauncher;

/** The highlighted card of the next coming trip; the adapter sets its minimum height. */
public class TripComingHighlightViewHolder extends TripComingViewHolder {
    public TripComingHighlightViewHolder(VoyageDialogLauncher launcher, View view) {
        super(launcher, view);
    }
}
