/*
 * Shows a form dialog with first name, last name and email fields. The add button starts disabled,
 * and a shared FormTextWatcher re-enables it once all three fields hold text. Add clicks go to a
 * FlightActionClickListener that is given the three fields, and cancel clicks go to a ClickRouter
 * built with this dialog. Dismissing the dialog hides the soft keyboard first.
 */
package app.contact;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.ui.FlightActionClickListener;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;

import app.dialog2.CallbackDialog;
import app.guide.ClickRouter;
import app.travel.util.TravelUtils;



public class CreateContactDialogFragment extends CallbackDialog {

    /**
     * Set once in onCreate from the "parentPosition" argument; nothing in this class reads it
     * again.
     */
    public int parentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentPosition = TravelUtils.getIntCompat(getArguments(), "parentPosition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_contact_dialog, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditTextFrameLayout firstNameET = view.findViewById(R.id.firstNameET);
        EditTextFrameLayout lastNameET = view.findViewById(R.id.lastNameET);
        EditTextFrameLayout emailET = view.findViewById(R.id.emailET);

        // One listener instance serves all three fields, because it acts only on the view passed
        // to each callback.
        EditTextFocusListener focusListener = new EditTextFocusListener();
        firstNameET.setOnFocusChangeListener(focusListener);
        lastNameET.setOnFocusChangeListener(focusListener);
        emailET.setOnFocusChangeListener(focusListener);

        view.findViewById(R.id.cancelBtn).setOnClickListener(
                new ClickRouter(this, 28));

        View addBtn = view.findViewById(R.id.addBtn);
        // The watcher reacts only to text changes, so the disabled starting state has to be set
        // here, before the user has typed anything.
        addBtn.setEnabled(false);
        addBtn.setOnClickListener(new FlightActionClickListener(this, firstNameET, lastNameET, emailET, 1));

        // One watcher is shared by all three fields, and it rechecks every field whenever any one
        // of them changes.
        final FormTextWatcher textWatcher =
                new FormTextWatcher(this, addBtn, firstNameET, lastNameET, emailET);
        firstNameET.addTextChangedListener(textWatcher);
        lastNameET.addTextChangedListener(textWatcher);
        emailET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden from the activity's focused view before the base dismissal runs.
        app.util3.AppUtils.hideKeyboardFromFocus(getActivity());
        super.onDismiss(dialog);
    }
}
