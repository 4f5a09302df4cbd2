/*
 * Converts one kind of value to and from JSON; readValue can fail with URL or host resolution
 * errors.
 */
package app.serial;

import app.json.JsonReader;
import app.json.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class ValueSerializer {
    public abstract Object readValue(JsonReader reader) throws MalformedURLException, UnknownHostException;

    public abstract void writeValue(JsonWriter writer, Object value) throws IOException;
}
