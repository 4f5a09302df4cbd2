/*
 * Hosts the expense editor as a full dialog: it inflates a container layout, adds one
 * ExpenseEditFragment into it with the dialog's own arguments, and wires the back and validate
 * buttons. The fragment is looked up by its class-name tag before adding, so when the view is
 * recreated, for example after rotation, the restored fragment is reused instead of a duplicate
 * being added.
 */
package app.expense.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

import app.agenda.ActionClickListener;
import app.dialog2.CallbackDialog;

import app.util5.AppUtils;

public class ExpenseEditDialog extends CallbackDialog {

    public WaitingButton waitingValidationButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.adjustDialogInput(this);

        return inflater.inflate(R.layout.expense_edit_dialog, container, false);
    }

    @Override
    public final void onDestroy() {
        // Stops any loading state on the validate button so it does not keep running after the
        // dialog is gone.
        super.onDestroy();
        if (waitingValidationButton != null) {
            waitingValidationButton.hideLoading();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getChildFragmentManager().findFragmentByTag(ExpenseEditFragment.class.toString()) == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ExpenseEditFragment fragment = new ExpenseEditFragment();
            fragment.setArguments(getArguments());
            fragmentTransaction.add(R.id.fragment_container_edit, fragment, ExpenseEditFragment.class.toString());
            fragmentTransaction.commit();
        }

        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 27));
        TextView validateView = view.findViewById(R.id.validateBtn);
        // The validate button starts enabled each time the view is created.
        validateView.setEnabled(true);
        waitingValidationButton = view.findViewById(R.id.waitingValidationBtn);
    }
}
