/*
 * Email and phone form shown inside ProfileCompletionDialog. It takes the dialog's next button and
 * gathers the field views into a HeaderWriter, which the validation listeners, the FieldWatcher
 * and the button's SwitchedTask all share. The fields are prefilled from the stored user record,
 * an email that is already known is locked, and the keyboard actions are chosen to match.
 * Submission always goes through the next button's waiting task, started either from a field's
 * Send action or from onPositiveAction.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import app.bridge.SwitchedTask;
import app.input.FieldWatcher;
import app.location5.BaseDialogFragment;
import app.poi2.Traveler;
import app.style.HeaderWriter;
import app.util5.AppUtils;
import app.util5.SessionStore;

import com.alivetravel.app.R;
import com.velbevik.view.component.EditTextFrameLayout;
import com.velbevik.view.component.police.WaitingButton;

public class ProfileCompletionFragment extends BaseDialogFragment {

  public WaitingButton nextButton;

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
    Bundle paramBundle) {
    return paramLayoutInflater
      .inflate(R.layout.profile_completion_fragment, paramViewGroup, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    nextButton = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    ProfileCompletionDialog parentDialog;
    // The line after this block reads parentDialog.nextButton, so this fragment must be hosted by
    // ProfileCompletionDialog.
    if (getParentFragment() instanceof ProfileCompletionDialog) {
      parentDialog = (ProfileCompletionDialog) getParentFragment();
    } else {
      getActivity();
      parentDialog = null;
    }
    WaitingButton nextWaitingBtn = parentDialog.nextButton;
    nextButton = nextWaitingBtn;
    HeaderWriter form = new HeaderWriter(7, false);
    form.emailGroup = paramView.findViewById(R.id.emailGroup);
    form.emailIcon = paramView.findViewById(R.id.emailIconITV);
    EditTextFrameLayout emailField = paramView.findViewById(R.id.emailET);
    form.emailField = emailField;
    form.phoneIcon = paramView.findViewById(R.id.phoneIcon);
    EditTextFrameLayout phoneField = paramView.findViewById(R.id.phoneET);
    form.phoneField = phoneField;
    phoneField.setHint(phoneField.getContext()
      .getString(R.string.Your_mobile_phone_number__ex_tow_points___33600000000_));
    PhoneNumberFormattingTextWatcher textWatcher = new PhoneNumberFormattingTextWatcher("");
    // Formats the phone number as the user types.
    phoneField.addTextChangedListener(textWatcher);
    // Mode 0 gives email validation and mode 1 gives phone validation; see
    // FieldValidationListener.
    emailField.setOnEditorActionListener(new FieldValidationListener(form, nextWaitingBtn, 0));
    phoneField.setOnEditorActionListener(new FieldValidationListener(form, nextWaitingBtn, 1));
    Context context = emailField.getContext();
    SessionStore userDAO = SessionStore.getInstance(context);
    Traveler user = userDAO.loadUserData(context);
    String nickName = user.nickname;
    if (nickName == null) {
      nickName = null;
    }
    // The email field is prefilled from the record's nickname field, and the phone field below
    // from its address field.
    emailField.setText(nickName);
    // An email that is already stored cannot be edited, so its icon and field are disabled.
    if (!AppUtils.isBlank(nickName)) {
      ((View) form.emailIcon).setEnabled(false);
      ((EditTextFrameLayout) form.emailField).setEnabled(false);
    }
    String phone = user.address;
    if (phone == null) {
      phone = null;
    }
    phoneField.setText(phone);
    // Send on the phone field submits the form through FieldValidationListener.
    phoneField.setImeOptions(EditorInfo.IME_ACTION_SEND);
    // Email gets Send only when a phone is stored and the email is blank, so one entry completes
    // the form. Otherwise it gets Next, which moves focus to the phone field.
    if (!AppUtils.isBlank(phone) && AppUtils.isBlank(nickName)) {
      emailField.setImeOptions(EditorInfo.IME_ACTION_SEND);
    } else {
      emailField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }
    // One watcher instance is shared by both fields, so it sees edits to either one.
    FieldWatcher editListener = new FieldWatcher(form, nextWaitingBtn, 2);
    emailField.addTextChangedListener(editListener);
    phoneField.addTextChangedListener(editListener);
    // The task is built with this fragment and the form, and the button runs it both from Send
    // actions and from onPositiveAction.
    nextWaitingBtn.setWaitingTask(new SwitchedTask(this, form, false, 19));
  }

  @Override
  public void onPositiveAction() {
    // The null check covers a call after onDestroy has cleared the button.
    if (nextButton != null) {
      nextButton.runWaitingTask(false);
    }
  }

}
