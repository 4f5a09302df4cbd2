/*
 * Keeps the dialog's save button enabled only while the first name, last name and email fields all
 * hold text, and rechecks all three whenever any field it is attached to changes. Only
 * onTextChanged does any work; the before and after callbacks are empty.
 */
package app.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velbevik.view.component.EditTextFrameLayout;

import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class FormTextWatcher implements TextWatcher {

    public final CreateContactDialogFragment dialog;
    public final View saveButton;
    public final EditTextFrameLayout firstNameField;
    public final EditTextFrameLayout lastNameField;
    public final EditTextFrameLayout emailField;

    public FormTextWatcher(CreateContactDialogFragment dialog, View saveButton,
            EditTextFrameLayout firstNameField, EditTextFrameLayout lastNameField,
            EditTextFrameLayout emailField) {
        this.dialog = dialog;
        this.saveButton = saveButton;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.emailField = emailField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When TravelUtils reports the dialog fragment unavailable, the button is left as it is.
        if (TravelUtils.isFragmentUnavailable(dialog)) {
            return;
        }

        // If first and last name are filled but email is empty, this evaluates to false and the
        // button is disabled. What counts as empty is decided by AppUtils.isEmptySequence.
        boolean enable =
                !AppUtils.isEmptySequence(firstNameField.getText()) &&
                !AppUtils.isEmptySequence(lastNameField.getText()) &&
                !AppUtils.isEmptySequence(emailField.getText());
        saveButton.setEnabled(enable);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
