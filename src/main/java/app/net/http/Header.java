package app.net.http;

import app.style.HeaderWriter;

/**
 * Holds a single header name and value.
 */
public final class Header implements HeaderVisitable
{
    /**
     * Name and value are fixed after construction.
     */
    public final String name;
    public final String value;

    /**
     * Header constructor that will be used to represent header field, and field
     * raw value. The values are stored as given.
     *
     * @param hname The name of the http header raw string value.
     * @param value The value of the http header raw string value.
     */
    public Header(String hname, String value)
    {
        this.name  = hname;
        this.value = value;
    }

    /**
     * Writes this header to the given writer.
     *
     * @param visitor The writer that receives the header.
     */
    public void accept(HeaderWriter visitor)
    {
        // Nothing is checked here; null names or values reach the writer unchanged.
        visitor.writeHeader(name, value);
    }
}
