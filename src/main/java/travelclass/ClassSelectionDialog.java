package travelclass;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.flightsearch.FlightSearchResultDialog;
import formatting.CabinCategoryFormatter;

/**
 * Lets the user pick the travel class of a flight. The "current_selection" argument is the code
 * checked first; the picked code goes to the parent result dialog's class field as its tag, with
 * its label as text.
 */
public final class ClassSelectionDialog extends DialogFragment {
    public static final String[] CLASS_CODES = {"economy", "premium_economy", "business", "first"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String current = args != null ? args.getString("current_selection", "") : "";
        String[] labels = new String[CLASS_CODES.length];
        int checked = -1;
        for (int i = 0; i < CLASS_CODES.length; i++) {
            labels[i] = CabinCategoryFormatter.format(getContext(), CLASS_CODES[i]);
            if (CLASS_CODES[i].equalsIgnoreCase(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    Fragment parent = getParentFragment();
                    if (parent instanceof FlightSearchResultDialog
                            && ((FlightSearchResultDialog) parent).classField != null) {
                        ((FlightSearchResultDialog) parent).classField.setTag(CLASS_CODES[which]);
                        ((FlightSearchResultDialog) parent).classField.setText(labels[which]);
                    }
                    dismiss();
                })
                .create();
    }
}
