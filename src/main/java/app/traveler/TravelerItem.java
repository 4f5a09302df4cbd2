/*
 * Models one row of a traveler list: either an add row, or a traveler entry built from a JSON
 * details object. The traveler constructor resolves the name and builds an HTML-style subtitle
 * from booking fields with colored labels. It also decides whether a more-info link is warranted.
 * TravelerViewHolder then binds these precomputed values. Identity follows travelerId, while
 * content comparison covers every displayed field.
 */
package app.traveler;

import android.content.Context;

import app.text.TextFormatUtils;
import app.poi2.Traveler;
import app.list.adapter.Identifiable;
import app.util5.AppUtils;
import app.util5.SessionStore;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import formatting.CabinCategoryFormatter;

import java.util.Objects;

import app.compat.ColorUtils;

import org.json.JSONObject;

public final class TravelerItem implements Identifiable
{
    public final boolean isAddRow;
    public final int travelerId;
    public String bookingRef;
    public JSONObject details;
    public final int rowType;
    public final String fullName;
    public boolean isCurrentUser;
    public boolean isPrimary;
    public String subtitle;
    public boolean hasExtraInfo;
    public String baggageAllowance;
    public String benefits;
    public String cancellationConditions;

    public TravelerItem(final int groupId, final boolean isAddRow)
    {
        // Add-row constructor: rowType 1 with an empty name. No detail fields are set, so
        // bookingRef, details, subtitle and the extra strings stay null.
        this.travelerId = groupId;
        this.rowType = 1;
        this.isAddRow = isAddRow;
        fullName = "";
    }

    public TravelerItem(final int itemId, final boolean isCurrentUsr,
                 final boolean isPrimary,
                 final JSONObject details, final String bookingRef,
                 final Context context)
    {
        // Traveler-row constructor: rowType 2. The current user's name comes from session data and
        // ignores details. Otherwise first_name and last_name from details are joined with a
        // space, and null details give an empty name.
        this.isAddRow = false;
        this.travelerId = itemId;
        this.rowType = 2;
        this.details = details;
        this.bookingRef = bookingRef;
        this.isCurrentUser = isCurrentUsr;
        this.isPrimary = isPrimary;

        if(isCurrentUsr)
        {
            final Traveler userData = SessionStore.getInstance(context).loadUserData(context);
            fullName = StringHelper.concatThree(userData.firstName, " ", userData.lastName);
        }
        else if(details != null)
        {
            fullName = StringHelper.concatThree(details.optString("first_name"), " ", details.optString("last_name"));
        }
        else
            fullName = "";

        subtitle = "";
        // optString returns an empty string for a missing key, so absent fields simply drop out.
        // Each present field becomes a light-grey label followed by a dark-grey value.
        final String transportClass = details == null ? "" : details.optString("transport_class");
        if(!AppUtils.isBlank(transportClass))
        {
            final int colorId = R.color.lightGreyColor;
            final String color = AppUtils.toHexColor(ColorUtils.getColor(context, colorId));
            subtitle = TextFormatUtils.wrapColor(context.getString(R.string.Class), color) + " ";
            subtitle += TextFormatUtils.wrapColor(transportClass, AppUtils.toHexColor(ColorUtils.getColor(context, R.color.darkGreyColor)));
        }

        final String deck = details == null ? "" :
                AppUtils.stringOrDefault(details.optString("deck"), "");
        if(!AppUtils.isBlank(deck))
        {
            // A bullet separator is added only when something already precedes the field. For
            // example, class Economy plus seat 12A gives the class part, then the bullet, then the
            // seat part, with no leading separator.
            if(!AppUtils.isBlank(subtitle))
                subtitle += "  \u2022 ";
            final int colorId = R.color.lightGreyColor;
            final String color = AppUtils.toHexColor(ColorUtils.getColor(context, colorId));
            subtitle += TextFormatUtils.wrapColor(context.getString(R.string.Deck), color) + " ";
            subtitle += TextFormatUtils.wrapColor(deck, AppUtils.toHexColor(ColorUtils.getColor(context, R.color.darkGreyColor)));
        }
        final String cabinNumber = details == null ? "" :
                AppUtils.stringOrDefault(details.optString("cabin_number"), "");
        if(!AppUtils.isBlank(cabinNumber))
        {
            if(!AppUtils.isBlank(subtitle))
                subtitle += "  \u2022 ";
            final int colorId = R.color.lightGreyColor;
            final String color = AppUtils.toHexColor(ColorUtils.getColor(context, colorId));
            subtitle += TextFormatUtils.wrapColor(context.getString(R.string.Cabin), color) + " ";
            subtitle += TextFormatUtils.wrapColor(cabinNumber, AppUtils.toHexColor(ColorUtils.getColor(context, R.color.darkGreyColor)));
        }
        // The cabin category goes through CabinCategoryFormatter instead of being used raw, so the
        // formatter's output decides whether it appears.
        final String cabinCategory = details == null ? "" :
                CabinCategoryFormatter.format(context, details.optString("cabin_category"));
        if(!AppUtils.isBlank(cabinCategory))
        {
            if(!AppUtils.isBlank(subtitle))
                subtitle += "  \u2022 ";
            final int colorId = R.color.lightGreyColor;
            final String color = AppUtils.toHexColor(ColorUtils.getColor(context, colorId));
            subtitle += TextFormatUtils.wrapColor(context.getString(R.string.Category), color) + " ";
            subtitle += TextFormatUtils.wrapColor(cabinCategory, AppUtils.toHexColor(ColorUtils.getColor(context, R.color.darkGreyColor)));
        }
        final String seatNumber = details == null ? "" :
                AppUtils.stringOrDefault(details.optString("seat_number"), "");
        if(!AppUtils.isBlank(seatNumber))
        {
            if(!AppUtils.isBlank(subtitle))
                subtitle += "  \u2022 ";
            final int colorId = R.color.lightGreyColor;
            final String color = AppUtils.toHexColor(ColorUtils.getColor(context, colorId));
            subtitle += TextFormatUtils.wrapColor(context.getString(R.string.Seat), color) + " ";
            subtitle += TextFormatUtils.wrapColor(seatNumber, AppUtils.toHexColor(ColorUtils.getColor(context, R.color.darkGreyColor)));
        }

        // Any one of these five non-blank fields makes the more-info link appear.
        if(details != null && (
            !AppUtils.isBlank(details.optString("e_ticket"))
            || !AppUtils.isBlank(details.optString("frequent_flyer_number"))
            || !AppUtils.isBlank(details.optString("baggage_allowance"))
            || !AppUtils.isBlank(details.optString("cancellation_conditions"))
            || !AppUtils.isBlank(details.optString("benefits"))))
        {
            hasExtraInfo = true;
        }
        else
        {
            // Without those fields, a reservation reference counts as extra info only when it
            // differs from the row's bookingRef, ignoring case. bookingRef ABC with reference abc
            // gives false; with reference XYZ it gives true.
            final String ref = details == null ? "" : details.optString("reservation_reference");
            if(!AppUtils.isBlank(ref))
            {
                if(ref.equalsIgnoreCase(this.bookingRef))
                {
                    this.hasExtraInfo = false;
                }
                else
                    this.hasExtraInfo = true;
            }
            else
                this.hasExtraInfo = false;
        }
        // These three values are kept raw from details, and are empty when details is null.
        this.baggageAllowance = details == null ? "" : details.optString("baggage_allowance");
        this.benefits = details == null ? "" : details.optString("benefits");
        this.cancellationConditions = details == null ? "" : details.optString("cancellation_conditions");
    }

    @Override
    public final int getId()
    {
        return travelerId;
    }

    @Override
    public final boolean areContentsTheSame(final Object other)
    {
        if(TravelerItem.class != other.getClass())
            return false;
        final TravelerItem that = (TravelerItem)other;
        // Compares every field the row displays or was built from, so any difference in subtitle,
        // name, flags or details counts as changed content.
        return hasExtraInfo == that.hasExtraInfo
            && isCurrentUser == that.isCurrentUser
            && isPrimary == that.isPrimary
            && travelerId == that.travelerId
            && rowType == that.rowType
            && isAddRow == that.isAddRow
            && Objects.equals(bookingRef, that.bookingRef)
            && Objects.equals(fullName, that.fullName)
            && Objects.equals(details, that.details)
            && Objects.equals(subtitle, that.subtitle)
            && Objects.equals(baggageAllowance, that.baggageAllowance)
            && Objects.equals(benefits, that.benefits)
            && Objects.equals(cancellationConditions, that.cancellationConditions);
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if(obj == null || TravelerItem.class != obj.getClass())
            return false;
        final TravelerItem that = (TravelerItem)obj;
        // Identity uses only travelerId, matching hashCode, so content changes never alter
        // equality.
        return travelerId == that.travelerId;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(
            travelerId);
    }
}
