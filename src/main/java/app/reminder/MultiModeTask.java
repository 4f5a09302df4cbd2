/*
 * Runs one of three jobs in two steps, doInBackground then onPostExecute, and each step switches
 * on the mode fixed by the constructor. Mode 0 parses an item's JSON, attaches user infos
 * decrypted from the main trip-role row, and shows a transport dialog from the TripResult it
 * packs. Mode 1 builds a download request for a trip and starts a download when the returned
 * LoadResult reports missing parts. Mode 2 updates a visit for an entry, then opens either the
 * genius screen or scheduled navigation.
 */
package app.reminder;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.dispatch.RegistrationCallback;
import app.guide.action.NavigationHelper;
import app.poi2.Poi;
import app.trip.TripQueries;
import app.trip.model3.LoadResult;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;

import itinerary.model.PoiSourceScreen;

import org.json.JSONObject;

/**
 * One task with three behaviours picked by mode. Fields change meaning per mode: in mode 2
 * transportType holds the entry id, itemId the source screen ordinal, arg the activity and host
 * the PoiSourceScreen. onPostExecute casts its result to the type doInBackground returns for the same mode.
 */
public final class MultiModeTask extends BaseTask {

    /**
     * A value outside 0 to 2 makes doInBackground return null and onPostExecute do nothing.
     */
    public final int mode;
    /**
     * Each constructor fixes mode together with the types it stores here and in arg, so the casts
     * in each branch match that constructor.
     */
    public final Object host;
    public final Object arg;
    public final int transportType;
    public final int itemId;

    // mode 0: loads a transport or activity item together with its user infos
    public MultiModeTask(String key, int transportType, FragmentActivity activity, int itemId) {
        this.mode = 0;
        this.arg = key;
        this.transportType = transportType;
        this.host = activity;
        this.itemId = itemId;
    }

    // mode 1: checks the load state of a trip
    public MultiModeTask(String tripId, int tripEntryType, int position, FragmentActivity activity) {
        this.mode = 1;
        this.arg = tripId;
        this.itemId = position;
        this.host = activity;
        this.transportType = tripEntryType;
    }

    // mode 2: updates an entry from the guide map, then opens the matching screen
    public MultiModeTask(int entryId, int sourceScreenOrdinal, DravoLiaMapActivity activity, PoiSourceScreen source) {
        this.mode = 2;
        this.transportType = entryId;
        this.itemId = sourceScreenOrdinal;
        this.arg = activity;
        this.host = source;
    }

    @Override
    public final Object doInBackground() throws org.json.JSONException {
        switch (mode) {
            case 0: {
                String raw = (String) arg;
                // A blank key gives a null result, and onPostExecute then shows nothing.
                if (AppUtils.isBlank(raw)) return null;

                // optInt gives 0 when the JSON has no id, and that 0 then goes into the SQL
                // filter.
                JSONObject root = AppUtils.parseJsonOrEmpty(raw);
                int tripItemId = root.optInt("id");
                String parsedType;

                // transportType 2 selects cruise items, any other value transport items
                ItemType requestedType = (transportType == 2) ? ItemType.CRUISE : ItemType.TRANSPORT;
                TravelDatabase rawDao = TravelDatabase.getInstance((FragmentActivity) host);
                JSONObject userInfos = new JSONObject();

                // Keeps main trip-role rows whose user info shares the travel and role, matching
                // this item id and type. Both ids are numbers concatenated into the SQL text.
                try (Cursor cur0 = rawDao.rawQuery2("SELECT   "
                        + "ZTI_USER_INFO.ZDATA as ZTI_USER_INFO_ZDATA " 
                        + "FROM ZTI_TRIPROLE_RELATION " 
                        + " left join ZTI_USER_INFO on ZTI_USER_INFO.ZTRAVELID=ZTI_TRIPROLE_RELATION.ZVOYAGEID " 
                        + " WHERE  ZTI_TRIPROLE_RELATION.zismain=1 " 
                        + " and ZTI_USER_INFO.ZTRIPITEMID =" + tripItemId 
                        + " and ZTI_USER_INFO.ZTRIPROLEID = ZTI_TRIPROLE_RELATION.ZTRIPROLEID " 
                        + " and ZTI_USER_INFO.ZTRIPTYPEID =" + requestedType.getId(), null)) {

                    // Only the first matching row is read. Further matches are ignored.
                    if (cur0 != null && cur0.moveToFirst()) {
                        String userData = TravelDataHelper.decryptColumn("ZTI_USER_INFO_ZDATA", cur0, rawDao.context);
                        // Decrypted text of two characters or fewer, such as an empty object,
                        // leaves userInfos as the empty object.
                        if (userData != null && userData.length() > 2) {
                            userInfos = AppUtils.parseJsonOrEmpty(userData);
                        }
                    }
                } catch (Throwable ignored) {
                    // any failure leaves the user infos empty
                    userInfos = new JSONObject();
                }

                // put replaces any user_infos key already in the JSON, so the string handed on
                // carries either the looked-up object or an empty one.
                root.put("user_infos", userInfos);
                TripResult content = new TripResult();
                content.json = root.toString();
                JSONObject activities = root.optJSONObject("activities");
                // transportType 1 takes activity_type from the nested activities object, or empty
                // text when that object is missing. Any other value reads transport_type from the
                // root. For example, transportType 2 reads transport_type even though the query
                // used the cruise type.
                parsedType = (transportType == 1) ? (activities != null ? activities.optString("activity_type") : "") : root.optString("transport_type");
                content.flag = (transportType == 1) ? true : false;
                content.type = parsedType;
                return content;
            }

            case 1: {
                FragmentActivity act = (FragmentActivity) host;
                RegistrationCallback cb = new RegistrationCallback(9, act);
                // The returned object reaches onPostExecute as a LoadResult.
                return TravelUtils.createDownloadRequest(
                        (String) arg, false, transportType, itemId,
                        false, false, false, false, false, false,
                        cb, act.getApplicationContext());
            }

            case 2: {
                Context ctx = ((DravoLiaMapActivity) arg).getApplicationContext();
                TravelDatabase dao = TravelDatabase.getInstance(ctx);
                // Mode 2 returns null, and onPostExecute only navigates.
                poi.Poi.updateVisit(transportType, itemId, dao, true);
                return null;
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                TripResult content = (TripResult) result;
                FragmentActivity act = (FragmentActivity) host;

                // Nothing is shown once the activity is destroyed or when doInBackground returned null.
                if (!TravelUtils.isActivityDestroyed(act) && content != null) {
                    if (content.flag) {
                        TripQueries.showTransportDialog(content.json, content.type, itemId, act.getSupportFragmentManager(), act.getApplicationContext());
                    } else {
                        TripQueries.showTransportDialog(content.json, content.type, itemId, act.getSupportFragmentManager(), act.getApplicationContext());
                    }
                }
                break;
            }

            case 1: {
                LoadResult loadRes = (LoadResult) result;
                FragmentActivity act = (FragmentActivity) host;

                // Only an incomplete result is examined. A null result or a destroyed activity
                // never starts a download.
                if (!TravelUtils.isActivityDestroyed(act) && loadRes != null && !loadRes.isComplete()) {
                    // If any one of trips, POIs, subjects, map, pictures, guide, attributes or
                    // descriptions is missing, the download starts with the same trip id and entry
                    // type.
                    if (!loadRes.hasTrips || !loadRes.hasPois || !loadRes.hasSubjects
                            || !loadRes.hasMap || !loadRes.hasPictures || !loadRes.hasGuide
                            || !loadRes.hasAttributes || !loadRes.hasDescriptions) {
                        TravelUtils.startDownload((String) arg, transportType, false, act.getApplicationContext());
                    }
                }
                break;
            }

            case 2: {
                DravoLiaMapActivity act = (DravoLiaMapActivity) arg;
                if (!TravelUtils.isActivityDestroyed(act)) {
                    PoiSourceScreen source = (PoiSourceScreen) host;
                    // Only ACCOMMODATION_GENIUS opens the genius screen. Every other source,
                    // including null, goes to scheduleTask.
                    if (source == PoiSourceScreen.ACCOMMODATION_GENIUS) {
                        ItineraryGeniusActivity.launchGenius(act);
                    } else {
                        NavigationHelper.scheduleTask(act);
                    }
                }
                break;
            }
        }
    }
}
