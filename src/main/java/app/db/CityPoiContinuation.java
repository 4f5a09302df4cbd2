/*
 * Imports a server JSON result in one of two ways, chosen only by constructor argument order. Kind
 * 0 passes the "Poi" array with the worker and store to Poi.saveNestedRecords. Kind 1 imports
 * article descriptions, then city and city-area translations, then client ancillary translations.
 * During the nested city walk, worker.isRunning() is checked before each city and each area, so
 * stopping the worker ends the walk early and leaves the rows already written in place. Both kinds
 * skip blank results and return null.
 */
package app.db;

import bolts.Continuation;
import bolts.Task;

import com.velbevik.workers.BaseWorker;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.GuideStore;

import app.trip.model3.ArticleDescription;
import app.trip.model3.CityAreaRef;
import app.trip.model3.CityLink;
import app.trip.model3.Poi;
import app.trip.model3.Translation;

import app.util5.AppUtils;

public final class CityPoiContinuation implements Continuation {
    public final int kind;
    public final BaseWorker worker;
    public final GuideStore database;

    /**
     * Worker-then-store argument order gives kind 0, the POI import.
     */
    public CityPoiContinuation(BaseWorker worker, GuideStore database) {
        this.kind = 0;
        this.worker = worker;
        this.database = database;
    }
    /**
     * Store-then-worker argument order gives kind 1, the description, city and ancillary import.
     */
    public CityPoiContinuation(GuideStore database, BaseWorker worker) {
        this.kind = 1;
        this.database = database;
        this.worker = worker;
    }

    @Override
    public final Object then(Task task) throws org.json.JSONException {
        if (this.kind != 0) {
            String result = (String) task.getResult();
            if (!AppUtils.isBlank(result)) {
                JSONObject mainObject = new JSONObject(result);
                GuideStore db = this.database;
                // Article descriptions are imported before any worker check, so they are written
                // even if the worker has already stopped.
                db.importJsonArray(mainObject.optJSONArray("Article"), ArticleDescription.class, "Description", "Article");
                JSONArray city_array = mainObject.optJSONArray("City");
                for (int a = 0; city_array != null && a < city_array.length(); a++) {
                    final BaseWorker worker = this.worker;
                    // Checked before each city; once the worker stops, the remaining cities are
                    // skipped.
                    if (!worker.isRunning()) {
                        break;
                    }
                    JSONObject selected_city = city_array.optJSONObject(a);
                    if (selected_city != null) {
                        JSONObject selected_city_trans = selected_city.optJSONObject("CityTranslation");
                        if (selected_city_trans != null) {
                            // Copies the parent city's id into its translation under "City" before
                            // storing it; a city without "id" yields 0.
                            selected_city_trans.put("City", selected_city.optInt("id"));
                            db.importJson(CityLink.class, selected_city_trans.toString());
                        }
                        JSONArray carea_array = selected_city.optJSONArray("CityArea");
                        if (carea_array != null) {
                            for (int ia = 0; ia < carea_array.length(); ia++) {
                                // This break ends only the area loop; the outer check then stops
                                // the city loop on its next pass.
                                if (!worker.isRunning()) {
                                    break;
                                }
                                JSONObject selected_city_area = carea_array.optJSONObject(ia);
                                if (selected_city_area != null) {
                                    JSONObject selected_area_trans = selected_city_area.optJSONObject("CityAreaTranslation");
                                    if (selected_area_trans != null) {
                                        // Same parent-id step for areas: the area id goes into its
                                        // translation under "CityArea".
                                        selected_area_trans.put("CityArea", selected_city_area.optInt("id"));
                                        db.importJson(CityAreaRef.class, selected_area_trans.toString());
                                    }
                                }
                            }
                        }
                    }
                }

                JSONObject client_obj = mainObject.optJSONObject("Client");
                // has() only checks the key; if "Ancillary" is not an array, optJSONArray gives
                // null and that null is what importJsonArray receives.
                if (client_obj != null && client_obj.has("Ancillary")) {
                    db.importJsonArray(client_obj.optJSONArray("Ancillary"), Translation.class, "Translation", "Ancillary");
                }
            }
            return null;
        } else {
            String result = (String) task.getResult();
            if (!AppUtils.isBlank(result)) {
                JSONObject mainObject = new JSONObject(result);
                JSONArray poi_array = mainObject.optJSONArray("Poi");

                GuideStore db = this.database;
                // The worker is handed on so the nested POI save can use it as well.
                Poi.saveNestedRecords(poi_array, this.worker, db);
            }
            return null;
        }
    }
}
