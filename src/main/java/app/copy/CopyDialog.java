/*
 * Offers a list dialog for copying a transport's reservation reference and flight number.
 * showForTransport puts the transport id into the arguments; getItems loads that transport's JSON
 * and adds one row per non-blank value, each row keeping the value in copyValue; tapping a row
 * shows a toast, logs an event and dismisses the dialog.
 */
package app.copy;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.ItemType;

import app.dialog2.CallbackDialog;
import app.dialog2.ItemListFragment;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.recycler2.ItemViewHolder;

import app.subject.ListItemViewHolder;

import app.travel.util.TravelUtils;


import app.util5.AppUtils;
import app.util5.EventReporter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CopyDialog extends ItemListFragment<Void, CopyItem> {
    public static void showForTransport(int transportId, FragmentManager fragmentManager) {
        // The class name is the tag, and any fragment under it is passed to removeFragment before
        // the new dialog is shown under the same tag.
        String tag = CopyDialog.class.toString();
        CallbackDialog.removeFragment(fragmentManager, tag);
        CopyDialog dialog = new CopyDialog();
        Bundle args = new Bundle();
        args.putInt("TRANSPORT_ID", transportId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public final List getItems() {
        List list = new ArrayList();
        // The id comes from the arguments written by showForTransport, so the dialog relies on
        // being opened through that method.
        JSONObject info = e_2.getItemJson(TravelUtils.getIntCompat(this.getArguments(), "TRANSPORT_ID"), ItemType.TRANSPORT, this.getRequestManager());
        String reference = compat.AppUtils.getReservationRef(info);
        if (!AppUtils.isBlank(reference)) {
            // Fixed ids, 0 for the reservation and 1 for the flight, give each kind at most one
            // row; when both values are blank the list is empty. Example: reference ABC123 gives
            // the Copy_reservation__ text followed by (ABC123).
            CopyItem item =
                    new CopyItem(0, this.getString(R.string.Copy_reservation__) + "(" + reference + ")");
            item.copyValue = reference;
            list.add(item);
        }
        String flightNumber = info.optString("flight_number");
        if (!AppUtils.isBlank(flightNumber)) {
            CopyItem item =
                    new CopyItem(1, this.getString(R.string.Copy_flight__) + "(" + flightNumber + ")");
            item.copyValue = flightNumber;
            list.add(item);
        }
        return list;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
        return new ListItemViewHolder(3, TravelUtils.inflateView(parent, R.layout.recycler_view_dialog_text_row), callback);
    }

    @Override
    public final void onItemClick(CopyItem i) {
        CopyItem item = i;
        app.util3.AppUtils.showToastRes(R.string.Copied, this.getActivity(), 0);
        EventReporter.logActivityView(this.getContext(), "Copy flight info");
        this.dismiss();
    }
}
