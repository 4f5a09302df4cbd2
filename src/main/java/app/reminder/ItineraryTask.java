/*
 * Loads data for one of three itinerary screens and then shows it, with mode picking the branch in
 * both doInBackground and onPostExecute. Mode 0 makes the given trip the active guide, refreshes
 * the main trip, and then opens either the itinerary or scheduled navigation. Mode 1 loads an
 * article's HTML and shows it in a web dialog. Any other mode loads a POI item and opens its
 * subject dialog. Each result branch checks that the activity is still alive and that the result
 * is present before it touches the UI.
 */
package app.reminder;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsEventBuilder;
import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.guide.action.NavigationHelper;
import app.helpers2.AppHelpers;
import app.poi.ui.PoiDialogFragment;
import app.poi2.ArticleDescription;
import app.poi2.Poi;
import app.poi2.Trip;
import app.trip.TripQueries;
import app.trip.model.TripItem;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

import com.velbevik.view.itinerary.ItineraryActivity;

public final class ItineraryTask extends BaseTask {

    /**
     * Picks the branch in both doInBackground and onPostExecute. Only 0 and 1 are explicit cases,
     * and every other value takes the POI branch.
     */
    public final int mode;
    public final FragmentActivity activity;
    /**
     * Mode 0 uses this as the trip id as it is. Mode 1 parses the text from index 16 on as the
     * article id, and other modes parse the text from index 12 on as the subject id.
     */
    public final String key;
    /**
     * Mode 0 logs it as the analytics item id. Mode 1 passes it plus one as the first web dialog
     * argument, and the POI branch passes it as the first subject dialog argument.
     */
    public final int itemId;

    // the caller chooses the mode
    public ItineraryTask(String tripId, int append, int mode, FragmentActivity activity) {
        this.mode = mode;
        this.activity = activity;
        this.key = tripId;
        this.itemId = append;
    }

    // mode 2: subject item
    public ItineraryTask(String dataKey, FragmentActivity activity, int position) {
        this.mode = 2;
        this.key = dataKey;
        this.activity = activity;
        this.itemId = position;
    }

    @Override
    public final Object doInBackground() {
        switch (mode) {
            case 0: {
                TravelDatabase dao = TravelDatabase.getInstance(activity.getApplicationContext());
                // Sets the active guide first. The main trip is refreshed afterwards from the same
                // database instance.
                TripQueries.setActiveGuide(key, dao);
                Trip trip = Trip.refreshMainTrip(true, dao);
                // onPostExecute receives a Boolean and opens the itinerary only when the main trip has dates.
                return trip.hasDates();
            }
            case 1: {
                Context ctx = activity.getApplicationContext();
                TravelDatabase dao = TravelDatabase.getInstance(ctx);
                // substring throws when key has fewer than 16 characters, and parseInt throws on
                // non-digits. For example, a key whose characters from index 16 are 42 gives
                // article id 42.
                int articleId = Integer.parseInt(key.substring(16));
                String ad = ArticleDescription.loadHtml(articleId, dao);
                return AppHelpers.buildHtmlPage(ctx, ad, false, false);
            }
            default: {
                TravelDatabase dao = TravelDatabase.getInstance(activity.getApplicationContext());
                // Unlike mode 1, this passes -1 as the fallback to parseIntOr. A key shorter than
                // 12 characters still makes substring throw.
                int subjectId = AppUtils.parseIntOr(-1, key.substring(12));
                return Poi.loadPoiItem(-1, subjectId, -1, dao);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                Boolean hasDates = (Boolean) result;
                FragmentActivity act = activity;
                // A null Boolean skips both the analytics event and any navigation.
                if (!TravelUtils.isActivityDestroyed(act) && hasDates != null) {
                    // Analytics
                    AnalyticsEventBuilder eb = new AnalyticsEventBuilder();
                    eb.putInt(itemId, "item_id");
                    eb.putString("item_name", "main");
                    eb.putString("item_category", "itinerary");
                    AnalyticsLogger.logViewItem(act.getApplicationContext(), eb.bundle);

                    // The Boolean is unboxed here. False sends the user to scheduleTask instead of
                    // the itinerary.
                    if (hasDates) {
                        ItineraryActivity.start(act, true);
                    } else {
                        NavigationHelper.scheduleTask(act);
                    }
                }
                break;
            }
            case 1: {
                FragmentActivity act = activity;
                String html = (String) result;
                if (!TravelUtils.isActivityDestroyed(act) && !AppUtils.isBlank(html)) {
                    // With itemId 0 the dialog receives 1. Every other argument is the same fixed
                    // value on each call.
                    WebViewDialogFragment.showWebDialog(itemId + 1, "", false, "", html, -1,
                            false, -18, false, false, false, null, null, false,
                            act.getSupportFragmentManager());
                }
                break;
            }
            default: {
                FragmentActivity act = activity;
                TripItem item = (TripItem) result;
                // A null item, or a destroyed activity, shows no dialog.
                if (!TravelUtils.isActivityDestroyed(act) && item != null) {
                    PoiDialogFragment.showSubject(itemId,
                            item.rowId, item.tripId, -1, item.hasPicture, -1,
                            item.subjectType, act.getSupportFragmentManager());
                }
                break;
            }
        }
    }
}
