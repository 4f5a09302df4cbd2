package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;

import app.dialog2.CallbackDialog;
import app.flight2.TransportDetailFragment;
import app.list.adapter.Identifiable;
import app.traveler.TravelerItem;
import app.viewholder.ItemSelectListener;
import userinfo.UserInfosFragment;

/**
 * Row clicks of a transport's traveller list. Kind 8 opens the traveller's details for the
 * transport json, labelled for flights or cars by its transport type.
 */
public final class TravellerListenerFactory implements ItemSelectListener {
    public final Object data;
    public final Object target;
    public final int kind;

    public TravellerListenerFactory(Object data, Object target, int kind) {
        this.data = data;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(Identifiable item) {
        if (kind != 8) {
            return;
        }
        TravelerItem traveler = (TravelerItem) item;
        JSONObject transport = (JSONObject) data;
        FragmentManager fragmentManager = (FragmentManager) target;
        CallbackDialog.removeFragment(fragmentManager, UserInfosFragment.class.toString());
        UserInfosFragment fragment = new UserInfosFragment();
        Bundle args = new Bundle();
        args.putString("userInfos", traveler.details != null ? traveler.details.toString() : "");
        args.putBoolean("isMainUser", traveler.isCurrentUser);
        args.putBoolean("isFlightMode", "Plane".equalsIgnoreCase(transport.optString("transport_type"))
                || TransportDetailFragment.isPrivateAircraft(transport));
        args.putBoolean("isCarMode", "Car".equalsIgnoreCase(transport.optString("transport_type")));
        fragment.setArguments(args);
        fragment.show(fragmentManager, UserInfosFragment.class.toString());
    }
}
