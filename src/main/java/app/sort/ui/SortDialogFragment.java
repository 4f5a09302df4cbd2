/*
 * Builds a list of sort options for a dialog and sends the chosen one to the parent fragment. The
 * options come from the sort-key rows returned by queryCursor, which subclasses override. A
 * trip-date or "ac_date" row expands into the main trip's date range plus thirteen monthly ranges.
 * The current sort key and date range, read from the arguments in onCreate, decide which row is
 * shown as selected. A click passes the key, date range and ascending flag to a
 * DravoLiaBaseFragment parent. A distance sort outside the nearby and brareria lists first asks
 * for a location and finishes in onLocationReceived.
 */
package app.sort.ui;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;

import app.browse.DravoLiaBaseFragment;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.listing.LocationDialogFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.locale.UserPrefs;
import app.nearby2.NearAccommodationListFragment;
import app.brareria.BrareRiaListFragment;
import app.poi2.SubjectItem2;
import app.poi2.Trip;
import app.recycler2.ItemViewHolder;
import app.route.LocationRequestTask;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;

import permission.location.DialogOptions;
import permission.location.LocationPermissionFlow;

import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * dialog with sorting options
 */
public class SortDialogFragment extends LocationDialogFragment<SortItem> {
    /**
     * Subject whose sort keys querySortKeys reads; set from the "KY_CURRENT_SUBJECT" argument.
     */
    public int subjectId;

    /**
     * Current sort state from the arguments. getItems only compares against it to mark the
     * selected row.
     */
    public String sortKey;
    public OffsetDateTime startDate;
    public OffsetDateTime endDate;
    /**
     * Built once by getDateFormatter and cleared in onDestroy.
     */
    public DateTimeFormatter dateFormatter;
    /**
     * The distance item kept while its location request is pending, so onLocationReceived can
     * apply it.
     */
    public SortItem selectedItem;
    /** The code onLocationReceived answers to. */
    public final int locationRequestCode = 728;

    public SortDialogFragment() {
    }

    /**
     * Returns a cursor only when it has at least one row; an empty cursor is closed and null is
     * returned. Any exception also gives null, so callers must handle null.
     */
    public Cursor queryCursor() {
        final int id = this.subjectId;
        final TravelDatabase dbInst = getDatabase();
        try {
            final Cursor cursor = SubjectItem2.querySortKeys(id, dbInst);
            if (cursor != null && cursor.getCount() > 0) {
                return cursor;
            }
            app.util5.AppUtils.closeCursor(cursor);

        } catch (final Throwable ignored) {
        }
        return null;
    }

    @Override
    public final List getItems() {
        final List<SortItem> items = new ArrayList<>();
        // A null resource is allowed here; Java then skips close, and the loop condition ends at
        // once.
        try (final Cursor cursor = queryCursor()) {

            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String sortKey = cursor.getString(2);
                // Expands a date-based key into ranges. The main trip's range, if the trip has
                // dates, takes id 1 and the months start at id 2; otherwise the months start at id
                // 1.
                if ("trip_dates".equalsIgnoreCase(sortKey) ||
                        "ac_date".equalsIgnoreCase(sortKey)) {
                    final Trip trip = Trip.refreshMainTrip(true, getDatabase());
                    id = 2;
                    if (trip.hasDates())
                        items.add(new SortItem(1, sortKey, cursor.getString(1), trip.startDate, trip.endDate,
                                TravelDataHelper.getIntColumn("ZSORTKEYCONFITEM_ZASCEND", cursor) == 1,
                                sortKey.equalsIgnoreCase(this.sortKey)));
                    else
                        id = 1;
                    // add months
                    OffsetDateTime date = OffsetDateTime.now();
                    // The first range runs from now to the last instant of the current month.
                    OffsetDateTime endDate = OffsetDateTime.now().with(LocalTime.MAX).with(TemporalAdjusters.lastDayOfMonth());
                    OffsetDateTime startFltr = null;
                    OffsetDateTime endFltr = null;
                    startFltr = this.startDate != null ? this.startDate : startFltr;
                    endFltr = this.endDate != null ? this.endDate : endFltr;
                    // Thirteen ranges in all: the current month and the twelve after it.
                    for (int num = 0; num < 13; num++, id++) {
                        // Marked selected only if the current key is "ac_date" and the month lies
                        // within the current filter, which counts up to the end of its end day
                        // through plusDays(1).
                        items.add(new SortItem(id, "ac_date", date.format(getDateFormatter()), date, endDate,
                                TravelDataHelper.getIntColumn("ZSORTKEYCONFITEM_ZASCEND", cursor) == 1,
                                "ac_date".equalsIgnoreCase(this.sortKey) && startFltr != null && endFltr != null &&
                                        !date.isBefore(startFltr) && date.isBefore(endFltr.plusDays(1)) &&
                                        endDate.isBefore(endFltr.plusDays(1)) && !endDate.isBefore(startFltr)));

                        // Later ranges start at midnight on the first day of the month.
                        date = date.plusMonths(1).withDayOfMonth(1).with(LocalTime.MIN);
                        // With an end of 31 January, plusMonths gives 28 or 29 February, and
                        // lastDayOfMonth keeps that date.
                        endDate = endDate.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth()).with(LocalTime.MAX);
                    }
                    // No rows after the date row are read.
                    break;
                }
                else if (id > 0)
                    items.add(new SortItem(id, sortKey, cursor.getString(1), null, null,
                            TravelDataHelper.getIntColumn("ZSORTKEYCONFITEM_ZASCEND", cursor) == 1,
                            sortKey.equalsIgnoreCase(this.sortKey)));
            }
        } catch (Exception e) {
        }

        // If an exception is thrown, the rows collected so far are still returned.
        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(final ViewGroup parent, final int viewType, final ItemCallback callback) {
        return new SortItemViewHolder(TravelUtils.inflateView(parent, R.layout.list_view_v3_item_checked_only), callback);
    }

    @Override
    public final DialogOptions createDialogOptions() {
        return new LocationRequestTask(this, 2);
    }


    @Override
    public final void onItemClick(final SortItem item) {
        SortItem clicked = item;
        // force new location request on distance sorted
        // not in brareria or nearby-listing
        if ("distance".equalsIgnoreCase(clicked.sortKey) &&
                !(getParentFragment() instanceof NearAccommodationListFragment) &&
                !(getParentFragment() instanceof BrareRiaListFragment)) {
            if ("distance".equalsIgnoreCase(clicked.sortKey)) {
                // The dialog stays open here; it is closed from onLocationReceived.
                selectedItem = clicked;
                app.location3.LocationUtils.requestLocation(locationRequestCode, true, false, this);

            }
            return;
        }
        // inform caller
        notifyParent(clicked);
        dismiss();
    }


    public final void notifyParent(SortItem clicked) {
        // Only a DravoLiaBaseFragment parent receives the sort; with any other parent, nothing
        // is applied.
        if (getParentFragment() instanceof DravoLiaBaseFragment) {
            ((DravoLiaBaseFragment) getParentFragment()).applySort(clicked.sortKey, clicked.startDate, clicked.endDate, clicked.active);
        } else {
            getActivity();
        }
    }

    @Override
    public final void onLocationReceived(final int requestCode, final Location location) {
        // Same value as locationRequestCode. Results for other codes, or after the fragment is
        // gone, are ignored.
        if (requestCode == 728 && !TravelUtils.isFragmentUnavailable(this)) {
            final RecyclerView recyclerView = this.recyclerView;
            // The item is applied only while the list adapter exists and a distance item is
            // pending.
            final BaseListAdapter adapter = recyclerView != null && recyclerView.getAdapter() != null
                    ? (BaseListAdapter) recyclerView.getAdapter() : null;
            if (adapter != null && selectedItem != null) {
                notifyParent(selectedItem);
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectId = TravelUtils.getIntCompat(getArguments(), "KY_CURRENT_SUBJECT");
        sortKey = TravelUtils.getStringCompat(getArguments(), "currentSortKey");
        // Stored epoch values become OffsetDateTime; the null fallback leaves the date unset.
        startDate = AppUtils.toOffsetDateTime2(TravelUtils.getLongCompat(getArguments(), "currentStartDate"), null);
        endDate = AppUtils.toOffsetDateTime2(TravelUtils.getLongCompat(getArguments(), "currentEndDate"), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached formatter and pending item along with the sort key.
        sortKey = null;
        dateFormatter = null;
        selectedItem = null;

    }

    public final DateTimeFormatter getDateFormatter() {
        // Built on first use and cached for later calls.
        if (dateFormatter == null) {
            final Context ctr = getContext();
            Locale locale = UserPrefs.getLocale(ctr);
            FormatStyle formatStyle = FormatStyle.MEDIUM;
            // LONG style is used when the display language matches Japanese; MEDIUM otherwise.
            if (Locale.JAPAN.getDisplayLanguage().equalsIgnoreCase(locale.getDisplayLanguage())) {
                formatStyle = FormatStyle.LONG;
            }

            // Takes the locale's date-only pattern and removes the day field with its neighbouring
            // separators and quoted text, then removes "年". For a pattern such as "d MMM y", "d "
            // goes and "MMM y" is left.
            String pattern = DateTimeFormatterBuilder.
                    getLocalizedDateTimePattern(
                            formatStyle,
                            null,
                            IsoChronology.INSTANCE,
                            locale

                    ).replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*d+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", "").replaceAll("年", "");
            // The time follows the device's 24-hour setting, giving, for example, "MMM y, HH:mm".
            pattern += ", " + (DateFormat.is24HourFormat(ctr) ? "HH:mm" : "hh:mm a");
            dateFormatter = DateTimeFormatter.ofPattern(pattern, locale);
        }
        return dateFormatter;
    }
}
