/*
 * Orders and splits the points of interest of one plan. Items enter and leave through addItem and
 * removeItem, which keep a per-category tally in counts. organizeOrder clusters the items by
 * distance, orders the clusters around the origin, orders the points inside each cluster and
 * writes the result back into items. distributeByCategory splits items, in whatever order they
 * have at that moment, into per-slot lists in itemsByCategory. The static distance helpers return
 * 100000000.0 as a sentinel when nothing could be measured, and the ordering steps seed their
 * minimum searches with 1000000.0.
 */
package app.poi2;

import com.velbevik.dao.model.container.travel.StringHelper;
import geo.GeoPoint;
import itinerary.model.TimeSlot;
import app.util5.MapUtils;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;

public final class RoutePlan {
    /**
     * Set from the constructor's time argument.
     */
    public final Integer id;
    /**
     * Rebuilt from scratch on every distributeByCategory call; empty until then.
     */
    public final HashMap<TimeSlot, ArrayList<Poi>> itemsByCategory;
    /**
     * Keyed by Poi.categoryId; only addItem and removeItem change it, by plus or minus one.
     */
    public final DefaultingMap counts;
    public final TimeSlot category;
    /**
     * Starts at the constructor value and only grows through addDistance; organizeOrder does not
     * recompute it.
     */
    public double distance;
    public final OffsetDateTime date;
    /**
     * May be null: maxDistanceToItems and minDistanceToItems then leave it out, and
     * minDistanceFromPoint returns the 100000000.0 sentinel.
     */
    public GeoPoint origin;
    /**
     * Visiting order of the plan; organizeOrder clears it and refills it with the same elements in
     * a new order.
     */
    public ArrayList<Poi> items;

    public RoutePlan(GeoPoint pos, int time, double dist, OffsetDateTime date, TimeSlot cat) {
        this.id = time;
        this.origin = pos;
        this.distance = dist;
        this.category = cat;
        this.date = date;
        this.items = new ArrayList<>();
        this.itemsByCategory = new HashMap<>();
        this.counts = new DefaultingMap(false);
    }

    /**
     * Smallest straight distance in metres, via MapUtils.distanceMeters, from geoPoint to the
     * items, skipping any item that geoPoint.equals reports as equal. Returns 100000000.0 when
     * geoPoint is null, the list is empty or every item was skipped, so with a null origin two
     * such values cancel in organizeOrder's insertion costs.
     */
    public static double minDistanceFromPoint(GeoPoint geoPoint, ArrayList<Poi> items) {
        double min = 100000000.0;
        if (geoPoint != null) {
            for (Poi poi : items) {
                if (!geoPoint.equals(poi)) {
                    min = Math.min(MapUtils.distanceMeters(geoPoint.latitude, geoPoint.longitude, poi.latitude, poi.longitude), min);
                }
            }
            return min;
        } else {
            return 100000000.0;
        }
    }

    /**
     * Smallest Poi.distanceFromPoi from poi to the list members at other coordinates; 100000000.0
     * for a null poi, an empty list or a list holding only points at poi's position. Two items at
     * identical coordinates therefore land in separate groups in organizeOrder's first pass and
     * are only joined by the merge pass, whose distance has no such skip.
     */
    public static double minDistanceToGroup(Poi poi, ArrayList<Poi> list) {
        double min = 100000000.0;
        if (poi != null) {
            for (Poi p : list) {
                // points at the same position as the given one are skipped
                if (p == null || p.latitude != poi.latitude || p.longitude != poi.longitude) {
                    min = Math.min(poi.distanceFromPoi(p), min);
                }
            }
            return min;
        } else {
            return 100000000.0;
        }
    }

    /**
     * Single-link distance: the smallest Poi.distanceFromPoi over every pair taken one from each
     * list, with no same-position skip; either list empty gives 100000000.0.
     */
    public static double minDistanceBetweenGroups(ArrayList<Poi> g1, ArrayList<Poi> g2) {
        double min = 100000000.0;
        for (Poi p1 : g1) {
            for (Poi p2 : g2) {
                min = Math.min(p1.distanceFromPoi(p2), min);
            }
        }
        return min;
    }

    /**
     * An index outside 0..size-1 makes this do nothing, so a call with -1 indices leaves the list
     * untouched.
     */
    public static void swap(ArrayList list, int i, int j) {
        if (i <= -1 || i >= list.size()) {
            return;
        }
        if (j <= -1 || j >= list.size()) {
            return;
        }
        Object a = list.get(i);
        Object b = list.get(j);
        list.set(j, a);
        list.set(i, b);
    }

    public void addDistance(double dist) {
        this.distance = this.distance + dist;
    }

    /**
     * Counts the item under its categoryId before appending; a duplicate is appended and counted
     * again.
     */
    public void addItem(Poi poi) {
        int cat = poi.categoryId;
        counts.put(cat, counts.getInteger(cat) + 1);
        this.items.add(poi);
    }

    /**
     * Largest distance from source to every item not equal to source, plus the origin through
     * distanceFromBase when it is set; 0.0 when there is nothing to measure.
     */
    public double maxDistanceToItems(Poi source) {
        double max = 0.0;
        for (Poi target : this.items) {
            if (source.equals(target)) {
                continue;
            }
            max = Math.max(source.distanceFromPoi(target), max);
        }
        if (this.origin != null) {
            max = Math.max(source.distanceFromBase(this.origin), max);
        }
        return max;
    }

    /**
     * Minimum counterpart of maxDistanceToItems; it starts from 100000000.0, so with no other
     * items and a null origin that sentinel comes back.
     */
    public double minDistanceToItems(Poi source) {
        double min = 100000000.0;
        for (Poi target : this.items) {
            if (source.equals(target)) {
                continue;
            }
            min = Math.min(source.distanceFromPoi(target), min);
        }
        return this.origin != null ? Math.min(source.distanceFromBase(this.origin), min) : min;
    }

    /**
     * Reorders items in stages: cluster points within 500 m, merge close clusters, order the
     * clusters (nearest neighbour for up to four, cheapest insertion run twice above that),
     * improve that order by pairwise swaps, arrange points inside each cluster, flatten, then swap
     * neighbours while that shortens the route. An empty list is left as it is; only the order
     * changes, never the set of items.
     */
    public void organizeOrder() {
        if (this.items.isEmpty()) {
            return;
        }
        double meanDist = 500.0;
        ArrayList<ArrayList<Poi>> groups = new ArrayList<>();
        // put every item into the nearest group in range, or start a new group
        for (Poi poi : this.items) {
            // Example: A, then B 300 m from A, then C 900 m from both: A opens group 0, B joins
            // it, C opens group 1. Ties use <=, so the later of two equally near groups wins and
            // exactly 500 m still joins.
            int minIdx = -1;
            double minDist = 500.0;
            int idx = 0;
            for (ArrayList<Poi> group : groups) {
                double distance = minDistanceToGroup(poi, group);
                if (distance <= minDist) {
                    minDist = distance;
                    minIdx = idx;
                }
                idx++;
            }
            ArrayList<Poi> list;
            if (minIdx != -1) {
                list = groups.get(minIdx);
            } else {
                list = new ArrayList<>();
                groups.add(list);
            }
            list.add(poi);
        }
        // merge groups that are close to each other
        boolean changed = true;
        // A group can end up within 500 m of another because it grew after earlier points were
        // placed. After each merge the scan breaks out and restarts, since removing from groups
        // while its for-each loops continue would throw ConcurrentModificationException; every
        // merge lowers the group count by one, so the loop ends.
        while (changed) {
            changed = false;
            for (ArrayList<Poi> g1 : groups) {
                for (ArrayList<Poi> g2 : groups) {
                    if (g1 != g2 && minDistanceBetweenGroups(g1, g2) <= meanDist) {
                        g1.addAll(g2);
                        groups.remove(g2);
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    break;
                }
            }
        }
        ArrayList<ArrayList<Poi>> ordered = new ArrayList<>();
        // Up to four groups: greedy nearest-neighbour chain starting from the group nearest the
        // origin.
        if (groups.size() <= 4) {
            int closeIdx = -1;
            double minDist = 1000000.0;
            int i = 0;
            // With a null origin this loop never runs, closeIdx stays -1 and group 0 becomes the
            // start.
            while (this.origin != null && i < groups.size()) {
                double distance = minDistanceFromPoint(this.origin, groups.get(i));
                if (distance < minDist) {
                    minDist = distance;
                    closeIdx = i;
                }
                i++;
            }
            if (closeIdx == -1) {
                closeIdx = 0;
            }
            ordered.add(groups.get(closeIdx));
            groups.remove(closeIdx);
            // Each step appends the remaining group with the smallest single-link distance to the
            // group StringHelper.getFromEnd(1, ordered) returns; if no distance is below 1000000.0
            // the first remaining group is taken.
            while (groups.size() > 0) {
                int closeIdx2 = -1;
                double minDist2 = 1000000.0;
                for (int i2 = 0; i2 < groups.size(); i2++) {
                    double distance2 = minDistanceBetweenGroups((ArrayList) StringHelper.getFromEnd(1, ordered), groups.get(i2));
                    if (distance2 < minDist2) {
                        minDist2 = distance2;
                        closeIdx2 = i2;
                    }
                }
                if (closeIdx2 == -1) {
                    closeIdx2 = 0;
                }
                ordered.add(groups.get(closeIdx2));
                groups.remove(closeIdx2);
            }
            groups.clear();
        } else {
            // cheapest insertion of every group, done twice
            ordered.add(groups.get(0));
            groups.remove(0);
            // Cost at slot i4 is the detour added: between neighbours P and N it is d(P,new) +
            // d(new,N) - d(P,N), and at either end the origin leg to the old end group is
            // replaced. Example: d(P,N)=400, d(P,new)=300, d(new,N)=200 gives 100. The cheapest
            // slot wins, the earlier slot on ties.
            for (ArrayList<Poi> g3 : groups) {
                int minIdx2 = -1;
                double minDist3 = 1000000.0;
                for (int i4 = 0; i4 <= ordered.size(); i4++) {
                    double distance3;
                    if (i4 == 0) {
                        // With a null origin both origin terms are 100000000.0 and cancel, leaving
                        // just the group-to-group distance.
                        double sum = (minDistanceFromPoint(this.origin, ordered.get(0)) * (-1.0)) + minDistanceFromPoint(this.origin, g3);
                        distance3 = sum + minDistanceBetweenGroups(g3, ordered.get(0));
                    } else if (i4 == ordered.size()) {
                        double sum2 = (minDistanceFromPoint(this.origin, (ArrayList) StringHelper.getFromEnd(1, ordered)) * (-1.0)) + minDistanceFromPoint(this.origin, g3);
                        distance3 = sum2 + minDistanceBetweenGroups(g3, (ArrayList) StringHelper.getFromEnd(1, ordered));
                    } else {
                        int i3 = i4 - 1;
                        double sum3 = ((-1.0) * minDistanceBetweenGroups(ordered.get(i3), ordered.get(i4))) + minDistanceBetweenGroups(ordered.get(i3), g3);
                        distance3 = sum3 + minDistanceBetweenGroups(g3, ordered.get(i4));
                    }
                    if (distance3 < minDist3) {
                        minIdx2 = i4;
                        minDist3 = distance3;
                    }
                }
                if (minIdx2 == -1) {
                    minIdx2 = 0;
                }
                ordered.add(minIdx2, g3);
            }
            // Second pass: the first pass's order becomes the input and each group after its first
            // is inserted again the same way, so the result can differ from the first pass.
            groups.clear();
            groups.addAll(ordered);
            ordered.clear();
            ordered.add(groups.get(0));
            groups.remove(0);
            for (ArrayList<Poi> g4 : groups) {
                int minIdx3 = -1;
                double minDist4 = 1000000.0;
                for (int i6 = 0; i6 <= ordered.size(); i6++) {
                    if (i6 == 0) {
                        double sum4 = (minDistanceFromPoint(this.origin, ordered.get(0)) * (-1.0)) + minDistanceFromPoint(this.origin, g4);
                        double distance6 = sum4 + minDistanceBetweenGroups(g4, ordered.get(0));
                        if (distance6 < minDist4) {
                            minIdx3 = i6;
                            minDist4 = distance6;
                        }
                    } else if (i6 == ordered.size()) {
                        double sum5 = (minDistanceFromPoint(this.origin, (ArrayList) StringHelper.getFromEnd(1, ordered)) * (-1.0)) + minDistanceFromPoint(this.origin, g4);
                        double distance7 = sum5 + minDistanceBetweenGroups(g4, (ArrayList) StringHelper.getFromEnd(1, ordered));
                        if (distance7 < minDist4) {
                            minIdx3 = i6;
                            minDist4 = distance7;
                        }
                    } else {
                        int i5 = i6 - 1;
                        double sum6 = ((-1.0) * minDistanceBetweenGroups(ordered.get(i5), ordered.get(i6))) + minDistanceBetweenGroups(ordered.get(i5), g4);
                        double distance8 = sum6 + minDistanceBetweenGroups(g4, ordered.get(i6));
                        if (distance8 < minDist4) {
                            minIdx3 = i6;
                            minDist4 = distance8;
                        }
                    }
                }
                if (minIdx3 == -1) {
                    minIdx3 = 0;
                }
                ordered.add(minIdx3, g4);
            }
            groups.clear();
        }
        if (ordered.size() > 2) {
            // pairwise swaps of groups while the total route gets shorter
            boolean isDone = true;
            while (isDone) {
                int bestI = -1;
                int bestJ = -1;
                // Cost of the closed route: origin to the first group and to the last group, plus
                // every consecutive single-link distance.
                double minDist5 = minDistanceFromPoint(this.origin, ordered.get(0)) + minDistanceFromPoint(this.origin, (ArrayList) StringHelper.getFromEnd(1, ordered));
                int i7 = 0;
                while (i7 < ordered.size() - 1) {
                    i7++;
                    minDist5 += minDistanceBetweenGroups(ordered.get(i7 - 1), ordered.get(i7));
                }
                isDone = false;
                int i8 = 1;
                // Position 0 stays fixed; every pair i8 < j from 1 on is swapped, costed and
                // swapped back. isDone becomes true only when some swap beat the current cost, and
                // only the best such swap is applied, so the loop stops at the first round without
                // gain.
                while (i8 < ordered.size() - 1) {
                    int j = i8 + 1;
                    while (j < ordered.size()) {
                        swap(ordered, i8, j);
                        double total = minDistanceFromPoint(this.origin, ordered.get(0)) + minDistanceFromPoint(this.origin, (ArrayList) StringHelper.getFromEnd(1, ordered));
                        int k = 0;
                        while (k < ordered.size() - 1) {
                            k++;
                            total += minDistanceBetweenGroups(ordered.get(k - 1), ordered.get(k));
                        }
                        if (total < minDist5) {
                            minDist5 = total;
                            isDone = true;
                            bestI = i8;
                            bestJ = j;
                        }
                        swap(ordered, i8, j);
                        j++;
                    }
                    i8++;
                }
                if (isDone) {
                    swap(ordered, bestI, bestJ);
                }
            }
        }
        ordered.size();
        // Groups are handled front to back, so the previous group has already been rearranged when
        // a group is processed, and its last point serves as the exit below.
        for (int idx2 = 0; idx2 < ordered.size(); idx2++) {
            ArrayList<Poi> g5 = ordered.get(idx2);
            double minDist6 = 1000000.0;
            int k2 = 0;
            int minIdx4 = -1;
            // the point closest to the previous group (or to the origin) goes first
            for (Poi poi2 : g5) {
                if (idx2 != 0) {
                    int i9 = idx2 - 1;
                    // Distance to the last point of the previous group as it now stands.
                    double sum7 = poi2.distanceFromPoi(ordered.get(i9).get(ordered.get(i9).size() - 1));
                    if (sum7 < minDist6) {
                        minDist6 = sum7;
                        minIdx4 = k2;
                    }
                } else {
                    double sum8 = poi2.distanceFromBase(this.origin);
                    if (sum8 < minDist6) {
                        minDist6 = sum8;
                        minIdx4 = k2;
                    }
                }
                k2++;
            }
            // If no point measured below 1000000.0 the group keeps its order.
            if (minIdx4 != -1) {
                Poi poi3 = g5.get(minIdx4);
                g5.remove(minIdx4);
                g5.add(0, poi3);
            }
            if (g5.size() > 2) {
                // the point closest to the next group (or farthest from the origin in the last group) goes last
                double minDist7 = idx2 == ordered.size() - 1 ? 0.0 : 1000000.0;
                int minIdx5 = -1;
                int k3 = 0;
                for (Poi poi4 : g5) {
                    // Index 0, just placed at the front, is never a candidate. The last group
                    // starts from 0.0 and keeps the point farthest from the origin; other groups
                    // keep the smallest minDistanceToGroup to the next group, which does not
                    // depend on that group's not yet settled order.
                    if (k3 != 0) {
                        if (idx2 == ordered.size() - 1) {
                            double sum9 = poi4.distanceFromBase(this.origin);
                            if (sum9 > minDist7) {
                                minDist7 = sum9;
                                minIdx5 = k3;
                            }
                        } else {
                            int i10 = idx2 + 1;
                            double sum10 = minDistanceToGroup(poi4, ordered.get(i10));
                            if (sum10 < minDist7) {
                                minDist7 = minDistanceToGroup(poi4, ordered.get(i10));
                                minIdx5 = k3;
                            }
                        }
                    }
                    k3++;
                }
                if (minIdx5 != -1) {
                    Poi poi5 = g5.get(minIdx5);
                    g5.remove(minIdx5);
                    g5.add(poi5);
                    int movedPoiId = poi5.poiId2;
                }
            }
            if (g5.size() > 3) {
                // pairwise swaps of inner points while the path gets shorter
                boolean isDone2 = true;
                while (isDone2) {
                    int bestI2 = -1;
                    double total2 = 0.0;
                    int k4 = 0;
                    int bestJ2 = -1;
                    while (k4 < g5.size() - 1) {
                        k4++;
                        total2 += g5.get(k4 - 1).distanceFromPoi(g5.get(k4));
                    }
                    isDone2 = false;
                    int i12 = 1;
                    // First and last points stay put: i12 runs from 1 to size-3 and j2 up to
                    // size-2. The open path length, without origin legs, is compared, and only the
                    // best improving swap per round is applied.
                    while (i12 < g5.size() - 2) {
                        int j2 = i12 + 1;
                        while (j2 < g5.size() - 1) {
                            if (j2 != i12) {
                                swap(g5, i12, j2);
                                double total3 = 0.0;
                                int tw = 0;
                                while (tw < g5.size() - 1) {
                                    tw++;
                                    total3 += g5.get(tw - 1).distanceFromPoi(g5.get(tw));
                                }
                                if (total3 < total2) {
                                    total2 = total3;
                                    isDone2 = true;
                                    bestJ2 = j2;
                                    bestI2 = i12;
                                }
                                swap(g5, i12, j2);
                            }
                            j2++;
                        }
                        i12++;
                    }
                    if (isDone2) {
                        swap(g5, bestI2, bestJ2);
                    }
                }
            }
            // move a point next to an earlier one when it is much closer to it than that point's successor
            boolean changed2 = true;
            while (changed2) {
                int groupSize = g5.size();
                changed2 = false;
                int moveTo = 0;
                int moveFrom = 0;
                for (int j3 = 2; j3 < groupSize; j3++) {
                    double minDelta = 1000000.0;
                    for (int i20 = 0; i20 <= j3 - 2; i20++) {
                        // Index 0 is never a target, and in the group at position 1 of ordered no
                        // point is moved at all.
                        if (idx2 != 1 && i20 != 0) {
                            double delta = g5.get(j3).distanceFromPoi(g5.get(i20));
                            // A point qualifies when its distance to an earlier point is under
                            // half the leg from that point to its successor; the nearest
                            // qualifying target is kept. Example: leg P1 to P2 is 400 m and P3 is
                            // 100 m from P1: 100 < 200, so P3 moves.
                            if (delta < g5.get(i20).distanceFromPoi(g5.get(i20 + 1)) / 2.0 && delta < minDelta) {
                                moveTo = i20;
                                moveFrom = j3;
                                minDelta = delta;
                            }
                        }
                    }
                    if (minDelta < 1000000.0) {
                        Poi poi6 = g5.get(moveFrom);
                        g5.remove(moveFrom);
                        // The point is inserted at index moveTo, just in front of the point it was
                        // compared with, so [P0,P1,P2,P3] becomes [P0,P3,P1,P2]. The j3 loop goes
                        // on over the changed list, and the outer loop repeats while any move
                        // happened.
                        g5.add(moveTo, poi6);
                        int movedPoiId = poi6.poiId2;
                        changed2 = true;
                    }
                }
            }
        }
        // Items are written back group by group in the final group order.
        this.items.clear();
        for (ArrayList<Poi> g6 : ordered) {
            this.items.addAll(g6);
        }
        ordered.clear();
        // swap neighbouring items while that shortens the route
        boolean isDone3 = true;
        while (isDone3) {
            isDone3 = false;
            // Item 0 is never moved here, since i13 starts at 1.
            for (int i13 = 1; i13 < this.items.size() - 1; i13++) {
                double prev = 0.0;
                double next = 0.0;
                int j4 = i13 + 1;
                if (i13 != 0) {
                    Poi poi7 = this.items.get(i13 - 1);
                    prev = this.items.get(i13).distanceFromPoi(poi7);
                    next = this.items.get(j4).distanceFromPoi(poi7);
                } else {
                    prev = this.items.get(i13).distanceFromBase(this.origin);
                    next = this.items.get(j4).distanceFromBase(this.origin);
                }
                double prev2 = prev - next;
                double secNext = 0.0;
                double trdNext = 0.0;
                if (j4 != this.items.size() - 1) {
                    Poi poi8 = this.items.get(i13 + 2);
                    trdNext = this.items.get(j4).distanceFromPoi(poi8);
                    secNext = this.items.get(i13).distanceFromPoi(poi8);
                } else {
                    trdNext = this.items.get(j4).distanceFromBase(this.origin);
                    secNext = this.items.get(i13).distanceFromBase(this.origin);
                }
                // With a = item i13-1, x = item i13, y = item j4 and b = the item after y (the
                // origin when y is last), this is d(a,x)+d(y,b) minus d(a,y)+d(x,b), so the swap
                // happens when a-y-x-b is shorter than a-x-y-b. Example: d(a,x)=500, d(y,b)=300,
                // d(a,y)=200, d(x,b)=400 gives 200 > 0, so x and y swap.
                if (((trdNext - secNext) + prev2) - 0.0 > 0.0) {
                    swap(this.items, j4, i13);
                    isDone3 = true;
                }
            }
        }
    }

    /**
     * Lowers the category tally and removes the first element that List.remove treats as equal;
     * the tally goes down even when no such element is in items.
     */
    public void removeItem(Poi poi) {
        int cat = poi.categoryId;
        counts.put(cat, counts.getInteger(cat) - 1);
        this.items.remove(poi);
    }

    /**
     * Splits items into per-slot lists, keeping their current order.
     */
    public void distributeByCategory() {
        this.itemsByCategory.clear();
        TimeSlot timeSlot = TimeSlot.ALL;
        TimeSlot timeSlot2 = this.category;
        // For any slot other than ALL, the whole item list goes under that slot alone.
        if (timeSlot != timeSlot2) {
            this.itemsByCategory.put(timeSlot2, new ArrayList<>());
            this.itemsByCategory.get(timeSlot2).addAll(this.items);
            return;
        }
        TimeSlot[] categories = TimeSlot.values();
        int totalDuration = 0;
        for (Poi poi : this.items) {
            // Each item's distance field is summed as the duration budget; the cast truncates the
            // running sum at every step, e.g. 10.6 twice gives 10 and then 20.
            totalDuration = (int) (totalDuration + poi.distance);
        }
        int autoFilledCnt = 0;
        for (TimeSlot cat : categories) {
            if (cat.canAutoFill) {
                autoFilledCnt++;
            }
        }
        int size = this.items.size();
        ArrayList<Integer> usedPoiIds = new ArrayList<>();
        double autoFilled = autoFilledCnt;
        // Example: 7 items and 3 auto-fill slots give meanSize ceil(7/3) = 3, and a duration total
        // of 250 gives meanDuration 84.
        int meanSize = (int) Math.ceil(size / autoFilled);
        int meanDuration = (int) Math.ceil(totalDuration / autoFilled);
        int id = 0;
        // id is shared by all slots, so each slot continues where the previous one stopped and the
        // list is cut into consecutive runs; items left when the last slot stops stay unassigned.
        for (TimeSlot cat2 : categories) {
            if (cat2.canAutoFill) {
                if (!this.itemsByCategory.containsKey(cat2)) {
                    this.itemsByCategory.put(cat2, new ArrayList<>());
                }
                int catSpendTime = 0;
                for (; id < size; id++) {
                    Poi poi = this.items.get(id);
                    // Items whose poiId2 was already placed are passed over, so a repeated poiId2
                    // is kept only once.
                    if (!usedPoiIds.contains(poi.poiId2)) {
                        // A slot closes only when it already holds meanSize items, has spent some
                        // time and the next item would reach meanDuration. Example with
                        // meanDuration 84: three items worth 80 plus a next item of 10 gives 90,
                        // so the slot closes and that item starts the next slot.
                        if (this.itemsByCategory.get(cat2).size() >= meanSize && catSpendTime > 0 && catSpendTime + poi.distance >= meanDuration) {
                            break;
                        }
                        // A negative maxItems means no cap; otherwise the slot closes at maxItems
                        // items whatever the duration.
                        if (cat2.maxItems > -1 && this.itemsByCategory.get(cat2).size() >= cat2.maxItems) {
                            break;
                        }
                        catSpendTime = (int) (catSpendTime + poi.distance);
                        this.itemsByCategory.get(cat2).add(poi);
                        usedPoiIds.add(poi.poiId2);
                    }
                }
            }
        }
        usedPoiIds.clear();
    }
}
