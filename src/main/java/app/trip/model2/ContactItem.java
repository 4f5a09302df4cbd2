/*
 * A list item built by Jackson that holds a label and a contacts value, which
 * JSONObjectAsStringDeserializer turns into a String. Two items have the same contents only if
 * they share a class, the inherited equals accepts them, and both label and contacts match, with
 * nulls treated as equal. The hash combines the base hash with both fields.
 */
package app.trip.model2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbevik.tools.databind.JSONObjectAsStringDeserializer;

import app.listing.IdentifiedItem;

import java.util.Objects;

public class ContactItem extends IdentifiedItem {
    @JsonProperty("label")
    public String label;
    @JsonDeserialize(using = JSONObjectAsStringDeserializer.class)
    public String contacts;

    @Override
    public boolean areContentsTheSame(final Object o) {
        boolean equals = false;
        if (o != null && this.getClass() == o.getClass()) {
            // The inherited equality check runs first, and a mismatch there ends the comparison
            // before any field is read.
            if (!this.equals(o)) {
                return false;
            }
            final ContactItem contactItem = (ContactItem)o;
            if (Objects.equals(this.label, contactItem.label) && Objects.equals(this.contacts, contactItem.contacts)) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), this.label, this.contacts);
    }

    @JsonCreator
    public ContactItem() {
    }
}
