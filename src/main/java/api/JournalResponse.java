package api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The traveler's journal list as the server returns it; fields the app does not read are skipped. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JournalResponse {
}
