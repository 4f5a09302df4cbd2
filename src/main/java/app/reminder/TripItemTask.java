/*
 * Runs one of three jobs chosen by kind, each split into a background load and a main-thread step.
 * Kind 0 loads transport JSON and shows a transport dialog. Kind 1 reads one accommodation row,
 * opens the trip of its guide and shows the poi's subject dialog. Any other kind builds share data
 * for a poi and starts sharing it when a network check passes. The two methods share only the
 * constructor fields, and the result of each background branch is cast back in the matching
 * branch.
 */
package app.reminder;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.compat3.CategoryTabHelper;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.poi.ui.PoiDialogFragment;
import app.poi.ui.PoiInfo;
import app.poi2.Poi;
import app.share.PoiShareIntentTask;
import app.trip.TripQueries;
import app.trip.model.TripItem;
import app.trip.support.TripHelper;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.waiting.WaitingDialogFragment;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;

import org.json.JSONObject;

public final class TripItemTask extends BaseTask {
    public final FragmentActivity activity;
    public final int id;
    public final int position;
    /**
     * 0 selects the transport branch and 1 the accommodation branch. Every other value selects the
     * share branch in both methods.
     */
    public final int kind;

    public TripItemTask(FragmentActivity activity, int id, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.id = id;
        this.position = position;
    }

    /**
     * Always sets kind 0. Note that id comes first here, unlike in the four-argument constructor.
     */
    public TripItemTask(int id, FragmentActivity activity, int position) {
        this.kind = 0;
        this.id = id;
        this.position = position;
        this.activity = activity;
    }

    /**
     * The cases here mirror those in doInBackground, and each case casts result to the type that the same case
     * of doInBackground returns.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.kind) {
            case 0: {
                FragmentActivity activity = this.activity;
                JSONObject resultJson = (JSONObject) result;
                if (!TravelUtils.isActivityDestroyed(activity) && resultJson != null) {
                    WaitingDialogFragment.dismissExisting(activity);
                    // The JSON is passed both as full text and as two fields. optString and optInt
                    // return an empty string and 0 when a key is missing.
                    TripQueries.showTransportDialog(resultJson.toString(), resultJson.optString("transport_type"), resultJson.optInt("id"), activity.getSupportFragmentManager(), activity.getApplicationContext());
                }
                return;
            }
            case 1: {
                FragmentActivity activity = this.activity;
                TripItem tripItem = (TripItem) result;
                if (!TravelUtils.isActivityDestroyed(activity) && tripItem != null) {
                    // A row id below 1 ends the branch without a dialog or a follow-up task.
                    if (tripItem.rowId >= 1) {
                        // In kind 1, doInBackground stores the guide sku in note.
                        String guideSku = tripItem.note;
                        // Sets the category from the guide sku before the dialog opens. That sku
                        // may be whatever the query's guide column held.
                        CategoryTabHelper.setCategory(activity.getApplicationContext(), guideSku);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        PoiDialogFragment.showSubject(31000, tripItem.rowId, tripItem.tripId, -1, tripItem.hasPicture, 0, tripItem.subjectType, fragmentManager);
                        if (!BaseWorker.hasPendingTripSync(activity.getApplicationContext(), false)) {
                            // The follow-up task gets the sku from the query and this task's
                            // position. It is queued only when no trip sync is pending.
                            BackgroundExecutor.runOnRender(new MultiModeTask(guideSku, -1, this.position, activity));
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            default: {
                FragmentActivity activity = this.activity;
                PoiInfo PoiInfo = (PoiInfo) result;
                if (!TravelUtils.isActivityDestroyed(activity) && PoiInfo != null) {
                    // Sharing starts only when the activity is still alive and
                    // ensureNetworkWithLater returns true.
                    if (!TravelUtils.isActivityDestroyed(this.activity) && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this.activity)) {
                        BackgroundExecutor.runOnRender(new PoiShareIntentTask(this.activity, PoiInfo.id, PoiInfo.title, PoiInfo.shareText, PoiInfo.name, PoiInfo.translatedName));
                    }
                    // Logged after the network branch whether or not sharing started, and only for
                    // a positive position.
                    if (this.position > 0) {
                        AnalyticsLogger.logShare(activity, this.position, "poi");
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.kind) {
            case 0: {
                return TripQueries.loadTransportJson(this.id, this.activity, this.position);
            }
            case 1: {
                Context context = this.activity.getApplicationContext();
                TravelDatabase db = TravelDatabase.getInstance(context);
                // Any failure while reading leaves tripItem null, so nothing below runs and onPostExecute
                // shows nothing.
                TripItem tripItem = null;
                // any failure while reading the accommodation yields no item
                try {
                    Cursor c = null;
                    try {
                        // Reads at most one row: the accommodation whose zidmtrip equals id. The
                        // poi is matched on three keys, and the picture is joined only when the
                        // poi's picture id is above 0. The city is joined only if its region type
                        // has sku 'city', and the guide through that city. The int id is
                        // concatenated into the SQL text.
                        c = db.rawQuery2(" SELECT  ZPOI.Z_PK as _id , zpoi.zsubject as ZA_ZSUBJECT , zpoi.ZIDMTRIP as ZA_ZIDMTRIP , ZSUBJECT.ZTYPE as ZSUBJECT_ZTYPE , " + BaseDao.pictureImageSelect() + " AS ZA_ZPICTURE , zguide.zsku as ZGUIDE_zsku FROM ZACCOMMODATION  left join zpoi ON zpoi.zidshare=ZACCOMMODATION.zpoiidshare AND zpoi.zidmtrip=ZACCOMMODATION.zpoi AND zpoi.zidlocal=ZACCOMMODATION.zpoiidlocal  left join zsubject on zsubject.zidmtrip=zpoi.zsubject left join zpicture ON ZPOI.zpicture>0 AND ZPOI.zpicture = zpicture.zidmtrip  left join zregiontype on zregiontype.zsku='city'  left join zcity on zpoi.zcity=zcity.zidmtrip and zregiontype.zidmtrip=zcity.zregiontype  left join zguide on zguide.zidmtrip=zcity.zguide  WHERE  ZACCOMMODATION.zidmtrip= " + this.id + " LIMIT 1", null);
                        if (c != null && c.moveToFirst()) {
                            tripItem = Poi.readPoiListItem(c);
                            // The name "ZGUIDE_" + "zsku" equals the alias given to zguide.zsku in
                            // the select.
                            String guideSku = TravelDataHelper.getColumnString("ZGUIDE_" + "zsku", c);
                            tripItem.note = guideSku;
                        }
                    } catch (Throwable th) {
                        // On failure the cursor is closed, any close error is attached as
                        // suppressed, and the original error is rethrown to the outer catch.
                        if (c != null) {
                            try {
                                c.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    // Normal path: the cursor is closed once the row has been read.
                    if (c != null) {
                        c.close();
                    }
                } catch (Throwable ignored) {
                    tripItem = null;
                }
                if (tripItem != null) {
                    TripQueries.setPoiTranslated(context, tripItem.note);
                    // Opens the trip of the row's guide, with position going where the other tasks
                    // pass a day, before settings are reloaded.
                    app.poi2.AppSettings.openDestinationTrip(tripItem.note, this.position, -1, -1, false, db);
                    AppSettings.getInstance(context).reloadSettings(context);
                }
                return tripItem;
            }
            default: {
                // Stays null when the poi is not found, and onPostExecute then does nothing.
                PoiInfo poiInfoShare = null;
                String title = "";
                FragmentActivity activity = this.activity;
                TravelDatabase db = TravelDatabase.getInstance(activity.getApplicationContext());
                Poi poi = Poi.loadPoiFull(this.id, db);
                if (poi != null) {
                    title = "";
                    // a failed lookup leaves the title empty
                    try {
                        Cursor cur = null;
                        try {
                            // Only the first column of the first row is used as the title.
                            cur = com.bumptech.glide.d_2.querySelectedGuideName(this.id, db);
                            if (cur != null && cur.moveToFirst()) {
                                title = cur.getString(0);
                            }
                        } catch (Throwable th) {
                            if (cur != null) {
                                try {
                                    cur.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (cur != null) {
                            cur.close();
                        }
                    } catch (Throwable ignored) {
                        title = "";
                    }
                    // The category is appended after a bar only when it is not blank. For example,
                    // title "Old Town" with category "Museums" gives "Old Town | Museums". A blank
                    // category leaves "Old Town", and a failed lookup with "Museums" gives " |
                    // Museums".
                    poiInfoShare = new PoiInfo(title +
                            (!AppUtils.isBlank(poi.categoryName) ? " | " + poi.categoryName : ""),
                            com.bumptech.glide.e_2.getShareText(poi, "<br>", activity),
                            poi.name,
                            this.position,
                            poi.translatedName);
                }
                return poiInfoShare;
            }
        }
    }
}
