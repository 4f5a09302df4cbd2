/*
 * Looks up data in doInBackground and acts on it in onPostExecute, and taskKind, fixed by the
 * constructor used, selects both steps. The route kind resolves the destination guide of two
 * points. It then either hands the route to a maps helper or opens the cruise navigation map, and
 * when both points share a guide it first requests that guide's download and resets some settings.
 * The date kind derives a stay range from the main trip for a check-in/check-out dialog. The
 * directions kind loads a point and opens an external link, and the tabs kind builds the tab list
 * and picks the tab to select.
 */
package app.guide.action;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alivetravel.app.R;
import com.velbevik.view.BaseNotificationActivity;
import com.velbevik.view.NotificationMemoryCallback;
import com.velbevik.view.travel.destination.map.navigation.CruiseNavigationMapActivity;
import com.zentatec.ngx.SKCoordinate;

import app.compat3.CategoryTabHelper;
import app.util5.AppSettings;
import app.util5.AppUtils;
import static app.util3.AppUtils.currentEpochSeconds;
import app.database.TravelDatabase;
import app.datepicker.RangeConsumer;
import app.datepicker.TripUtils2;
import app.dialog2.DateRangeSelectionHandler;
import geo.GeoPoint;
import app.guide7.CityBounds;
import io.grpc.okhttp.internal.f_2;
import journal.SelectionState;
import app.poi2.Poi;
import app.poi2.Trip;
import app.locale.UserPrefs;
import app.queue.BoundedQueue;
import security.ValueEncoder;
import tabs.TripTabsView;
import app.database2.TravelDataHelper;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;

import java.time.OffsetDateTime;
import java.util.LinkedList;
import java.util.List;

/**
 * Background task whose work depends on taskKind: 0 route between two points,
 * 1 check-in/check-out range, 2 directions to a POI, otherwise the travel tabs.
 */
public final class TripDataTask extends BaseTask {
    /**
     * Selects the branch in both onPostExecute and doInBackground. Each constructor fixes it, and the other fields are
     * read with casts that only fit that constructor's kind.
     */
    public final int taskKind;
    /**
     * Kind 0: the notification activity. Kind 1: the lifecycle host. Kind 2: the Context for the
     * database and URL. Kind 3: the Application.
     */
    public final Object context;
    /**
     * Kind 0: the route end point. Kind 1: the FragmentManager. Kind 2: the activity that opens
     * the link. Kind 3: the tabs view that receives the model.
     */
    public final Object host;
    /**
     * Kind 0: sent as the KRC extra. Kind 1: passed to the date callback. Kind 2: the id given to
     * Poi.loadPoi. Kind 3: the request code, where 1934 lets extra pick the tab.
     */
    public final int index;
    /**
     * Kind 0: the route start point. Kind 1: the RangeConsumer. Kind 2: the directions origin.
     * Kind 3: an optional Integer tab index.
     */
    public final Object extra;

    public TripDataTask(int n, Context context, FragmentActivity fragmentActivity, GeoPoint geoPoint) {
        super();
        this.taskKind = 2;
        this.index = n;
        this.context = context;
        this.host = fragmentActivity;
        this.extra = geoPoint;
    }

    /**
     * Kind 1: context holds the lifecycle host, host holds the FragmentManager handed to the date dialog, and
     * extra is the consumer given to the dialog callback.
     */
    public TripDataTask(int n, FragmentManager messageDelivery, LifecycleOwner lifecycleHost, RangeConsumer rangeConsumer) {
        super();
        this.taskKind = 1;
        this.context = lifecycleHost;
        this.index = n;
        this.extra = rangeConsumer;
        this.host = messageDelivery;
    }

    public TripDataTask(BaseNotificationActivity baseNotificationActivity, GeoPoint geopoint, GeoPoint geopoint2, int n) {
        super();
        this.taskKind = 0;
        this.context = baseNotificationActivity;
        this.extra = geopoint;
        this.host = geopoint2;
        this.index = n;
    }

    public TripDataTask(TripTabsView tabsView, int n, Application application, Integer n2) {
        super();
        this.taskKind = 3;
        this.host = tabsView;
        this.index = n;
        this.context = application;
        this.extra = n2;
    }

    /**
     * Casts object to the type doInBackground returns for the same kind, so the two switches must stay in
     * step.
     */
    @Override
    public final void onPostExecute(Object object) {
        switch (this.taskKind) {
            case 0: {
                SelectionState selectionState = (SelectionState) object;
                BaseNotificationActivity context = (BaseNotificationActivity) this.context;
                // Both branches below start something from this activity, so nothing runs once it
                // is destroyed.
                if (TravelUtils.isActivityDestroyed(context)) return;
                // A null result opens nothing.
                if (selectionState != null) {
                    boolean selected = selectionState.selected;
                    GeoPoint geoPoint = (GeoPoint) this.extra;
                    GeoPoint geoPoint2 = (GeoPoint) this.host;
                    // Set by doInBackground: true when the points have no common guide or when the
                    // guide download failed.
                    if (selected) {
                        TravelDataHelper.openRouteInMaps(geoPoint.toRoutePoint(), geoPoint2.toRoutePoint(), null, context);
                        return;
                    }
                    Context context2 = context.getApplicationContext();
                    Intent intent = new Intent(context2, CruiseNavigationMapActivity.class);
                    // Start and end go out as KGS and KGE, taken from extra and host respectively.
                    intent.putExtra("KGS", geoPoint.toIntentExtra());
                    intent.putExtra("KGE", geoPoint2.toIntentExtra());
                    intent.putExtra("KRC", this.index);
                    NavigationHelper.launchActivityClearTop(context, intent, false);
                }
                return;
            }
            case 1: {
                OffsetDateTime[] dates = (OffsetDateTime[]) object;
                LifecycleOwner lifecycleHost = (LifecycleOwner) this.context;
                // The dialog needs a live host, so a finishing one gets nothing.
                if (TravelUtils.isHostFinishing(lifecycleHost)) return;
                if (dates != null) {
                    FragmentActivity activity = TravelUtils.getFragmentActivity(lifecycleHost);
                    // The dialog title joins the localized Check In and Check Out labels with a
                    // dash.
                    String buttonText = activity.getString(R.string.Check_In) + " — " + activity.getString(R.string.Check_Out);
                    // The array comes from doInBackground case 1, so it always holds a start and an end.
                    OffsetDateTime startDate = dates[0];
                    OffsetDateTime endDate = dates[1];
                    RangeConsumer consumer = (RangeConsumer) this.extra;
                    int n = this.index;
                    // The callback is built from the same array, the index, the activity and the
                    // consumer.
                    DateRangeSelectionHandler callback = new DateRangeSelectionHandler(dates, n, activity, consumer);
                    TripUtils2.showDateRangeDialog(buttonText, startDate, endDate, startDate, endDate, true, false, callback, (FragmentManager) this.host);
                }
                return;
            }
            case 2: {
                GeoPoint poi = (GeoPoint) object;
                FragmentActivity activity = (FragmentActivity) this.host;
                // This check uses host, the activity that opens the link, not context.
                if (TravelUtils.isActivityDestroyed(activity)) return;
                Context context3 = (Context) this.context;
                // Directions run from the origin given to the constructor to the point loaded by
                // doInBackground.
                String url = TravelDataHelper.buildDirectionsUrl((GeoPoint) this.extra, poi, context3);
                NavigationHelper.openLinkExternally(activity, url);
                return;
            }
            default: {
                BoundedQueue model = (BoundedQueue) object;
                ((TripTabsView) this.host).showTabs(model);
                return;
            }
        }
    }

    /**
     * Does the lookup for the current kind and returns the object that onPostExecute casts back.
     */
    @Override
    public final Object doInBackground() {
        switch (this.taskKind) {
            case 0: {
                BaseNotificationActivity baseNotificationActivity = (BaseNotificationActivity) this.context;
                Context context = baseNotificationActivity.getApplicationContext();
                TravelDatabase travelDatabase = TravelDatabase.getInstance(context);
                SKCoordinate geoPoint = (GeoPoint) this.extra;
                // Each point is resolved separately, and the first point's result is the object
                // that is flagged and returned.
                SelectionState destinationGuide = CityBounds.findDestinationGuide(geoPoint.latitude, geoPoint.longitude, travelDatabase);
                SKCoordinate geoPoint2 = (GeoPoint) this.host;
                SelectionState destinationGuide2 = CityBounds.findDestinationGuide(geoPoint2.latitude, geoPoint2.longitude, travelDatabase);
                // Both points without a guide, or in different guides: the route goes to the maps helper
                boolean selected;
                // Example: names Oslo and oslo match ignoring case, so selected is false. Oslo and
                // Bergen give true. A blank name paired with a non-blank one also gives true,
                // because the empty default matches nothing non-blank.
                if (AppUtils.isBlank(destinationGuide.name) && AppUtils.isBlank(destinationGuide2.name)
                        || !AppUtils.stringOrDefault(destinationGuide.name, "").equalsIgnoreCase(destinationGuide2.name)) {
                    selected = true;
                } else {
                    selected = false;
                }
                destinationGuide.selected = selected;
                // This runs only when both points share a guide. The download uses the first
                // point's name and the second point's index. On success the category preference
                // and state are reset. On failure selected flips back to true, so onPostExecute uses the maps
                // helper.
                if (!selected) {
                    NotificationMemoryCallback viewModel = new NotificationMemoryCallback(baseNotificationActivity);
                    if (TravelUtils.createDownloadRequest(destinationGuide.name, false, -1, destinationGuide2.index, false, false, false, true, false, false, viewModel, baseNotificationActivity.getApplicationContext()).success) {
                        // On success the category is set to the guide's name first, then the flag
                        // below is written, the destination trip is opened and the settings are
                        // reloaded, in that order.
                        CategoryTabHelper.setCategory(context, destinationGuide.name);
                        BaseTask userPreferences = UserPrefs.getInstance(context);
                        // The stored flag is the string form of FALSE, and the key and the value
                        // each pass through the encoder before the put and apply.
                        Boolean translated = Boolean.FALSE;
                        f_2 preferences = (f_2) userPreferences.a_3;
                        if ((SharedPreferences.Editor) preferences.d == null) {
                            preferences.d = ((SharedPreferences) preferences.b).edit();
                        }
                        String value = translated.toString();
                        ValueEncoder encoder = (ValueEncoder) preferences.c;
                        String encodedValue = encoder.encode(value);
                        ((SharedPreferences.Editor) preferences.d).putString(encoder.encode("KY_IS_CATEGORY_POI_TRANSLATED"), encodedValue);
                        ((SharedPreferences.Editor) preferences.d).apply();
                        app.poi2.AppSettings.openDestinationTrip(destinationGuide.name, destinationGuide.index, -1, 1, false, travelDatabase);
                        AppSettings.getInstance(context).reloadSettings(context);
                    } else {
                        destinationGuide.selected = true;
                    }
                }
                return destinationGuide;
            }
            case 1: {
                Context context2 = TravelUtils.getContextOf((LifecycleOwner) this.context);
                // The trip supplies the start date and the duration used for the range.
                Trip mainTrip = Trip.refreshMainTrip(true, TravelDatabase.getInstance(context2));
                OffsetDateTime offsetDateTime = mainTrip.startDate;
                long plusDays;
                // Without a start date the range starts one month from now and ends three days
                // later. With one it ends getDurationDays() after the start, so a start with a
                // duration of 5 ends five days on.
                if (offsetDateTime == null) {
                    offsetDateTime = app.util3.AppUtils.nowUtc().plusMonths(1L);
                    plusDays = 3L;
                } else {
                    plusDays = mainTrip.getDurationDays();
                }
                return new OffsetDateTime[]{offsetDateTime, offsetDateTime.plusDays(plusDays)};
            }
            case 2: {
                TravelDatabase travelDatabase2 = TravelDatabase.getInstance((Context) this.context);
                // onPostExecute casts this result to GeoPoint.
                return Poi.loadPoi(this.index, travelDatabase2);
            }
            default: {
                // count keeps the request code, items the tab names and capacity the chosen tab
                // index.
                BoundedQueue model = new BoundedQueue();
                int n3 = this.index;
                model.count = n3;
                Application app = (Application) this.context;
                TravelDatabase travelDatabase3 = TravelDatabase.getInstance(app);
                List tabs = new LinkedList();
                try (Cursor cursor = TripQueries.queryRoleVoyageIds(travelDatabase3)) {
                    // COMING_TRIP is added first once the cursor query returns, before any row is
                    // read. If the query itself throws, the list stays empty.
                    tabs.add("COMING_TRIP");
                    if (cursor != null && cursor.moveToFirst()) {
                        // Each extra tab needs a value above 0. A value of 0 adds nothing.
                        if (TravelDataHelper.getIntColumn("ZPASTRIP", cursor) > 0) {
                            tabs.add("PAST_TRIP");
                        }
                        if (TravelDataHelper.getIntColumn("ZHASMYTRAVELERS", cursor) > 0) {
                            tabs.add("APPROVER");
                        }
                        if (TravelDataHelper.getIntColumn("ZHASAPPOVER", cursor) > 0) {
                            tabs.add("APPROVAL_REQUEST");
                        }
                    }
                } catch (Throwable th) {
                }
                model.items = (LinkedList) tabs;
                model.capacity = 0;
                Integer requestedTab;
                // The tab comes from one of three sources in turn: the extra Integer when the code
                // is 1934, then the saved LAST_TRAVEL_TAB_SELECTION, then the coming-trip check.
                if (n3 == 1934 && (requestedTab = (Integer) this.extra) != null) {
                    model.capacity = requestedTab;
                } else {
                    // -1 is the default when nothing was saved, and it leads to the coming-trip
                    // query.
                    int savedTab = UserPrefs.getInstance(app).getInt(-1, "LAST_TRAVEL_TAB_SELECTION");
                    if (savedTab != -1) {
                        model.capacity = savedTab;
                    } else {
                        Boolean hasComingTrip = null;
                        // Matches a role row whose start date is missing or below 1, or at or
                        // after the current epoch second. Limit 1 is enough because only existence
                        // matters.
                        String query = " SELECT ZVOYAGE.zidmtrip from ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  " +
                                "WHERE    ifnull(ZTI_TRIPROLE_RELATION.zstartdate,-1) < 1  or ZTI_TRIPROLE_RELATION.zstartdate >= " +
                                currentEpochSeconds() + " limit 1  ";
                        try (Cursor cursor = travelDatabase3.rawQuery2(query, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                // No row or a query error leaves hasComingTrip null. A first
                                // column of 0 or below sets it false.
                                hasComingTrip = cursor.getInt(0) > 0;
                            }
                        } catch (Throwable th) {
                        }
                        // Without a coming trip the second tab is shown first
                        if (!AppUtils.unboxBoolean(hasComingTrip)) {
                            model.capacity = 1;
                        }
                    }
                }
                // The chosen index is clamped into the list. If safeSize gives 2, the upper bound
                // is 1, so 3 becomes 1 and a saved -5 becomes 0.
                n3 = model.capacity;
                int n6 = AppUtils.safeSize(model.items) - 1;
                model.capacity = Math.max(0, Math.min(n3, n6));
                return model;
            }
        }
    }
}
