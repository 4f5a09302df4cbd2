/*
 * Routes actions from the itinerary screens back to their host fragment, and an int kind chosen at
 * construction decides which fragment type the shared BaseDialogFragment field is cast to. Link
 * clicks open the URL through AppHelpers for every kind. scheduleLoad and showMessage act only for
 * kind 0, the ItineraryDayFragment. scheduleLoad saves location state on that fragment before
 * starting a LoadDayTask that holds this object, so the task reaches the fragment through the
 * fragment field.
 */
package app.itinerary;

import app.poi.detail.AccommodationPoiFragment;
import app.poi.detail.CouponPoiFragment;
import app.poi.detail.PoiDetailFragment;
import app.dispatch.DescriptionDialog;
import app.executor2.BackgroundExecutor;
import app.helpers2.AppHelpers;
import app.trip.link.TripLinkOpener;
import app.poi2.TalbeVo;
import app.location5.BaseDialogFragment;
import app.util5.UrlClickListener;

public final class ItineraryActions implements UrlClickListener {
    /**
     * 0 means ItineraryDayFragment, 1 AccommodationPoiFragment, 2 CouponPoiFragment and anything
     * else PoiDetailFragment; if this does not match the real fragment type, the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final BaseDialogFragment fragment;

    public ItineraryActions(BaseDialogFragment baseDialogFragment, int kind) {
        this.kind = kind;
        this.fragment = baseDialogFragment;
    }

    private final void onLabelA(String t2) {
    }

    private final void onLabelB(String t5) {
    }

    private final void onLabelC(String t3) {
    }

    private final void trackStart(int totalDistance, int transportMode){

    }

    private final void trackEnd(int totalDistance, int transportMode){

    }

    private final void trackStep(int totalDistance, int transportMode){

    }

    private final void onVisitAdded(TalbeVo talbeVo, TripLinkOpener transportMode){

    }

    private final void onVisitMoved(TalbeVo talbeVo, TripLinkOpener transportMode){

    }

    private final void onRouteStarted(int totalRouteDistance, int emojiTotalSteps, int totalCalories, int totalAltitude, int appTransportMode, int routeTransportMode, double totalComuteTimeInFormat, double totalWaitTimeFormat, String side, boolean b, String note){

    }

    private final void onRouteUpdated(int totalRouteDistance, int emojiTotalSteps, int totalCalories, int totalAltitude, int appTransportMode, int routeTransportMode, double totalComuteTimeInFormat, double totalWaitTimeFormat, String side, boolean b, String note){

    }

    private final void onRouteEnded(int totalCalories, int totalAltitude, int appTransportMode, int routeTransportMode, int emojiTotalSteps, int totalRouteDistance, double totalComuteTimeInFormat, double totalWaitTimeFormat, String side, boolean b, String note){

    }

    private final void onStopA(int placeName){

    }

    private final void onStopB(int placeName){

    }

    private final void onStopC(int placeName){

    }

    private final void onNoteR(String totalAltitude){

    }

    private final void onNoteS(String totalAltitude){

    }

    private final void onNoteT(String totalAltitude){

    }

    private final void onGapU(int totalGapMinutes, int hours){

    }

    private final void onGapV(int totalGapMinutes, int hours){

    }

    private final void onGapW(int totalGapMinutes, int hours){

    }


    @Override
    public final void onUrlClicked(String url) {
        // Each case casts to a different fragment type only to call getActivity() on it, then
        // passes that activity and the URL to AppHelpers.openDocument.
        switch (this.kind) {
            case 0:
                AppHelpers.openDocument(((ItineraryDayFragment) this.fragment).getActivity(), url);
                return;
            case 1:
                AppHelpers.openDocument(((AccommodationPoiFragment) this.fragment).getActivity(), url);
                return;
            case 2:
                AppHelpers.openDocument(((CouponPoiFragment) this.fragment).getActivity(), url);
                return;
            default:
                AppHelpers.openDocument(((PoiDetailFragment) this.fragment).getActivity(), url);
                return;
        }
    }

    public final void scheduleLoad(int startIndex, int sortOrder, int tripId, int endIndex, int flags, int lastPosition, double latitude, double longitude, String placeName, boolean isRefresh, String title) {
        switch (this.kind) {
            case 0:
                ItineraryDayFragment itineraryDayFragment = (ItineraryDayFragment) this.fragment;
                // Nothing is scheduled while the fragment's busy flag, set by its kind 0 observer,
                // is true, or when startIndex is -1 or lower.
                if (itineraryDayFragment.busy || startIndex <= -1) {
                    return;
                }
                // These four values are stored on the fragment before the task starts, and
                // onDownloadVisit later reads them from there.
                itineraryDayFragment.lastPosition = lastPosition;
                itineraryDayFragment.latitude = latitude;
                itineraryDayFragment.longitude = longitude;
                itineraryDayFragment.placeName = placeName;
                // tripId and sortOrder feed the visit-sequence update in the background;
                // startIndex, endIndex, flags, isRefresh and title are handed back to the
                // fragment's onMoreInfo once the task finishes.
                BackgroundExecutor.runOnRender(new LoadDayTask(this, tripId, sortOrder, startIndex, endIndex, flags, isRefresh, title));
                return;
            default:
                return;
        }
    }

    public final void showMessage(String message) {
        switch (this.kind) {
            case 0:
                // replaceAll treats its first argument as a regex, and "\n" matches each newline,
                // so "a\nb" becomes "a<br/>b"; a null message becomes an empty string.
                if (message != null) {
                    message = message.replaceAll("\n", "<br/>");
                } else {
                    message = "";
                }
                DescriptionDialog.showDescriptionDialog("", message, ((ItineraryDayFragment) this.fragment).getChildFragmentManager());
                return;
            default:
                return;
        }
    }
}
