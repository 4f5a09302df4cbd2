/*
 * Handles an activity result for the splash fragment. Kind 0 starts the kind-0 SplashLoadTask on
 * the IO executor when the result is RESULT_OK, and shows the provider error otherwise. Any other
 * kind proceeds through UrlEntry whatever the result code.
 */
package app.splash;

import android.app.Activity;

import app.executor.UrlEntry;
import app.executor2.BackgroundExecutor;
import app.result.ResultCallback;
import androidx.activity.result.ActivityResult;

import com.velbevik.view.splashscreen.SplashScreenFragment;

public final class SplashResultHandler implements ResultCallback {
  public final int kind;
  public final SplashScreenFragment owner;

  public SplashResultHandler(SplashScreenFragment o, int k) {
    kind = k;
    owner = o;
  }

  @Override
  public final void onResult(Object o) {
    final ActivityResult result = (ActivityResult) o;
    final SplashScreenFragment f = owner;
    switch (kind) {
      case 0:
        if (result.getResultCode() == Activity.RESULT_OK) {
          BackgroundExecutor.runOnIo(new SplashLoadTask(f, 0));
        } else {
          f.showProviderError();
        }
        break;
      default:
        UrlEntry.proceedWithDialog(true, f.dialogHelper, f);
        break;
    }
  }
}
