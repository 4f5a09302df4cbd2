/*
 * Represents a person on a flight alert, mapped to and from JSON by Jackson through the public
 * fields' JsonProperty names. equals matches id exactly and compares the four text fields ignoring
 * case, treating null like an empty string.
 */
package app.trip.flight;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.util5.AppUtils;

public class Invitee {

    @JsonProperty("id")
    public int id;
    @JsonProperty("first_name")
    public String first_name;
    @JsonProperty("last_name")
    public String last_name;
    @JsonProperty("email")
    public String email;
    @JsonProperty("status")
    public String status;

    /**
     * Jackson builds instances with this constructor, then sets the annotated fields.
     */
    @JsonCreator
    public Invitee() {}

    public Invitee(final String first, final String last, final String e) {
        first_name = first;
        last_name = last;
        email = e;
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof Invitee)) {
            return false;
        } else {
            Invitee object = (Invitee) o;
            // Example: "Ann" matches "ANN", and a null email matches an empty one.
            return this.id == object.id &&
                    AppUtils.stringOrDefault(first_name, "").equalsIgnoreCase(AppUtils.stringOrDefault(object.first_name, "")) &&
                    AppUtils.stringOrDefault(last_name, "").equalsIgnoreCase(AppUtils.stringOrDefault(object.last_name, "")) &&
                    AppUtils.stringOrDefault(email, "").equalsIgnoreCase(AppUtils.stringOrDefault(object.email, "")) &&
                    AppUtils.stringOrDefault(status, "").equalsIgnoreCase(AppUtils.stringOrDefault(object.status, ""));
        }
    }

    /**
     * Uses id and the text field lengths, which agree for any two invitees that are equal.
     */
    @Override
    public final int hashCode() {
        int result = id;
        result = 31 * result + AppUtils.stringOrDefault(first_name, "").length();
        result = 31 * result + AppUtils.stringOrDefault(last_name, "").length();
        result = 31 * result + AppUtils.stringOrDefault(email, "").length();
        result = 31 * result + AppUtils.stringOrDefault(status, "").length();
        return result;
    }

    /**
     * Builds an empty invitee, as the no-argument constructor does; the int is never read.
     */
    public Invitee(final int ignored) {}
}
