/*
 * Supplies a selection list of two rows, labelled with the Add_a_contact_manually and
 * Add_from_contacts strings. It hands the chosen value to a parent FlightAlertDialog together with
 * the parentPosition stored in this fragment's arguments.
 */
package app.contacts.picker;

import android.os.BaseBundle;

import app.flight.FlightAlertDialog;

import com.alivetravel.app.R;

import app.dialog2.SelectionListFragment;

import java.util.ArrayList;
import java.util.Collections;

import list.model.SelectableRow;

public class ContactPickerFragment extends SelectionListFragment {
    @Override
    public final int getRequestCode() {
        return 100;
    }

    @Override
    public final ArrayList getItems2() {
        // Both rows are built with true as their last argument, and the returned list keeps this
        // array order, so the manual row comes first.
        SelectableRow[] selectableItems = {new SelectableRow(10, "=", getString(R.string.Add_a_contact_manually), true), new SelectableRow(101, getString(R.string.profileIcon), getString(R.string.Add_from_contacts), true)};
        ArrayList list = new ArrayList();
        Collections.addAll(list, selectableItems);
        return list;
    }

    @Override
    public final void notifySelected(int i, int i2) {
        BaseBundle arguments = getArguments();
        // Without arguments there is no parentPosition to forward, so the selection is dropped.
        if (arguments == null) {
            return;
        }
        if (getParentFragment() instanceof FlightAlertDialog) {
            ((FlightAlertDialog) getParentFragment()).showChildDialog(arguments.getInt("parentPosition"), i2);
        } else {
            getActivity();
        }
    }
}
