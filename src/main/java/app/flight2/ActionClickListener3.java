/*
 * Shows the stored JSON as text in a dialog when clicked. Kind 0 passes it to
 * FlightSearchResultDialog.showMessageDialog on the fragment's child fragment manager. Every other
 * kind opens an ItineraryDialog on the fragment's own manager, tagged with the class's toString.
 */
package app.flight2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;

import app.dialog2.CallbackDialog;
import app.dialog2.ItineraryDialog;
import app.flightsearch.FlightSearchResultDialog;

public final class ActionClickListener3 implements View.OnClickListener {
    public final FlightDetailFragment fragment;
    public final JSONObject json;
    public final int kind;

    public ActionClickListener3(FlightDetailFragment fragment, JSONObject json, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public final void onClick(View paramView) {
        switch (this.kind) {
            default:
                try {
                    String message = this.json.toString();
                    FragmentManager fragmentManager = this.fragment.getFragmentManagerOrNull();
                    // The same tag string is used here and in show below, so this step targets a
                    // dialog of this class that may already be attached.
                    CallbackDialog.removeFragment(fragmentManager, ItineraryDialog.class.toString());
                    ItineraryDialog dialog = new ItineraryDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("facebook-session", -111);
                    bundle.putString("mess", message);
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, ItineraryDialog.class.toString());
                } catch (Exception ignored) {}
                return;
            case 0:
                // Only kind 0 reaches the call after the switch; the default branch returns first.
                break;
        }
        FlightSearchResultDialog.showMessageDialog(this.json.toString(), true, this.fragment.getChildFragmentManager());
    }
}
