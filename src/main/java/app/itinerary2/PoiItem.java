/*
 * Builds a point-of-interest row for one trip day. Ids, sort order, category, labels and the map
 * flag are copied from a TravelDayItem. The address text and picture are resolved from the day
 * index and a VisitRecord, and the date range is formatted from the given start and end offsets.
 * The superclass gets a locked flag taken from the source's role, while isLocked here keeps the
 * caller's lockedMode. equals and hashCode extend the superclass versions with these fields.
 */
package app.itinerary2;

import android.app.Application;

import app.links.SourceRef;
import app.model3.Place2;

import com.bumptech.glide.e_2;
import com.velbevik.dao.model.container.travel.TripRole;

import java.time.OffsetDateTime;
import java.util.Objects;

public final class PoiItem extends TravelItem {
    public final int visitOrder;
    public final Place2 placeRef;
    public final String dateRange;
    public final String addressText;
    public final int categoryId;
    public final boolean hasFlag;
    public final boolean isLocked;
    public final boolean isEditable;
    public final int tripId;
    public final int travelType;

    public PoiItem(SourceRef sourceRef, TravelDayItem dayItem, boolean lockedMode,
                   VisitRecord record, int groupId, int sequence,
                   OffsetDateTime startOffset, OffsetDateTime endOffset,
                   int dayIndex, Application application) {
        // sourceRef and dayItem are dereferenced directly, so both must be non-null. Ids and the
        // parent id come from the day item, while sequence and groupId come from the caller.
        super(
                dayItem.id,
                dayItem.parentId,
                sequence,
                groupId,
                TripRole.isLocked(sourceRef.role),
                startOffset,
                endOffset
        );
        this.visitOrder = dayItem.sortIndex;
        this.categoryId = dayItem.subtype;
        // These four fields are inherited and are filled from the day item after the superclass
        // call.
        this.code = dayItem.code;
        this.label = dayItem.guideName;
        this.symbol = dayItem.displayName;
        this.typeCode = dayItem.typeCode;
        this.hasFlag = dayItem.hasMap;
        this.tripId = dayItem.tripId;
        this.travelType = dayItem.travelType;
        this.addressText = e_2.getDayTitle(dayIndex, record, application);
        this.placeRef = SummaryItem.resolvePicture(dayItem, record, application);
        this.dateRange = util.AppUtils.formatDateTime(startOffset, endOffset, false, application);

        this.isLocked = lockedMode;
        // An item is editable when the source allows editing and its role is not locked, or
        // whenever lockedMode is true. For example, canEdit false with lockedMode true still gives
        // true.
        this.isEditable = ((sourceRef.canEdit && !TripRole.isLocked(sourceRef.role)) || lockedMode);
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && PoiItem.class == object.getClass()
                && super.equals(object)) {
            PoiItem other = (PoiItem) object;
            return this.categoryId == other.categoryId
                    && this.hasFlag == other.hasFlag
                    && this.visitOrder == other.visitOrder
                    && this.isLocked == other.isLocked
                    && this.isEditable == other.isEditable
                    && Objects.equals(this.placeRef, other.placeRef)
                    && Objects.equals(this.dateRange, other.dateRange)
                    && Objects.equals(this.addressText, other.addressText);
        } else return false;
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() and the same eight fields that equals adds, so the two stay
        // consistent.
        return Objects.hash(super.hashCode(), this.placeRef, this.dateRange, this.addressText,
                this.categoryId, this.hasFlag, this.visitOrder, this.isLocked, this.isEditable);
    }
}
