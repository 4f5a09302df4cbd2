/*
 * Builds the trip list: loadSelection queries all trips and filters each row by booking status,
 * end date and search text. It turns the rows it keeps into TravelItem entries of a
 * SelectionState. Preferences decide whether past trips are included and which booking statuses
 * pass. Traveller names and emails are read as a JSON array from the ZDATA column, both to show
 * under the trip and to let a search match them. The loop runs only while the inherited active
 * flag stays true. The date formatter is cached in a field after its first use.
 */
package app.trips.loader;

import android.app.Application;
import android.database.Cursor;

import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.itinerary2.TravelDayItem;
import app.model3.Place2;
import app.locale.UserPrefs;
import app.trip.TripQueries;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.TripRole;

import app.compat.ColorUtils;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import travel.diff.SelectionState;
import travel.diff.TravelItem;

import tripbase.TripLoaderBase;

public final class TripListLoader extends TripLoaderBase {
    /** The locale's date format, looked up on the first listed row. */
    public DateTimeFormatter zoneId;

    public TripListLoader(Application application) {
        super(application);
    }

    /**
     * Returns a fresh SelectionState on each call; a null or empty filter means no search, and
     * loading is copied into hasMore unchanged.
     */
    @Override
    public final SelectionState loadSelection(boolean loading,
                                              CharSequence filter, Application application) {
        boolean searching = !AppUtils.isEmptySequence(filter);
        SelectionState state = new SelectionState();
        state.hasMore = loading;
        UserPrefs preferences = UserPrefs.getInstance(application);
        // When past trips are included, this flag widens the query and also turns off the end-date
        // check inside the loop.
        boolean pastTrips = preferences.getBoolean("BOOK_INCLUDE_PAST_TRIP", false);
        // Try-with-resources closes the cursor, and any exception is caught below, so the returned
        // state may hold only the items added before the failure.
        try (Cursor cursor = TripQueries.queryAllTrips(pastTrips, TravelDatabase.getInstance(application))) {
            // Both colours are resolved once before the loop, and each item picks one based on its
            // loaded and connectivity state.
            int themeOne = ColorUtils.getColor(application, R.color.darkGreyColor);
            int themeTwo = ColorUtils.getColor(application, R.color.lightGreyColor);
            UserPrefs prefs = UserPrefs.getInstance(application);
            String selection = prefs.q0("BOOK_STAT_USER_SELEC", "_none_");
            // Entries keep the quotes they are stored with: "'PAID','OPEN'" splits into 'PAID' and
            // 'OPEN', which is why the check below wraps each status in quotes.
            String[] statuses = selection.split(",");
            List<String> statusList = new ArrayList<>();
            Collections.addAll(statusList, statuses);
            boolean statusSelected = "_none_".equalsIgnoreCase(selection);
            boolean noStatus = AppUtils.isBlank(selection);
            while (cursor != null && cursor.moveToNext() && active) {
                // Read from the first row even if that row is filtered out later; Math.max keeps
                // the value at -1 or above.
                if (cursor.getPosition() == 0) {
                    state.startIndex = Math.max(-1,
                            TravelDataHelper.getIntColumn("TRAVEL_MAX_BOOKING_STATUS", cursor));
                }
                TravelItem item = new TravelItem(
                        TravelDataHelper.getIntColumn("ZVOYAGE_ZIDMTRIP", cursor),
                        3,
                        TripRole.getRoleById(TravelDataHelper.getIntColumn("ZTI_T_ROLE_ZTRIPROLEID", cursor)));
                item.title = AppUtils.stringOrDefault(TravelDataHelper.getColumnText("ZVOYAGE_ZNAME", cursor), "");
                // The location field carries the booking status, which the status filter below
                // tests.
                item.location = TravelDataHelper.getStringColumn("ZVOYAGE_ZBOOKINGSTATUS", cursor);
                // an empty selection keeps only trips without booking status, "_none_" keeps all
                if (noStatus) {
                    if (!AppUtils.isBlank(item.location)) {
                        continue;
                    }
                } else if (!statusSelected
                        && (!AppUtils.isBlank(item.location)
                        && !statusList.contains("'" + item.location + "'"))) {
                    // With selection "'PAID'", a PAID trip matches "'PAID'" and stays, an OPEN
                    // trip is skipped here, and a trip with a blank status always stays.
                    continue;
                }
                OffsetDateTime endDate = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(
                        TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZENDDATE", cursor));
                if (!pastTrips && endDate != null) {
                    // LocalTime.MAX moves the end to the last instant of its day, so a trip ending
                    // today stays listed until that day is over.
                    OffsetDateTime endOfDay = endDate.with(LocalTime.MAX);
                    if (endOfDay.isBefore(OffsetDateTime.now())) {
                        continue;
                    }
                }
                // Case-insensitive substring match on the title; a traveller match can still set
                // this flag further down.
                boolean matchTitle = searching && AppUtils.stringOrDefault(item.title, "").toLowerCase()
                        .contains(filter.toString().toLowerCase());
                StringBuilder info = new StringBuilder();
                String travelData = TravelDataHelper.decryptColumn("ZDATA", cursor, application);
                // Blank data and the literal "[]" skip parsing and leave travelers unset; any
                // parse error is swallowed with the same result.
                if (!AppUtils.isBlank(travelData) && !"[]".equalsIgnoreCase(travelData)) {
                    // malformed traveller data leaves the item without a traveller list
                    try {
                        org.json.JSONTokener tokener = new org.json.JSONTokener(travelData);
                        ArrayList traveller = new ArrayList<>();
                        // Hand-rolled array parse: a comma with no value before it adds
                        // JSONObject.NULL, and a trailing comma before ']' is accepted, so
                        // "[{..},]" yields one element.
                        if (tokener.nextClean() != '[') {
                            throw tokener.syntaxError("A JSONArray text must start with '['");
                        }
                        char nextChar = tokener.nextClean();
                        // nextClean returns 0 at end of input, so text that stops right after '['
                        // is rejected.
                        if (nextChar != 0) {
                            if (nextChar != ']') {
                                tokener.back();
                                for (; ; ) {
                                    char sep;
                                    if (tokener.nextClean() == ',') {
                                        tokener.back();
                                        traveller.add(org.json.JSONObject.NULL);
                                    } else {
                                        tokener.back();
                                        traveller.add(tokener.nextValue());
                                    }
                                    sep = tokener.nextClean();
                                    if (sep == 0) {
                                        throw tokener.syntaxError("Expected a ',' or ']'");
                                    }
                                    if (sep != ',') {
                                        if (sep != ']') {
                                            throw tokener.syntaxError("Expected a ',' or ']'");
                                        }
                                        break;
                                    }
                                    char check = tokener.nextClean();
                                    if (check == 0) {
                                        throw tokener.syntaxError("Expected a ',' or ']'");
                                    }
                                    if (check == ']') {
                                        break;
                                    }
                                    tokener.back();
                                }
                            }
                        } else {
                            throw tokener.syntaxError("Expected a ',' or ']'");
                        }
                        // Stops early once active turns false; the partial text built so far is
                        // still stored in travelers.
                        for (int i = 0; i < traveller.size() && active; i++) {
                            Object object = (i >= 0 && i < traveller.size()) ? traveller.get(i) : null;
                            org.json.JSONObject person =
                                    object instanceof org.json.JSONObject ? (org.json.JSONObject) object : null;
                            // Elements that are not objects are skipped, including the NULLs added
                            // for empty slots.
                            if (person == null) {
                                continue;
                            }
                            String first = AppUtils.stringOrDefault(person.optString("first_name"), "");
                            String last = AppUtils.stringOrDefault(person.optString("last_name"), "");
                            String email = AppUtils.stringOrDefault(person.optString("email"), "");
                            // A traveller's first name, last name or email can satisfy the search,
                            // but only when the title did not already match.
                            if (searching && !matchTitle && (first.toLowerCase().contains(filter.toString().toLowerCase())
                                    || last.toLowerCase().contains(filter.toString().toLowerCase())
                                    || email.toLowerCase().contains(filter.toString().toLowerCase()))) {
                                matchTitle = true;
                            }
                            if (!AppUtils.isEmptySequence(info)) {
                                info.append(",\n");
                            }
                            if (!AppUtils.isBlank(first)) {
                                info.append(first);
                            }
                            if (!AppUtils.isBlank(last)) {
                                if (!AppUtils.isEmptySequence(info)) {
                                    info.append(" ");
                                }
                                info.append(last);
                            }
                            if (!AppUtils.isBlank(email)) {
                                if (!AppUtils.isEmptySequence(info)) {
                                    info.append(" ");
                                }
                                info.append("(" + email + ")");
                            }
                        }
                        item.travelers = info.toString();
                    } catch (Exception ignored) {
                    }
                }
                // Only rows that pass the search get dates, a picture and a colour, so rejected
                // rows cost no formatting or picture loading.
                if (!searching || matchTitle) {
                    OffsetDateTime startDate = com.bumptech.glide.d_2.epochSecondsToUtcDateTime(
                            TravelDataHelper.getLongColumn("ZTI_T_ROLE_ZSTARTDATE", cursor));
                    if (zoneId == null) {
                        zoneId = AppUtils.getDateFormatterForLocale(application);
                    }
                    item.subtitle = buildSubtitle(startDate, endDate, zoneId);
                    item.status = buildStatus(cursor, application);
                    // The ternary binds looser than ||, so dark grey is used when the row is
                    // loaded or the device is online, and light grey otherwise.
                    item.textColor = TravelDataHelper.getIntColumn("IS_LOADED", cursor) == 1
                            || app.util3.AppUtils.hasInternetConnection(application) ? themeOne : themeTwo;
                    state.items.add(item);
                }
            }
            // endIndex counts every row the cursor returned, including the ones filtered out;
            // without a cursor it is 0.
            state.endIndex = cursor != null ? cursor.getCount() : 0;
        } catch (Exception ignore) {
        }
        return state;
    }

    /** "start - end" in the given format, one date when both fall on the same day, "" without dates. */
    private static String buildSubtitle(OffsetDateTime start, OffsetDateTime end, DateTimeFormatter formatter) {
        if (start == null) {
            return end == null ? "" : end.format(formatter);
        }
        // Days are compared as calendar dates in each value's own offset, so two times on the same
        // day give a single date.
        if (end == null || start.toLocalDate().equals(end.toLocalDate())) {
            return start.format(formatter);
        }
        return start.format(formatter) + " - " + end.format(formatter);
    }

    /** The trip's header picture, or null without a valid URL. */
    private static Place2 buildStatus(Cursor cursor, Application application) {
        return TravelDayItem.loadPicture(application, TravelDataHelper.getStringColumn("ZVOYAGE_ZHEADERURL", cursor));
    }
}
