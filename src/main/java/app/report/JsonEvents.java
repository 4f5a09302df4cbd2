package app.report;

import android.util.Log;

import org.json.JSONObject;

/** A named event with a JSON payload, reported to the log when dispatched. */
public final class JsonEvents {
    public final String name;
    public final JSONObject payload;

    public JsonEvents(String name, JSONObject payload) {
        this.name = name;
        this.payload = payload;
    }

    public static JsonEvents create(String name, JSONObject payload) {
        return new JsonEvents(name, payload);
    }

    public static void dispatch(JsonEvents event) {
        Log.d("JsonEvents", event.name + " " + event.payload);
    }
}
