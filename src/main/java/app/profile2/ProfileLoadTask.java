/*
 * Loads profile data off the main thread for UserProfileFragment in two stages. In stage 0, a
 * logged-in result hides the login button, shows the name view and starts stage 1. A false or null
 * result shows the button and makes the name invisible. Stage 1 reads the stored traveler and
 * returns its name and id text, then sets the avatar and name. Every view update first checks that
 * the fragment is still available, since results arrive later.
 */
package app.profile2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.component.CircleImageView;

import app.poi2.Traveler;

import app.travel.util.AppContextHelper;

import ui.ImageLoader;

import app.util5.SessionStore;
import app.util5.AppUtils;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;

/**
 * Type 0 checks the login state, and any other value loads name and avatar. onPostExecute casts doInBackground's result
 * by the same type, so both must agree.
 */
public final class ProfileLoadTask extends BaseTask {

  public final int type;
  public final UserProfileFragment mFragment;

  public ProfileLoadTask(UserProfileFragment userProfileFragment, int i) {
    this.type = i;
    this.mFragment = userProfileFragment;
  }

  @Override 
  public final void onPostExecute(Object object) {
    switch (type) {
    case 0:
      Boolean bool = (Boolean) object;
      UserProfileFragment userProfileFragment = mFragment;
      if (!TravelUtils.isFragmentUnavailable(userProfileFragment)) {
        if (bool != null && bool) {
          View view = userProfileFragment.loginButton;
          if (view != null) {
            view.setVisibility(8);
          }
          userProfileFragment.nameView.setVisibility(0);
          // Chaining stage 1 here means the name and avatar load only after the login is
          // confirmed.
          BackgroundExecutor.runOnIo(new ProfileLoadTask(userProfileFragment, 1));
        } else {
          View view2 = userProfileFragment.loginButton;
          if (view2 != null) {
            view2.setVisibility(0);
          }
          userProfileFragment.nameView.setVisibility(4);
        }
      }
      break;
    default:
      String[] strArr = (String[]) object;
      UserProfileFragment userProfileFragment2 = mFragment;
      if (!TravelUtils.isFragmentUnavailable(userProfileFragment2) && strArr != null) {
        // Index 1 is the id text, which is empty when userId is 0 or less; then the avatar bitmap
        // is cleared.
        String str = strArr[1];
        CircleImageView circleImageView = userProfileFragment2.avatarView;
        if (!TravelUtils.isFragmentUnavailable(userProfileFragment2) && circleImageView != null) {
          if (AppUtils.isBlank(str)) {
            circleImageView.setImageBitmap(null);
          } else {
            Context context = circleImageView.getContext();
            // Example: id text "1234" becomes image key "1234_cover_img"; the text is trimmed and
            // inner spaces removed first.
            String str2 = str.trim().replaceAll(" ", "") + "_cover_img";
            String loadUserData = SessionStore.getInstance(context).loadUserData(context).passportCountry;
            String compressedPath = AppContextHelper.getInstance(context).compressedPath;
            // The stored passport country and the app's compressed path go to the loader along
            // with the key.
            ImageLoader.loadImageWithPath(str2, loadUserData != null ? loadUserData : null, compressedPath, circleImageView);
          }
        }
        TextView textView = userProfileFragment2.nameView;
        if (textView != null) {
          textView.setText(strArr[0]);
        }
      }
      break;
    }
  }

  @Override 
  public final Object doInBackground() {
    switch (type) {
    case 0:
      Context context = mFragment.getContext();
      return SessionStore.isLoggedIn(context);
    default:
      Context context2 = mFragment.getContext();
      SessionStore sessionStore = SessionStore.getInstance(context2);
      Traveler loadUserData = sessionStore.loadUserData(context2);
      // Index 0 is the name, index 1 the id text. onPostExecute reads them in that order.
      return new String[]{
        loadUserData.fullName,
        loadUserData.userId > 0 ? android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), loadUserData.userId, "") : ""
      };
    }
  }
}
