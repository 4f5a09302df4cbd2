/*
 * Builds one list entry from a JSON object. The headline and description become fields, and a
 * picture value that passes the HTTP URL check is stored in the inherited email field. firstName
 * is derived from email's file name with "_large" appended. equals and hashCode use the superclass
 * state plus the index. areContentsTheSame also compares headline and description, so two items
 * can be the same entry while showing different content.
 */
package app.covid.amenity;

import java.util.Objects;

import list.model.ContactInfo;

import org.json.JSONObject;

import util.AppUtils;

/**
 * List entry parsed from a JSON object with "headline", "description" and "picture" keys.
 */
public final class AmenityCovidItem extends ContactInfo
{
    public final int index;
    public final String headline;
    public final String description;

    /**
     * obj must not be null, since optString is called on it directly. The index is the item's
     * position in the source array.
     */
    public AmenityCovidItem(int _index, JSONObject obj) {
        super(_index);
        index = _index;
        headline = AppUtils.stringOrDefault(obj.optString("headline"), "");
        description = AppUtils.stringOrDefault(obj.optString("description"), "");
        String picture = AppUtils.stringOrDefault(obj.optString("picture"), "");
        if (AppUtils.isValidHttpUrl(picture)) {
            email = picture;
        }
        // When the picture fails the URL check, email keeps whatever the superclass constructor
        // left in it, and the name is built from that value.
        firstName = AppUtils.getFileNameFromUrl(email) + "_large";
    }

    @Override
    public final boolean areContentsTheSame(Object other) {
        // Needs a non-null argument, because getClass is called on it before any check, unlike
        // equals.
        if (other.getClass() != AmenityCovidItem.class) return false;
        return super.equals(other) && index == ((AmenityCovidItem)other).index
                && Objects.equals(headline, ((AmenityCovidItem)other).headline)
                && Objects.equals(description, ((AmenityCovidItem)other).description);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || other.getClass() != AmenityCovidItem.class) return false;
        return super.equals(other) && index == ((AmenityCovidItem)other).index;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), index);
    }
}
