package app.serial;

import stream.ValueReader;
import stream.ValueWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Reads and writes one value; reading can fail on a malformed URL or an unknown host.
 */
public abstract class ValueSerializer {
    public abstract Object readValue(ValueReader reader) throws MalformedURLException, UnknownHostException;

    public abstract void writeValue(ValueWriter writer, Object value) throws IOException;
}
