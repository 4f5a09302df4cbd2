/*
 * Runs one of two background jobs; each constructor fixes kind. Kind 0 clears the cached trip for
 * label, reloads settings and returns a download request result. onPostExecute uses that result to
 * open the genius screen, the smart-order dialog or the navigation dialog, and to start a city
 * download when network is needed. Kind 1 shows a waiting dialog and checks in the background for
 * a stored picture. It then opens a share dialog, a photo source dialog or the launcher, and
 * dismisses the waiting dialog.
 */
package app.itinerary.callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

import app.database.TravelDatabase;
import app.poi.detail.PoiDetailFragment;
import app.dialog2.PhotoSourceDialog;
import app.trip.model3.LoadResult;
import androidx.activity.result.ActivityResultLauncher;
import app.messages2.ViewUtils;
import ui.navigation.dialog.TravelNavigationDialog;
import app.itinerary.order.TripOrderDialog;
import app.poi.photo.PoiShareDialog;
import app.itinerary.dialogs.BackgroundTask;
import app.travel.util.TravelUtils;
import app.poi2.PictureRecord;
import trip.TripCache;
import app.util5.AppSettings;
import util.AppUtils;
import app.trip.support.TripHelper;
import app.waiting.WaitingDialogFragment;

public final class ItineraryResultHandler extends BaseTask {

    // 0: itinerary download for a fragment, 1: picture check for a POI detail screen
    public final int kind;
    /**
     * Holds the ItineraryFragment for kind 0 and the ActivityResultLauncher for kind 1; only the
     * branch for the matching kind casts it.
     */
    public final Object target;
    public final String label;
    /**
     * Holds a Context for kind 0 and the PoiDetailFragment for kind 1.
     */
    public final Object context;
    /**
     * For kind 0 it is passed to createDownloadRequest and to startDownload. For kind 1 it is
     * passed to hasPicture and to the share dialog.
     */
    public final int requestCode;
    public final int extra;
    /**
     * For kind 0 it selects which screen opens; for kind 1 it is only passed on to hasPicture.
     */
    public final int action;

    public ItineraryResultHandler(ItineraryFragment fragment, String name,
                                  Context context, int flags, int b1, int type) {
        this.kind = 0;
        this.target = fragment;
        this.label = name;
        this.context = context;
        this.requestCode = flags;
        this.extra = b1;
        this.action = type;
    }

    /**
     * For kind 1, context is the POI detail fragment and target is the ActivityResultLauncher handed to
     * ViewUtils.launchRequest.
     */
    public ItineraryResultHandler(PoiDetailFragment fragment, int flags, int b1, int type,
                                  String name, ActivityResultLauncher result) {
        this.kind = 1;
        this.context = fragment;
        this.requestCode = flags;
        this.extra = b1;
        this.action = type;
        this.label = name;
        this.target = result;
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (kind) {
            case 0: {
                LoadResult result = (LoadResult) o;
                ItineraryFragment itinerary = (ItineraryFragment) target;

                itinerary.getClass();
                // A null result skips both the screen choice and the download check.
                if (!TravelUtils.isFragmentUnavailable(itinerary) && result != null) {
                    // Either ready, or loaded and fresh together, opens a screen. R.id.genius
                    // opens ItineraryGeniusActivity through the fragment's launcher,
                    // R.string.Smart_Order opens the order dialog, and any other value, for
                    // example 0, opens the navigation dialog.
                    if (result.isReady() || (result.loaded && result.fresh)) {
                        if (action == R.id.genius) {
                            ActivityResultLauncher intent = itinerary.tripSubscription;
                            FragmentActivity activity = itinerary.getActivity();

                            int value = ItineraryGeniusActivity.DEFAULT_VALUE;
                            Intent intent3 = new Intent(activity, ItineraryGeniusActivity.class);
                            TravelUtils.launchIntent(intent3, intent);
                        } else {
                            if (action == R.string.Smart_Order) {
                                TripOrderDialog.showDialog(itinerary.getActivity());
                            } else {
                                TravelNavigationDialog.showNavigationDialog(itinerary.getChildFragmentManager());
                            }
                        }
                    }

                    // This check is independent of the branch above, so one result can both open a
                    // screen and start a download. Because && short-circuits,
                    // ensureNetworkWithLater runs only when needsNetwork is true.
                    if (LoadResult.needsNetwork(result) && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, itinerary)) {
                        FragmentActivity activity = itinerary.getActivity();
                        TravelUtils.startDownload(result.cityCode, requestCode, false, activity);
                    }
                }
                return;
            }
            default: {
                Boolean value = (Boolean) o;
                // For kind 1 the context field holds the PoiDetailFragment.
                Fragment fragment = (PoiDetailFragment) this.context;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // Unboxing throws NullPointerException if the background step returned null.
                    // True opens the share dialog with extra > 0 as its flag, for example extra 0
                    // gives false. False, if there is enough storage, offers the photo source
                    // dialog when a camera exists and otherwise launches target directly.
                    if (value) {
                        PoiShareDialog.showDialog(requestCode, extra > 0, fragment.getChildFragmentManager());
                    } else if (AppUtils.checkStorageSpace(fragment)) {
                        if (app.util3.AppUtils.hasCamera(fragment.getContext())) {
                            PhotoSourceDialog.showPhotoSourceDialog(false, fragment.getChildFragmentManager());
                        } else {
                            ViewUtils.launchRequest((ActivityResultLauncher) target);
                        }
                    }

                    // Whatever the check returned, the waiting dialog from onPreExecute is
                    // dismissed whenever the fragment is still available.
                    WaitingDialogFragment.dismissExisting(fragment);
                }
                return;
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Only kind 1 shows a waiting dialog; kind 0 has no preparation step.
        switch (kind) {
            case 1:
                WaitingDialogFragment.showForType(56500, (PoiDetailFragment) context);
                break;
        }
    }

    @Override
    public final Object doInBackground() {
        switch (kind) {
            case 0: {
                Context context = (Context) this.context;
                TravelDatabase db = TravelDatabase.getInstance(context);

                // The cache for label is cleared and the settings are reloaded before the request
                // is built.
                TripCache.clearCache(label, db);
                AppSettings settings = AppSettings.getInstance(context);

                settings.reloadSettings(context);

                // The wrapper receives this task and the code 10, and is handed to the request as
                // its callback.
                BackgroundTask callback = new BackgroundTask(this, 10);
                return TravelUtils.createDownloadRequest(
                        label, false, requestCode, extra,
                        false, false, true, false, false, false,
                        callback, (Context) this.context
                );
            }
            default: {
                // For kind 1 the database comes from the POI fragment's context.
                TravelDatabase db = TravelDatabase.getInstance(((PoiDetailFragment) context).getContext());
                // The returned Boolean matches the cast in onPostExecute's default branch.
                return PictureRecord.hasPicture(requestCode, extra, action, label, db);
            }
        }
    }
}
