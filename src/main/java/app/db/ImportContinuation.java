/*
 * Stores a JSON object of string values, taken from the preceding task's result, as one row per
 * key, then stamps the shared UrlTimestamp with the current time. Mode 0 writes StringEntry rows
 * holding the value; any other mode writes NameEntry rows holding it as the name. In both modes
 * each row's language column is set to sourceKey, which CityLoadContinuation fills with its sync
 * id.
 */
package app.db;

import bolts.Continuation;
import bolts.Task;

import app.database.GuideStore;
import app.trip.model3.NameEntry;
import app.trip.model3.StringEntry;
import app.util5.AppUtils;

import java.util.Iterator;

import org.json.JSONObject;

public final class ImportContinuation implements Continuation {
    public final GuideStore store;
    public final String sourceKey;
    /**
     * 0 selects StringEntry rows; every other value selects NameEntry rows.
     */
    public final int mode;
    /**
     * Mutated here: only its timestamp is written, and only after every row was stored.
     */
    public final UrlTimestamp entry;

    public ImportContinuation(String sourceKey, GuideStore store, UrlTimestamp entry, int mode) {
        this.mode = mode;
        this.sourceKey = sourceKey;
        this.store = store;
        this.entry = entry;
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (mode) {
            case 0:
                String sourceKey = this.sourceKey;
                GuideStore database = store;
                String str = (String) task.getResult();
                // A blank result stores nothing, leaves the timestamp unchanged and still
                // completes with null.
                if (!AppUtils.isBlank(str)) {
                    // Invalid JSON throws here, outside the try, and faults the task.
                    JSONObject jSONObject = new JSONObject(str);
                    try {
                        Iterator keys = jSONObject.keys();
                        while (keys.hasNext()) {
                            String str2 = (String) keys.next();
                            StringEntry entry = new StringEntry();
                            entry.key = str2;
                            // optString also coerces non-string values such as numbers to strings.
                            entry.value = jSONObject.optString(str2);
                            entry.language = sourceKey;
                            // A failing store ends the loop; rows stored before it are not undone
                            // here.
                            database.store(entry, -1);
                        }
                    } catch (Exception e) {
                        // Rethrowing the same exception faults the task and skips the timestamp
                        // below.
                        throw e;
                    }
                    // The timestamp is set only after every save succeeded. The
                    // caller passes this same object to TaskRecordSaver next in the chain.
                    entry.timestamp = app.util3.AppUtils.currentEpochSeconds();
                }
                return null;
            // Same flow as mode 0, building NameEntry rows instead.
            default:
                String sourceKey2 = this.sourceKey;
                GuideStore database2 = store;
                String str3 = (String) task.getResult();
                if (!AppUtils.isBlank(str3)) {
                    JSONObject jSONObject2 = new JSONObject(str3);
                    try {
                        Iterator keys2 = jSONObject2.keys();
                        while (keys2.hasNext()) {
                            String str4 = (String) keys2.next();
                            NameEntry entry2 = new NameEntry();
                            entry2.key = str4;
                            entry2.name = jSONObject2.optString(str4);
                            entry2.language = sourceKey2;
                            database2.store(entry2, -1);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                    entry.timestamp = app.util3.AppUtils.currentEpochSeconds();
                }
                return null;
        }
    }
}
