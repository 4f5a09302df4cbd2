/*
 * Handles the two clicks on the user profile screen, chosen by the type given at construction.
 * Type 0 opens the login selection dialog once the network check passes. Any other type, when a
 * session exists, shows a logout confirmation keyed by R.string.Log_out_from_account.
 * UserProfileFragment.onNegativeBtnClick matches that same id.
 */
package app.profile2;

import android.view.View;

import com.alivetravel.app.R;

import app.dialog2.MessageDialog;

import app.trip.support.TripHelper;

import app.login2.LoginSelectionDialog;

import app.util5.SessionStore;

public final class ProfileClickListener implements View.OnClickListener {

  public final int type;
  public final UserProfileFragment mFragment;

  public ProfileClickListener(UserProfileFragment userProfileFragment, int i) {
    this.type = i;
    this.mFragment = userProfileFragment;
  }

  @Override 
  public final void onClick(View view) {
    switch (type) {
    case 0:
      UserProfileFragment userProfileFragment = mFragment;
      if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, userProfileFragment)) {
        // Request code 54 is the value UserProfileFragment.onLoginSelected checks before reloading
        // the profile.
        LoginSelectionDialog.showDialog(54, 54, userProfileFragment.getChildFragmentManager());
      }
      break;
    default:
      UserProfileFragment userProfileFragment2 = mFragment;
      if (SessionStore.isLoggedIn(userProfileFragment2.getContext())) {
        String string = userProfileFragment2.getString(R.string.Logout);
        String string2 = userProfileFragment2.getString(R.string.Cancel);
        String string3 = userProfileFragment2.getString(R.string.Log_out_from_account);
        MessageDialog.showAlertWithTitle(R.string.Log_out_from_account, userProfileFragment2.getChildFragmentManager(), string, string2, string3);
        break;
      }
      break;
    }
  }
}
