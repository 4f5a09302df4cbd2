/*
 * Converts the next JSON value from a reader into plain Java objects by recursion: arrays become
 * unmodifiable lists, objects become unmodifiable maps keeping key order, and strings, numbers,
 * booleans and null are returned as read. Nesting is handled by readValue calling itself for each
 * element or member.
 */
package app.stream;

import app.json.JsonReader;
import app.json.JsonToken;

import app.trip.support.TripHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public abstract class JsonValues {
    public static final Logger LOG = Logger.getLogger(JsonValues.class.getName());

    /** Reads the next value as an unmodifiable list or map, a string, number, boolean or null. */
    public static Object readValue(JsonReader reader) {
        // Calling at the end of the current array, object or document fails here.
        TripHelper.checkStateMessage(reader.hasNext(), "unexpected end of JSON");
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                reader.beginArray();
                List<Object> list = new ArrayList<>();
                while (reader.hasNext()) {
                    list.add(readValue(reader));
                }
                // After the loop hasNext is false, so the next token must close the array.
                TripHelper.checkStateMessage(reader.peek() == JsonToken.END_ARRAY, "Bad token: " + reader.location(false));
                reader.endArray();
                return Collections.unmodifiableList(list);

            case BEGIN_OBJECT:
                reader.beginObject();
                Map<String, Object> map = new LinkedHashMap<>();
                while (reader.hasNext()) {
                    // A repeated name overwrites the earlier value but keeps the position of its
                    // first occurrence in the LinkedHashMap.
                    map.put(reader.nextName(), readValue(reader));
                }
                TripHelper.checkStateMessage(reader.peek() == JsonToken.END_OBJECT, "Bad token: " + reader.location(false));
                reader.endObject();
                return Collections.unmodifiableMap(map);

            case STRING:
                return reader.nextString();

            case NUMBER:
                return reader.nextNumber();

            case BOOLEAN:
                return reader.nextBoolean();

            case NULL:
                reader.nextNull();
                return null;

            default:
                // Any other token, such as a closing bracket where a value is expected, fails with
                // the reader's location.
                throw new IllegalStateException("Bad token: " + reader.location(false));
        }
    }
}
