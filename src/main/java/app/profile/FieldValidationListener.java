/*
 * Editor-action handler for the profile form. Mode 0 checks the email field, and any other mode
 * checks the phone field. On a passing check for the send action it runs the shared button's
 * waiting task, and on a failing check it shows an error on the field. The return value is true
 * only when the check fails, so the keyboard action is consumed and focus stays on the bad field.
 */
package app.profile;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.style.HeaderWriter;
import app.util5.AppUtils;

public final class FieldValidationListener implements TextView.OnEditorActionListener {
  public final int mode;
  public final HeaderWriter form;
  public final WaitingButton button;

  public FieldValidationListener(HeaderWriter headerWriter, WaitingButton waitingButton, int i) {
    this.mode = i;
    this.form = headerWriter;
    this.button = waitingButton;
  }

  @Override // android.widget.TextView.OnEditorActionListener
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (this.mode) {
      case 0:
        // email field
        boolean validation = false;
        // The actionId values 5 and 4 are EditorInfo's IME_ACTION_NEXT and IME_ACTION_SEND. Email
        // reacts to both, and any other action is ignored by returning false.
        if (actionId == 5 || actionId == 4) {
          EditTextFrameLayout emailV = (EditTextFrameLayout) this.form.emailField;
          boolean b = false;
          if (emailV.isInputValid()) {
            if (AppUtils.isValidEmail(emailV.getText().toString())) {
              b = true;
            }
          }
          if (!b) {
            EditTextFrameLayout emailV2 = (EditTextFrameLayout) this.form.emailField;
            emailV2.setError(emailV2.getContext().getString(R.string.Please_enter_a_valid_email));
          } else {
            validation = true;
          }
          // Only Send submits. Example: Next with a valid email returns false, so focus moves on
          // to the phone field without running the task.
          if (validation && actionId == 4) {
            this.button.runWaitingTask(false);
          }
          return !validation;
        }
        return false;
      default:
        // phone field
        if (actionId != 4) {
          return false;
        }
        EditTextFrameLayout phoneV = (EditTextFrameLayout) this.form.phoneField;
        boolean valid = false;
        if (phoneV.isInputValid()) {
          if (!AppUtils.isBlank(phoneV.getText().toString())) {
            valid = true;
          }
        }
        if (!valid) {
          EditTextFrameLayout phoneV2 = (EditTextFrameLayout) this.form.phoneField;
          phoneV2.setError(phoneV2.getContext().getString(R.string.Please_enter_a_valid_phone_number__ex_tow_points___33600000000_));
        } else {
          this.button.runWaitingTask(false);
        }
        // Returning false after a valid entry leaves the default editor handling in place.
        return !valid;
    }
  }
}
