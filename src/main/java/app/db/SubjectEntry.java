/*
 * Jackson-bound description of one subject: its id, a URL and timestamp pair for its main data,
 * one pair per language, and one for its POI popularity data. The id is read through
 * NumericIntegerDeserializer rather than Jackson's default int handling.
 */
package app.db;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.NumericIntegerDeserializer;

import java.util.HashMap;

public class SubjectEntry {
    /**
     * the id of the subject
     */
    @JsonProperty("id")
    @JsonDeserialize(using = NumericIntegerDeserializer.class)
    public int id;

    @JsonProperty("main")
    public UrlTimestamp urlMain;

    /**
     * Keys are taken as they appear in the "languages" object, each mapped to that language's URL
     * and timestamp.
     */
    @JsonProperty("languages")
    public HashMap<String, UrlTimestamp> urlLanguages;

    @JsonProperty("poi_popularities")
    public UrlTimestamp poiPopularities;

    @JsonCreator
    public SubjectEntry() {
    }
}
