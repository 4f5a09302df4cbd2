/*
 * A background task that waits out the rest of a minimum splash duration, then moves the splash
 * fragment to its next screen if the fragment is still available.
 */
package app.splash;

import androidx.camera.core.impl.BaseTask;
import androidx.recyclerview.widget.SplashTimer;

import com.velbevik.view.splashscreen.SplashScreenFragment;

import app.travel.util.TravelUtils;

// keeps the splash screen up for at least 500 ms
public final class SplashDelayTask extends BaseTask {
  public final SplashTimer owner;
  public final long startTime;

  public SplashDelayTask(SplashTimer o, long t) {
    owner = o;
    startTime = t;
  }

  @Override
  public final Object doInBackground() throws InterruptedException {
    // Waits 500 minus startTime ms: 200 gives 300 ms and 700 gives 0, since Thread.sleep rejects
    // negative values.
    Thread.sleep(Math.max(0, /*minStartMillis*/500 - startTime));
    return null;
  }

  @Override
  public final void onPostExecute(Object result) {
    final SplashTimer owner = this.owner;
    if (!TravelUtils.isFragmentUnavailable((SplashScreenFragment) owner.c)) {
      SplashScreenFragment.navigateNext((SplashScreenFragment) owner.c);
    }
  }
}
