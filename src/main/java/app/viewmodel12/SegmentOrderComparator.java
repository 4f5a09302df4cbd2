/*
 * Orders travel segments for display, with a few fixed special ids pinned to the front or the
 * back. Each segment's direction links are followed through the id lookup to a chain head, and the
 * two heads are compared by limit, transit hand-offs, linked state, start value and the current
 * and selected days. Ties then fall to time or to the order field, depending on sortByTime. When
 * at least one segment is linked and both heads share an end value, the pair is ordered by their
 * direct links instead.
 */
package app.viewmodel12;

import android.util.SparseArray;

import app.travel.segment.TravelSegment;

import java.time.OffsetDateTime;
import java.util.Comparator;

public final class SegmentOrderComparator implements Comparator {
    public final SparseArray segmentsById;

    public final int currentDay;
    public final int selectedDay;
    public final boolean sortByTime;

    public SegmentOrderComparator(SparseArray segmentsById,
                           int currentDay,
                           int selectedDay,
                           boolean sortByTime) {
        this.segmentsById = segmentsById;
        this.currentDay = currentDay;
        this.selectedDay = selectedDay;
        this.sortByTime = sortByTime;
    }

    @Override
    public final int compare(Object o, Object o1) {
        TravelSegment se = (TravelSegment) o;
        TravelSegment se1 = (TravelSegment) o1;
        // special segment ids are pinned before or after all other segments
        int step = 0;
        // Checks run in this sequence, so -800 outranks -801 at the front and -803 is tested
        // before -802 at the back; the first match decides.
        if (se.segmentId == -800) {
            step = -1;
        } else if (se1.segmentId == -800) {
            step = 1;
        } else if (se.segmentId == -801) {
            step = -1;
        } else if (se1.segmentId == -801) {
            step = 1;
        } else if (se.segmentId == -803) {
            step = 1;
        } else if (se1.segmentId == -803) {
            step = -1;
        } else if (se.segmentId == -802) {
            step = 1;
        } else if (se1.segmentId == -802) {
            step = -1;
        }
        if (step != 0) {
            return step;
        }

        // follow the direction links to the head of each chain
        boolean linked1 = false;
        TravelSegment se1p = se;
        while (se1p.getDirection() > 0) {
            // A missing link resets the walk to the starting segment, which is then compared as
            // its own head.
            se1p = (TravelSegment) segmentsById.get(se1p.getDirection());
            if (se1p == null) {
                se1p = se;
                break;
            }
            linked1 = true;
        }

        boolean linked2 = false;
        TravelSegment se2p = se1;
        while (se2p.getDirection() > 0) {
            se2p = (TravelSegment) segmentsById.get(se2p.getDirection());
            if (se2p == null) {
                se2p = se1;
                break;
            }
            linked2 = true;
        }

        // This branch handles heads on different chains, or two unlinked segments. The else branch
        // covers linked pairs whose heads end on the same value.
        if (!linked1 && !linked2 || se1p.getEndValue() != se2p.getEndValue()) {

            int max1 = se1p.getLimit();
            int max2 = se2p.getLimit();
            // Limits decide only when both are non-negative; a negative limit on either side skips
            // this rule.
            if (max1 >= 0 && max2 >= 0 && (step = Integer.compare(max1, max2)) != 0) {
                return step;
            }

            if (TravelSegment.isTransitKind(se1p.kind) ||
                    TravelSegment.isTransitKind(se2p.kind)) {
                // A missing pickupInfo counts as -1. A head whose end value matches the other's
                // next flight id sorts after it, and one whose end matches the other's direction
                // sorts before it. If none of these match, start values decide.
                if (Integer.compare(se1p.getEndValue(),
                        se2p.pickupInfo != null ? se2p.pickupInfo.nextFlightId : -1) == 0) {
                    return 1;
                } else if (Integer.compare(se2p.getEndValue(),
                        se1p.pickupInfo != null ? se1p.pickupInfo.nextFlightId : -1) == 0) {
                    return -1;
                } else if (Integer.compare(se1p.getEndValue(), se2p.getDirection()) == 0) {
                    return -1;
                } else if (Integer.compare(se2p.getEndValue(), se1p.getDirection()) == 0) {
                    return 1;
                }
                int c = Integer.compare(se1p.getStartValue(), se2p.getStartValue());
                if (c != 0) {
                    return c;
                }
            }

            // A bike segment is kind 144 with a positive destination id. If either head is one,
            // the rules below are skipped and the transit-time block after them applies.
            boolean bike1 = se1p.kind == 144
                    && (se1p.bikeInfo != null ? se1p.bikeInfo.destinationId : -1) > 0;
            boolean bike2 = se2p.kind == 144
                    && (se2p.bikeInfo != null ? se2p.bikeInfo.destinationId : -1) > 0;
            if (!bike1 && !bike2) {

                if (se1p.isLinked() || se2p.isLinked()) {
                    if (se1p.kind == 1415423 ||
                            se2p.kind == 1415423) {
                        // Negating puts linked segments first: true against false compares to 1,
                        // so -1 is returned.
                        if ((step = Boolean.compare(se1p.isLinked(), se2p.isLinked())) != 0) {
                            return -step;
                        }
                    }
                }

                if (se1p.getTime() != null && se2p.getTime() != null) {
                    int start = se1p.getStartValue();
                    if ((step = Integer.compare(start, se2p.getStartValue())) != 0) {
                        return step;
                    } else {

                        // On the current day, transport segments come first and then linked ones.
                        // On the selected day, non-transport segments come first, because step is
                        // returned without negation.
                        if (start == currentDay) {
                            if ((step = Boolean.compare(se1p.isTransport(), se2p.isTransport())) != 0) {
                                return -step;
                            }
                            if ((step = Boolean.compare(se1p.isLinked(), se2p.isLinked())) != 0) {
                                return -step;
                            }
                        }
                        if (start == selectedDay) {
                            if ((step = Boolean.compare(se1p.isTransport(), se2p.isTransport())) != 0) {
                                return step;
                            }
                        }
                    }

                }

                // Without sortByTime, the order field decides. With it, times compare on the
                // timeline, a missing time sorts last, and the order field breaks ties.
                if (!sortByTime) {
                    return Integer.compare(se1p.order, se2p.order);
                }

                OffsetDateTime time1 = se1p.getTime();
                OffsetDateTime time2 = se2p.getTime();

                step = 0;
                if (time1 == null && time2 == null) {
                    step = 0;
                } else if (time1 == null) {
                    step = 1;
                } else if (time2 == null) {
                    step = -1;
                } else {
                    step = OffsetDateTime.timeLineOrder().compare(time1, time2);
                }
                if (step != 0) {
                    return step;
                } else {
                    return Integer.compare(se1p.order, se2p.order);
                }
            }

            // Time ordering applies only when some head is transit and no transit head starts on
            // the current day; otherwise the order field decides.
            if ((TravelSegment.isTransitKind(se1p.kind) || TravelSegment.isTransitKind(se2p.kind))
                    && (!TravelSegment.isTransitKind(se1p.kind) || se1p.getStartValue() != currentDay)
                    && (!TravelSegment.isTransitKind(se2p.kind) || se2p.getStartValue() != currentDay)) {
                OffsetDateTime time1 = se1p.getTime();
                OffsetDateTime time2 = se2p.getTime();

                step = 0;
                if (time1 == null && time2 == null) {
                    step = 0;
                } else if (time1 == null) {
                    step = 1;
                } else if (time2 == null) {
                    step = -1;
                } else {
                    step = OffsetDateTime.timeLineOrder().compare(time1, time2);
                }
                if (step != 0) {
                    return step;
                }
            }
            return Integer.compare(se1p.order, se2p.order);
        } else {
            // Uses the original segments, not the heads: one whose end value equals the other's
            // direction comes first. Otherwise their order fields decide.
            if (se.getEndValue() == se1.getDirection()) {
                return -1;
            } else if (se1.getEndValue() == se.getDirection()) {
                return 1;
            }
        }
        return Integer.compare(se.order, se1.order);
    }
}
