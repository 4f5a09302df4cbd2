package app.net.http;

import app.style.HeaderWriter;

/**
 * Something that can write http headers to a {@link HeaderWriter}.
 */
public interface HeaderVisitable
{
    /**
     * Writes this object's headers to the given writer.
     * 
     * @param visit The writer that receives the headers.
     */
    public void accept(HeaderWriter visit);
}
