/*
 * Dialog shell for the profile completion step. It inflates its layout, wires the back button, and
 * exposes its next button, which the embedded ProfileCompletionFragment takes over. The fragment
 * is added to the container with this dialog's own arguments, and only when no child with its tag
 * exists yet, so a recreated dialog does not get a second copy.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog2.CallbackDialog;
import app.ui2.ClickDispatcher;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;

public class ProfileCompletionDialog extends CallbackDialog {

  public WaitingButton nextButton;

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
    Bundle paramBundle) {
    return paramLayoutInflater
      .inflate(R.layout.profile_completion_dialog, paramViewGroup, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the button reference when the dialog is destroyed.
    nextButton = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle) {
    super.onViewCreated(paramView, paramBundle);
    AppUtils.adjustDialogInput(this);
    View actionBtn = paramView.findViewById(R.id.backBtn);
    actionBtn.setOnClickListener(new ClickDispatcher(this, 16));
    // Assigned before the child transaction is committed, because ProfileCompletionFragment reads
    // this field in its own onViewCreated.
    nextButton = paramView.findViewById(R.id.nextWaitingBtn);
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction trans = fm.beginTransaction();
    // The tag is the Class.toString form of ProfileCompletionFragment, and it is used both to look
    // the child up and to add it.
    if (getChildFragmentManager()
      .findFragmentByTag(ProfileCompletionFragment.class.toString()) == null) {
      Fragment profileFragment = new ProfileCompletionFragment();
      profileFragment.setArguments(getArguments());
      trans.add(R.id.fragment_container_sign_up_validate, profileFragment,
        ProfileCompletionFragment.class.toString());
      // The transaction is begun every time but committed only when the child is added.
      trans.commit();
    }
  }
}
