package app.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

import app.style.HeaderWriter;
import app.util5.AppUtils;

/**
 * Watches the profile form's email and phone fields; the button is enabled only while the email is
 * valid and the phone is not blank, the same checks FieldValidationListener makes on submit.
 */
public final class FieldWatcher implements TextWatcher {
  public final int mode;
  public final HeaderWriter form;
  public final WaitingButton button;

  public FieldWatcher(HeaderWriter form, WaitingButton button, int mode) {
    this.mode = mode;
    this.form = form;
    this.button = button;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    EditTextFrameLayout emailField = (EditTextFrameLayout) this.form.emailField;
    EditTextFrameLayout phoneField = (EditTextFrameLayout) this.form.phoneField;
    boolean emailValid = emailField.isInputValid() && AppUtils.isValidEmail(emailField.getText().toString());
    boolean phoneValid = phoneField.isInputValid() && !AppUtils.isBlank(phoneField.getText().toString());
    this.button.setEnabled(emailValid && phoneValid);
  }
}
