package app.db;

import bolts.Continuation;
import bolts.Task;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.velbevik.workers.BaseWorker;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.GuideStore;
import app.holder.ResultHolder;
import app.trip.model3.Poi;
import app.util5.AppUtils;

/**
 * Imports a city's main POI file for one subject: the city's server-side POIs of that subject are
 * deactivated, then the received POIs are stored. A blank result (file not newer) changes nothing.
 */
public final class DatabaseOpenHelper implements Continuation {
    public final ResultHolder holder;
    public final String key;
    public final Integer cityId;
    public final Integer subjectId;
    public final BaseWorker worker;
    public final GuideStore store;

    public DatabaseOpenHelper(ResultHolder holder, String key, Integer cityId, Integer subjectId, BaseWorker worker, GuideStore store) {
        this.holder = holder;
        this.key = key;
        this.cityId = cityId;
        this.subjectId = subjectId;
        this.worker = worker;
        this.store = store;
    }

    @Override
    public final Object then(Task task) throws JsonProcessingException, org.json.JSONException {
        String json = (String) task.getResult();
        if (AppUtils.isBlank(json)) {
            return null;
        }
        JSONArray pois = new JSONObject(json).optJSONArray("Poi");
        Poi.deleteForCitySubject(!AppUtils.isBlank(key) ? cityId.intValue() : -1, subjectId, store);
        for (int i = 0; pois != null && i < pois.length() && worker.isRunning(); i++) {
            String poi = pois.optString(i);
            if (!AppUtils.isBlank(poi)) {
                store.store(GuideStore.mapper.readValue(poi, Poi.class), -1);
            }
        }
        store.finishTransaction();
        return null;
    }
}
