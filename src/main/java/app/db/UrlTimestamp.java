/*
 * Jackson-bound pair of a timestamp and a URL; the timestamp is a boxed Long, so a missing value
 * stays null rather than 0.
 */
package app.db;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UrlTimestamp {

    /**
     * a timestamp
     */
    @JsonProperty("timestamp")
    public Long timestamp;

    /**
     * an url
     */
    @JsonProperty("url")
    public String url;

    @JsonCreator
    public UrlTimestamp() {
    }

    /**
     * Timestamp 100 with no URL gives "100|null".
     */
    @Override
    public final String toString() {
        return timestamp + "|" + url;
    }
}
