/*
 * Models one itinerary segment whose integer kind decides which of its many typed item references
 * holds its data. Accessors such as getTime, getStartValue, getEndValue and getLimit dispatch on
 * kind, so the reference matching the kind must be set before they are called. getLocation,
 * hasLocation and hasNoLabels also look through two lists that callers fill after construction.
 * equals and hashCode identify a segment by id, kind and order, while areContentsTheSame compares
 * every field to tell whether a row with the same identity has changed.
 */
package app.travel.segment;

import com.velbevik.dao.model.container.travel.ItemType;

import app.ui.ActionDispatcher;

import app.list.adapter.Identifiable;

import app.poi2.AppSettings;

import app.itinerary2.Accommodation;
import app.itinerary2.Activity2;
import app.itinerary2.Cruise;
import app.itinerary2.DayItem;
import app.itinerary2.FlightItem;
import app.itinerary2.PoiItem;
import app.itinerary2.ServiceItem;
import app.itinerary2.SummaryItem;
import app.itinerary2.TransferItem;
import app.itinerary2.TransportItem;
import app.itinerary2.TravelDayItem;
import app.itinerary2.TravelItem;
import app.itinerary2.VisitItem;

import app.model3.Place2;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class TravelSegment implements Identifiable {
    public final int segmentId;
    public final int kind;
    public final int startOffset;
    public final int order;
    /**
     * Created empty by the constructor and filled by callers; read only for kind 14223231,
     * alongside origin.
     */
    public final ArrayList transferItems;
    /**
     * Created empty and filled by callers; read alongside serviceInfo by the service-kind
     * branches.
     */
    public final ArrayList serviceItems;
    public Accommodation bikeInfo;
    public Activity2 walkInfo;
    public VisitItem carInfo;
    public ServiceItem rideInfo;
    public PoiItem origin;
    public FlightItem pickupInfo;
    public TransportItem lineInfo;
    public TransferItem stopInfo;
    public Cruise routeInfo;
    public DayItem transferInfo;
    public TravelDayItem taxiInfo;
    public SummaryItem serviceInfo;
    public ActionDispatcher extraInfo;
    public String headsign;
    public String remark;

    public TravelSegment(int id, int kind, int offset, int order) {
        this.transferItems = new ArrayList();
        this.serviceItems = new ArrayList();
        this.kind = kind;
        this.segmentId = id;
        this.startOffset = offset;
        this.order = order;
    }

    /**
     * Membership in these eight codes decides when pickupInfo is the reference to read in getTime,
     * getStartValue, getEndValue, getLimit and getLinkedValue.
     */
    public static boolean isTransitKind(int kind) {
        return kind == 44145 || kind == 441451 || kind == 441452 || kind == 441453 || kind == 44155 || kind == 441551 || kind == 441552 || kind == 441553;
    }

    /**
     * Reads pickupInfo whatever the kind is, so any segment with a pickupInfo set returns its
     * prevFlightId.
     */
    public final int getDirection() {
        FlightItem info = pickupInfo;
        return info != null ? info.prevFlightId : -1;
    }

    @Override
    public final boolean areContentsTheSame(Object other) {
        // other must not be null, because getClass is called on it before any check.
        if (getClass() != other.getClass()) {
            return false;
        }
        TravelSegment segment = (TravelSegment) other;
        // Unlike equals, this also compares startOffset, both lists and every item reference, so
        // two equal segments can still differ here.
        return kind == segment.kind && segmentId == segment.segmentId && startOffset == segment.startOffset && order == segment.order && Objects.equals(bikeInfo, segment.bikeInfo) && Objects.equals(walkInfo, segment.walkInfo) && Objects.equals(carInfo, segment.carInfo) && Objects.equals(rideInfo, segment.rideInfo) && Objects.equals(origin, segment.origin) && Objects.equals(pickupInfo, segment.pickupInfo) && Objects.equals(lineInfo, segment.lineInfo) && Objects.equals(stopInfo, segment.stopInfo) && Objects.equals(routeInfo, segment.routeInfo) && Objects.equals(transferInfo, segment.transferInfo) && Objects.equals(taxiInfo, segment.taxiInfo) && Objects.equals(serviceInfo, segment.serviceInfo) && Objects.equals(remark, segment.remark) && Objects.equals(extraInfo, segment.extraInfo) && Objects.equals(headsign, segment.headsign) && Objects.equals(transferItems, segment.transferItems) && Objects.equals(serviceItems, segment.serviceItems);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && getClass() == obj.getClass()) {
            TravelSegment segment = (TravelSegment) obj;
            // Identity uses only id, kind and order; segments that differ in startOffset or in
            // their item data are still equal.
            return this.segmentId == segment.segmentId && this.kind == segment.kind && this.order == segment.order;
        }
        return false;
    }

    /**
     * Returns the start time of the item that matches kind, and null for kinds none of these tests
     * match. The matching reference is dereferenced without a null check, so it must be set for
     * that kind.
     */
    public final OffsetDateTime getTime() {
        int i = kind;
        if (i == 14165) {
            return rideInfo.start;
        }
        if (i == 14145) {
            return walkInfo.start;
        }
        if (i == 14146) {
            return carInfo.start;
        }
        if (i == 144) {
            return bikeInfo.start;
        }
        if (i == 14223231) {
            return origin.start;
        }
        // The service test runs before the transit test and the remaining single codes. Any of the
        // four service kinds, 142232 among them, takes its time from serviceInfo.
        if (isServiceType()) {
            return serviceInfo.start;
        }
        if (isTransitKind(kind)) {
            // Transit kinds read startWithZone rather than start.
            return pickupInfo.startWithZone;
        }
        if (kind == 41414) {
            return lineInfo.start;
        }
        if (kind == 14155) {
            return stopInfo.start;
        }
        if (kind == 14154) {
            return routeInfo.start;
        }
        if (kind == 1415423) {
            return transferInfo.start;
        }
        if (kind == 148148) {
            return taxiInfo.start;
        }
        return null;
    }

    /**
     * For kinds 14223231 and 142232 this picks the place with the lowest order among the main item
     * and its list. Service kinds other than 142232 return serviceInfo's picture, and the
     * remaining kinds return taxiInfo's picture. The result is null when nothing has a place.
     */
    public final Place2 getLocation() {
        // The largest int is the start value, so the first item with a place always replaces it
        // unless the main item already set a lower order.
        int orderValue = 0x7FFFFFFF;
        Place2 place = null;
        if (kind == 14223231) {
            PoiItem originItem = this.origin;
            if (originItem != null) {
                place = originItem.placeRef;
                if (place != null) {
                    orderValue = originItem.visitOrder;
                }
            }
            Iterator it = transferItems.iterator();
            while (it.hasNext()) {
                PoiItem item = (PoiItem) it.next();
                Place2 t = item.placeRef;
                if (t != null) {
                    int o = item.visitOrder;
                    // The strict comparison keeps the earlier place on ties. For example, if
                    // origin has order 3 and the list holds orders 5, 1 and 1, the first item with
                    // order 1 wins.
                    if (orderValue > o) {
                        orderValue = o;
                        place = t;
                    }
                }
            }
        } else {
            // Kinds other than 142232 return a single picture directly and never look at the
            // lists.
            if (kind != 142232) {
                if (isServiceType()) {
                    SummaryItem t = this.serviceInfo;
                    if (t != null) {
                        Place2 location = t.picture;
                        if (location != null) {
                            return location;
                        }
                    }
                } else {
                    TravelDayItem t = this.taxiInfo;
                    if (t != null) {
                        Place2 location = t.picture;
                        if (location != null) {
                            return location;
                        }
                    }
                }

                return null;
            }
            // Kind 142232 repeats the lowest-order search using sortIndex on serviceInfo and
            // serviceItems.
            SummaryItem svc = this.serviceInfo;
            if (svc != null) {
                place = svc.picture;
                if (place != null) {
                    orderValue = svc.sortIndex;
                }
            }

            Iterator it = this.serviceItems.iterator();
            while (it.hasNext()) {
                SummaryItem item = (SummaryItem) it.next();
                Place2 t = item.picture;
                if (t != null) {
                    int o = item.sortIndex;
                    if (orderValue > o) {
                        orderValue = o;
                        place = t;
                    }
                }
            }
        }

        return place;
    }

    /**
     * Returns dayDestinationId of the item matching kind, with 0 for unmatched kinds, and the same
     * dispatch order and non-null precondition as getTime.
     */
    public final int getStartValue() {
        int k = this.kind;
        if (k == 14165) {
            return this.rideInfo.dayDestinationId;
        }
        if (k == 14145) {
            return this.walkInfo.dayDestinationId;
        }
        if (k == 14146) {
            return this.carInfo.dayDestinationId;
        }
        if (k == 144) {
            return this.bikeInfo.dayDestinationId;
        }
        if (k == 14223231) {
            return this.origin.dayDestinationId;
        }
        if (this.isServiceType()) {
            return this.serviceInfo.dayDestinationId;
        }
        if (isTransitKind(this.kind)) {
            return this.pickupInfo.dayDestinationId;
        }
        if (k == 41414) {
            return this.lineInfo.dayDestinationId;
        }
        if (k == 14155) {
            return this.stopInfo.dayDestinationId;
        }
        if (k == 14154) {
            return this.routeInfo.dayDestinationId;
        }
        if (k == 1415423) {
            return this.transferInfo.dayDestinationId;
        }
        return k == 148148 ? this.taxiInfo.dayDestinationId : 0;
    }

    /**
     * Returns the id of the item matching kind, with -10000 for unmatched kinds, and the same
     * dispatch order as getTime.
     */
    public final int getEndValue() {
        int k = this.kind;
        if (k == 14165) {
            return this.rideInfo.id;
        }
        if (k == 14145) {
            return this.walkInfo.id;
        }
        if (k == 14146) {
            return this.carInfo.id;
        }
        if (k == 144) {
            return this.bikeInfo.id;
        }
        if (k == 14223231) {
            return this.origin.id;
        }
        if (this.isServiceType()) {
            return this.serviceInfo.id;
        }
        if (isTransitKind(this.kind)) {
            return this.pickupInfo.id;
        }
        if (k == 41414) {
            return this.lineInfo.id;
        }
        if (k == 14155) {
            return this.stopInfo.id;
        }
        if (k == 14154) {
            return this.routeInfo.id;
        }
        if (k == 1415423) {
            return this.transferInfo.id;
        }
        return k == 148148 ? this.taxiInfo.id : -10000;
    }

    /**
     * Only seven kinds have a serverPosition here: 14146, 41414, the transit kinds, 14165, 14145,
     * 14155 and 14154. Every other kind, service kinds included, returns -1.
     */
    public final int getLimit() {
        int kind = this.kind;
        if (kind == 14146) {
            return this.carInfo.serverPosition;
        }
        if (kind == 41414) {
            return this.lineInfo.serverPosition;
        }
        if (isTransitKind(kind)) {
            return this.pickupInfo.serverPosition;
        }
        if (kind == 14165) {
            return this.rideInfo.serverPosition;
        }
        if (kind == 14145) {
            return this.walkInfo.serverPosition;
        }
        return kind == 14155 ? this.stopInfo.serverPosition : kind == 14154 ? this.routeInfo.serverPosition : -1;
    }

    /** The flight this one connects to, by the key flights are listed under; -1 for other kinds. */
    public final int getLinkedValue() {
        return isTransitKind(this.kind) ? this.pickupInfo.nextFlightId : -1;
    }

    @Override
    public final int getId() {
        return segmentId;
    }

    /**
     * True only for kind 14154, the kind whose data lives in routeInfo.
     */
    public final boolean isLinked() {
        return kind == 14154;
    }

    @Override
    public final int hashCode() {
        // The hash covers the same fields as equals: segmentId, kind and order.
        return Objects.hash(kind, segmentId, order);
    }

    /**
     * Uses Place2.isComplete rather than a null check. Unlike getLocation, every service kind
     * here, 142232 included, looks at both serviceInfo and serviceItems.
     */
    public final boolean hasLocation() {
        int kind = this.kind;
        if (kind == 14223231) {
            PoiItem activities = this.origin;
            if (activities != null && Place2.isComplete(activities.placeRef)) {
                return true;
            }
            Iterator it = transferItems.iterator();
            while (it.hasNext()) {
                PoiItem event = (PoiItem) it.next();
                if (Place2.isComplete(event.placeRef)) {
                    return true;
                }
            }
        } else if (this.isServiceType()) {
            SummaryItem key = this.serviceInfo;
            if (key != null) {
                if (Place2.isComplete(key.picture)) {
                    return true;
                }
            }

            Iterator it = this.serviceItems.iterator();
            while (it.hasNext()) {
                SummaryItem item = (SummaryItem) it.next();
                if (Place2.isComplete(item.picture)) {
                    return true;
                }
            }
        } else {
            // Kinds that are neither 14223231 nor service kinds answer only from taxiInfo, and
            // return false when it is null.
            TravelDayItem t = this.taxiInfo;
            if (t != null) {
                return Place2.isComplete(t.picture);
            }
        }

        return false;
    }

    /**
     * True only when no list item has a code and the main item exists with an empty code; a null
     * main item gives false.
     */
    public final boolean hasNoLabels() {
        int kind = this.kind;
        if (kind == 14223231) {
            Iterator it = transferItems.iterator();
            while (it.hasNext()) {
                PoiItem event = (PoiItem) it.next();
                if (!AppSettings.isEmpty(event.code)) {
                    return false;
                }
            }
            TravelItem activities = this.origin;
            return activities != null && AppSettings.isEmpty(activities.code);
        }
        // Kind 142232 also checks serviceItems, while the other three service kinds look only at
        // serviceInfo.
        if (kind == 142232) {
            Iterator it = this.serviceItems.iterator();
            while (it.hasNext()) {
                SummaryItem item = (SummaryItem) it.next();
                if (!AppSettings.isEmpty(item.code)) {
                    return false;
                }
            }

            TravelItem service = this.serviceInfo;
            return service != null && AppSettings.isEmpty(service.code);
        } else if (this.isServiceType()) {
            TravelItem service = this.serviceInfo;
            return service != null && AppSettings.isEmpty(service.code);
        } else {
            TravelItem taxi = this.taxiInfo;
            return taxi != null && AppSettings.isEmpty(taxi.code);
        }
    }

    /**
     * 142232 is in this set, so methods that need to treat it apart test for it before calling
     * this.
     */
    public final boolean isServiceType() {
        return kind == 142232 || kind == 1481491 || kind == 1481492 || kind == 1481493;
    }

    /**
     * Compares startOffset, not kind, with the TRANSPORT id of ItemType.
     */
    public final boolean isTransport() {
        return startOffset == ItemType.TRANSPORT.getId();
    }
}
