package app.json;

import java.io.IOException;

/** Writes a JSON stream value by value; the value serializers write through it. */
public interface JsonWriter {

    void beginArray() throws IOException;

    void endArray() throws IOException;

    void nullValue() throws IOException;

    void value(String value) throws IOException;

    void value(long value) throws IOException;
}
