/*
 * Handles the results that come back to PoiPhotoFragment and toggles its guide banners. The int
 * given at construction decides how onActivityResult treats its argument. With 1, a RESULT_OK
 * result queues a TripEntryTask for the fragment's image on the IO executor. With 2, coordinates
 * from a returned location bundle are saved onto the current photo's record. Any other value
 * treats the argument as an image Uri and queues the same task. onToggle ignores that int; it
 * flips the fragment's isLoading flag and then hides or shows two banner views.
 */
package app.poi.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alivetravel.app.R;

import app.executor2.BackgroundExecutor;
import app.poi2.PictureRecord;
import app.reminder.TripEntryTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import ui.ToggleListener;

public final class GuideClickListener implements ToggleListener, ActivityResultCallback {
    /**
     * Fixed at construction and must match the launcher this callback is registered with: 1 and 2
     * cast the argument to ActivityResult, every other value casts it to Uri, so a mismatch throws
     * ClassCastException.
     */
    public final int type;

    public final PoiPhotoFragment fragment;

    public GuideClickListener(PoiPhotoFragment fragment, int action) {

        this.type = action;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object injective) {
        switch (type) {
            case 1 -> {
                final PoiPhotoFragment fragment1 = this.fragment;
                // Any other result code, such as a cancelled capture, does nothing.
                if (((ActivityResult) injective).getResultCode() == Activity.RESULT_OK) {
                    // The image Uri is not read from the result intent; it comes from
                    // AppUtils.getImageUri for the fragment's context.
                    final Uri photoURI = AppUtils.getImageUri(fragment1.getContext());
                    final Bundle data = fragment1.getArguments();
                    // -1 is used when the fragment has no arguments and when ID_POI_KEY is absent;
                    // PoiShareDialog passes this key in the arguments it gives PoiPhotoFragment.
                    int poiId = -1;
                    if (data != null) {
                        poiId = data.getInt("ID_POI_KEY", -1);
                    }
                    final TripEntryTask backgroundJob = new TripEntryTask(fragment1, fragment1.getContext(), photoURI, 83, poiId);
                    BackgroundExecutor.runOnIo(backgroundJob);
                }
            }
            case 2 -> {
                final PoiPhotoFragment fragment1 = this.fragment;

                if (((ActivityResult) injective).getResultCode() == Activity.RESULT_OK) {
                    final Intent result = ((ActivityResult) injective).getData();
                    if (result != null) {
                        final Bundle bundle = result.getBundleExtra("LOCATION_BUNDLE_KEY");
                        if (bundle != null) {
                            // Bundle.getDouble returns 0.0 for a missing key, so a bundle lacking
                            // either key stores 0.0 for that coordinate.
                            final double lat = bundle.getDouble("center_latitude_key");
                            final double lon = bundle.getDouble("center_longitude_key");

                            // Looked up by the photo currently shown; when no record is found, the
                            // returned coordinates are dropped.
                            PictureRecord gallery = PictureRecord.findPicture(fragment1.getCurrentPhotoId(), null, fragment1.getDatabase(), true);
                            if (gallery != null) {
                                gallery.latitude = lat;
                                gallery.longitude = lon;

                                //update photo coordinates
                                PictureRecord.insertPicture(gallery, false, fragment1.getDatabase());
                            }
                        }
                    }
                }
            }
            default -> {
                // Here the callback argument itself is the image Uri, so there is no result code
                // to check.
                final Uri photoURI = (Uri) injective;
                final PoiPhotoFragment fragment1 = this.fragment;
                final Bundle data = fragment1.getArguments();
                int poiId = -1;
                if (data != null) {
                    poiId = data.getInt("ID_POI_KEY", -1);
                }
                final TripEntryTask backgroundJob = new TripEntryTask(fragment1, fragment1.getContext(), photoURI, 83, poiId);
                BackgroundExecutor.runOnIo(backgroundJob);
            }
        }
    }

    // Toggles the banners: hidden when the flag was off, shown when it was on
    @Override
    public void onToggle() {
        PoiPhotoFragment fragment1 = fragment;
        // The flag flips before the view checks, so it changes even when the view is gone and the
        // banners stay untouched.
        final boolean wasLoading = fragment1.isLoading;
        fragment1.isLoading = !wasLoading;
        final View rootView = fragment1.getView();
        if (rootView == null || TravelUtils.isFragmentUnavailable(fragment1)) {
            return;
        }
        final View topGuidePhotoLL = rootView.findViewById(R.id.bannerTopGuidePhotoLL);
        final View guidePhotoLL = rootView.findViewById(R.id.bannerDownGuidePhotoLL);
        if (!wasLoading) {
            topGuidePhotoLL.setVisibility(View.GONE);
            guidePhotoLL.setVisibility(View.GONE);
        } else {
            topGuidePhotoLL.setVisibility(View.VISIBLE);
            guidePhotoLL.setVisibility(View.VISIBLE);
        }
    }
}
