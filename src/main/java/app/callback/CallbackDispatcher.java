package app.callback;

import android.view.View;

import app.flight4.FlightViewHolder;
import ui.ImageLoadCallback;

/** Kind 18: the airline logo of a flight row is shown once loaded and hidden when the load fails. */
public final class CallbackDispatcher implements ImageLoadCallback {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void cancelLoad() {
        ((FlightViewHolder) target).airlineIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPending() {
        ((FlightViewHolder) target).airlineIcon.setVisibility(View.GONE);
        return false;
    }
}
