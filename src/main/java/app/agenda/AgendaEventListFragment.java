/*
 * Lists device calendar events for one calendar and time range, grouped under one header row per
 * day, and lets the user select events to import. onCreate reads the calendar id and the range
 * (epoch seconds) from the arguments, and getItems then queries the calendar provider and builds
 * header and event items in cursor order. Headers get view type 0 and a separator holder; events
 * get type 1001 and an AgendaEventViewHolder. EventSelectionListener keeps the selection in
 * selectedEvents and enables the import button, which starts disabled. onDestroy resets the
 * waiting button and drops the view references and the selection.
 */
package app.agenda;

import android.content.Context;
import android.database.Cursor;
import android.location.Geocoder;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.component.police.WaitingButton;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;

import app.listing.BaseRecyclerFragment;
import app.listing.DelegatingAdapter;

import app.recycler2.ItemViewHolder;

import app.diffitem.ActivityListItem;
import app.diffitem.DurationParser;

import calendar.CalendarQueries;

import app.handler.ActionHandler;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.travel.util.TravelUtils;

import app.sticky.StickyHeaderDecoration;

import app.viewholder2.SeparatorViewHolder;


import app.database2.TravelDataHelper;

import app.util5.AppUtils;

public class AgendaEventListFragment extends BaseRecyclerFragment<Void, ActivityListItem, ItemViewHolder, EventSelectionListener, StickyListHeadersRecyclerGridView> {
 /**
  * rangeStart and rangeEnd are epoch seconds. They are multiplied by 1000 for the provider query.
  */
 public long rangeEnd;
 public long rangeStart;
 public Geocoder geocoder;
 public View emptyView;
 /**
  * Shared with EventSelectionListener and EventTypeChangeListener, which add and remove items and
  * edit their kind. It is set to null in onDestroy.
  */
 public ArrayList selectedEvents = new ArrayList<>();
 public int calendarId;
 public WaitingButton validationButton;
 public View importButton;

 @Override
 public final int getLayoutId() {
    return R.layout.agenda_event_list_dialog;
 }

 @Override
 public final DelegatingAdapter createAdapter2(ItemCallback callback) {
    EventSelectionListener listener = (EventSelectionListener) callback;
    return new AgendaAdapter(this, listener);
 }

 @Override
 public final List getItems() {
    int calendarId = this.calendarId;
    long rangeStart = this.rangeStart;
    long rangeEnd = this.rangeEnd;
    Context context = this.getContext();
    ArrayList items = new ArrayList<>();
    // The cursor is closed by try-with-resources. A null cursor skips the loop and yields an empty
    // list.
    try (Cursor cursor = CalendarQueries.queryEvents(calendarId, rangeStart * 1000L, rangeEnd * 1000L, context)) {
       // Holds the days that already have a header. contains is a linear scan, done once per event
       // row.
       ArrayList headerDays = new ArrayList<>();

       while (cursor != null && cursor.moveToNext()) {
          String timezone = TravelDataHelper.getStringColumn("eventTimezone", cursor);
          // dtstart and dtend come back in milliseconds and are stored in seconds, matching
          // rangeStart and rangeEnd.
          long start = TravelDataHelper.getLongColumn("dtstart", cursor) / 1000L;
          long end = TravelDataHelper.getLongColumn("dtend", cursor) / 1000L;
          boolean allDay = TravelDataHelper.getIntColumn("allDay", cursor) == 1;
          // The start is converted in the event's own timezone before being cut to the day, so the
          // header day follows that timezone, not the device's.
          OffsetDateTime day = app.util3.AppUtils.truncateOffsetToDay(com.bumptech.glide.d_2.epochSecondsToZonedDateTime(start, timezone));
          // One header row per new day
          if (day != null && !headerDays.contains(day)) {
             headerDays.add(day);
             // The header id is the negated cursor position: 0 for the first row, and -3 when the
             // day starts at position 3. The header also carries the calendar id.
             ActivityListItem header = new ActivityListItem(-cursor.getPosition(), calendarId);
             header.title = day.format(AppUtils.getDateFormatterForLocale(context));
             header.isHeader = true;
             items.add(header);
          }

          // Event rows use the provider's _id and calendar_id. A missing title falls back to the
          // New_event string.
          ActivityListItem event = new ActivityListItem(TravelDataHelper.getIntColumn("_id", cursor), TravelDataHelper.getIntColumn("calendar_id", cursor));
          event.title = AppUtils.stringOrDefault(TravelDataHelper.getStringColumn("title", cursor), context.getString(R.string.New_event));
          event.timezone = timezone;
          event.endTimezone = TravelDataHelper.getStringColumn("eventEndTimezone", cursor);
          event.color = TravelDataHelper.getIntColumn("eventColor", cursor);
          event.location = TravelDataHelper.getStringColumn("eventLocation", cursor);
          event.description = TravelDataHelper.getStringColumn("description", cursor);
          event.startTime = start;
          event.endTime = end;
          event.allDay = allDay;
          String duration = TravelDataHelper.getStringColumn("duration", cursor);
          // An end time of 0 or below, together with a duration, gets an end of start plus that
          // duration. A non-positive duration counts as 3600 s, so start + 3600.
          if (event.endTime < 1L && !AppUtils.isBlank(duration)) {
             try {
                // For example, start 1000 with a parsed duration of 1800 gives an end of 2800, and
                // a parsed 0 gives 4600.
                int seconds = (int) DurationParser.parse(duration);
                if (seconds <= 0) {
                   seconds = 3600;
                }
                event.endTime = event.startTime + seconds;
             } catch (Exception e) {
                // an unparsable duration leaves the end time unset
             }
          }

          // The raw duration string is stored even when the end time was computed from it.
          event.duration = duration;
          items.add(event);
       }
    } catch (Exception e) {
       // a failed query returns the events read so far
    }

    return items;
 }

 @Override
 public final void onRefresh() {
    View emptyView = this.emptyView;
    if (emptyView != null) {
       // Visibility 0 is VISIBLE and 8 is GONE, so the empty view shows only when there are no
       // current items.
       emptyView.setVisibility(this.getCurrentItems().isEmpty() ? 0 : 8);
    }

 }

 @Override
 public final DelegatingAdapter createAdapter(EventSelectionListener callback) {
    EventSelectionListener listener = callback;
    return new AgendaAdapter(this, listener);
 }

 @Override
 public final EventSelectionListener createDataSource() {
    return new EventSelectionListener(this);
 }

 @Override
 public final int viewTypeForItem(Identifiable identifiable) {
    // Event rows use 1001, which never equals the header type 0 that AgendaAdapter treats as a
    // header.
    return ((ActivityListItem) identifiable).isHeader ? 0 : 1001;
 }

 @Override
 public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
    EventSelectionListener listener = (EventSelectionListener) callback;
    return viewType == 0 ? new SeparatorViewHolder(TravelUtils.inflateView(parent, R.layout.add_item_to_travel_header_holder))
            : new AgendaEventViewHolder(TravelUtils.inflateView(parent, R.layout.agenda_event_row), listener);
 }

 @Override
 public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Without arguments, the range and calendar id stay at 0.
    BaseBundle arguments = this.getArguments();
    if (arguments != null) {
       this.rangeStart = arguments.getLong("dtstart");
       this.rangeEnd = arguments.getLong("dtend");
       this.calendarId = arguments.getInt("_id");
    }

 }

 @Override
 public final void onDestroy() {
    super.onDestroy();
    // The waiting button's state is reset before the reference is dropped.
    WaitingButton button = this.validationButton;
    if (button != null) {
       button.resetState();
       this.validationButton = null;
    }

    ArrayList selectedEvents = this.selectedEvents;
    if (selectedEvents != null) {
       selectedEvents.clear();
       this.selectedEvents = null;
    }

    this.importButton = null;
    this.geocoder = null;
    this.emptyView = null;
 }

 @Override
 public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.emptyView = view.findViewById(R.id.noAgendaEventLL);
    // Inserting the decoration at index 0 places it first among the recycler's decorations.
    this.recyclerView.addItemDecoration(new StickyHeaderDecoration(), 0);
    // Code 0 makes the back button dismiss this fragment.
    view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 0));
    (this.importButton = view.findViewById(R.id.importBtn)).setEnabled(false);
    (this.validationButton = (WaitingButton) view.findViewById(R.id.waitingValidationBtn)).setWaitingTask(new ActionHandler(this, 12));
    FragmentActivity activity = this.getActivity();
    this.geocoder = new Geocoder(activity, Locale.getDefault());
 }
}
