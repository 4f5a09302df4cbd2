package app.poi2;

import android.os.Parcelable;
import android.text.Spanned;

import app.list.adapter.Identifiable;
import app.database.TravelDatabase;
import geo.GeoPoint;
import itinerary.model.DateRangeType;
import itinerary.model.SortDirection;
import itinerary.model.TimeSlot;
import app.trip.model3.PictureRecord;

import java.time.DayOfWeek;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Place on a trip with its list state, opening rules and an availability cache. It is parcelable
 * and identified for list diffing.
 */
public class Poi extends GeoPoint implements Parcelable, Identifiable {
    public int visitDuration;
    public OffsetDateTime plannedAt;
    // availability results cached by "<epoch second>_<time slot id>"
    public final HashMap tags = new HashMap<>();
    public float scale = 1.0F;
    public boolean selected;
    public int orderIndex;
    public int dayIndex;
    public int categoryId;
    public int subcategoryId;
    public boolean visited;
    public boolean favorite;
    public boolean hidden;
    public int poiId;
    public int cityId;
    public boolean expanded;
    public boolean highlighted;
    public ArrayList operationHours;
    public int typeId;
    public String name;
    public String localName;
    public String description;
    public String address;
    public String city;
    public int priceLevel;
    public int popularity;
    public int reviewCount;
    public int likeCount;
    public String country;
    public boolean custom;
    public int colorIndex;
    public String category;
    public String phone;
    public String email;
    public String website;
    public String facebookUrl;
    public String instagramUrl;
    public String twitterUrl;
    public String bookingUrl;
    public String ticketUrl;
    public String shortDescription;
    public String longDescription;
    public String openingHoursText;
    public boolean hasTickets;
    public String priceText;
    public String currency;
    public String durationText;
    public double price;
    public String ratingSource;
    public boolean freeEntry;
    public String descriptionHtml;
    public Spanned formattedDescription;
    public String note;
    public String imageUrl;
    public String thumbnailUrl;
    public double rating;
    public int markerType;
    public long updatedAt;
    public int status;
    public boolean deleted;
    public boolean synced;
    public String externalId;
    public boolean wheelchairAccessible;
    public boolean petFriendly;
    public String placeId;
    public boolean familyFriendly;
    public boolean indoor;
    public String iconName;
    public int sourceType;
    public int syncState;
    public boolean bookable;
    public boolean mustSee;
    public int countryId;
    public String type;
    public boolean verified;
    public String tripId;
    public boolean shared;
    public String dayId;
    public int ownerId;
    public String createdBy;
    public String updatedBy;
    public int version;
    public String languageCode;
    public PictureRecord[] pictures;
    public boolean hasPictures;
    public String sourceName;
    public boolean permanentlyClosed;
    public int position;
    public String timeZoneId;
    public Double distance;

    @Override
    public boolean areContentsTheSame(Object o) {
        if (getClass() != o.getClass()) {
            return false;
        }
        // The GeoPoint part must also be equal.
        if (!super.equals(o)) {
            return false;
        }
        Poi other = (Poi) o;
        return typeId == other.typeId && poiId == other.poiId && Float.compare(other.scale, scale) == 0
                && countryId == other.countryId && hasTickets == other.hasTickets && verified == other.verified
                && sourceType == other.sourceType && version == other.version && markerType == other.markerType
                && priceLevel == other.priceLevel && popularity == other.popularity && selected == other.selected
                && orderIndex == other.orderIndex && Double.compare(other.price, price) == 0
                && dayIndex == other.dayIndex && freeEntry == other.freeEntry && categoryId == other.categoryId
                && subcategoryId == other.subcategoryId && colorIndex == other.colorIndex && visited == other.visited
                && favorite == other.favorite && hidden == other.hidden && visitDuration == other.visitDuration
                && Double.compare(other.rating, rating) == 0 && updatedAt == other.updatedAt
                && status == other.status && deleted == other.deleted && synced == other.synced
                && cityId == other.cityId && wheelchairAccessible == other.wheelchairAccessible
                && familyFriendly == other.familyFriendly && indoor == other.indoor
                && reviewCount == other.reviewCount && petFriendly == other.petFriendly
                && syncState == other.syncState && bookable == other.bookable && mustSee == other.mustSee
                && permanentlyClosed == other.permanentlyClosed && shared == other.shared
                && ownerId == other.ownerId && hasPictures == other.hasPictures && position == other.position
                && likeCount == other.likeCount && expanded == other.expanded && highlighted == other.highlighted
                && Objects.equals(name, other.name) && Objects.equals(country, other.country)
                && Objects.equals(type, other.type) && Objects.equals(shortDescription, other.shortDescription)
                && Objects.equals(longDescription, other.longDescription)
                && Objects.equals(openingHoursText, other.openingHoursText)
                && Objects.equals(description, other.description) && Objects.equals(address, other.address)
                && Objects.equals(priceText, other.priceText) && Objects.equals(currency, other.currency)
                && Objects.equals(durationText, other.durationText)
                && Objects.equals(ratingSource, other.ratingSource) && Objects.equals(category, other.category)
                && Objects.equals(descriptionHtml, other.descriptionHtml)
                && Objects.equals(formattedDescription, other.formattedDescription)
                && Objects.equals(note, other.note) && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(thumbnailUrl, other.thumbnailUrl) && Objects.equals(iconName, other.iconName)
                && Objects.equals(externalId, other.externalId) && Objects.equals(placeId, other.placeId)
                && Objects.equals(plannedAt, other.plannedAt) && Objects.equals(city, other.city)
                && Objects.equals(localName, other.localName) && Objects.equals(phone, other.phone)
                && Objects.equals(email, other.email) && Objects.equals(website, other.website)
                && Objects.equals(facebookUrl, other.facebookUrl) && Objects.equals(instagramUrl, other.instagramUrl)
                && Objects.equals(bookingUrl, other.bookingUrl) && Objects.equals(ticketUrl, other.ticketUrl)
                && Objects.equals(twitterUrl, other.twitterUrl) && Objects.equals(dayId, other.dayId)
                && Objects.equals(sourceName, other.sourceName) && Objects.equals(tripId, other.tripId)
                && Objects.equals(createdBy, other.createdBy) && Objects.equals(updatedBy, other.updatedBy)
                && Objects.equals(languageCode, other.languageCode) && Arrays.equals(pictures, other.pictures)
                && Objects.equals(timeZoneId, other.timeZoneId) && Objects.equals(distance, other.distance);
    }

    /**
     * Tells whether the poi is open during the slot on start's calendar day. A null start or slot
     * counts as available and is not cached. Rules are read in list order, and the first one that
     * decides the slot wins, so reordering operationHours can change the answer. Slot periods are
     * whole hours and are compared in minutes: startPeriod 9 and endPeriod 12 become 540 to 720.
     */
    public final boolean isAvailableAt(OffsetDateTime start, TimeSlot slot, TravelDatabase db) {
        if (slot == null || start == null) {
            return true;
        }

        // The key uses the exact instant, so two different times on the same day are cached
        // separately. The cache is never cleared here, so later edits to operationHours are not
        // seen for a key that is already stored.
        String key = start.toEpochSecond() + "_" + slot.id;
        if (tags.containsKey(key)) {
            // Only Boolean values are stored under these keys.
            return (Boolean) tags.get(key);
        }

        // If this returns empty, the answer depends only on whether the poi has opening hours at
        // all. A poi with hours but nothing loaded for this date is unavailable. The loop below
        // reads operationHours, not the returned collection.
        if (loadRules(start, start, db).isEmpty()) {
            boolean hasOpenHours = OperationHours.hasOpenHours(poiId, db);
            // This is the same string as key.
            tags.put(start.toEpochSecond() + "_" + slot.id, !hasOpenHours);
            return !hasOpenHours;
        }

        // set once any rule opens the poi; used when no rule decides the slot
        boolean b = false;
        // The year and time of day of start are not used. Times come only from the slot.
        int dayMonth = start.getDayOfMonth();
        DayOfWeek dow = start.getDayOfWeek();
        int month = start.getMonthValue();

        // operationHours must be non-null and hold only OperationHours, or this throws.
        for (OperationHours rule : (ArrayList<OperationHours>) operationHours) {
            boolean dayLevelOk = true;
            boolean monthLevelOk= true;

            // Only the day and month of onDate are compared, so the rule repeats every year.
            if (rule.rangeType == DateRangeType.ON_DATE) {
                int ruleDayOfMonth = rule.onDate.getDayOfMonth();
                int ruleMonth = rule.onDate.getMonthValue();
                // This is set before the date is checked, so an open rule for another day still
                // affects the fallback at the end.
                if (rule.state == 1) {
                    b = true;
                }

                if (dayMonth == ruleDayOfMonth && month == ruleMonth) {
                    if ((dayMonth == ruleDayOfMonth) && (month == ruleMonth)) {

                        // rule without times applies to the whole day
                        if ((rule.endTimeHour <= -1 && rule.startTimeHour <= -1) || (rule.endTimeHour == 0 && rule.startTimeHour == 0 && rule.endTimeMin == 0 && rule.startTimeMin == 0)) {
                            if (rule.state == 0) {
                                tags.put(key, false);
                                return false;

                            } else if (rule.state == 1) {
                                tags.put(key, true);
                                return true;
                            }
                            continue;
                        }

                        else if (rule.endTimeHour <= -1 && rule.startTimeHour > -1){
                            if (rule.state == 0) {
                                // closed from the start time on
                                int openAtHour = rule.startTimeHour;
                                int openAtMin = rule.startTimeMin;
                                // If it closes at 8:30 (510), with a slot starting at 9 (540), the
                                // whole slot is closed.
                                if (openAtHour*60 + openAtMin <= slot.startPeriod * 60) {
                                    tags.put(key, false);
                                    return false;
                                }
                            } else if (rule.state == 1) {
                                // open from the start time on
                                int openAtHour = rule.startTimeHour;
                                int openAtMin = rule.startTimeMin;
                                // It opens at or before the slot end, so part of the slot is open.
                                // Opening at 11:00 (660) with a slot ending at 12 (720) gives
                                // true.
                                if (openAtHour*60 + openAtMin <= slot.endPeriod * 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            }
                        }

                        else if (rule.endTimeHour > -1 && rule.startTimeHour <= -1) {
                            if (rule.state == 0) {
                                // closed until the end time
                                int closeAtHour =  rule.endTimeHour;
                                int closeAtMin = rule.endTimeMin;
                                if (closeAtHour*60 + closeAtMin >= slot.endPeriod * 60) {
                                    return false;
                                }
                            } else if (rule.state == 1) {
                                // open until the end time
                                int closeAtHour =  rule.endTimeHour;
                                int closeAtMin = rule.endTimeMin;
                                // It stays open until at least the slot start, so part of the slot
                                // is open.
                                if (closeAtHour*60 + closeAtMin >= slot.startPeriod * 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            }
                        }

                        else if (rule.endTimeHour > -1 && rule.startTimeHour > -1) {
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;

                            if (rule.state == 0) {
                                // closed from start to end time
                                int openAtMinInSlotM = openAtHour*60 + openAtMin;
                                int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                                // The closure must cover the whole slot. It is then clipped to one
                                // hour before and one hour after the slot.
                                if (openAtMinInSlotM <= slot.startPeriod * 60 && closeAtMinInSlotM >= slot.endPeriod * 60) {
                                    if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                        openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                    }

                                    if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                        closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                    }

                                    int closedElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;
                                    int slotDurationPadded = (slot.endPeriod - slot.startPeriod - 1) * 60;

                                    if (closedElapsedTime >= slotDurationPadded) {
                                        tags.put(key, false);
                                        return false;
                                    }
                                }

                            } else if (rule.state == 1) {
                                // open from start to end time
                                int openAtMinInSlotM = openAtHour*60 + openAtMin;
                                int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;
                                // Any overlap with the slot qualifies here. After clipping to one
                                // hour around the slot, at least 60 minutes must stay open. If it
                                // opens 11:30 to 20:00, with slot 9 to 12, it is clipped to 690 to
                                // 780, which gives 90 minutes and counts as open.
                                if (openAtMinInSlotM <= slot.endPeriod * 60 && closeAtMinInSlotM >= slot.startPeriod * 60) {
                                    if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                        openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                    }

                                    if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                        closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                    }

                                    int openElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;

                                    if (openElapsedTime >= 60) {
                                        tags.put(key, true);
                                        return true;
                                    }


                                }
                            }
                        }
                    }
                    continue;
                }


            } else if (rule.rangeType == DateRangeType.FOR_PERIOD) {
                if (rule.state == 1) {
                    b = true;
                }
                switch (dow) {
                    case SUNDAY:
                        dayLevelOk = rule.sunday == 1;
                        break;
                    case MONDAY:
                        dayLevelOk = rule.monday == 1;
                        break;
                    case TUESDAY:
                        dayLevelOk = rule.tuesday == 1;
                        break;
                    case WEDNESDAY:
                        dayLevelOk = rule.wednesday == 1;
                        break;
                    case THURSDAY:
                        dayLevelOk = rule.thursday == 1;
                        break;
                    case FRIDAY:
                        dayLevelOk = rule.friday == 1;
                        break;
                    case SATURDAY:
                        dayLevelOk = rule.saturday == 1;
                        break;
                }

                if (rule.startDate != null && rule.endDate != null) {
                    int startDayOfMonth = rule.startDate.getDayOfMonth();
                    int startMonth = rule.startDate.getMonthValue();

                    int endDayOfMonth = rule.endDate.getDayOfMonth();
                    int endMonth = rule.endDate.getMonthValue();

                    // a period ending before it starts wraps over the turn of the year
                    if (rule.endDate.compareTo(rule.startDate) == SortDirection.LESS.id) {
                        // The date is outside a wrapping period only if it falls strictly after
                        // the end day and strictly before the start day. With start month 11 day
                        // 15 and end month 2 day 10, month 3 is outside and month 12 is inside.
                        if (month >= endMonth && (month != endMonth || dayMonth > endDayOfMonth)) {
                            if (month <= startMonth && (month != startMonth || dayMonth < startDayOfMonth)) {
                                monthLevelOk = false;
                            }
                        }
                    } else {
                        // For a period that does not wrap, both the start day and the end day are
                        // included. Only month and day count, so the period repeats every year.
                        monthLevelOk = month > startMonth || (month == startMonth && dayMonth >= startDayOfMonth);
                        if (month > endMonth || month == endMonth && dayMonth > endDayOfMonth) {
                            monthLevelOk = false;
                        }

                        if (!monthLevelOk) {
                            // This fallback compares full timestamps, including the year, so it
                            // can accept a date that the month and day check rejected.
                            if (start.isAfter(rule.startDate) && start.isBefore(rule.endDate)) monthLevelOk = true;
                        }

                    }



                } else if (rule.startDate != null) {
                    int startDayOfMonth = rule.startDate.getDayOfMonth();
                    int startMonth = rule.startDate.getMonthValue();
                    // With only a start date, the period runs from that day to the end of the
                    // year.
                    monthLevelOk = month > startMonth || (month == startMonth && dayMonth >= startDayOfMonth);
                } else if (rule.endDate != null) {
                    int endDayOfMonth = rule.endDate.getDayOfMonth();
                    int endMonth = rule.endDate.getMonthValue();
                    // With only an end date, the period runs from the start of the year through
                    // that day, inclusive.
                    monthLevelOk = month < endMonth || (month == endMonth && dayMonth <= endDayOfMonth);
                }


                // The time handling below is the same as for ON_DATE, except for the checks in the
                // range with both a start and an end time.
                if (dayLevelOk && monthLevelOk) {

                    if ((rule.endTimeHour <= -1 && rule.startTimeHour <= -1) || (rule.endTimeHour == 0 && rule.startTimeHour == 0 && rule.endTimeMin == 0 && rule.startTimeMin == 0)) {
                        if (rule.state == 0) {
                            tags.put(key, false);
                            return false;

                        } else if (rule.state == 1) {
                            tags.put(key, true);
                            return true;
                        }
                        continue;
                    }

                    else if (rule.endTimeHour <= -1 && rule.startTimeHour > -1){
                        if (rule.state == 0) {
                            // closed from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.startPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.endPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }
                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour <= -1) {
                        if (rule.state == 0) {
                            // closed until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.endPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.startPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }
                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour > -1) {
                        int openAtHour = rule.startTimeHour;
                        int openAtMin = rule.startTimeMin;
                        int closeAtHour =  rule.endTimeHour;
                        int closeAtMin = rule.endTimeMin;

                        if (rule.state == 0) {
                            // closed from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                            if (openAtMinInSlotM <= slot.startPeriod * 60 && closeAtMinInSlotM >= 720) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int closedElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;
                                int slotDurationPadded = (slot.endPeriod - slot.startPeriod + 1) * 60;

                                if (closedElapsedTime >= slotDurationPadded) {
                                    tags.put(key, false);
                                    return false;
                                }
                            }

                        } else if (rule.state == 1) {
                            // open from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;
                            if (openAtMinInSlotM <= slot.endPeriod * 60 && closeAtMinInSlotM >= slot.startPeriod * 60) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int openElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;

                                if (openElapsedTime >= 60) {
                                    tags.put(key, true);
                                    return true;
                                }


                            }
                        }
                    }
                }

            } else if (rule.rangeType == DateRangeType.ALL_YEAR) {
                // ALL_YEAR checks only the weekday flags. No dates are involved.
                switch (dow) {
                    case SUNDAY:
                        dayLevelOk = rule.sunday == 1;
                        break;
                    case MONDAY:
                        dayLevelOk = rule.monday == 1;
                        break;
                    case TUESDAY:
                        dayLevelOk = rule.tuesday == 1;
                        break;
                    case WEDNESDAY:
                        dayLevelOk = rule.wednesday == 1;
                        break;
                    case THURSDAY:
                        dayLevelOk = rule.thursday == 1;
                        break;
                    case FRIDAY:
                        dayLevelOk = rule.friday == 1;
                        break;
                    case SATURDAY:
                        dayLevelOk = rule.saturday == 1;
                        break;
                }

                // As in the other range types, an open rule marks the poi as having opening hours
                // whether or not its weekday matches.
                if (rule.state == 1) {
                    b = true;
                }

                if (dayLevelOk) {
                    if ((rule.endTimeHour <= -1 && rule.startTimeHour <= -1) || (rule.endTimeHour == 0 && rule.startTimeHour == 0 && rule.endTimeMin == 0 && rule.startTimeMin == 0)) {
                        if (rule.state == 0) {
                            return false;

                        } else if (rule.state == 1) {
                            tags.put(key, true);
                            return true;
                        }
                        continue;
                    }

                    else if (rule.endTimeHour <= -1 && rule.startTimeHour > -1){
                        if (rule.state == 0) {
                            // closed from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.startPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open from the start time on
                            int openAtHour = rule.startTimeHour;
                            int openAtMin = rule.startTimeMin;
                            if (openAtHour*60 + openAtMin <= slot.endPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }
                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour <= -1) {
                        if (rule.state == 0) {
                            // closed until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.endPeriod * 60) {
                                tags.put(key, false);
                                return false;
                            }
                        } else if (rule.state == 1) {
                            // open until the end time
                            int closeAtHour =  rule.endTimeHour;
                            int closeAtMin = rule.endTimeMin;
                            if (closeAtHour*60 + closeAtMin >= slot.startPeriod * 60) {
                                tags.put(key, true);
                                return true;
                            }

                        }
                    }

                    else if (rule.endTimeHour > -1 && rule.startTimeHour > -1) {
                        int openAtHour = rule.startTimeHour;
                        int openAtMin = rule.startTimeMin;
                        int closeAtHour =  rule.endTimeHour;
                        int closeAtMin = rule.endTimeMin;

                        if (rule.state == 0) {
                            // closed from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                            if (openAtMinInSlotM <= slot.startPeriod * 60 && closeAtMinInSlotM >= slot.endPeriod * 60) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int closedElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;
                                // With slot 9 to 12 and a closure from 6:00 to 15:00, clipping
                                // gives 480 to 780, or 300 minutes. The padded duration is (12 - 9
                                // + 1) * 60 = 240, so the poi is closed.
                                int slotDurationPadded = (slot.endPeriod - slot.startPeriod + 1) * 60;

                                if (closedElapsedTime >= slotDurationPadded) {
                                    tags.put(key, false);
                                    return false;
                                }
                            }

                        } else if (rule.state == 1) {
                            // open from start to end time
                            int openAtMinInSlotM = openAtHour*60 + openAtMin;
                            int closeAtMinInSlotM = closeAtHour*60 + closeAtMin;

                            int intervalToCheck = slot.endPeriod * 60;
                            // Unlike the other open ranges, this one must contain the slot end. If
                            // it opens at 8:00 and closes at 12:30, with slot 9 to 12, it is
                            // clipped to 480 to 750, which gives 270 minutes and so counts as
                            // open.
                            if (openAtMinInSlotM <= intervalToCheck && closeAtMinInSlotM >= intervalToCheck) {
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    openAtMinInSlotM = (slot.startPeriod - 1) * 60;
                                }

                                if (closeAtMinInSlotM >= (slot.endPeriod + 1) * 60) {
                                    closeAtMinInSlotM = (slot.endPeriod + 1) * 60;
                                }

                                int openElapsedTime = closeAtMinInSlotM - openAtMinInSlotM;

                                if (openElapsedTime >= 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            } else if (openAtMinInSlotM > closeAtMinInSlotM) {
                                // opening hours run past midnight
                                if (openAtMinInSlotM <= (slot.startPeriod - 1) * 60) {
                                    tags.put(key, true);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // No rule decided the slot. If any rule marked the poi open, even one for another date or
        // weekday, the poi is closed outside those rules. A list with only closing rules that did
        // not match leaves it open.
        tags.put(key, !b);
        return !b;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
