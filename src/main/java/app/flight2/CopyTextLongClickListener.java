/*
 * Long-press handler that copies a TextView's current text to the clipboard on behalf of one of
 * the transport detail fragments. mode selects which fragment type owner is cast to and which
 * ActionDispatcher code goes with the copy.
 */
package app.flight2;

import android.view.View;
import android.widget.TextView;

import app.db.stmt.ActionDispatcher;
import app.util5.AppUtils;

public final class CopyTextLongClickListener implements View.OnLongClickListener {
    /**
     * Chosen by the caller: 0 car, 1 cruise, 2 flight, 3 transfer, any other value transport trip.
     * owner must be of the matching type, or the cast throws ClassCastException.
     */
    public final int mode;
    public final TextView textView;
    public final TransportDetailFragment owner;


    public CopyTextLongClickListener(TransportDetailFragment owner, TextView textView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Each branch copies the text as it is at long-press time, not at construction. It returns
        // true so the long press is consumed.
        switch (mode) {
            case 0: {
                CarDetailDialog carDetail = (CarDetailDialog) owner;
                carDetail.getClass();
                AppUtils.copyToClipboard(textView.getText().toString(), new ActionDispatcher(carDetail, 7), view);
                return true;
            }
            case 1: {
                CruiseDetailDialog cruise = (CruiseDetailDialog) owner;
                cruise.getClass();
                AppUtils.copyToClipboard(textView.getText().toString(), new ActionDispatcher(cruise, 9), view);
                return true;
            }
            case 2: {
                FlightDetailFragment flight = (FlightDetailFragment) owner;
                flight.getClass();
                AppUtils.copyToClipboard(textView.getText().toString(), new ActionDispatcher(flight, 10), view);
                return true;
            }
            case 3: {
                TransferTripFragment transfer = (TransferTripFragment) owner;
                transfer.getClass();
                AppUtils.copyToClipboard(textView.getText().toString(), new ActionDispatcher(transfer, 14), view);
                return true;
            }
            default: {
                TransportTripFragment transport = (TransportTripFragment) owner;
                transport.getClass();
                AppUtils.copyToClipboard(textView.getText().toString(), new ActionDispatcher(transport, 16), view);
                return true;
            }
        }
    }

}
