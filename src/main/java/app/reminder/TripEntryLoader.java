/*
 * Loads a trip-related text for TripEntryActivity from the TravelDatabase and shows it in a
 * WebViewDialogFragment. The constructor chosen fixes which of four jobs runs: each one takes the
 * same activity, string and int in a different order and sets type 0 to 3. doInBackground builds
 * the string for that type, and onPostExecute casts the result to String and shows it in the
 * matching dialog, doing nothing once the activity is destroyed.
 */
package app.reminder;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;

import com.velbevik.view.travel.destination.TripEntryActivity;

import com.velbevik.dao.model.container.travel.ItemType;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.poi2.AncillaryInfo;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

public final class TripEntryLoader extends BaseTask {
    public final int type;
    public final int tripId;
    public final TripEntryActivity activity;
    public final String shoreTripId;

    /**
     * Argument order activity, string, int selects type 0: the loaded text is shown in a dialog
     * with a title.
     */
    public TripEntryLoader(TripEntryActivity activity, String str, int i) {
        this.type = 0;
        this.activity = activity;
        this.shoreTripId = str;
        this.tripId = i;
    }

    /**
     * Order string, int, activity selects type 1: the same loaded text, shown through
     * showDialogForText.
     */
    public TripEntryLoader(String str, int i, TripEntryActivity activity) {
        this.type = 1;
        this.shoreTripId = str;
        this.tripId = i;
        this.activity = activity;
    }

    /**
     * Order activity, int, string selects type 2: transport item data with the check-in script,
     * shown through showIfUrlValid.
     */
    public TripEntryLoader(TripEntryActivity activity, int i, String str) {
        this.type = 2;
        this.activity = activity;
        this.tripId = i;
        this.shoreTripId = str;
    }

    /**
     * Order int, activity, string selects type 3: text loaded with an empty shore-trip id, whose
     * placeholder is then filled in.
     */
    public TripEntryLoader(int i, TripEntryActivity activity, String str) {
        this.type = 3;
        this.tripId = i;
        this.activity = activity;
        this.shoreTripId = str;
    }

    @Override
    public final Object doInBackground() {
        switch (this.type) {
            // Types 0 and 1 load the same text from AncillaryInfo.loadUrl with the shore-trip id;
            // they differ only in how onPostExecute shows it.
            case 0:
                {
                    TravelDatabase database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                    String str = this.shoreTripId;
                    return AncillaryInfo.loadUrl(this.tripId, str, database);
                }
            case 1:
                {
                    TravelDatabase database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                    String str = this.shoreTripId;
                    return AncillaryInfo.loadUrl(this.tripId, str, database);
                }
            case 2:
                {
                    Context applicationContext = this.activity.getApplicationContext();
                    // The result of e_2.getItemJson for tripId and ItemType.TRANSPORT is passed to
                    // insertCheckInScript with the application context.
                    ItemType itemType = ItemType.TRANSPORT;
                    TravelDatabase database = TravelDatabase.getInstance(applicationContext);
                    return compat.AppUtils.insertCheckInScript(
                            com.bumptech.glide.e_2.getItemJson(this.tripId, itemType, database), applicationContext);
                }
            default:
                {
                    TravelDatabase database = TravelDatabase.getInstance(this.activity.getApplicationContext());
                    // Every "---shoretrips_id---" in the loaded text is replaced by shoreTripId;
                    // with shoreTripId "42", a text holding the placeholder twice ends up with
                    // "42" in both places.
                    return AncillaryInfo.loadUrl(this.tripId, "", database).replace("---shoretrips_id---", this.shoreTripId);
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.type) {
            case 0:
                {
                    String str = (String) obj;
                    TripEntryActivity tripEntryActivity = this.activity;
                    // A destroyed activity or blank text shows nothing, so a failed or empty load
                    // ends silently.
                    if (!TravelUtils.isActivityDestroyed(tripEntryActivity) && !AppUtils.isBlank(str)) {
                        WebViewDialogFragment.showDialogWithTitle(tripEntryActivity.getSupportFragmentManager(), null, str, true);
                    }
                    return;
                }
            case 1:
                {
                    String str = (String) obj;
                    TripEntryActivity tripEntryActivity = this.activity;
                    if (!TravelUtils.isActivityDestroyed(tripEntryActivity) && !AppUtils.isBlank(str)) {
                        WebViewDialogFragment.showDialogForText(tripEntryActivity.getSupportFragmentManager(), str);
                    }
                    return;
                }
            case 2:
                {
                    String str = (String) obj;
                    TripEntryActivity tripEntryActivity = this.activity;
                    // Unlike the other types there is no blank check: any string is handed to
                    // showIfUrlValid with tripId and shoreTripId while the activity lives.
                    if (!TravelUtils.isActivityDestroyed(tripEntryActivity)) {
                        WebViewDialogFragment.showIfUrlValid(this.tripId, true, this.shoreTripId, str, tripEntryActivity.getSupportFragmentManager());
                    }
                    return;
                }
            default:
                {
                    String str2 = (String) obj;
                    // The blank check comes before the destroyed check here, the reverse of types
                    // 0 and 1, with the same outcome.
                    if (!AppUtils.isBlank(str2)) {
                        TripEntryActivity tripEntryActivity = this.activity;
                        if (!TravelUtils.isActivityDestroyed(tripEntryActivity)) {
                            WebViewDialogFragment.showDialogForUrl(-1, str2, false, tripEntryActivity.getSupportFragmentManager());
                        }
                    }
                    return;
                }
        }
    }
}
