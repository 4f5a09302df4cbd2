package api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/** The traveler's journal list as the server returns it, a JSON array of journals; fields the app does not read are skipped. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JournalResponse {
    public List<Journal> journals;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public JournalResponse(List<Journal> journals) {
        this.journals = journals;
    }

    /** One journal of the list. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Journal {
        @JsonProperty("id")
        public int id = -1;
        @JsonProperty("id_local")
        public String idLocal;
        @JsonProperty("name")
        public String name;
        @JsonProperty("privacy")
        public int privacy = 2;
        @JsonProperty("voyage_id")
        public int voyageId = -1;
        /** The entries the server keeps, each with its server "id" and its "id_local". */
        @JsonProperty("journal_entries")
        public JsonNode entries;
    }
}
