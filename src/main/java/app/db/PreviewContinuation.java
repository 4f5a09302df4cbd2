/*
 * Runs one of two POI-visibility updates after a Bolts task, chosen by the kind passed to the
 * constructor. Kind 0 reads the "PreviewPoi" array from the task's JSON result and passes the
 * comma-joined ids, the stored string and the flag to PoiVisibilityUtils.updatePoiVisibility.
 * Every other kind passes the string and flag to TripConfig.updateActiveStatus. Errors are printed
 * rather than thrown, and each path returns null.
 */
package app.db;

import app.core.AppContext;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import app.compat2.PoiVisibilityUtils;

import app.database.GuideStore;
import app.database.TravelDatabase;

import app.trip.model3.Poi;

import app.util5.AppUtils;

public final class PreviewContinuation implements Continuation {
    public final int kind;
    public final String value;
    public final boolean flag;
    public final GuideStore database;

    /**
     * The kind comes last; 0 selects the preview-POI path and any other value the active-status
     * path.
     */
    public PreviewContinuation(String str, boolean z, GuideStore guideStore, int i) {
        this.kind = i;
        this.value = str;
        this.flag = z;
        this.database = guideStore;
    }

    @Override
    public final Object then(Task task) {
        GuideStore db = this.database;
        boolean z = this.flag;
        String str = this.value;
        switch (this.kind) {
            case 0: {
                String result = (String) task.getResult();
                String poi_sql = Poi.CREATE_INDEX_SQL;
                String previewPoiIds;
                AppContext appContext;
                try {
                    String poi_json = result;
                    // A blank result returns before any visibility change is made.
                    if (AppUtils.isBlank(poi_json)) {
                        return null;
                    }
                    JSONObject j = new JSONObject(poi_json);
                    JSONArray jsonArray = j.optJSONArray("PreviewPoi");
                    // Ids 3, 8 and 15 give "3,8,15"; a missing or empty array gives "", and the
                    // visibility update still runs with that empty list.
                    if (jsonArray != null && jsonArray.length() >= 1) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sb.append(jsonArray.opt(i));
                            if (i < jsonArray.length() - 1) {
                                sb.append(",");
                            }
                        }
                        previewPoiIds = sb.toString();
                    } else {
                        previewPoiIds = "";
                    }
                    appContext = db.session;
                } catch (Exception e) {
                    // A JSON parse failure is printed and ends the call without touching
                    // visibility.
                    e.printStackTrace();
                    return null;
                }
                try {
                    // Errors from the visibility update are logged, and the continuation still
                    // returns null.
                    PoiVisibilityUtils.updatePoiVisibility(previewPoiIds, str, z, TravelDatabase.getInstance(appContext.context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Reached for every kind other than 0.
            default:
                try {
                    // Any failure here is logged.
                    TripConfig.updateActiveStatus(str, z, db);
                } catch (Exception th) {
                    th.printStackTrace();
                }
                return null;
        }
    }
}
