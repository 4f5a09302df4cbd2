/*
 * Jackson root object whose "subjects" map holds one SubjectEntry per JSON key.
 */
package app.db;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class SubjectsIndex {
    @JsonProperty("subjects")
    public HashMap<String, SubjectEntry> subjects;

    @JsonCreator
    public SubjectsIndex() {
    }
}
