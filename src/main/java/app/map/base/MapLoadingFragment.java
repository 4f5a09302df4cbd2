/*
 * Shows a progress screen while offline map data is prepared off the main thread, then hands over
 * to a map fragment that subclasses supply. onViewCreated submits an OfflineMapTask in mode 0 and
 * arms a two-minute timeout on the main-looper handler. That task's onPostExecute reads the public
 * handler, timeoutRunnable and progressBar fields to cancel the timeout, then either installs the
 * map fragment or shows an error dialog. The dialog's buttons come back here, and onDestroy
 * cancels pending work and clears the shared fields.
 */
package app.map.base;

import app.map6.BaseMapFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.guide7.CityBounds;
import app.location5.BaseDialogFragment;
import app.route.RouteFragmentProvider;
import app.task3.TaskRunnable;
import app.util5.AppSettings;

public abstract class MapLoadingFragment extends BaseDialogFragment {
    public View progressBar;
    /**
     * Posted with a delay in onViewCreated, and removed when loading finishes or the fragment is
     * destroyed.
     */
    public TaskRunnable timeoutRunnable = new TaskRunnable(this, 15);
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending submission, cancelled before every new submit so this fragment has at most one
     * load in flight.
     */
    public Future loadTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fake_bkg_zentatec, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        progressBar = view.findViewById(R.id.waitingProgressBar);
        OfflineMapTask task = new OfflineMapTask(this, 0);
        // Cancel any earlier load first, so two tasks cannot both try to replace the map
        // container.
        BackgroundExecutor.cancelFuture(loadTask);
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        Handler callbackHandler = executor.handler;
        loadTask = BackgroundExecutor.submit(true, false, executor.executor, callbackHandler, task);

        // Run the timeout callback if loading takes longer than two minutes
        if (handler != null) {
            handler.postDelayed(timeoutRunnable, TimeUnit.MINUTES.toMillis(2));
        }
    }

    @Override
    public final void onNegativeBtnClick(int reqId, String reqCode, Object result) {
        super.onNegativeBtnClick(reqId, reqCode, result);

        // For both dialog request ids, the negative button runs mode 1, which deletes the map root
        // directory and then reopens the splash screen.
        if ((reqId == R.string.The_map_data_is_corrupted || reqId == R.string.zentatec_take_to_munch_time)) {
            OfflineMapTask task = new OfflineMapTask(this, 1);
            BackgroundExecutor.cancelFuture(loadTask);
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            Handler callbackHandler = executor.handler;
            loadTask = BackgroundExecutor.submit(true, false, executor.executor, callbackHandler, task);
        }
    }

    @Override
    public final void onPositiveBtnClick(int reqId, String reqCode, Object result) {
        super.onPositiveBtnClick(reqId, reqCode, result);
        // The positive button goes straight to the splash screen and leaves the map files
        // untouched.
        if (reqId == R.string.The_map_data_is_corrupted || reqId == R.string.zentatec_take_to_munch_time) {
            NavigationHelper.openSplashScreen(getActivity());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // Clearing the shared fields makes the null checks here and in OfflineMapTask skip timeout
        // handling once the fragment is gone.
        progressBar = null;
        BackgroundExecutor.cancelFuture(loadTask);
        loadTask = null;
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler = null;
        }
        timeoutRunnable = null;
    }

    /**
     * May return null, in which case OfflineMapTask falls back to the current city's package.
     */
    public CityBounds getSelectedMapData() {
        AppSettings.getInstance(getContext());
        return CityBounds.findCurrent(getDatabase());
    }

    /**
     * The fragment built here replaces the map container once loading succeeds, and it receives
     * this fragment's arguments.
     */
    public abstract BaseMapFragment createMapFragment();

    /**
     * True for RouteFragmentProvider subclasses, which makes OfflineMapTask skip the offline
     * package check.
     */
    public boolean isCustomFragment() {
        return this instanceof RouteFragmentProvider;
    }
}
