package app.net.http;

import java.util.ArrayList;

import app.style.HeaderWriter;

/**
 * A class that can be used to hold a set of headers, and have the header write
 * implemented in the class. The class itself also implements the header visitor
 * interface so that it can be treated as a header writer too.
 */
public final class HeaderSet implements HeaderVisitable
{
    /**
     * Entries are HeaderVisitable, so a set can hold other sets. They are written in insertion
     * order.
     */
    public final ArrayList <HeaderVisitable> headers;

    /**
     * Constructor to initialize http header set.
     */
    public HeaderSet()
    {
        headers = new ArrayList <HeaderVisitable> ();
    }

    /**
     * Writes all headers held by this set.
     *
     * @param visitor The writer that receives the headers.
     */
    public void accept(HeaderWriter visitor)
    {
        // Nested sets write their headers at their position in this list.
        for ( HeaderVisitable visitProc : headers )
        {
            visitProc.accept(visitor);
        }
    }

    /**
     * Create new header info and push it in to our owned headers array list, so
     * that future write operations we can write these out.
     *
     * @param hname The name of the http header
     * @param value The value of the http header
     */
    public void addHeader(String hname, String value)
    {
        // Duplicates are not merged; adding a name twice writes it twice.
        headers.add(new Header(hname, value));
    }
}
