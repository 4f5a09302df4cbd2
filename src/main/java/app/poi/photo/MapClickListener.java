/*
 * Loads data for PoiPhotoFragment's current photo off the main thread and then acts on it;
 * BaseTask passes the value returned by doInBackground to onPostExecute. With kind 0 it fetches
 * the photo's PictureRecord and opens a map route to it externally. Any other kind fetches the
 * photo's credits text and shows it in an OK message.
 */
package app.poi.photo;

import androidx.camera.core.impl.BaseTask;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.poi2.PictureRecord;
import app.trip.support.TripHelper;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import geo.GeoPoint;

public final class MapClickListener extends BaseTask {
    public final int kind;

    public final PoiPhotoFragment fragment;

    public MapClickListener(PoiPhotoFragment fragment, int type) {
        this.kind = type;
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground() {
        return switch (kind) {
            case 0 ->
                    PictureRecord.findPicture(fragment.getCurrentPhotoId(), null, TravelDatabase.getInstance(fragment.getContext()), true);
            default ->
                    PictureRecord.getCredits(fragment.getCurrentPhotoId(), fragment.getDatabase());
        };
    }

    /**
     * onPostExecute casts s to what doInBackground returns for the same kind: a PictureRecord for 0, a String otherwise.
     */
    @Override
    public final void onPostExecute(final Object s) {
        switch (kind) {
            case 0 -> {
                final GeoPoint destination = (PictureRecord) s;
                PoiPhotoFragment fragment1 = fragment;
                // The fragment may have been detached while the background work ran, so nothing
                // opens once it is unavailable.
                if (!TravelUtils.isFragmentUnavailable(fragment1)) {
                    // Without a record the plain maps page opens instead of a route.
                    String url = "https://maps.google.com/maps";
                    if (destination != null) {
                        url = TravelDataHelper.buildRouteUrl(null, destination.toLocation(), null);
                    }
                    AppUtils.openUrlExternally(url, fragment1.getActivity());
                }
            }
            default -> {
                final String credits = (String) s;
                PoiPhotoFragment fragment1 = fragment;
                // Same check as above: the credits are not shown if the fragment is no longer
                // usable.
                if (!TravelUtils.isFragmentUnavailable(fragment1)) {
                    TripHelper.showOkMessage(credits, fragment1.getActivity());
                }
            }
        }
    }
}
