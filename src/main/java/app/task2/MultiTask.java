/*
 * Runs one of several database-backed jobs for trip, itinerary, journal and map screens. The
 * integer kind picks the job, the integer arg parameterises it, and target is the screen or view
 * model it reads from and reports to. onPreExecute acts only for kind 6. doInBackground runs the
 * queries and writes and returns a per-kind result. onProgressUpdate forwards tagged partial
 * results for kinds 2 and 3, and onPostExecute casts the result back and updates target. Kind 13
 * delegates to buildItinerary, and any kind outside 0–13 runs the destination timeline query whose
 * result case 14 delivers. Each hook casts target to the type its kind expects, so a mismatched
 * pair throws ClassCastException.
 */
package app.task2;

import app.account.EmailAccount;
import account.TravelTypes;
import app.ui.ActionDispatcher;
import app.trip.model3.Ancillary;
import app.itinerary.callbacks.ItineraryParams;
import db.query.SqlColumns;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.core.MultiSourceCache;
import app.poi2.AncillaryInfo;
import app.poi2.Currency2;
import app.poi2.PictureRecord;
import app.poi2.Poi;
import app.poi2.TravelGroupInfo;
import app.poi2.Trip;
import app.poi2.RalmeNia;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.date.picker.DateRangeState;
import app.time.DateUtils;
import app.database2.TravelDataHelper;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import geo.GeoPoint;
import app.guide.TaskDispatcher;
import app.helpers2.AppHelpers;
import app.viewmodel12.CalendarViewModel;
import app.viewmodel12.PendingSegments;
import app.viewmodel12.SegmentOrderComparator;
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
import app.itinerary2.VisitItem;
import app.itinerary2.VisitRecord;
import app.journal.ui.JournalPublishFragment;
import app.journal.ui.JournalSettingsFragment;
import app.links.SourceRef;
import app.locale.UserPrefs;
import app.datepicker.TripUtils2;
import app.poi.map.BalloonMapFragment;
import app.poi.map.MapPoiFragment;
import app.messages2.ViewUtils;
import app.trip.support.TripHelper;
import app.guide.action.NavigationHelper;
import app.journal5.JournalNoteDialog;
import app.itinerary.order.TripOrderDialog;
import app.poi.photo.PoiPhotoFragment;
import app.poi.detail.AccommodationPoiFragment;
import app.poi.detail.PoiDetailFragment2;
import app.poi.detail.PoiLoaderTask;
import app.itinerary.map.PoiMapFragment;
import app.travel.segment.TravelSegment;
import app.sort.SortComparator;
import ui.subject.SubjectListFragment;
import app.trip.sync.DestinationWriter;
import app.text.TextFormatUtils;
import app.trip.timeline.TripDayViewModel;
import app.trip.timeline.TripTimelineData;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import app.picture.viewmodel.PictureViewModel;
import app.picture.viewmodel.RefreshViewModel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;
import com.velbevik.view.itinerary.MyItineraryFragment;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.journal.main.JournalMainFragment;
import com.zentatec.ngx.SKCoordinate;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;

// One background task class; "kind" selects the work and "arg" is its numeric parameter.
public final class MultiTask extends BaseTask {
    /**
     * Selects the job in every hook. Values 0–13 have their own background case, and any other
     * value runs the default destination timeline query. The value must also suit the cast of
     * target in each hook.
     */
    public final int kind;
    /**
     * The screen, dialog or view model the job works on. Each case casts it to its own type, so it
     * must match kind. It is read on the worker thread as well as in the UI hooks.
     */
    public final Object target;
    /**
     * Numeric input whose meaning depends on kind. It is the first argument to
     * Trip.updateCurrentDay (0, 4), the removeVisit helper (1), RalmeNia.setPrivacy (7, 8),
     * PictureRecord.getCredits (9) and AppHelpers.clearTripData (12). It is the ZSCOREFILTER
     * ZIDMTRIP to select (10, 11), a cruise id filter when positive in the default query, a view
     * or string resource id in case 5 and a navigation code in case 6.
     */
    public final int arg;

    /**
     * Parameters arrive as arg, kind, target, which differs from the field order, so callers pass
     * the numeric parameter first. Nothing is checked here; a wrong kind or target only fails when
     * a hook casts it.
     */
    public MultiTask(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Only kind 6 prepares the UI: it disables the two entry buttons while the date validation
     * runs, skipping null views. onPostExecute case 6 re-enables them in a finally block, but only
     * when the fragment is still available at that point.
     */
    @Override
    public void onPreExecute() {
        switch (kind) {
            case 6: {
                MyItineraryFragment fragment = (MyItineraryFragment) target;
                View geniusView = fragment.geniusView;
                if (geniusView != null) {
                    geniusView.setEnabled(false);
                }
                View manualAddView = fragment.manualAddView;
                if (manualAddView != null) {
                    manualAddView.setEnabled(false);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Runs on the worker thread, and each case assigns result once before breaking. Cases 0, 4, 5,
     * 10 and 11 return null; 2, 3 and 9 a Boolean; 1 Boolean.FALSE or the removeVisit result; 6 an
     * ItineraryParams; 7 and 8 what setPrivacy returns; 12 a Trip; 13 a PendingSegments or null;
     * the default a TripTimelineData. The casts in onPostExecute rely on these types.
     */
    @Override
    public final Object doInBackground() {
        Object result;
        switch (kind) {
            case 0: {
                ItineraryMapActivity activity1 = (ItineraryMapActivity) target;
                Trip trip1 = activity1.bottomSheet;
                // The trip comes from the activity's bottomSheet field; its id, shareId and
                // isTemplate identify the row whose current day is set from arg. No result is
                // needed, because onPostExecute only refreshes the entry helper.
                Trip.updateCurrentDay(arg, trip1.id, trip1.shareId, trip1.isTemplate, activity1.getDb());
                result = null;
                break;
            }
            case 1: {
                PoiMapFragment fragment3 = (PoiMapFragment) target;
                // The trip is read from the activity-scoped PictureViewModel's LiveData, cast to
                // RefreshViewModel to get its value. A missing LiveData or value yields
                // Boolean.FALSE, which makes onPostExecute skip the toast and the refresh.
                LiveData currentTrip =
                        TravelUtils.getActivityViewModel(PictureViewModel.class, fragment3.getActivity()).liveData;
                Trip trip = currentTrip != null ? (Trip) ((RefreshViewModel) currentTrip).getValue() : null;
                if (trip == null) {
                    result = Boolean.FALSE;
                } else {
                    int id = trip.id;
                    int period = trip.currentPeriod;
                    int day = trip.currentDayNumber;
                    TravelDatabase db = TravelDatabase.getInstance(fragment3.getContext());
                    // The visit is removed using the trip's current period and day number as they
                    // are at this moment. Anything but Boolean.FALSE from the helper lets
                    // onPostExecute show the removed toast.
                    result = com.bumptech.glide.e_2.removeVisit(arg, id, period, day, db);
                }
                break;
            }
            case 2: {
                AccommodationPoiFragment fragment2 = (AccommodationPoiFragment) target;
                Context accommodationContext = fragment2.getContext();
                TravelDatabase appDb = TravelDatabase.getInstance(accommodationContext);
                // Runs before the availability checks, so the item is tracked even when the job
                // then returns FALSE.
                AppUtils.trackItem(arg);
                Poi accommodation = fragment2.poi;
                // A missing poi, a subjectId below 1 or an unavailable fragment ends the job with
                // FALSE before any progress is published. onPostExecute then does nothing.
                if (accommodation == null || accommodation.subjectId < 1 || fragment2.isUnavailable()) {
                    result = Boolean.FALSE;
                } else if (fragment2.isUnavailable()) {
                    result = Boolean.FALSE;
                } else {
                    SKCoordinate coordinate = fragment2.poi;
                    // Three updates go to AccommodationPoiFragment.handleEvent in this order: tag
                    // 117 with the nearest safety score for the poi's position, tag 1212 with its
                    // linked pois, then tag 1123 with directions and currency data. The poi's
                    // latitude and longitude are read through its SKCoordinate type.
                    publishProgress(117, TripUtils2.nearestSafetyScore(coordinate.latitude, coordinate.longitude, appDb));
                    publishProgress(1212, com.bumptech.glide.e_2.getLinkedPois(fragment2.poi.shareId, appDb));

                    Currency2 currency = Currency2.getSelectedCurrency(appDb);
                    // With no selected currency the number format is null, and both nulls are sent
                    // as they are. The USD currency is read through the fragment's own database
                    // handle rather than appDb.
                    NumberFormat currencyFormat = currency == null
                            ? null
                            : AppUtils.getCurrencyFormat(accommodationContext, currency.name, false);
                    Currency2 currencyUsd = Currency2.getUsdCurrency(fragment2.getDatabase());
                    // The poi's chainCodeId is the value the query matches against
                    // ZTI_ACCOMMODATION.ZID.
                    int accommodationId = fragment2.poi.chainCodeId;

                    String directions = "";
                    try {
                        String accommodationJoin = " left join ZTI_ACCOMMODATION ON ZTI_TRIPROLE_RELATION.ZTRIPROLEID=ZTI_RELATION.ZTRIPROLEID  AND ZTI_RELATION.ZTRIPTYPEID="
                                + ItemType.ACCOMMODATION.getId()
                                + " AND ZTI_ACCOMMODATION.ZDESTINATIONID = ZTI_RELATION.ZTRIPITEMID  AND ZTI_ACCOMMODATION.zvoyageid=zvoyage.zidmtrip ";
                        // Finds the accommodation in the main trip role and returns one text
                        // column: the best transport option. Kind, total duration, symbol, price,
                        // low price and high price are joined by '---###---', with missing text as
                        // '' and missing numbers as '-1'. Kind 'taxi' sorts first, then title
                        // 'Drive', then position. The column is filled only when the voyage's
                        // group has an ancillary of type 'directions_to_accommodation'; otherwise
                        // it is SQL NULL, which getString returns as null.
                        Cursor infoCursor = appDb.rawQuery2("select  ( select  coalesce(ZTRANSPORTOPTION.ZKING,'')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZTOTALDURATION,'-1') ||'---###---' || coalesce(ZTRANSPORTOPTION.zsymbol,'')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZPRICE,'-1')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZPRICELOW,'-1')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZPRICEHIGH,'-1')  from ZTRANSPORTOPTION  where  ZTRANSPORTOPTION.ZACCOMMODATIONID=ZTI_ACCOMMODATION.ZID  and (  select zancillary.zidmtrip  from ZGROUPANCILLARY  left join zancillary on zancillary.zidmtrip=ZGROUPANCILLARY.zancillary and zancillary.ZISCUSTOM=ZGROUPANCILLARY.ZANCILLARYISCUSTOM  where  ZGROUPANCILLARY.ZGROUPID=zvoyage.ZGROUPID  and zancillary.ztype='directions_to_accommodation' limit 1 ) >0  order by  case when ZTRANSPORTOPTION.ZKING='taxi' then 1 else 0 end desc , case when ZTRANSPORTOPTION.ZTITLE='Drive' then 1 else 0 end desc , ZTRANSPORTOPTION.zposition asc  limit 1 )  FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left join ZTI_RELATION ON  ZTI_RELATION.zvoyageid=zvoyage.zidmtrip  AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID "
                                + accommodationJoin
                                + " where   ZTI_TRIPROLE_RELATION.zismain=1  and ZTI_ACCOMMODATION.ZID ="
                                + accommodationId, null);
                        // The inner finally closes the cursor whether reading succeeds or not. Any
                        // exception from building, running or reading the query reaches the outer
                        // catch and leaves directions empty.
                        try {
                            if (infoCursor != null && infoCursor.moveToFirst()) {
                                // Example: a 'taxi' option with only a price of 30 reads
                                // 'taxi---###----1---###------###---30---###----1---###----1'.
                                directions = infoCursor.getString(0);
                            }
                        } finally {
                            if (infoCursor != null) {
                                infoCursor.close();
                            }
                        }
                    } catch (Exception e5) {
                        directions = "";
                    }
                    // Tag 1123 carries directions, the selected currency, the USD currency and the
                    // format, in that order. TRUE then lets onPostExecute start the follow-up
                    // loader.
                    publishProgress(1123, directions, currency, currencyUsd, currencyFormat);
                    result = Boolean.TRUE;
                }
                break;
            }
            case 3: {
                // Kind 3 fills a poi detail screen step by step, publishing each piece as soon as
                // it is ready. It checks isUnavailable between the slower steps, so work stops
                // with FALSE once the fragment is detached, while pieces already published stay
                // applied. Each update goes to PoiDetailFragment2.applyUpdate with a tag as its
                // first value.
                PoiDetailFragment2 fragment = (PoiDetailFragment2) target;
                Context context = fragment.getContext();
                TravelDatabase db5 = TravelDatabase.getInstance(context);
                SKCoordinate coordinate = fragment.poi;
                // The safety score (tag 117) is published before the first availability check, so
                // it is sent even to a detached fragment.
                publishProgress(117, TripUtils2.nearestSafetyScore(coordinate.latitude, coordinate.longitude, db5));
                if (fragment.isUnavailable()) {
                    result = Boolean.FALSE;
                    break;
                }
                String description = fragment.poi.descriptionHtml;
                String forexInfo = null;
                boolean canEdit = false;
                String priceText = "";
                // Tag 116 carries the description converted from HTML, or an empty string when the
                // description is blank.
                publishProgress(116, AppUtils.isBlank(description) ? "" : AppUtils.htmlToSpanned(description, false, null, null));
                // Editing requires that the current session owns the poi and that the poi is
                // private; the privileges JSON then decides. With no privileges object editing is
                // allowed. If the object lacks 'user_can_edit_destination_itinerary', optBoolean
                // returns false and editing is refused.
                if (fragment.poi.isOwnedBy(SessionStore.getShareId(context)) && fragment.poi.isPrivate) {
                    JSONObject itineraryPrivilege = TripQueries.getItineraryPrivileges(db5);
                    if (itineraryPrivilege != null ? itineraryPrivilege.optBoolean("user_can_edit_destination_itinerary") : true) {
                        canEdit = true;
                    }
                }
                // Tag 1115 is published with the final canEdit flag on every path that gets here.
                // Tag 110 with usedInTrip follows only when editing is allowed and the fragment is
                // in edit mode.
                publishProgress(1115, canEdit);
                if (canEdit && fragment.isEditMode()) {
                    publishProgress(110, fragment.poi.usedInTrip);
                }
                if (fragment.isUnavailable()) {
                    result = Boolean.FALSE;
                    break;
                }
                String poiInfo = fragment.poi.getPoiInfo(db5);
                // hasPoiInfo, like hasPriceInfo below, is written on the fragment from this worker
                // thread, before the matching tag 7 update reaches it.
                fragment.hasPoiInfo = !AppUtils.isBlank(poiInfo);
                if (fragment.isUnavailable()) {
                    result = Boolean.FALSE;
                    break;
                }
                try {
                    // Falls back to the default currency and keeps it on the fragment, so later
                    // runs skip the lookup.
                    if (fragment.currency == null) {
                        fragment.currency = Currency2.getDefaultCurrency(db5);
                    }
                    Poi poi;
                    String priceInfo;
                    // The short-circuit chain assigns poi and priceInfo as it goes. priceInfo
                    // keeps the price text only when a currency, a poi with a positive subjectId
                    // and non-blank text all exist; otherwise it is set to ''. Example: subjectId
                    // 0 stops the chain at the third test, so priceInfo becomes '' and forexInfo
                    // stays null.
                    if (fragment.currency == null || (poi = fragment.poi) == null || poi.subjectId <= 0
                            || (priceInfo = poi.getPriceText(fragment.getContext(), db5)).trim().length() <= 0) {
                        priceInfo = "";
                    }
                    if (priceInfo.length() > 0) {
                        if (!AppUtils.isBlank(priceInfo)) {
                            priceText = priceInfo;
                        }
                        // Text ending in a newline goes through AppUtils.trimAfterLast with a
                        // newline before it becomes forexInfo; other text is used as it is.
                        if (priceText.endsWith("\n")) {
                            forexInfo = AppUtils.trimAfterLast("\n", priceText);
                        } else {
                            forexInfo = priceText;
                        }
                    }
                } catch (Exception e) {
                }
                // Any exception in the price block is swallowed and leaves forexInfo null.
                // hasPriceInfo is then derived from whatever forexInfo holds.
                fragment.hasPriceInfo = !AppUtils.isBlank(forexInfo);
                if (fragment.isUnavailable()) {
                    result = Boolean.FALSE;
                    break;
                }
                // Tag 7 sends poi info and price text together. Tag 119 then sends the price label
                // and tag 120 the poi's source map, each behind another availability check.
                publishProgress(7, poiInfo, forexInfo);
                if (fragment.isUnavailable()) {
                    result = Boolean.FALSE;
                    break;
                }
                publishProgress(119, fragment.poi.getPriceLabel(fragment.x0(), db5));
                if (fragment.isUnavailable()) {
                    result = Boolean.FALSE;
                    break;
                }
                publishProgress(120, Poi.getPoiSourceMap(fragment.poi.poiId, db5));
                result = Boolean.TRUE;
                break;
            }
            case 4: {
                TripOrderDialog dialog = (TripOrderDialog) target;
                Trip trip2 = dialog.currentDay;
                // Same update as kind 0, but for the dialog's currentDay trip and with a database
                // instance taken from the dialog's context.
                Trip.updateCurrentDay(arg, trip2.id, trip2.shareId, trip2.isTemplate, TravelDatabase.getInstance(dialog.getContext()));
                result = null;
                break;
            }
            case 5: {
                TravelDatabase db1 = TravelDatabase.getInstance(((JournalMainFragment) target).getContext());
                // Creates a default journal and saves it. Any Throwable from saving is swallowed,
                // so onPostExecute still runs the action chosen by arg.
                RalmeNia journalNew = RalmeNia.createDefault(db1.context);
                try {
                    RalmeNia.saveJournal(journalNew, db1);
                } catch (Throwable th) {
                }
                result = null;
                break;
            }
            case 6: {
                // Kind 6 validates the date range held by the fragment's adapter and, if it
                // passes, saves it on the trip. Each failure sets valid to false and a message for
                // the user. The first failing rule wins, because later checks sit in else
                // branches.
                MyItineraryFragment fragment = (MyItineraryFragment) target;
                ItineraryParams p = new ItineraryParams();
                p.valid = true;
                DateRangeState dr = fragment.adapter;
                // Without a date range, the same message as for reversed dates is used.
                if (dr == null) {
                    p.valid = false;
                    p.message = fragment.getString(R.string.Your_departure_date_must_be_after_your_arrival_date);
                } else {
                    OffsetDateTime arrivalDateTemp = dr.startTime;
                    OffsetDateTime departureDateTemp = dr.endTime;

                    // Reversed dates fail first. A range whose DateUtils.daysBetween result is
                    // under 0.5 then counts as starting and ending on the same day. This test uses
                    // the raw times, not the start of each day.
                    if (departureDateTemp.isBefore(arrivalDateTemp)) {
                        p.valid = false;
                        p.message = fragment.getString(R.string.Your_departure_date_must_be_after_your_arrival_date);
                    } else if (DateUtils.daysBetween(arrivalDateTemp, departureDateTemp) < 0.5) {
                        p.valid = false;
                        p.message = fragment.getString(R.string.Your_trip_starts_and_ends_the_same_day_tow_points__invalid_arrival_and_departure_start_periods);
                    } else {
                        // Only when the database holds trip dates are the chosen dates bounded by
                        // them. Without stored dates, any ordered range of half a day or more
                        // passes.
                        LocalDateTime[] dates2 = TripQueries.getTripDates(TravelDatabase.getInstance(fragment.getContext()));
                        if (dates2 != null) {
                            LocalDateTime tripEntryDate = DateUtils.startOfLocalDay(dates2[0]);
                            LocalDateTime tripDepartureDate = DateUtils.startOfLocalDay(dates2[1]);
                            OffsetDateTime arrivalStart = DateUtils.startOfDay(arrivalDateTemp);
                            OffsetDateTime departureStart = DateUtils.startOfDay(departureDateTemp);
                            // trip dates carry no offset; compare them in the arrival's offset
                            OffsetDateTime entryTime = tripEntryDate.atOffset(arrivalStart.getOffset());
                            OffsetDateTime leaveTime = tripDepartureDate.atOffset(arrivalStart.getOffset());
                            // && binds tighter than ||, so there are three failures: arrival day
                            // before the entry day, arrival day after the leave day, or departure
                            // day after the leave day. Equal days pass. Example: stored 1 to 10
                            // March, chosen 2 to 11 March: arrival passes both tests, but 11 March
                            // is after 10 March, so the range is rejected.
                            if (!arrivalStart.isAfter(entryTime)
                                    && !arrivalStart.isEqual(entryTime)
                                    || !arrivalStart.isBefore(leaveTime)
                                    && !arrivalStart.isEqual(leaveTime)
                                    || !departureStart.isBefore(leaveTime)
                                    && !departureStart.isEqual(leaveTime)) {
                                // The message names the active group, or an empty name when none
                                // is loaded, and shows the stored dates in the locale's date
                                // format.
                                EmailAccount agency = TravelGroupInfo.loadActiveGroup(fragment.getSettingsHelper());
                                String travelers = agency != null ? agency.name : "";

                                p.valid = false;
                                DateTimeFormatter dtf = AppUtils.getDateFormatterForLocale(fragment.getContext());

                                p.message = fragment.getString(R.string.Please_select_dates_within_the_dates_assigned_by_STRING_tow_points__STRING_to_STRING,
                                        travelers, dtf.format(tripEntryDate), dtf.format(tripDepartureDate));
                            }
                        }
                    }
                }
                // A valid range is written to the fragment's presenter trip and saved with both
                // flags true. The saved trip replaces Trip.current.
                if (p.valid) {
                    DateRangeState range = fragment.adapter;
                    if (range != null) {
                        Trip trip = fragment.presenter;
                        trip.startDate = range.startTime;
                        trip.endDate = range.endTime;
                        Trip.current = Trip.save(trip, true, true, fragment.getSettingsHelper());
                    }
                }
                // The ItineraryParams goes to onPostExecute, which navigates when valid and
                // otherwise shows the message.
                result = p;
                break;
            }
            case 7:
                // Kinds 7 and 8 differ only in which fragment supplies the database. onPostExecute
                // has no case for them, so the returned value is not used.
                result = RalmeNia.setPrivacy(arg, ((JournalSettingsFragment) target).getDatabase());
                break;
            case 8:
                result = RalmeNia.setPrivacy(arg, ((JournalPublishFragment) target).getDatabase());
                break;
            case 9: {
                TravelDatabase appDb2 = ((PoiPhotoFragment) target).getDatabase();
                // Autoboxed to a Boolean that is true when the picture has non-blank credits;
                // onPostExecute uses it to show or hide the info button.
                result = !AppUtils.isBlank(PictureRecord.getCredits(arg, appDb2));
                break;
            }
            case 10: {
                BaseDao db2 = TravelDatabase.getInstance(((MapPoiFragment) target).getContext());
                // Clearing every selected row first and then selecting row arg leaves only rows
                // with ZIDMTRIP arg selected, or none if arg matches nothing. Swapping the two
                // statements would clear the new selection.
                db2.executeSafely(" update ZSCOREFILTER set ZISSELECTED=0 where ZISSELECTED=1 ", null);
                db2.executeSafely(" update ZSCOREFILTER set ZISSELECTED=1 where ZIDMTRIP=" + arg, null);
                result = null;
                break;
            }
            case 11: {
                // Same selection change as kind 10, reported to a BalloonMapFragment.
                BaseDao db3 = TravelDatabase.getInstance(((BalloonMapFragment) target).getContext());
                db3.executeSafely(" update ZSCOREFILTER set ZISSELECTED=0 where ZISSELECTED=1 ", null);
                db3.executeSafely(" update ZSCOREFILTER set ZISSELECTED=1 where ZIDMTRIP=" + arg, null);
                result = null;
                break;
            }
            case 12: {
                RefreshViewModel viewModel = (RefreshViewModel) target;
                Application application = viewModel.application;
                // Trip data for arg is cleared before the main trip is reloaded. The reloaded Trip
                // is set on the view model in onPostExecute case 12.
                AppHelpers.clearTripData(arg, application);
                result = Trip.refreshMainTrip(false, TravelDatabase.getInstance(application));
                break;
            }
            case 13:
                result = buildItinerary();
                break;
            default: {
                // The default branch builds the destination timeline for a TripDayViewModel, which
                // onPostExecute delivers for kind 14. Slot 7 of this array is filled below once
                // the language is known, and it must be set before the arrays are joined into the
                // select list.
                String[] destinationColumns = new String[8];
                destinationColumns[0] = "ZTI_DESTINATION.ZSTARTDATE as ZTIDES_ZSTARTDATE";
                destinationColumns[1] = "ZTI_DESTINATION.ZENDDATE as ZTIDES_ZENDDATE";
                destinationColumns[2] = "ZTI_DESTINATION.ZDAYDESTINATION as ZTIDES_ZDAYDESTINATION";
                destinationColumns[3] = "ZTI_DESTINATION.ZDAYNUMBER as ZTIDES_ZDAYNUMBER";
                destinationColumns[4] = "ZTI_DESTINATION.ZLONGITUDE as ZTIDES_ZLONGITUDE";
                destinationColumns[5] = "ZTI_DESTINATION.ZLATITUDE as ZTIDES_ZLATITUDE";
                destinationColumns[6] = " coalesce(DESTINATIONTRANSLATION.zname, ZTI_DESTINATION.zname)    as ZDS_ZNAME";
                TripDayViewModel dayViewModel = (TripDayViewModel) target;
                ArrayList liste2 = new ArrayList<>();
                ArrayList<LatLng> pathListTmp = new ArrayList<>();
                TravelDatabase dao = TravelDatabase.getInstance(dayViewModel.application);
                String lang = UserPrefs.getLanguageCode(dao.context);
                // Selects the main role's destination rows with relation, role and destination
                // columns. Names come from the user's language translation and fall back to
                // ZTI_DESTINATION.zname.
                StringBuilder query = new StringBuilder(" select ");
                String[] roleColumns = {"ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_T_ROLE_ZSTARTDATE",
                        "ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_T_ROLE_ZENDDATE",
                        "ZTI_TRIPROLE_RELATION.ZTRIPROLEID as ZTI_T_ROLE_ZTRIPROLEID",
                        "zvoyage.zidmtrip as ZVOYAGE_ZIDMTRIP", "zvoyage.ZMAINTRIP as ZDS_ZMAINTRIP",
                        "ZTI_TRIPROLE_RELATION.ZTRAVELTYPE as ZVOYAGE_ZTRAVELTYPE"};
                String[] destinationInfoColumns = {"ZTI_DESTINATION.ZID as ZTIDES_ZID",
                        "ZTI_DESTINATION.ZCRUISEID as ZTIDES_ZCRUISEID",
                        "ZTI_DESTINATION.ZNAME as ZTIDES_ZNAME",
                        "ZTI_DESTINATION.ZSTARTTIME as ZTIDES_ZSTARTTIME",
                        "ZTI_DESTINATION.ZENDTIME as ZTIDES_ZENDTIME",
                        "ZTI_DESTINATION.ZPICTUREURI as ZTIDES_ZPICTUREURI",
                        "ZTI_DESTINATION.ZGUIDENAME as ZTIDES_ZGUIDENAME",
                        "ZTI_DESTINATION.ZGUIDESKU as ZTIDES_ZGUIDESKU"};
                destinationColumns[7] = com.bumptech.glide.e_2.firstVisitNameSubquery(lang) + " as ZFIRSTVISITINFO";
                query.append(PoiQueryColumns.joinAllColumns(new String[][]{
                        DestinationWriter.RELATION_COLUMNS, roleColumns, destinationInfoColumns, destinationColumns}))
                        .append(" FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID ");
                query.append(BaseDao.tripRoleRelationJoin(ItemType.DESTINATION))
                        .append(" left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  LEFT JOIN ztrip ON ztrip.zidshare>-1 and ztrip.zidshare=zvoyage.ZMAINTRIP ")
                        .append(" LEFT JOIN ZTRANSLATION DESTINATIONTRANSLATION ON DESTINATIONTRANSLATION.ZMODELTYPE='Destination'  AND DESTINATIONTRANSLATION.zlanguage="
                                + BaseDao.quote(lang) + " AND ZTI_RELATION.ZTRIPTYPEID=" + ItemType.DESTINATION.getId()
                                + " AND DESTINATIONTRANSLATION.zmodelid=ZTI_RELATION.ZTRIPITEMID ")
                        .append(" where   ZTI_TRIPROLE_RELATION.zismain=1 ");
                // A positive arg restricts rows to that cruise id; zero or less keeps all
                // destinations. Rows outside latitude -90..90 or longitude -180..180 are dropped,
                // and the rest come in day, start date and relation key order.
                query.append(arg > 0
                                ? android.support.v4.media.StringHelpers.prefixed(arg, " and ZTI_DESTINATION.ZCRUISEID=") : "")
                        .append(" and (  ZTI_DESTINATION.zlatitude between -90 and 90 ) AND ( ZTI_DESTINATION.zlongitude between -180 and 180 )  ORDER BY  ZTI_DESTINATION.ZDAYDESTINATION ASC, ZTI_DESTINATION.ZSTARTDATE ASC, ZTI_RELATION.Z_PK ASC ");

                String str = query.toString();
                OffsetDateTime travelDepartureD = null;
                // try-with-resources closes cursor1 on every exit, including the early break when
                // no voyage summary exists.
                try (Cursor cursor1 = dao.rawQuery2(str, null)) {
                    MultiSourceCache multiSourceCache = null;
                    try {
                        // The voyage summary for arg supplies the main and departure periods and
                        // the number passed to the append helpers. A failure or an empty cursor
                        // leaves it null.
                        Cursor c2 = TripQueries.queryVoyageSummary(arg, dao);
                        try {
                            if (c2 != null && c2.moveToFirst()) {
                                multiSourceCache = TripQueries.readVoyageSummary(c2);
                            }
                        } finally {
                            if (c2 != null) {
                                c2.close();
                            }
                        }
                    } catch (Throwable th) {
                        multiSourceCache = null;
                    }
                    if (multiSourceCache == null) {
                        // With no summary the observer receives an empty TripTimelineData with an
                        // empty point list, not null.
                        result = new TripTimelineData(liste2, new ArrayList<>());
                        break;
                    }
                    SparseArray<VisitRecord> mapping = com.bumptech.glide.e_2.getFirstVisitsByDay(dao);
                    OffsetDateTime[] summaryPeriod = (OffsetDateTime[]) multiSourceCache.mainPeriod;
                    OffsetDateTime[] mainTripPeriod = summaryPeriod != null
                            ? CalendarViewModel.expandDays(summaryPeriod[0], summaryPeriod[1]) : null;
                    ArrayList itineraryPojos = new ArrayList<>();
                    ArrayList visitDays2 = new ArrayList<>();
                    int number = multiSourceCache.number;
                    OffsetDateTime[] travelDepartureDate = (OffsetDateTime[]) multiSourceCache.departurePeriod;
                    // The departure date is taken only when the departure period has exactly two
                    // entries; otherwise it stays null.
                    if (travelDepartureDate != null && travelDepartureDate.length == 2) {
                        travelDepartureD = travelDepartureDate[0];
                    }
                    // i4 is a running value threaded through the append helpers. Each call
                    // receives the current value and returns the next, so it is reassigned on
                    // every row.
                    int i4 = 8888;
                    // The loop also stops once dayViewModel.running turns false; what was
                    // collected so far is still sorted and returned.
                    while (cursor1 != null && cursor1.moveToNext() && dayViewModel.running) {
                        int cruiseId = TravelDataHelper.getInt("ZTIDES_ZCRUISEID", cursor1);
                        double dZ = TravelDataHelper.getDouble("ZTIDES_ZLATITUDE", cursor1);
                        double dZ2 = TravelDataHelper.getDouble("ZTIDES_ZLONGITUDE", cursor1);
                        // Only valid coordinates reach addPointIfOffPath, which decides whether
                        // the point joins the path.
                        if (TravelDataHelper.isValidLocation(dZ, dZ2)) {
                            TripDayViewModel.addPointIfOffPath(new LatLng(dZ, dZ2), pathListTmp);
                        }
                        // With a positive cruise filter, destinations belonging to a cruise go to
                        // appendDayEntries. Every other row goes to appendEntriesFromCursor, which
                        // is also told whether a filter is active and given the departure date.
                        if (arg > 0 && cruiseId > 0) {
                            i4 = dayViewModel.appendDayEntries(i4, dZ, dZ2, number, multiSourceCache, liste2, mapping,
                                    mainTripPeriod, itineraryPojos, visitDays2, cursor1);
                        } else {
                            i4 = dayViewModel.appendEntriesFromCursor(i4, dZ, dZ2, number, multiSourceCache, liste2, mapping,
                                    mainTripPeriod, itineraryPojos, visitDays2, arg > 0, travelDepartureD, cursor1);
                        }
                    }
                    // Path points are copied into GeoPoints in order, and entries are sorted with
                    // SortComparator(6) before both go into the result.
                    ArrayList<GeoPoint> pointList = new ArrayList<>();
                    for (int i7 = 0; i7 < pathListTmp.size(); i7++) {
                        pointList.add(new GeoPoint(pathListTmp.get(i7)));
                    }
                    liste2.sort(new SortComparator(6));
                    result = new TripTimelineData(liste2, pointList);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Builds the full itinerary list for a CalendarViewModel. It loads the voyage info and runs
     * one large query over every relation of the main trip role. Each row becomes a TravelSegment
     * according to its item type, and header, action, place and day-visit segments are added.
     * Same-day flight connections are then marked and the list is sorted. It resets and then
     * writes several model fields as it goes, and returns null when the model has stopped running.
     */
    private Object buildItinerary() {
        CalendarViewModel model = (CalendarViewModel) target;
        Application application = model.application;
        TravelDatabase dao2 = TravelDatabase.getInstance(application);
        SourceRef travel = null;
        try {
            // The first row of the voyage list becomes the SourceRef used throughout. No row or
            // any failure leaves travel null, which turns off the header segments, the final
            // fallback branch and the round-trip bounds.
            Cursor cursor = TripQueries.queryVoyageList(dao2);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    travel = TripQueries.buildVoyageInfo(cursor, dao2.context);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            travel = null;
        }
        // The directions ancillary is loaded once and cached on the model for later runs.
        if (model.directionsOption == null) {
            model.directionsOption = AncillaryInfo.loadByType("directions_to_accommodation", false, TravelDatabase.getInstance(application));
        }
        Ancillary ancillary = model.directionsOption;
        String language = UserPrefs.getLanguageCode(dao2.context);
        StringBuilder query = new StringBuilder(" select ");
        // These columns are filled only for accommodation relations. The address joins house
        // number and street of every linked poi with '___###___'. ZTIACC_ZCHECK_LOC_DATA joins
        // checkout time, UTC offset, latitude, longitude and chain code with '---###---'.
        String[] accommodationColumns = {
                "ZTI_ACCOMMODATION.ZID  as ZTIACC_ZID",
                "ZTI_ACCOMMODATION.ZPOI_ID as ZTIACC_ZPOI_ID",
                "ZTI_ACCOMMODATION.ZUSER_POI as ZTIACC_ZUSER_POI",
                "( case when   ZTI_RELATION.ZTRIPTYPEID=" + ItemType.ACCOMMODATION.getId()
                        + " then  (  select  GROUP_CONCAT( TRIM( IFNULL(ZPOI.ZHOUSENO || ' ', '') || IFNULL(ZPOI.ZSTREET, '') ),'___###___' )  from ZACCOMMODATION  left join zpoi ON zpoi.zidshare=ZACCOMMODATION.zpoiidshare AND zpoi.zidmtrip=ZACCOMMODATION.zpoi AND zpoi.zidlocal=ZACCOMMODATION.zpoiidlocal  where  ZTI_ACCOMMODATION.zid  = ZACCOMMODATION.zidmtrip  and ifnull(ZPOI.Z_PK,-1)>0 ) end ) as ZTIACC_ZADDRESS",
                "( case when   ZTI_RELATION.ZTRIPTYPEID=" + ItemType.ACCOMMODATION.getId() + " then  (  select  "
                        + TravelDataHelper.nullSafe("ZACCOMMODATION.ZCHECKOUTTIME") + " ||'---###---'|| " + TravelDataHelper.nullSafe("ZACCOMMODATION.ZUTCOFFSET")
                        + " ||'---###---'|| " + TravelDataHelper.nullSafe("zpoi.zlatitude") + " ||'---###---'|| " + TravelDataHelper.nullSafe("zpoi.zlongitude")
                        + " ||'---###---'|| " + TravelDataHelper.nullSafe("ZACCOMMODATION.ZCHAINCODE")
                        + " from ZACCOMMODATION  left join zpoi ON zpoi.zidshare=ZACCOMMODATION.zpoiidshare AND zpoi.zidmtrip=ZACCOMMODATION.zpoi AND zpoi.zidlocal=ZACCOMMODATION.zpoiidlocal  where  ZTI_ACCOMMODATION.zid  = ZACCOMMODATION.zidmtrip  and ifnull(ZPOI.Z_PK,-1)>0 ) end ) as ZTIACC_ZCHECK_LOC_DATA"};
        String firstVisitColumn = com.bumptech.glide.e_2.firstVisitNameSubquery(language) + " as ZFIRSTVISITINFO";
        // Without a directions ancillary whose id is 1 or more, the column is the empty string
        // literal, so the ZANCIDIRECTOACC alias is present either way. The subquery uses the same
        // taxi, then Drive, then position order as kind 2.
        String directionsColumn = ancillary != null && ancillary.id >= 1
                ? " ( select  coalesce(ZTRANSPORTOPTION.ZKING,'')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZTOTALDURATION,'-1') ||'---###---' || coalesce(ZTRANSPORTOPTION.zsymbol,'')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZPRICE,'-1')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZPRICELOW,'-1')  ||'---###---' || coalesce(ZTRANSPORTOPTION.ZPRICEHIGH,'-1')  from ZTRANSPORTOPTION  where   ZTI_RELATION.ZTRIPTYPEID="
                + ItemType.ACCOMMODATION.getId()
                + " and ZTRANSPORTOPTION.ZACCOMMODATIONID=ZTI_ACCOMMODATION.ZID  order by  case when ZTRANSPORTOPTION.ZKING='taxi' then 1 else 0 end desc , case when ZTRANSPORTOPTION.ZTITLE='Drive' then 1 else 0 end desc , ZTRANSPORTOPTION.zposition asc  limit 1 ) "
                : "''";
        // For cruise relations this yields the bounding box of the cruise's valid destinations as
        // 'maxLat,maxLng|minLat,minLng'; other rows get ''. Example: destinations at (10, 20) and
        // (12, 18) give '12,20|10,18'.
        String cruiseGeoPoint = " ( CASE WHEN   ZTI_RELATION.ZTRIPTYPEID=" + ItemType.CRUISE.getId() + " THEN (  SELECT  max( " + "  ZTI_DESTINATION.".concat("zlatitude")
                + "  ) || ',' || max(" + "  ZTI_DESTINATION.".concat("zlongitude") + " ) || '|' || min(" + "  ZTI_DESTINATION.".concat("zlatitude") + " ) || ',' || min(" + "  ZTI_DESTINATION.".concat("zlongitude")
                + " )   from ZTI_RELATION  left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  WHERE   ZTI_RELATION.ZTRIPTYPEID="
                + ItemType.DESTINATION.getId()
                + " AND ZTI_DESTINATION.ZCRUISEID=ZTI_CRUISE.ZID  AND    (  (  ZTI_DESTINATION.zlatitude between -90 and 90 ) AND ( ZTI_DESTINATION.zlongitude between -180 and 180 )  )  )  ELSE ''   END ) ";
        // Start date of the cruise linked to the same voyage and role, exposed as
        // ZDS_CRUISE_START_DATE.
        String cruiseStartDate = " (  SELECT  CRUISE_MAIN.zstartdate  FROM ZTI_RELATION  LEFT JOIN ZTI_CRUISE CRUISE_MAIN ON CRUISE_MAIN.ZID = ZTI_RELATION.ZTRIPITEMID  where  ZTI_RELATION.zvoyageid = zvoyage.zidmtrip  AND ZTI_RELATION.ZTRIPROLEID = ZTI_TRIPROLE_RELATION.ZTRIPROLEID  AND ZTI_RELATION.ZTRIPTYPEID =  "
                + ItemType.CRUISE.getId() + " )";
        // ZHASVISIT is the key of one visit on the destination's day that has a poi and is either
        // not of period type 7 or, if it is, has an order, comments or a non-empty description.
        // Null means no such visit.
        String[] extraColumns = {
                "  ZTI_MAINSCREENVISIT.ZPOIIDMTRIP as ZTIMAI_ZPOIIDMTRIP",
                "  ZTI_MAINSCREENVISIT.ZPOIIDSHARE as ZTIMAI_ZPOIIDSHARE",
                " ZTI_ACCOMMODATION.ZDESTINATIONID as ZTIACC_ZDESTINATIONID",
                " ZTI_DESTINATION.ZDOWNLOADPROGRESS as ZDS_ZDOWNLOADPROGRESS",
                " ( case WHEN ZTI_ACCOMMODATION.zpoi_id >0 then  coalesce(ACCOMMODATIONPOITRANSLATION.zname,ZTI_ACCOMMODATION.zname)  else (  case when ZTI_ACCOMMODATION.zuser_poi>0 then coalesce(ACCOMMODATIONPOIUSERTRANSLATION.zname,ZTI_ACCOMMODATION.zname)  else  coalesce(DESTINATIONTRANSLATION.zname, ZTI_DESTINATION.zname)  end )  end )    as ZDS_ZNAME",
                "ZTI_DESTINATION.ZLATITUDE as ZTIDES_ZLATITUDE",
                "ZTI_DESTINATION.ZLONGITUDE as ZTIDES_ZLONGITUDE",
                " ( SELECT VISIT.Z_pk  FROM ZVISIT VISIT LEFT JOIN zpoi ON zpoi.zidshare = VISIT.zpoiidshare and VISIT.zpoiidshare>0 and zpoi.zidmtrip = VISIT.ZPOI  and  zpoi.zidlocal = VISIT.ZPOIIDLOCAL  left join zsubject   on zsubject.zidmtrip=zpoi.zsubject  WHERE  ztrip.z_pk = VISIT.ztrip   AND VISIT.zdaynumber = ZTI_DESTINATION.ZDAYNUMBER AND ZPOI.Z_PK > 0   AND (  VISIT.zperiodtype != 7  OR (VISIT.zperiodtype = 7 AND ( VISIT.zorderinperiod > 0  OR VISIT.ZCOMMENTS  != ''  OR ( select zdescription.rowid from zdescription   where  (  zdescription.zpoiidshare=VISIT.zpoiidshare  AND zdescription.ZPOI=VISIT.ZPOI  )  AND  zdescription.ZTEXTHTML   != ''  limit 1 )>0  )  ) )  LIMIT 1  )  AS ZHASVISIT",
                firstVisitColumn,
                android.support.v4.media.StringHelpers.appendAndBuild(new StringBuilder(), directionsColumn, "  as ZANCIDIRECTOACC"),
                cruiseGeoPoint + " as ZTICRU_ZTRIPGEOPOINT",
                cruiseStartDate + " as ZDS_CRUISE_START_DATE"};
        // The select list joins the shared column groups with the ones built above. The readers
        // below look columns up by alias, such as ZTI_R_ZTRIPTYPEID and ZTITRA_ZTRANSPORT_TYPE.
        query.append(PoiQueryColumns.joinAllColumns(new String[][]{
                        DestinationWriter.RELATION_COLUMNS, DestinationWriter.ROLE_COLUMNS, DestinationWriter.TRANSPORT_COLUMNS,
                        accommodationColumns,
                        SqlColumns.startDateColumns, SqlColumns.idColumns, SqlColumns.endDateColumns, SqlColumns.guideSkuColumns,
                        SqlColumns.serverPositionColumns, SqlColumns.cruiseIdColumns, SqlColumns.departureHasTimeColumns, SqlColumns.departureCityColumns,
                        SqlColumns.arrivalCityColumns, SqlColumns.startDateTzrColumns, SqlColumns.dayNumberColumns, SqlColumns.dayDestinationColumns,
                        SqlColumns.dataColumns, SqlColumns.destinationColumns,
                        extraColumns}))
                .append(" FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  left join ZTI_RELATION ON  ZTI_RELATION.zvoyageid=zvoyage.zidmtrip  AND ZTI_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID  left join ZTI_DESTINATION ON ZTI_DESTINATION.ZID = ZTI_RELATION.ZTRIPITEMID  left join ZTI_TRANSPORT ON ZTI_TRANSPORT.ZID = ZTI_RELATION.ZTRIPITEMID  left join ZTI_SERVICE ON ZTI_SERVICE.ZID = ZTI_RELATION.ZTRIPITEMID  left join ZTI_CRUISE ON ZTI_CRUISE.ZID = ZTI_RELATION.ZTRIPITEMID  left join ZTI_MAINSCREENVISIT ON ZTI_MAINSCREENVISIT.ZID = ZTI_RELATION.ZTRIPITEMID  left join ZTI_ACTIVITY ON ZTI_ACTIVITY.ZID= ZTI_RELATION.ZTRIPITEMID ");
        // Accommodations are joined only for accommodation relations of the same role and voyage,
        // through their destination id.
        query.append(" left join ZTI_ACCOMMODATION ON ZTI_TRIPROLE_RELATION.ZTRIPROLEID=ZTI_RELATION.ZTRIPROLEID  AND ZTI_RELATION.ZTRIPTYPEID="
                + ItemType.ACCOMMODATION.getId()
                + " AND ZTI_ACCOMMODATION.ZDESTINATIONID = ZTI_RELATION.ZTRIPITEMID  AND ZTI_ACCOMMODATION.zvoyageid=zvoyage.zidmtrip ");
        query.append(" LEFT JOIN ztrip ON ztrip.zidshare>-1 and ztrip.zidshare=zvoyage.ZMAINTRIP ");
        // Three translation joins, all in the user's language, feed the ZDS_ZNAME fallback chain:
        // destination names, poi names whose translation has ZIDMTRIP -1 matched on zpoi_id, and
        // user poi names matched on share id.
        query.append(" LEFT JOIN ZTRANSLATION DESTINATIONTRANSLATION ON DESTINATIONTRANSLATION.ZMODELTYPE='Destination'  AND DESTINATIONTRANSLATION.zlanguage="
                + BaseDao.quote(language) + " AND ZTI_RELATION.ZTRIPTYPEID=" + ItemType.DESTINATION.getId()
                + " AND DESTINATIONTRANSLATION.zmodelid=ZTI_RELATION.ZTRIPITEMID  LEFT JOIN ZTRANSLATION ACCOMMODATIONPOITRANSLATION ON ACCOMMODATIONPOITRANSLATION.ZMODELTYPE='poi'  AND ACCOMMODATIONPOITRANSLATION.zlanguage="
                + BaseDao.quote(language) + " AND ZTI_RELATION.ZTRIPTYPEID=" + ItemType.ACCOMMODATION.getId()
                + " AND ACCOMMODATIONPOITRANSLATION.ZIDMTRIP=-1  AND ACCOMMODATIONPOITRANSLATION.zmodelid=ZTI_ACCOMMODATION.zpoi_id  LEFT JOIN ZTRANSLATION ACCOMMODATIONPOIUSERTRANSLATION ON ACCOMMODATIONPOIUSERTRANSLATION.ZMODELTYPE='poi'  AND ACCOMMODATIONPOIUSERTRANSLATION.zlanguage="
                + BaseDao.quote(language) + " AND ZTI_RELATION.ZTRIPTYPEID=" + ItemType.ACCOMMODATION.getId()
                + " AND ACCOMMODATIONPOIUSERTRANSLATION.zmodelidshare>0  AND ACCOMMODATIONPOIUSERTRANSLATION.zmodelidshare=ZTI_ACCOMMODATION.zuser_poi ");
        query.append("LEFT JOIN ZAIRLINECOMPANY ON ZAIRLINECOMPANY.ZTRANSPORTID=ZTI_TRANSPORT.ZID  AND ZAIRLINECOMPANY.zlanguage="
                + BaseDao.quote(language));
        query.append(" where  ZTI_TRIPROLE_RELATION.zismain=1  and ZTI_RELATION.Z_PK>0  ");
        // Rows arrive by day destination and start date descending, then relation key ascending.
        // The final order comes from SegmentOrderComparator, so this order only decides which row
        // reaches a shared day key first.
        query.append(" ORDER BY " + TravelDataHelper.orderColumn("ZDAYDESTINATION") + " desc , " + TravelDataHelper.orderColumn("ZSTARTDATE")
                + " desc , ZTI_RELATION.Z_PK asc");
        // Opened before the try so the finally can close it on every path, including the early
        // null result.
        Cursor cursor = dao2.rawQuery2(query.toString(), null);

        PendingSegments qDone;
        try {
        // A model that is no longer running gets no rebuild and a null result.
        if (!model.running) {
            qDone = null;
        } else {
            // Resets the model's flags, id counter and two index lists so a rebuild starts empty.
            // positions is sorted after the loop for the round-trip bounds, and dayIndexes is
            // checked to skip day-visit indexes it already holds.
            model.hasSegments = false;
            model.hasDaySegments = false;
            model.idCounter = 1;
            ArrayList<Integer> lineStops = model.positions;
            lineStops.clear();
            ArrayList<Integer> routeIndices = model.dayIndexes;
            routeIndices.clear();
            // flightBySourceId keys transit segments by end value for the connection pass after
            // the loop. firstBySourceId keeps the first day segment per day key, so later rows for
            // the same day attach to it.
            SparseArray<TravelSegment> flightBySourceId = new SparseArray<>();
            SparseArray<TravelSegment> firstBySourceId = new SparseArray<>();
            ArrayList<TravelSegment> qList = new ArrayList<>();
            Context context = dao2.context;

            // markerNumber drops to 0 once any header or action segment is added. Together with
            // hasSegments it decides whether the place segment is appended.
            int markerNumber = 1;
            TravelSegment segmentPlace = null;
            if (travel != null) {
                if (travel.showArrivalInfo) {
                    String arrivalLanguage = UserPrefs.getLanguageCode(context);
                    // Header segments use fixed negative ids and carry the language code in
                    // headsign.
                    TravelSegment depoSegment = new TravelSegment(-800, 1433238, 1433238, -800);
                    depoSegment.headsign = arrivalLanguage;
                    qList.add(depoSegment);
                    markerNumber = 0;
                }
                if (travel.showDepartureInfo) {
                    String departureLanguage = UserPrefs.getLanguageCode(context);
                    TravelSegment depoSegment = new TravelSegment(-802, 1433237, 1433237, -802);
                    depoSegment.headsign = departureLanguage;
                    qList.add(depoSegment);
                    markerNumber = 0;
                }
                if (travel.showPlace && travel.placeOption != null) {
                    segmentPlace = new TravelSegment(-803, 1410, 1410, -803);
                    segmentPlace.remark = travel.placeOption.name;
                }
            }
            // visitList gets one day number for each day that has a visit passing the period type
            // 7 filter. A failure leaves it empty or partly filled.
            SparseArray<VisitRecord> mapping = com.bumptech.glide.e_2.getFirstVisitsByDay(dao2);
            ArrayList<Integer> visitList = new ArrayList<>();
            try {
                Cursor cursor1 = dao2.rawQuery2(" SELECT   ZVISIT.Z_PK  as  ZVISIT_Z_PK, ZVISIT.ZDAYNUMBER as   ZVISIT_ZDAYNUMBER FROM ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  LEFT JOIN ztrip ON   ztrip.zidshare = zvoyage.ZMAINTRIP  left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  LEFT JOIN  ZPOI  ON ZPOI.zidshare = ZVISIT.zpoiidshare  and ZPOI.zidshare>0   WHERE   ZTI_TRIPROLE_RELATION.zismain=1  AND ZVISIT.Z_PK > 0   AND (  ZVISIT.zperiodtype != 7  OR (ZVISIT.zperiodtype = 7 AND ( ZVISIT.zorderinperiod > 0  OR ZVISIT.ZCOMMENTS  != ''  OR  ZVISIT.ZPOIIDSHARE> 0 and ( select zdescription.rowid from zdescription   where  (  zdescription.zpoiidshare=ZVISIT.zpoiidshare  )  AND  zdescription.ZTEXTHTML   != ''  limit 1 )>0  )  ) )  group by ZVISIT.zdaynumber ",
                        null);
                try {
                    while (cursor1 != null && cursor1.moveToNext()) {
                        visitList.add(TravelDataHelper.getInt("ZVISIT_ZDAYNUMBER", cursor1));
                    }
                } finally {
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                }
            } catch (Throwable e15) {
            }
            // Both periods are expanded into per-day arrays. A non-null mainTripPeriod implies
            // travel and travel.mainPeriod are non-null, which the day expansion below relies on.
            OffsetDateTime[] mainTripPeriod = travel != null && travel.mainPeriod != null
                    ? CalendarViewModel.expandDays(travel.mainPeriod[0], travel.mainPeriod[1]) : null;
            OffsetDateTime[] travelDepartureDate = travel != null && travel.departurePeriod != null
                    ? CalendarViewModel.expandDays(travel.departurePeriod[0], travel.departurePeriod[1]) : null;
            // Each row is classified into a segment kind, and one branch then builds the matching
            // item. The loop stops early when model.running turns false, keeping what was built.
            while (cursor != null && cursor.moveToNext() && model.running) {
                // drawLine is false without travel info or for travel types 4 and 5. It only
                // decides whether destinations tied to a cruise get the cruise day kind.
                boolean drawLine = travel != null && travel.travelType != 4 && travel.travelType != 5;
                int zTypeId = TravelDataHelper.getInt("ZTI_R_ZTRIPTYPEID", cursor);
                // 148148 is the fallback kind. A relation type not matched below keeps it and,
                // when travel is known, ends in the final else branch.
                int segmentKind = 148148;
                if (zTypeId == ItemType.ACCOMMODATION.getId()) {
                    segmentKind = 144;
                } else if (zTypeId == ItemType.MAIN_SCREEN_VISIT.getId()) {
                    segmentKind = 14146;
                } else if (zTypeId == ItemType.SERVICE.getId()) {
                    segmentKind = 14165;
                } else if (zTypeId == ItemType.ACTIVITY.getId()) {
                    segmentKind = 14145;
                } else if (zTypeId == ItemType.CRUISE.getId()) {
                    segmentKind = 14154;
                } else if (zTypeId == ItemType.TRANSPORT.getId()) {
                    // The type text is matched case-insensitively. For planes and private flights
                    // the layover flags pick one of four kinds: both set, departure side only,
                    // arrival side only, or neither. Example: a Plane row with
                    // ZTITRA_ZFROM_LAYOVER 1 and ZTITRA_ZTO_LAYOVER 0 becomes 441451.
                    String sTransportType = TravelDataHelper.getString("ZTITRA_ZTRANSPORT_TYPE", cursor);
                    if ("Plane".equalsIgnoreCase(sTransportType)) {
                        boolean bArrivalLayover = TravelDataHelper.getInt("ZTITRA_ZTO_LAYOVER", cursor) == 1;
                        boolean bDepartureLayover = TravelDataHelper.getInt("ZTITRA_ZFROM_LAYOVER", cursor) == 1;
                        if (bArrivalLayover && bDepartureLayover) {
                            segmentKind = 441452;
                        } else if (bDepartureLayover) {
                            segmentKind = 441451;
                        } else if (bArrivalLayover) {
                            segmentKind = 441453;
                        } else {
                            segmentKind = 44145;
                        }
                    } else if ("Private Flight".equalsIgnoreCase(sTransportType)) {
                        boolean bArrivalLayover = TravelDataHelper.getInt("ZTITRA_ZTO_LAYOVER", cursor) == 1;
                        boolean bDepartureLayover = TravelDataHelper.getInt("ZTITRA_ZFROM_LAYOVER", cursor) == 1;
                        if (bArrivalLayover && bDepartureLayover) {
                            segmentKind = 441552;
                        } else if (bDepartureLayover) {
                            segmentKind = 441551;
                        } else if (bArrivalLayover) {
                            segmentKind = 441553;
                        } else {
                            segmentKind = 44155;
                        }
                    } else if ("Transfer".equalsIgnoreCase(sTransportType)) {
                        segmentKind = 14155;
                    } else {
                        segmentKind = 41414;
                    }
                } else if (zTypeId == ItemType.DESTINATION.getId()) {
                    // A destination gets the cruise day kind only when drawLine holds and it has a
                    // cruise id. Otherwise the role's travel type decides, with -1 treated as 1:
                    // type 5 gives 14223231, type 4 gives 142232, and anything else keeps 148148.
                    boolean isCruiseLocked = drawLine && TravelDataHelper.getInt("ZTIDES_ZCRUISEID", cursor) > 0;
                    if (isCruiseLocked) {
                        segmentKind = 1415423;
                    } else {
                        int transportType2 = TravelDataHelper.getInt("ZVOYAGE_ZTRAVELTYPE", cursor);
                        if (transportType2 == -1) {
                            transportType2 = 1;
                        }
                        segmentKind = 5 == transportType2 ? 14223231 : (4 == transportType2 ? 142232 : 148148);
                    }
                }
                TravelSegment seg;
                // routeId reads the same type column as zTypeId; recordId is the row's _id.
                int routeId = TravelDataHelper.getInt("ZTI_R_ZTRIPTYPEID", cursor);
                int recordId = TravelDataHelper.getInt("_id", cursor);
                if (segmentKind == 14165) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    seg.rideInfo = new ServiceItem(cursor, application);
                    // Service, activity and visit rows each become one segment added at its start
                    // value with false as the first argument, while day segments below pass true.
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 14145) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    // Activity dates come from the 'activities' object of the ZTIACT_ZDATA JSON;
                    // if it is missing the item gets null dates.
                    JSONObject jsonActivities = AppUtils.parseJsonOrEmpty(TravelDataHelper.getText("ZTIACT_ZDATA", cursor, application))
                            .optJSONObject("activities");
                    seg.walkInfo = new Activity2(cursor,
                            jsonActivities == null ? null : com.bumptech.glide.d_2.parseStartAndEndDates(jsonActivities),
                            application);
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 14146) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    seg.carInfo = new VisitItem(cursor, application);
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 144) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    // Selected and USD currencies and the number format are looked up once and
                    // cached on the model for later accommodation rows. The format stays null
                    // while no currency is selected and is retried on each such row.
                    if (model.selectedCurrency == null) {
                        model.selectedCurrency = Currency2.getSelectedCurrency(TravelDatabase.getInstance(application));
                    }
                    Currency2 selectedCurrency = model.selectedCurrency;
                    if (model.usdCurrency == null) {
                        model.usdCurrency = Currency2.getUsdCurrency(TravelDatabase.getInstance(application));
                    }
                    Currency2 usdCurrency = model.usdCurrency;
                    if (model.numberFormat == null) {
                        if (model.selectedCurrency == null) {
                            model.selectedCurrency = Currency2.getSelectedCurrency(TravelDatabase.getInstance(application));
                        }
                        model.numberFormat = model.selectedCurrency == null
                                ? null
                                : AppUtils.getCurrencyFormat(application, model.selectedCurrency.name, false);
                    }
                    seg.bikeInfo = new Accommodation(cursor,
                            selectedCurrency, usdCurrency, model.numberFormat, travel, model.application);
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (TravelSegment.isTransitKind(segmentKind)) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    FlightItem pickupItem = new FlightItem(travel, cursor, application);
                    seg.pickupInfo = pickupItem;
                    // For supported flights the verifly ancillary is loaded once and cached. The
                    // airport code is the 'ap' parameter of its URL, and the partner symbol and
                    // name are set only when that code is not blank.
                    if (pickupItem.supported) {
                        if (model.veriflyOption == null) {
                            model.veriflyOption = AncillaryInfo.loadByType("verifly", false, TravelDatabase.getInstance(application));
                        }
                        Ancillary verifly = model.veriflyOption;
                        if (verifly != null) {
                            pickupItem.airportCode = TextFormatUtils.parseQueryParams(verifly.url).get("ap");
                            if (!AppUtils.isBlank(pickupItem.airportCode)) {
                                pickupItem.partnerSymbol = verifly.symbol;
                                pickupItem.partnerName = verifly.name;
                            }
                        }
                    }
                    model.addSegment(false, qList, seg, seg.getStartValue());
                    flightBySourceId.put(seg.getEndValue(), seg);
                } else if (segmentKind == 41414) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    seg.lineInfo = new TransportItem(cursor, application);
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 14155) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    seg.stopInfo = new TransferItem(cursor, application);
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 14154) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    // The cruise ancillary is loaded once per model and passed to every Cruise
                    // item, null or not.
                    if (model.cruiseOption == null) {
                        model.cruiseOption = AncillaryInfo.loadByType("cruise_tours_activities", false, TravelDatabase.getInstance(application));
                    }
                    seg.routeInfo = new Cruise(cursor, model.cruiseOption, application);
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 1415423) {
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    DayItem dayItem2 = new DayItem(cursor, mapping, travel, application);
                    seg.transferInfo = dayItem2;
                    // Safety labels are set only when the day has safety scores. Without a safety
                    // ancillary they become empty strings rather than staying unset.
                    if (dayItem2.hasSafetyScores) {
                        if (model.safetyOption == null) {
                            model.safetyOption = AncillaryInfo.loadByType("safety_scores", false, TravelDatabase.getInstance(application));
                        }
                        Ancillary safety = model.safetyOption;
                        if (safety != null) {
                            dayItem2.safetyName = safety.name;
                            dayItem2.safetySymbol = safety.symbol;
                        } else {
                            dayItem2.safetyName = "";
                            dayItem2.safetySymbol = "";
                        }
                    }
                    model.hasDaySegments = true;
                    model.addSegment(false, qList, seg, seg.getStartValue());
                } else if (segmentKind == 14223231 || segmentKind == 142232) {
                    // one segment per day of the stay that falls inside the main trip period
                    if (mainTripPeriod != null) {
                        // The stay is walked day by day from its start, and dDaysCount is the
                        // number of whole days between start and end plus one. Example: a stay
                        // from 1 March 00:00 to 3 March 23:59 has 2 whole days, so three days are
                        // visited.
                        TravelDayItem day = new TravelDayItem(travel, model.accommodationOption, cursor, visitList, model.application, model);
                        OffsetDateTime tmpDateST = day.start;
                        OffsetDateTime tmpDateEN = day.end;
                        double dDaysCount = (int) DateUtils.durationBetween(tmpDateST, tmpDateEN).toDays() + 1;
                        // splitDateRange clips the stay against the main period. The first and
                        // last of its days bound which calendar days get a segment.
                        OffsetDateTime[] tripPeriod = (OffsetDateTime[]) CalendarViewModel.splitDateRange(
                                travel.mainPeriod[0], travel.mainPeriod[1], tmpDateST, tmpDateEN).days;
                        OffsetDateTime rangeStart = tripPeriod[0];
                        OffsetDateTime tripEnd = tripPeriod[tripPeriod.length - 1];
                        OffsetDateTime tmpDateSTHC = DateUtils.startOfDay(tmpDateST);

                        int cntdays = 0;
                        for (int i = 0; i < dDaysCount && model.running; ++i) {
                            // Days outside the bounds are skipped but counted in cntdays, which
                            // shifts the position of each later added segment back by the number
                            // skipped.
                            if (!DateUtils.isWithin(tmpDateSTHC, rangeStart, tripEnd)) {
                                tmpDateSTHC = tmpDateSTHC.plusDays(1);
                                ++cntdays;
                                continue;
                            }

                            // Each day ends at the end of its calendar day or at the stay's end,
                            // whichever is earlier, so the last day stops at the real end time.
                            OffsetDateTime tmpDateENHC = DateUtils.earlierOf(tmpDateSTHC.with(LocalTime.MAX), tmpDateEN);

                            // Day number and day key both advance with i. The first segment for a
                            // key is added at the key minus skipped days; a later row with the
                            // same key adds its item to that segment's list instead. Example:
                            // dayDestinationId 40 with the first day skipped gives key 41 at
                            // position 40 when i is 1.
                            int iDayNumber = day.dayNumber + i;
                            int visitStartValue = day.dayDestinationId + i;
                            TravelSegment existingSeg = firstBySourceId.get(visitStartValue);
                            VisitRecord visitInfo = mapping.get(iDayNumber);
                            boolean hasVisitJournal = visitList.contains(iDayNumber);
                            if (segmentKind == 142232) {
                                TravelSegment daySeg = model.createSegment(segmentKind, routeId, recordId);
                                // zDay is the day's index within the expanded departure period.
                                int zDay = DateUtils.dayIndexIn(tmpDateSTHC, travelDepartureDate);
                                SummaryItem taxiItem4 = new SummaryItem(travel, day, hasVisitJournal, visitInfo, visitStartValue,
                                        iDayNumber, tmpDateSTHC, tmpDateENHC, zDay, model.accommodationOption, model.application);
                                daySeg.serviceInfo = taxiItem4;
                                if (existingSeg != null) {
                                    existingSeg.serviceItems.add(taxiItem4);
                                } else {
                                    firstBySourceId.put(visitStartValue, daySeg);
                                    model.hasDaySegments = true;
                                    model.addSegment(true, qList, daySeg, visitStartValue - cntdays);
                                }
                            } else {
                                TravelSegment daySeg = model.createSegment(segmentKind, routeId, recordId);
                                int zDay = DateUtils.dayIndexIn(tmpDateSTHC, travelDepartureDate);
                                PoiItem poiItem = new PoiItem(travel, day, hasVisitJournal, visitInfo, iDayNumber, visitStartValue,
                                        tmpDateSTHC, tmpDateENHC, zDay, model.application);
                                daySeg.origin = poiItem;
                                if (existingSeg != null) {
                                    existingSeg.transferItems.add(poiItem);
                                } else {
                                    firstBySourceId.put(visitStartValue, daySeg);
                                    model.hasDaySegments = true;
                                    model.addSegment(true, qList, daySeg, visitStartValue - cntdays);
                                }
                            }
                            tmpDateSTHC = tmpDateSTHC.plusDays(1);
                        }
                    }
                } else if (travel != null) {
                    // The accommodation ancillary is attached only when the row asks for it and
                    // the travel type is not a road type. It is loaded once and cached on the
                    // model.
                    boolean showAncillary = TravelDataHelper.getInt("ZDS_SHOWANCILLARYACCO", cursor) == 1
                            && !TravelTypes.isRoadType(travel.travelType);
                    seg = model.createSegment(segmentKind, routeId, recordId);
                    Ancillary accommodationOption;
                    if (showAncillary) {
                        if (model.accommodationOption == null) {
                            model.accommodationOption = AncillaryInfo.loadByType("accommodation", false, TravelDatabase.getInstance(application));
                        }
                        accommodationOption = model.accommodationOption;
                    } else {
                        accommodationOption = null;
                    }
                    TravelDayItem transportItemN = new TravelDayItem(travel, accommodationOption, cursor, visitList, model.application, model);
                    seg.taxiInfo = transportItemN;
                    // Safety labels follow the same rule as for cruise days.
                    if (transportItemN.hasSafetyScores) {
                        if (model.safetyOption == null) {
                            model.safetyOption = AncillaryInfo.loadByType("safety_scores", false, TravelDatabase.getInstance(application));
                        }
                        Ancillary safety = model.safetyOption;
                        if (safety != null) {
                            transportItemN.safetyName = safety.name;
                            transportItemN.safetySymbol = safety.symbol;
                        } else {
                            transportItemN.safetyName = "";
                            transportItemN.safetySymbol = "";
                        }
                    }
                    // This fallback path also counts as a day segment, which can make the action
                    // segment appear.
                    model.hasDaySegments = true;
                    model.addSegment(true, qList, seg, seg.getStartValue());
                }
            }

            // The action segment appears only when at least one day segment was built in this run.
            if (travel != null && travel.showAction && model.hasDaySegments) {
                TravelSegment actionSegment = new TravelSegment(-801, 1433239, 1433239, -801);
                actionSegment.extraInfo = new ActionDispatcher(travel.actionId, travel.actionLabel, application);
                qList.add(actionSegment);
                markerNumber = 0;
            }
            // Day visits come from one query over the main role's visits, ordered by day with
            // unordered type 7 visits first. A failure keeps whatever rows were read.
            if (travel != null && travel.showDayVisits) {
                HashMap<Integer, VisitRecord> days = new HashMap<>();
                try {
                    String lang = UserPrefs.getLanguageCode(context);
                    Cursor cursorDays = dao2.rawQuery2(" select zpoi.zname  as   ZA_ZNAME, POITRANSLATION.zname  as   ZA_ZNAME_TRADUCTION, zpicture.ZIMAGEFILENAME as   ZPICTURE_ZIMAGEFILENAME, zpicture.zidmtrip as   ZPICTURE_ZID, zpicture.zuri as   ZPICTURE_ZURI, ZVISIT.ZDAYNUMBER as   ZVISIT_ZDAYNUMBER, ZVISIT.ZORDERINPERIOD as   ZVISIT_ZORDERINPERIOD, ZVISIT.ZPERIODTYPE as   ZVISIT_ZPERIODTYPE, ZDESCRIPTION.ZTEXTHTML  as   ZDESCRIPTION_ZTEXTHTML FROM ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  LEFT JOIN ztrip ON   ztrip.zidshare = zvoyage.ZMAINTRIP  left JOIN ZTI_VISIT_RELATION ON ZTI_VISIT_RELATION.ZVOYAGEID=ZVOYAGE.ZIDMTRIP AND ZTI_VISIT_RELATION.ZTRIPROLEID=ZTI_TRIPROLE_RELATION.ZTRIPROLEID left JOIN ZVISIT ON ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK  LEFT JOIN  ZPOI  ON ZPOI.zidshare = ZVISIT.zpoiidshare  and ZPOI.zidshare>0  "
                                    + BaseDao.poiDescriptionJoin(lang)
                                    + " LEFT JOIN zpicture ON ZPOI.zidshare=zpicture.zpoiidshare  LEFT JOIN ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi'  AND POITRANSLATION.zlanguage= '"
                                    + lang
                                    + "' AND POITRANSLATION.zmodelidshare=ZPOI.zidshare  where  ZTI_TRIPROLE_RELATION.zismain=1  order by ZVISIT_ZDAYNUMBER asc  , case when ZVISIT_ZORDERINPERIOD=0 and ZVISIT_ZPERIODTYPE=7  then 0 else 1 end asc ",
                            null);
                    try {
                        while (cursorDays != null && cursorDays.moveToNext()) {
                            VisitRecord visitTripTimeline = new VisitRecord(cursorDays);
                            int iDayNumber = visitTripTimeline.visitDayNumber;
                            // The first row for each day is kept. If the kept row has a picture
                            // and a later row for that day also has one, the kept row is marked
                            // expanded. Example: day 3 rows A and B, both with pictures: A is
                            // stored and marked expanded when B arrives. If A had no picture, B is
                            // ignored.
                            if (!visitTripTimeline.hasPicture || days.get(iDayNumber) == null || !days.get(iDayNumber).hasPicture) {
                                if (!days.containsKey(iDayNumber)) {
                                    days.put(iDayNumber, visitTripTimeline);
                                }
                            } else {
                                VisitRecord visitTripTimeline2 = days.get(iDayNumber);
                                if (!visitTripTimeline2.expanded) {
                                    visitTripTimeline2.expanded = true;
                                }
                            }
                        }
                    } finally {
                        if (cursorDays != null) {
                            cursorDays.close();
                        }
                    }
                } catch (Throwable e22) {
                }
                // HashMap iteration order is unspecified; qList is sorted at the end, so the final
                // order does not depend on it.
                ArrayList<VisitRecord> days2 = new ArrayList<>(days.values());

                int travelType = travel.travelType;
                // Only types 4 and 5 with a main period add day-visit segments. Day number N maps
                // to the N-th day of the main period, so day 3 uses mainTripPeriod[2]. Numbers
                // outside the period and indexes already in dayIndexes are skipped.
                if ((travelType == 4 || travelType == 5) && mainTripPeriod != null) {
                    for (VisitRecord m14 : days2) {
                        OffsetDateTime tmpDateST = (OffsetDateTime) AppUtils.getArrayItemOrNull(m14.visitDayNumber - 1, mainTripPeriod);
                        if (tmpDateST == null) {
                            continue;
                        }
                        int wrongIt = DateUtils.dayIndexIn(tmpDateST, mainTripPeriod);
                        if (routeIndices.contains(wrongIt)) {
                            continue;
                        }
                        // Each visit segment takes the next id from the model's counter, a kind
                        // chosen by travel type, and spans its whole calendar day.
                        int segType = travel.travelType == 4 ? 1481492 : 1481493;
                        int visitId = model.idCounter++;
                        TravelSegment visitSeg = new TravelSegment(visitId, segType, segType, visitId);
                        OffsetDateTime tmpDateENHC = tmpDateST.with(LocalTime.MAX);
                        int zDay = DateUtils.dayIndexIn(tmpDateST, travelDepartureDate);
                        visitSeg.serviceInfo = new SummaryItem(travel, m14, wrongIt, m14.visitDayNumber, tmpDateST, tmpDateENHC, zDay, model.application);
                        model.addSegment(true, qList, visitSeg, wrongIt);
                    }
                }
            }
            // The main cursor is closed once reading is done; the finally below calls closeCursor
            // on it again.
            AppUtils.closeCursor(cursor);
            if (travel != null) {
                // hasSegments is copied onto the voyage info, which travels in the result.
                travel.hasSegments = model.hasSegments;
            }
            // The place segment is appended only when segments exist or a header or action segment
            // was added.
            if (segmentPlace != null && (model.hasSegments || markerNumber == 0)) {
                qList.add(segmentPlace);
            }

            // mark flights followed by a connection on the same day
            for (int i5 = 0; i5 < flightBySourceId.size(); i5++) {
                TravelSegment currentSeg = flightBySourceId.valueAt(i5);
                FlightItem currentFlight = currentSeg.pickupInfo;
                // getLinkedValue is used as the key into flightBySourceId, which is keyed by end
                // value, to find the connecting flight.
                if (currentFlight.transport.toLayover && currentFlight.nextFlightId > 0) {
                    TravelSegment nextFlightSeg = flightBySourceId.get(currentSeg.getLinkedValue());
                    boolean isFollowedBySameDayFlight = false;
                    if (nextFlightSeg != null) {
                        OffsetDateTime nextStart = nextFlightSeg.pickupInfo.startWithZone;
                        OffsetDateTime currentEnd = currentFlight.startWithZone;
                        if (currentEnd != null && nextStart != null) {
                            // Compares calendar dates, each in its own offset, of the two
                            // departures. Flights without a connection, or with nextFlightId <= 0,
                            // keep whatever sameDayConnection they were built with.
                            isFollowedBySameDayFlight = currentEnd.toLocalDate().isEqual(nextStart.toLocalDate());
                        }
                    }
                    currentFlight.sameDayConnection = isFollowedBySameDayFlight;
                }
            }
            // positions is sorted with SortComparator(5). For types 4 and 5 the first element,
            // capped at 0, and the element StringHelper.getFromEnd(1, ...) returns bound the
            // range. The upper bound is raised to at least daysBetween of the main period plus
            // one: if daysBetween gives 4 for 1 to 5 March, it becomes at least 5. Other trips use
            // 0 for both.
            lineStops.sort(new SortComparator(5));
            boolean isRoundTrip = travel != null && (travel.travelType == 4 || travel.travelType == 5);
            int minLinePos = isRoundTrip ? Math.min(0, lineStops.isEmpty() ? 0 : lineStops.get(0)) : 0;

            int maxLineStop = 0;
            if (isRoundTrip) {
                maxLineStop = lineStops.isEmpty() ? 0 : (Integer) StringHelper.getFromEnd(1, lineStops);
            }
            if (isRoundTrip) {
                OffsetDateTime[] tripDates = travel.mainPeriod;
                if (tripDates != null) {
                    maxLineStop = Math.max((int) DateUtils.daysBetween(tripDates[0], tripDates[1]) + 1, maxLineStop);
                }
            }
            // The comparator gets the flight map, the bounds and the round-trip flag.
            // PendingSegments carries arg, the sorted list and the voyage info to the model.
            qList.sort(new SegmentOrderComparator(flightBySourceId, minLinePos, maxLineStop, isRoundTrip));
            qDone = new PendingSegments(arg, qList, travel);
        }
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return qDone;
    }

    /**
     * Only kinds 2 and 3 publish progress. Kind 2 passes arg with the tagged values to
     * handleEvent, and kind 3 hands them to the static applyUpdate. Other kinds ignore updates.
     */
    @Override
    public void onProgressUpdate(Object... progress) {
        switch (kind) {
            case 2:
                ((AccommodationPoiFragment) target).handleEvent(arg, progress);
                return;
            case 3:
                PoiDetailFragment2.applyUpdate((PoiDetailFragment2) target, progress);
                return;
            default:
                return;
        }
    }

    /**
     * Applies each result on target. Most fragment cases first check that the fragment or activity
     * is still usable, while cases 10–14 call the target directly.
     */
    @Override
    public void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                ItineraryMapActivity activity = (ItineraryMapActivity) target;
                // A finishing activity skips the refresh.
                if (!activity.isFinishing()) {
                    activity.tripEntryHelper.refresh2();
                }
                return;
            }
            case 1: {
                PoiMapFragment fragment4 = (PoiMapFragment) target;
                // The toast and refresh run only for a usable fragment and a result other than
                // Boolean.FALSE, so a null result also counts as removed.
                if (!TravelUtils.isFragmentUnavailable(fragment4) && !Boolean.FALSE.equals(result)) {
                    DateUtils.showToastRes(R.string.Removed_from_your_itinerary, fragment4.getActivity(), 0);
                    PictureViewModel.refreshIfAttached(fragment4.getActivity());
                }
                return;
            }
            case 2: {
                Boolean loaded = (Boolean) result;
                AccommodationPoiFragment fragment3 = (AccommodationPoiFragment) target;
                if (!fragment3.isUnavailable() && loaded != null && loaded) {
                    fragment3.updateContactVisibility();
                    // On success, contact visibility is updated. A TaskDispatcher with code 15 and
                    // the current loadTask go to BackgroundExecutor.replaceDecode, and the
                    // returned task becomes loadTask.
                    fragment3.loadTask = BackgroundExecutor.replaceDecode(new TaskDispatcher(fragment3, 15), fragment3.loadTask);
                }
                return;
            }
            case 3: {
                Boolean loaded = (Boolean) result;
                PoiDetailFragment2 fragment3D2 = (PoiDetailFragment2) target;
                if (!fragment3D2.isUnavailable() && loaded != null && loaded) {
                    fragment3D2.updateContactVisibility();
                    // Same as kind 2, but the follow-up is a PoiLoaderTask built with arg.
                    fragment3D2.loadTask = BackgroundExecutor.replaceDecode(new PoiLoaderTask(fragment3D2, arg), fragment3D2.loadTask);
                }
                return;
            }
            case 4: {
                TripOrderDialog dialog = (TripOrderDialog) target;
                if (!TravelUtils.isFragmentUnavailable(dialog)) {
                    dialog.locationRequest.refresh2();
                }
                return;
            }
            case 5: {
                JournalMainFragment fragment5 = (JournalMainFragment) target;
                // arg may be a layout view id or a string resource id, three aliases per action:
                // take a picture, import one, write a note or check in. Any other value does
                // nothing.
                if (arg == R.id.fabTakePhotoTitleTV || arg == R.id.fabTakePhotoLL || arg == R.string.Take_a_picture) {
                    io.grpc.okhttp.internal.f_2.takePicture(fragment5.dialogHelper, fragment5);
                } else if (arg == R.id.fabFromAlbumTitleTV || arg == R.id.fabFromAlbumLL || arg == R.string.Import_a_picture) {
                    ViewUtils.launchPicker(fragment5.pendingSubscription);
                } else if (arg == R.id.fabWriteNoteTitleTV || arg == R.id.fabWriteNoteLL || arg == R.string.Write_a_note) {
                    JournalNoteDialog.showDialog(fragment5.getChildFragmentManager(), null);
                } else if (arg == R.id.fabCheckInTitleTV || arg == R.id.fabCheckInLL || arg == R.string.Check_In) {
                    FragmentManager manager = fragment5.getChildFragmentManager();
                    // Any subject list already shown under the same tag is removed first, so only
                    // one is on screen.
                    CallbackDialog.removeFragment(manager, SubjectListFragment.class.toString());
                    SubjectListFragment subjectFragment = new SubjectListFragment();
                    subjectFragment.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
                    subjectFragment.setArguments(new Bundle());
                    subjectFragment.show(manager, SubjectListFragment.class.toString());
                }
                return;
            }
            case 6: {
                ItineraryParams params = (ItineraryParams) result;
                MyItineraryFragment fragmentAccountSubscription = (MyItineraryFragment) target;
                if (!TravelUtils.isFragmentUnavailable(fragmentAccountSubscription)) {
                    try {
                        // A valid result navigates by arg: 2350011 opens the itinerary, 2350010
                        // launches ItineraryGeniusActivity through the fragment's subscription,
                        // and other values do nothing. An invalid result shows its message
                        // instead.
                        if (params != null) {
                            if (params.valid) {
                                if (arg == 2350011) {
                                    NavigationHelper.openItinerary(fragmentAccountSubscription.getActivity(), true);
                                } else if (arg == 2350010) {
                                    TravelUtils.launch(new Intent(fragmentAccountSubscription.getContext(), ItineraryGeniusActivity.class),
                                            fragmentAccountSubscription.subscription);
                                }
                            } else {
                                TripHelper.showWhoopsMessage(params.message, fragmentAccountSubscription.getActivity());
                            }
                        }
                    } finally {
                        // The finally re-enables the buttons disabled in onPreExecute, even if
                        // navigation throws.
                        View geniusView = fragmentAccountSubscription.geniusView;
                        if (geniusView != null) {
                            geniusView.setEnabled(true);
                        }
                        View manualAddView = fragmentAccountSubscription.manualAddView;
                        if (manualAddView != null) {
                            manualAddView.setEnabled(true);
                        }
                    }
                }
                return;
            }
            case 9: {
                Boolean hasCredits = (Boolean) result;
                PoiPhotoFragment fragment2 = (PoiPhotoFragment) target;
                if (!TravelUtils.isFragmentUnavailable(fragment2)) {
                    View creditsView = fragment2.infoButton;
                    if (creditsView != null) {
                        // unboxBoolean turns a null result into no credits, which hides the
                        // button.
                        creditsView.setVisibility(!AppUtils.unboxBoolean(hasCredits) ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            // Kinds 10 and 11 only end the loading state on their map fragment.
            case 10:
                ((MapPoiFragment) target).onLoadingChanged(false);
                return;
            case 11:
                ((BalloonMapFragment) target).onLoadingChanged(false);
                return;
            // Kinds 12–14 hand the result to their view model's setValue. Kind 13 may pass null
            // when the model had stopped, and kind 14 receives the timeline built by the default
            // background branch.
            case 12:
                ((RefreshViewModel) target).setValue((Trip) result);
                return;
            case 13:
                ((CalendarViewModel) target).setValue((PendingSegments) result);
                return;
            case 14:
                ((TripDayViewModel) target).setValue((TripTimelineData) result);
                return;
            default:
                return;
        }
    }
}
