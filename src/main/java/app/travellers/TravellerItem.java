/*
 * Row model for one traveller, with final fields all set in the constructor. The data comes from
 * the signed-in user's profile or from a JSON traveller record. The constructor derives a display
 * name, an optional room type and reservation code, and a flag for whether cancellation or benefit
 * text exists. A field left null tells the view holder to hide its group. equals, hashCode and
 * getId rest on travellerId alone, while areContentsTheSame compares every field, so a diff sees
 * an edited traveller as the same item with changed contents.
 */
package app.travellers;

import android.content.Context;

import app.list.adapter.Identifiable;
import app.poi2.Traveler;
import app.util5.AppUtils;
import app.util5.SessionStore;

import com.velbevik.dao.model.container.travel.StringHelper;

import java.util.Objects;

import org.json.JSONObject;

public final class TravellerItem implements Identifiable {
    public final String displayName;
    public final boolean fromProfile;
    public final JSONObject details;

    public final String reservationCode;

    public final String roomType;
    public final int travellerId;
    public final boolean hasCancellationPolicy;

    public TravellerItem(int travellerId,
                         boolean isUser,
                         boolean showRoomType,
                         boolean showReservation,
                         JSONObject jsonObject,
                         Context context) {
        String firstName;
        String lastName;
        this.travellerId = travellerId;
        this.fromProfile = isUser;
        this.details = jsonObject;
        // For the user's own row, the name comes from the stored profile, and any name in the JSON
        // is ignored.
        if (isUser) {
            Traveler traveler = SessionStore.getInstance(context).loadUserData(context);
            firstName = traveler.firstName;
            if (firstName == null) {
                firstName = null;
            }
            lastName = traveler.lastName;
            if (lastName == null) {
                lastName = null;
            }
            this.displayName = StringHelper.concatThree(firstName, " ", lastName);
        } else if (jsonObject != null) {
            // org.json's optString returns an empty string for a missing key, so neither name part
            // is null here.
            this.displayName = StringHelper.concatThree(jsonObject.optString("first_name"), " ", jsonObject.optString("last_name"));
        } else {
            // With no profile and no JSON, the name is an empty string rather than null.
            this.displayName = "";
        }

        // A null field is hidden. When shown, an absent JSON feeds an empty string into
        // stringOrDefault with "-" as the fallback. The same rule applies to reservationCode on
        // the next line.
        this.roomType = showRoomType ? AppUtils.stringOrDefault(jsonObject == null ? "" : AppUtils.stringOrDefault(jsonObject.optString("type_of_room"), ""), "-") : null;
        this.reservationCode = showReservation ? AppUtils.stringOrDefault(jsonObject == null ? "" : AppUtils.stringOrDefault(jsonObject.optString("reservation_code"), ""), "-") : null;

        // The flag is true if cancellation_conditions is non-blank, otherwise if benefits is
        // non-blank, and false with no JSON. For example, conditions "" and benefits "Breakfast"
        // give true.
        boolean hasText = false;
        if (jsonObject != null) {
            String conditions = AppUtils.stringOrDefault(jsonObject.optString("cancellation_conditions"), "");
            if (AppUtils.isBlank(conditions)) {
                conditions = AppUtils.stringOrDefault(jsonObject.optString("benefits"), "");
                if (!AppUtils.isBlank(conditions)) {
                    hasText = true;
                }
            } else {
                hasText = true;
            }
        }
        this.hasCancellationPolicy = hasText;
    }

    @Override
    public final boolean areContentsTheSame(Object newItem) {
        if (TravellerItem.class != newItem.getClass()) {
            return false;
        }
        TravellerItem otherItem = (TravellerItem) newItem;
        return this.fromProfile == otherItem.fromProfile
                && this.hasCancellationPolicy == otherItem.hasCancellationPolicy
                && this.travellerId == otherItem.travellerId
                && Objects.equals(this.roomType, otherItem.roomType)
                && Objects.equals(this.reservationCode, otherItem.reservationCode)
                && Objects.equals(this.displayName, otherItem.displayName)
                && Objects.equals(this.details, otherItem.details);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null
                && TravellerItem.class == obj.getClass()
                && this.travellerId == ((TravellerItem) obj).travellerId;
    }

    @Override
    public final int getId() {
        return this.travellerId;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.travellerId);
    }
}
