/*
 * Builds a summary row for one itinerary day in one of two ways: by copying naming, download and
 * map values from a TravelDayItem, or from a single visit record alone. Both constructors derive a
 * title, a picture, a title typeface and a date subtitle. They decide visibility last, because
 * shouldShow reads the highlighted flag. resolvePicture prefers a day-start visit's own image over
 * the day item's picture.
 */
package app.itinerary2;

import static app.util5.AppUtils.isBlank;
import static app.util5.FontLoader.loadThemeTypeface;

import android.app.Application;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivetravel.app.R;

import app.model3.Place2;
import app.links.SourceRef;
import app.trip.model3.Ancillary;
import app.config.ImageUrls;

import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.TripRole;

import java.time.OffsetDateTime;
import java.util.Objects;

public final class SummaryItem extends Voyage {
    public @Nullable
    final Place2 picture;
    public final boolean hasMap;
    public final String subtitle2;
    public final String title2;
    public final Typeface titleFont;
    public final boolean hasData;
    public final boolean visible;
    public final boolean highlighted;
    public final boolean selectable;
    public int currencyId;
    public String currencyName;
    public String currencySymbol;

    public SummaryItem(
            @NonNull SourceRef summary,
            @NonNull TravelDayItem dayItem,
            boolean expanded,
            @Nullable VisitRecord visit,
            int dayDestinationId, int dayNumber,
            @NonNull OffsetDateTime start,
            @NonNull OffsetDateTime end, int dayIndex, @Nullable Ancillary priceUnit, @NonNull Application context
    ) {
        // The ids come from the day item, while the day destination, day number and dates come
        // from the caller. The row is locked when the summary's role is locked.
        super(dayItem.parentId, dayItem.id, dayDestinationId, dayNumber,
                TripRole.isLocked(summary.role),
                start, end, dayItem);
        this.code = dayItem.code;
        this.label = dayItem.guideName;
        this.symbol = dayItem.displayName;
        this.typeCode = dayItem.typeCode;
        this.subtype = dayItem.subtype;
        this.sortIndex = dayItem.sortIndex;

        this.hasMap = dayItem.hasMap;
        this.hasData = dayItem.hasData;
        this.selectable = true;
        // -1 marks no currency. The id, name and symbol are filled only when a price unit is
        // supplied; otherwise the name and symbol stay null.
        this.currencyId = -1;
        if (priceUnit != null) {
            this.currencyId = priceUnit.id;
            this.currencyName = priceUnit.name;
            this.currencySymbol = priceUnit.symbol;
        }

        this.title2 = e_2.getDayTitle(dayIndex, visit, context);
        this.picture = resolvePicture(dayItem, visit, context);
        this.titleFont = loadThemeTypeface(R.style.Title0, context);
        this.subtitle2 = formatDates(context);
        // Must be set before visible below, since shouldShow reads highlighted.
        this.highlighted = expanded;

        this.visible = shouldShow(summary, summary.dayCount > 0);
    }

    public SummaryItem(
            @NonNull SourceRef o,
            @NonNull VisitRecord visit,
            int dayDestId, int dayNum,
            @Nullable OffsetDateTime start,
            @Nullable OffsetDateTime end, int dayIndex, @NonNull Application context) {
        super(dayDestId, dayNum, start, end, o.id,
                TripRole.isLocked(o.role));
        // A visit-only row has no guide, so its code, label and symbol are null, its typeCode is
        // fixed at 10, and it has neither map nor data.
        label = symbol = code = null;
        typeCode = 10;
        hasMap = hasData = false;
        selectable = true;
        currencyId = -1;

        this.title2 = e_2.getDayTitle(dayIndex, visit, context);
        this.picture = resolvePicture(null, visit, context);
        this.titleFont = loadThemeTypeface(R.style.Title0, context);
        this.subtitle2 = formatDates(context);
        // The row is highlighted when the visit is not a day start, has description text, or is
        // expanded, so only plain day-start visits stay unhighlighted.
        this.highlighted = !visit.isDayStart
                || visit.hasDescription
                || visit.expanded;
        this.visible = shouldShow(o, o.dayCount > 0);
    }

    public static @Nullable
    Place2 resolvePicture(
            @Nullable TravelDayItem dayItem,
            @Nullable VisitRecord visit,
            @NonNull Application context) {
        Place2 picture = null;
        // Only day-start visits supply their own image. Any other visit falls through to the day
        // item's picture, or to null when there is no day item.
        if (visit != null && visit.isDayStart) {
            if (dayItem != null) picture = dayItem.picture;
            String pictureUri = visit.pictureUri;
            if (isBlank(pictureUri)) {
                // When the visit has no stored URI, one is built from its picture id and image
                // file name.
                pictureUri = ImageUrls.imageUrl(visit.pictureId, visit.imageFileName);
            }
            // Replaces the day item's picture only when both the URI and the image file name are
            // non-blank. loadPicture returns null for a URI that is not a valid http URL, and that
            // null then becomes the result.
            if (!(isBlank(pictureUri) || isBlank(visit.imageFileName))) {
                picture = TravelDayItem.loadPicture(context, pictureUri);
            }
        } else if (dayItem != null) {
            picture = dayItem.picture;
        }
        return picture;
    }

    public final boolean shouldShow(@NonNull SourceRef o, boolean hasDays) {
        // Example: a summary with dayCount 0 and dates set is always shown. When it has days, or
        // has no dates, it is shown only if it is an unlocked main summary or the row is
        // highlighted.
        if (hasDays || !hasDates()) {
            return (o.isMain && !TripRole.isLocked(o.role)) || highlighted;
        } else return true;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Checks for an exact class match first, then the base fields, then every display and
        // currency field.
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        SummaryItem item = (SummaryItem) obj;
        return hasMap == item.hasMap
                && hasData == item.hasData
                && selectable == item.selectable
                && visible == item.visible
                && currencyId == item.currencyId
                && highlighted == item.highlighted
                && Objects.equals(picture, item.picture)
                && Objects.equals(subtitle2, item.subtitle2)
                && Objects.equals(title2, item.title2)
                && Objects.equals(titleFont, item.titleFont)
                && Objects.equals(currencyName, item.currencyName)
                && Objects.equals(currencySymbol, item.currencySymbol);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), picture, hasMap, start, end, null, hasData, subtitle2,
                false, false, title2, titleFont, selectable, visible, currencyId,
                currencyName, currencySymbol, highlighted);
    }
}
