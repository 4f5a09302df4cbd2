/*
 * Shows the user's name and avatar, or a login button, on the profile screen. onViewCreated finds
 * the views and keeps the login button hidden until ProfileLoadTask stage 0 reports the login
 * state. It wires ProfileClickListener type 0 to the button and type 1 to the whole root view. A
 * completed login with request 54 and the logout dialog both report back here, and the view fields
 * are cleared in onDestroy.
 */
package app.profile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.component.CircleImageView;

import app.location5.BaseSubscriptionFragment;

import app.login2.LoginSelectionCallback;

import app.content.wrapper.TypedHolder;

import app.locale.UserPrefs;

import app.executor2.BackgroundExecutor;

import app.compat3.ErrorCodes;

public class UserProfileFragment extends BaseSubscriptionFragment implements LoginSelectionCallback {

  public CircleImageView avatarView;
  public TextView loginButton;
  public TextView nameView;
  public View rootView;

  @Override 
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.user_profile_fragment, viewGroup, false);
  }

  @Override 
  public final void onDestroy() {
    super.onDestroy();
    this.avatarView = null;
    this.nameView = null;
    this.rootView = null;
    this.loginButton = null;
  }

  @Override 
  public final void onNegativeBtnClick(int i, String str, Object obj) {
    super.onNegativeBtnClick(i, str, obj);
    // Only the logout dialog's id starts this; fetchData gets a TypedHolder of type 4 for this
    // fragment and the activity.
    if (i == R.string.Log_out_from_account) {
      UserPrefs.fetchData(new TypedHolder(this, 4), getActivity());
    }
  }

  @Override 
  public final void onViewCreated(View v, Bundle bundle) {
    super.onViewCreated(v, bundle);
    this.loginButton = v.findViewById(R.id.loginBtn);
    // Hidden (8 is View.GONE) until stage 0 decides whether to show it.
    this.loginButton.setVisibility(8);
    this.loginButton.setOnClickListener(new ProfileClickListener(this, 0));
    this.nameView = v.findViewById(R.id.nameTV);
    this.avatarView = v.findViewById(R.id.iconContactTV);
    this.avatarView.setPaddingHack(1.0f);
    this.rootView = v;
    this.rootView.setOnClickListener(new ProfileClickListener(this, 1));
    BackgroundExecutor.runOnIo(new ProfileLoadTask(this, 0));
  }

  @Override 
  public final void bindData(ErrorCodes errorCodes) {
    // Hint and button text are set only when errorCodes contains code 85.
    if (ErrorCodes.hasCode(errorCodes, 85)) {
      this.nameView.setHint(R.string.Your_name_or_nickname);
      this.loginButton.setText(R.string.Log_in);
    }
  }

  @Override 
  public final void onLoginSelected(int i, int i2) {
    // Only the request code that ProfileClickListener uses reruns the login check, which then
    // reloads name and avatar if logged in.
    if (i == 54) {
      BackgroundExecutor.runOnIo(new ProfileLoadTask(this, 0));
    }
  }
}
