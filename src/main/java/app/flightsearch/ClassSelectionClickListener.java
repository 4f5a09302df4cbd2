package app.flightsearch;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.util5.AppUtils;
import travelclass.ClassSelectionDialog;

/**
 * Click handler of the flight result dialog. Action 0 dismisses the dialog, and any other value
 * opens the class selection.
 */
public final class ClassSelectionClickListener implements View.OnClickListener {

    /**
     * This is the action type to perform
     */
    public final int actionType;

    /**
     * This field holds flight search result dialog
     */
    public final FlightSearchResultDialog resultDialog;

    /**
     * This is listener's constructor
     *
     * @param resultDialog This is flight search result dialog
     * @param actionType   This is the action type to perform
     */
    public ClassSelectionClickListener(final FlightSearchResultDialog resultDialog, final int actionType) {
        this.actionType = actionType;
        this.resultDialog = resultDialog;
    }

    /**
     * This method handle all actions
     */
    @Override
    public final void onClick(final View view) {
        switch (actionType) {
            case 0/*Close the result dialog*/:
                resultDialog.dismiss();
                break;
            default:/*Open class selection screen*/
                // The current class is read as text from the field tag and handed to the new
                // dialog as "current_selection".
                String currentSelection = AppUtils.toStringOrEmpty(resultDialog.classField.getTag());
                final FragmentManager fragmentManager = resultDialog.getChildFragmentManager();
                // Any dialog shown under the same tag is removed first, so repeated clicks leave a
                // single class dialog.
                CallbackDialog.removeFragment(fragmentManager, ClassSelectionDialog.class.toString());
                final ClassSelectionDialog dialog = new ClassSelectionDialog();
                dialog.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                final Bundle args = new Bundle();
                args.putString("current_selection", currentSelection);
                dialog.setArguments(args);
                dialog.show(fragmentManager, ClassSelectionDialog.class.toString());
                break;
        }
    }
}
