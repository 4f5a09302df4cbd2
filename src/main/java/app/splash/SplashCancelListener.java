/*
 * When the dialog it listens to is cancelled, starts an asynchronous security provider install
 * check, with the splash fragment as the result listener, unless the fragment is unavailable.
 */
package app.splash;

import android.content.DialogInterface;

import app.travel.util.TravelUtils;

import com.google.android.gms.security.ProviderInstaller;
import com.velbevik.view.splashscreen.SplashScreenFragment;

public final class SplashCancelListener implements DialogInterface.OnCancelListener {
  public final SplashScreenFragment owner;

  public SplashCancelListener(SplashScreenFragment o) {
    owner = o;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    final SplashScreenFragment f = owner;
    if (!TravelUtils.isFragmentUnavailable(f)) {
      ProviderInstaller.installIfNeededAsync(f.getContext(), f);
    }
  }
}
