package app.poi2;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import itinerary.model.TimeSlot;

/**
 * One day of an automatic plan: the base it starts from (the night's accommodation, or none), the
 * hours still free and the POIs placed in it, counted by category.
 */
public final class PlanDay {
    public final GeoMarker base;
    public final int index;
    public final double hours;
    public final OffsetDateTime date;
    public final TimeSlot slot;
    public double freeTime;
    public ArrayList<Poi> pois = new ArrayList<>();
    public final DefaultingMap categoryCounts = new DefaultingMap(1);
    public final LinkedHashMap<TimeSlot, ArrayList<Poi>> poisBySlot = new LinkedHashMap<>();

    public PlanDay(GeoMarker base, int index, double hours, OffsetDateTime date, TimeSlot slot) {
        this.base = base;
        this.index = index;
        this.hours = hours;
        this.freeTime = hours;
        this.date = date;
        this.slot = slot;
    }

    public void addFreeTime(int delta) {
        freeTime += delta;
    }

    public void addPoi(Poi poi) {
        pois.add(poi);
        categoryCounts.put(poi.categoryId, categoryCounts.getInt(poi.categoryId) + 1);
    }

    public void removePoi(Poi poi) {
        if (pois.remove(poi)) {
            categoryCounts.put(poi.categoryId, categoryCounts.getInt(poi.categoryId) - 1);
        }
    }

    public double distanceFromBase(Poi poi) {
        return poi.distanceFromBase(base);
    }

    /** Distance to the closest other POI of the day; Double.MAX_VALUE when there is none. */
    public double distanceToNearest(Poi poi) {
        double nearest = Double.MAX_VALUE;
        for (Poi other : pois) {
            if (other != poi) {
                nearest = Math.min(nearest, other.distanceFromPoi(poi));
            }
        }
        return nearest;
    }

    /** Orders the POIs as a walk: each next one is the closest to the previous, from the base. */
    public void sortRoute() {
        ArrayList<Poi> left = new ArrayList<>(pois);
        pois.clear();
        geo.GeoPoint from = base;
        while (!left.isEmpty()) {
            // Taken out by position: Poi.equals does not hold for a POI without ids.
            int nextIndex = 0;
            if (from != null) {
                double best = Double.MAX_VALUE;
                for (int i = 0; i < left.size(); i++) {
                    double distance = left.get(i).distanceFromBase(from);
                    if (distance < best) {
                        best = distance;
                        nextIndex = i;
                    }
                }
            }
            Poi next = left.remove(nextIndex);
            pois.add(next);
            from = next;
        }
    }

    /**
     * Puts the POIs, in route order, into the day's time slots. A half day keeps them all in its
     * own slot; a full day fills the morning with the first half of the hours, then the afternoon.
     */
    public void splitBySlots() {
        poisBySlot.clear();
        double morningHours = hours / 2.0;
        double used = 0.0;
        for (Poi poi : pois) {
            TimeSlot target = slot;
            if (slot == TimeSlot.ALL) {
                target = used < morningHours ? TimeSlot.MORNING : TimeSlot.AFTERNOON;
            }
            used += poi.visitDuration;
            ArrayList<Poi> list = poisBySlot.get(target);
            if (list == null) {
                list = new ArrayList<>();
                poisBySlot.put(target, list);
            }
            list.add(poi);
        }
    }
}
