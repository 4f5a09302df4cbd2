package transport;

import android.view.View;

import com.velbevik.view.travel.segment.transport.AddTransportFragment;

import places.search.PlaceSearchDialog;

/**
 * Clicks of the add-transport form. 0 closes it, 1 clears the name, 2 and 3 search the arrival
 * (answered under 4537) and departure (4437) places, 4 and 5 forget the chosen arrival and
 * departure, 6 toggles "same as pick-up".
 */
public final class TransportClickListener implements View.OnClickListener {
    public final AddTransportFragment fragment;
    public final int action;

    public TransportClickListener(AddTransportFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        AddTransportFragment f = fragment;
        switch (action) {
            case 0:
                f.dismissOrGoBack();
                break;
            case 1:
                f.nameEdit.clearText();
                f.updateSubmitState();
                break;
            case 2:
                PlaceSearchDialog.showDialog(4537, f.dropOffEdit.getText().toString(), f.dropOffEdit.getHint(), f);
                break;
            case 3:
                PlaceSearchDialog.showDialog(4437, f.departureEdit.getText().toString(), f.departureEdit.getHint(), f);
                break;
            case 4:
                // The arrival coordinates are kept in the drop-off field's tag.
                f.dropOffEdit.setTag(null);
                f.updateSubmitState();
                break;
            case 5:
                // The departure coordinates are kept in the name field's tag.
                f.departureEdit.setTag(null);
                f.nameEdit.setTag(null);
                f.updateSubmitState();
                break;
            default:
                f.sameAsPickedUpSwitch.toggle();
                f.updateSubmitState();
                break;
        }
    }
}
