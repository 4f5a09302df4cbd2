/*
 * Builds one immutable summary of a trip list row from whichever of seven view-holder types it is
 * given, with one constructor per holder type. Each constructor copies that holder's numbers, text
 * and flags into the same public fields, and takes the location from the picture of the holder's
 * attached item when that item is present. The holders that lack a label, code or route get fixed
 * defaults instead. getDisplayName then reads only these fields to choose a row name.
 */
package app.travel.segment;

import app.poi2.AppSettings;

import app.trip.ui2.GuideViewHolder;
import app.trip.ui2.ItineraryViewHolder;
import app.trip.ui2.MyTripViewHolder;
import app.trip.ui2.TripCardViewHolder;
import app.trip.ui2.TripOverviewHolder;
import app.trip.ui2.TripSummaryHolder;
import app.trip.ui2.TripViewHolder;

import app.itinerary2.DayItem;
import app.itinerary2.PoiItem;
import app.itinerary2.SummaryItem;
import app.itinerary2.TravelDayItem;

import app.model3.Place2;

import java.util.ArrayList;
import java.util.Iterator;

public final class SegmentSummary {
    public final int type;
    public final int level;
    public final int colorIndex;
    public final boolean active;
    public final boolean flagged;
    public final int routeId;
    public final String label;
    public final String code;
    /**
     * Every constructor but the ItineraryViewHolder one stores the same holder value here and in
     * altLengthMeters.
     */
    public final int lengthMeters;
    public final int altLengthMeters;
    /**
     * Left null by every constructor except the MyTripViewHolder one; getDisplayName reads it only
     * when level is 4.
     */
    public ArrayList items;
    /**
     * Set only by the TripViewHolder constructor; getDisplayName reads it only when level is 5.
     */
    public ArrayList subItems;
    public final Place2 location;

    /**
     * Holders of this kind carry no label, code or route, so the summary gets the defaults active
     * true, routeId -1, colorIndex 10 and flagged false.
     */
    public SegmentSummary(GuideViewHolder vh) {
        this.active = true;
        this.routeId = -1;
        this.type = vh.count;
        this.lengthMeters = vh.position;
        this.altLengthMeters = vh.position;
        this.level = vh.rowIndex;
        this.label = null;
        this.colorIndex = 10;
        this.code = null;
        this.flagged = false;
        SummaryItem trip = vh.tripInfo;
        this.location = trip != null ? trip.picture : null;
    }

    /**
     * level is fixed at 0 and label is null, so getDisplayName returns null for every summary
     * built here.
     */
    public SegmentSummary(TripSummaryHolder vh) {
        this.active = true;
        this.routeId = -1;
        this.type = vh.rowState;
        this.lengthMeters = vh.tripIndex;
        this.altLengthMeters = vh.tripIndex;
        this.level = 0;
        this.label = null;
        this.colorIndex = 10;
        this.code = null;
        this.flagged = false;
        SummaryItem detail = vh.detailInfo;
        this.location = detail != null ? detail.picture : null;
    }

    public SegmentSummary(TripCardViewHolder vh) {
        this.active = true;
        this.routeId = -1;
        this.type = vh.position;
        this.lengthMeters = vh.rowIndex;
        this.altLengthMeters = vh.rowIndex;
        this.level = vh.count;
        this.label = null;
        this.colorIndex = 10;
        this.code = null;
        this.flagged = false;
        SummaryItem trip = vh.tripInfo;
        this.location = trip != null ? trip.picture : null;
    }

    public SegmentSummary(TripOverviewHolder vh) {
        this.active = vh.isEmpty();
        this.routeId = vh.eventIndex;
        this.type = vh.scoreCount;
        this.lengthMeters = vh.currentPosition;
        this.altLengthMeters = vh.currentPosition;
        this.level = vh.scoreLevel;
        this.label = vh.label;
        this.colorIndex = vh.progressCount;
        this.code = vh.code;
        this.flagged = vh.isSelected;
        DayItem od = vh.overviewData;
        this.location = od == null ? null : od.picture;
    }

    public SegmentSummary(TripViewHolder vh) {
        this.active = vh.enabled;
        this.routeId = vh.eventIndex;
        this.type = vh.position;
        this.lengthMeters = vh.dayCount;
        this.altLengthMeters = vh.dayCount;
        this.level = vh.photoCount;
        this.label = vh.label;
        this.subItems = vh.items;
        this.colorIndex = vh.progressCount;
        this.code = vh.code;
        this.flagged = vh.expanded;
        PoiItem state = vh.state;
        this.location = state == null ? null : state.placeRef;
    }

    public SegmentSummary(MyTripViewHolder vh) {
        this.active = vh.hasWeather;
        this.routeId = vh.eventIndex;
        this.type = vh.selectedIndex;
        this.lengthMeters = vh.rowIndex;
        this.altLengthMeters = vh.rowIndex;
        this.level = vh.rowCount;
        this.label = vh.label;
        this.items = vh.entries;
        this.colorIndex = vh.progressCount;
        this.code = vh.code;
        this.flagged = vh.hasGuide;
        SummaryItem info = vh.guideInfo;
        this.location = info == null ? null : info.picture;
    }

    /**
     * This is the only constructor whose two lengths can differ: rowIndex goes to lengthMeters and
     * dayCount goes to altLengthMeters.
     */
    public SegmentSummary(ItineraryViewHolder vh) {
        this.active = vh.isEmpty();
        this.routeId = vh.eventIndex;
        this.type = vh.scoreCount;
        this.lengthMeters = vh.rowIndex;
        this.altLengthMeters = vh.dayCount;
        this.level = vh.scoreLevel;
        this.label = vh.label;
        this.colorIndex = vh.progressCount;
        this.code = vh.code;
        this.flagged = vh.hasWeather;
        TravelDayItem td = vh.tripData;
        this.location = td == null ? null : td.picture;
    }

    /**
     * Returns the label when AppSettings says it is not empty. Otherwise the level picks a list,
     * and the first non-empty code in that list is the name. For example, with level 5 and
     * sub-items whose codes are empty, "A" and "B", the result is "A".
     */
    public final String getDisplayName() {
        String label = this.label;
        if (!AppSettings.isEmpty(label)) {
            return label;
        }
        int level = this.level;
        // At level 5 the search stops after subItems and returns null without looking at items,
        // even when items is set.
        if (level == 5 && this.subItems != null) {
            Iterator it = this.subItems.iterator();
            while (it.hasNext()) {
                PoiItem next = (PoiItem) it.next();
                if (!AppSettings.isEmpty(next.code)) {
                    return next.code;
                }
            }
            return null;
        }
        if (level == 4 && this.items != null) {
            Iterator it2 = this.items.iterator();
            while (it2.hasNext()) {
                SummaryItem next2 = (SummaryItem) it2.next();
                if (!AppSettings.isEmpty(next2.code)) {
                    return next2.code;
                }
            }
        }
        // Reached when the label is empty and the level is neither 4 nor 5, when the chosen list
        // is null, or when no level-4 item has a code.
        return null;
    }
}
