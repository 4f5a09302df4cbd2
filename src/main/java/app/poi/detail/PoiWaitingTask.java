/*
 * Runs the jobs behind the tour page's waiting buttons: kind 0 for the itinerary button, 1 for
 * favorite and 2, through the default branch, for book now. getValue computes a value from the
 * database or network, and consume takes a value of the matching type for the same kind and
 * applies it to the owner fragment. Kind 0 produces a request code choosing an itinerary dialog,
 * kind 1 stores the flipped favorite flag and yields the resulting state, and the default kind
 * resolves a link or text to open. consume always returns false.
 */
package app.poi.detail;

import android.content.Context;

import com.alivetravel.app.R;
import com.velbevik.view.component.PoiButtonIconTextViewToggle;

import app.poi2.Poi;
import app.poi2.Trip;

import java.util.Locale;

import app.trip.support.TripHelper;

import app.util5.AppUtils;
import app.util5.AnalyticsLogger;
import app.locale.UserPrefs;
import app.trip.TripQueries;
import app.database.TravelDatabase;
import app.net.http.ApiClient;
import app.net.http.HttpResult;
import app.config.ImageUrls;
import app.travel.util.TravelUtils;
import app.dispatch.WebViewDialogFragment;
import app.trip.model.TripSource;
import app.dialog2.AddToItineraryDialog;
import app.trip2.TripBase;
import itinerary2.CreateItineraryDialog;
import app.viewmodel.SelectionController;
import viewmodel.base.ObservableViewModel;
import app.state.ItemState;
import app.analytics.AnalyticsEventBuilder;

// Background work behind the tour screen's waiting buttons, chosen by kind.
public final class PoiWaitingTask extends TripBase {

    /**
     * kind picks the branch in every method; owner is the tour page both read from and write to.
     */
    public final int kind;
    public final TourPoiFragment owner;

    public PoiWaitingTask(TourPoiFragment owner, int k1) {
        this.kind = k1;
        this.owner = owner;
    }
    @Override
    public boolean isReady() {
        switch (this.kind) {
            case 2:
                // Book now also requires a connection, checked with the not-connected message
                // against the owner; the other kinds defer to TripBase.
                return TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this.owner);
        }
        return super.isReady();
    }
    @Override
    public final boolean consume(Object obj) {
        switch (this.kind) {
            case 0: {
                Integer integer = (Integer) obj;
                if (integer != null) {
                    TourPoiFragment fragment = this.owner;
                    if (!fragment.isUnavailable()) {
                        // 58800 means the main trip has dates, so the poi goes straight to the
                        // add-to-itinerary dialog; 58900 opens the create-itinerary dialog
                        // instead, and any other value does nothing.
                        if (integer.intValue() == 58800) {
                            AddToItineraryDialog.showAddToItineraryDialog(fragment.poi.poiId2, fragment.getChildFragmentManager());
                        } else if (integer.intValue() == 58900) {
                            CreateItineraryDialog.showDialog(fragment.getChildFragmentManager());
                        }
                    }
                }
                break;
            }
            case 1: {
                Boolean bool = (Boolean) obj;
                TourPoiFragment fragment = this.owner;
                if (!fragment.isUnavailable()) {
                    fragment.poi.favorite2 = bool;
                    PoiButtonIconTextViewToggle toggle = fragment.favoriteToggle;
                    if (toggle != null) {
                        // The toggle is re-enabled and set to the stored flag, which is the new
                        // state only if the database write succeeded.
                        toggle.setEnabled(true);
                        fragment.favoriteToggle.setChecked(fragment.poi.favorite2);
                    }
                    int poiId = fragment.poi.poiId2;

                    // An expanded ItemState for this poiId is published to the activity's
                    // SelectionController.
                    ObservableViewModel selectionController = ((SelectionController) TravelUtils.getActivityViewModel(SelectionController.class, fragment.getActivity()));
                    ItemState state = new ItemState(poiId, 0);
                    state.expanded = true;
                    selectionController.setValue(state);

                    Poi poi = fragment.poi;
                    // Only favorites that are now on and belong to a published poi, poiId above 0,
                    // are logged as a create event.
                    if (poi.favorite2 && poi.poiId > 0) {
                        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
                        builder.putString("content_type", "favorite");
                        builder.putInt(fragment.poi.poiId, "item_id");
                        builder.putString("item_name", fragment.poi.name);
                        AnalyticsLogger.logCreateItem(fragment.getContext(), builder.bundle);
                    }
                }
                break;
            }
            default: {
                TourPoiFragment fragment = this.owner;
                String str = (String) obj;
                if (!TravelUtils.isFragmentUnavailable(fragment) && !AppUtils.isBlank(str)) {
                    TripSource source = fragment.viatorInfo;
                    // Viator sources show the string in a web view dialog; other sources pass it
                    // to handleLink as a link.
                    if (source != null && source.isViator) {

                        WebViewDialogFragment.showDialogForText(fragment.getChildFragmentManager(), str);

                    } else {

                        AppUtils.handleLink(str, -1, true, true, false,
                                true, fragment.getActivity());
                    }
                }
                break;
            }
        }
        return false;
    }
    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0: {
                Trip trip = Trip.refreshMainTrip(true, TravelDatabase.getInstance(this.owner.getContext()));
                // Picks the code consume expects: 58800 when the main trip has dates, 58900
                // otherwise.
                return trip.hasDates() ? 58800 : 58900;
            }
            case 1: {
                TourPoiFragment fragment = this.owner;
                Poi poi = fragment.poi;
                // Asks for the opposite of the current flag; when setFavorite reports failure the
                // old flag is returned, so the toggle returns to its previous state.
                boolean add = !poi.favorite2;
                return Poi.setFavorite(poi.poiId2, fragment.getDatabase(), add) ? add : poi.favorite2;
            }
            default: {
                TourPoiFragment fragment = this.owner;
                TripSource source = fragment.viatorInfo;
                // Viator sources ask the guide API for the product URL, using the first voyage id,
                // the poi id and the user's language; other sources just return their name.
                if (source.isViator) {
                    HttpResult result = null;
                    String productUrl = null;
                    Context context = fragment.getContext();
                    int planId = TripQueries.getFirstVoyageId(TravelDatabase.getInstance(context));
                    int viatorId = fragment.poi.poiId;
                    try {
                        Locale locale = ImageUrls.locale;
                        Object[] param = {"https", "api1.guideapp.example", planId, viatorId, UserPrefs.getLanguageCode(context)};
                        // With planId 7, viatorId 42 and language en the path becomes
                        // /v1/guides/7/viator/42?lang=en.
                        String reqUrl = String.format(locale, "%s://%s/v1/guides/%d/viator/%d?lang=%s", param);
                        result = ApiClient.sendRequest("GET", reqUrl, com.bumptech.glide.d_2.O(context, false), "", true, context);
                    } catch (Exception e) {
                        // A failed request is logged with the connectivity state and leaves result
                        // null.
                        AppUtils.logException(e, util.AppUtils.hasInternetConnection(context), "getViatorURL ");
                    }
                    // A successful response supplies product_url; otherwise the first argument is
                    // null and the source name, or an empty string, is the fallback.
                    return AppUtils.stringOrDefault(HttpResult.isSuccessful(result)
                                    ? AppUtils.parseJsonOrEmpty((String) result.body).optString("product_url") : productUrl,
                            AppUtils.stringOrDefault(fragment.viatorInfo.name, ""));
                }
                return source.name;
            }
        }
    }
}
