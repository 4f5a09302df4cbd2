/*
 * Shows an airport screen with a map child fragment above a guide list in a draggable bottom
 * sheet, and a title that counts down to departure. onViewCreated finds or creates both children,
 * adds them in one transaction and sizes the panes from the screen height. The page passes
 * callbacks between them: selections, locations and dismissals go to the map, filter changes go to
 * the list, and getFilter reads the list's filter. onResume reads the departure time from the
 * arguments, fills the title and schedules a timer task. onPause and onDestroy cancel the timers,
 * and onDestroy also drops the child references so the relay methods do nothing.
 */
package app.airport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.agenda.ActionClickListener;
import gardario.GardaRioFragment;
import app.analytics.AnalyticsEventBuilder;
import app.dialog2.CallbackDialog;
import geo.GeoPoint;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import ui.LayoutUtils;
import app.login.session.LocationRequestCallback;
import app.map6.BaseMapFragment;
import app.poi8.PoiFragmentCallbacks;
import app.task.DeferredAction;
import app.text.TextFormatUtils;
import app.timer.Result2;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.DeviceInfo;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

import com.alivetravel.app.R;

import java.lang.ref.Reference;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoField;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class AirportPageFragment extends CallbackDialog implements PoiFragmentCallbacks {
    // Fields
    public BaseMapFragment mapFragment;
    /**
     * Assigned in onViewCreated; showDelayInfo writes the flight status text into it.
     */
    public TextView titleView;
    public GuideListFragment guideFragment;
    /**
     * Ticked by the TimerAction that onResume schedules; cancelled on pause and destroy, then set
     * to null on destroy.
     */
    public Result2 countdownTimer = new Result2(new CountdownCallback(this, 0));
    // Banner refresh timer, cancelled on pause and destroy and started again on resume.
    private Timer refreshTimer;

    /**
     * Called by the guide list on dismiss; passes true to the map's loading handler.
     */
    @Override
    public final void onDismiss2() {
        if (mapFragment != null) {
            mapFragment.onLoadingChanged(true);
        }
    }

    /**
     * Relays a list selection to the map, asking it to refresh for that type.
     */
    @Override
    public final void onItemSelected(int i, int id) {
        if (mapFragment != null) {
            mapFragment.shouldRefreshForType(i, true);
        }
    }

    @Override
    public final void onFilterChanged(AirportPoi airportPoi) {
        if (guideFragment != null) {
            guideFragment.onFilterChanged(airportPoi);
        }
    }

    /**
     * The page supplies no bounds of its own, while the guide list returns its own checker.
     */
    @Override
    public final CityBounds getLocationProvider() {
        return null;
    }

    /**
     * The view is inflated without attaching it; the fragment manager attaches the returned view.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.airport_guide_layout, viewGroup, false);
    }

    /**
     * Both timers are cancelled before the references are dropped, so no scheduled task fires into
     * a destroyed page; null children make the relay methods skip their calls.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        countdownTimer = null;
        mapFragment = null;
        guideFragment = null;
    }

    /**
     * refreshTimer is set to null so onResume creates a fresh Timer, since a cancelled
     * java.util.Timer cannot schedule again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            // Departure is stored as epoch seconds under departure_date; a null result is handled
            // by the check below.
            OffsetDateTime epochSecondToOffsetUtc = com.bumptech.glide.d_2.epochSecondsToOffsetDateTime(TravelUtils.getLongCompat(getArguments(), "departure_date"));
            OffsetDateTime now = OffsetDateTime.now();
            // 59, the last second of a minute.
            long i = ChronoField.SECOND_OF_MINUTE.range().getMaximum();
            // The banner is only shown until 30 minutes after departure
            if (epochSecondToOffsetUtc == null || !now.isBefore(epochSecondToOffsetUtc.plusMinutes(30))) {
                // 8 is View.GONE; returning here leaves no timer scheduled.
                view.findViewById(R.id.airport_banner).setVisibility(8);
                return;
            }
            // Fills the title once now; the scheduled task then ticks countdownTimer.
            showDelayInfo();
            // At 10:14:37 the delay is (59 - 37) + 1 = 23 seconds, so the task fires at 10:15:00.
            // It runs once, because schedule is given no period.
            refreshTimer = new Timer();
            int second = now.getSecond();
            // Delay in seconds is (59 - second) + 1, so the timer fires at the start of the next
            // minute.
            refreshTimer.schedule(new TimerAction(this, 1), TimeUnit.SECONDS.toMillis((i - second) + 1));
        }
    }

    /**
     * Must run before the relay methods can do anything useful, because it assigns mapFragment,
     * guideFragment and titleView.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        int screenHeight = DeviceInfo.getInstance(getContext()).screenHeight;
        // With a 2000 px screen, both panes get 1000 px, the behavior gets 500 px and the callback
        // gets 1500 px.
        int i = screenHeight / 2;
        int i2 = screenHeight / 4;
        int i3 = screenHeight - i2;
        View findViewById = view.findViewById(R.id.airport_map_fragment_container);
        // -1 is MATCH_PARENT width; height is half the screen.
        findViewById.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, i));
        // Reuses a child that the manager restored by tag, so recreating the page does not add a
        // second map; a new instance gets this page's arguments.
        mapFragment = (BaseMapFragment) childFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (mapFragment == null) {
            mapFragment = new GardaRioFragment();
            mapFragment.setArguments(getArguments());
        }
        androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // A restored child is already added and is only shown; adding the same fragment again
        // throws IllegalStateException.
        if (mapFragment.isAdded()) {
            transaction.show(mapFragment);
        } else {
            transaction.add(R.id.airport_map_fragment_container, mapFragment, "CURRENT_FRAGMENT_MAP");
        }
        View findViewById2 = view.findViewById(R.id.airport_guide_fragment_container);
        findViewById2.getLayoutParams().height = i;
        ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.B(findViewById2);
        behavior.C(i2);
        behavior.m0 = new LocationRequestCallback(findViewById, i3);
        // Expand the bottom sheet, waiting for a pending layout if needed
        if (3 != behavior.d) {
            // Without a sheet view reference, only the stored value is set to 3. If the view is
            // attached and its parent has a pending layout, the call is posted to run after that
            // layout; otherwise F is called at once.
            Reference reference = behavior.i;
            if (reference == null) {
                behavior.d = 3;
            } else {
                View sheetView = (View) reference.get();
                if (sheetView != null) {
                    ViewParent parent = sheetView.getParent();
                    if (parent == null || !parent.isLayoutRequested()) {
                        behavior.F(sheetView);
                    } else {
                        WeakHashMap weakHashMap = LayoutUtils.viewMap;
                        if (sheetView.isAttachedToWindow()) {
                            sheetView.post(new DeferredAction(behavior, sheetView, false, 13));
                        } else {
                            behavior.F(sheetView);
                        }
                    }
                }
            }
        }
        guideFragment = (GuideListFragment) childFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_GUIDE");
        if (guideFragment == null) {
            guideFragment = new GuideListFragment();
            guideFragment.setArguments(getArguments());
        }
        if (guideFragment.isAdded()) {
            transaction.show(guideFragment);
        } else {
            transaction.add(R.id.airport_guide_fragment_container, guideFragment, "CURRENT_FRAGMENT_GUIDE");
        }
        transaction.commit();
        // Runs the commit now, so both children are attached before this method returns rather
        // than on a later main-loop pass.
        childFragmentManager.executePendingTransactions();
        titleView = view.findViewById(R.id.titleTV);
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(this, 22));
        Context context = getContext();
        AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();
        eventBuilder.putString("action", "view");
        eventBuilder.putString("content", "Transport");
        eventBuilder.putString("method", "Airport");
        AnalyticsLogger.checkApplication(context);
    }

    @Override
    public final void onLocationSelected(GeoPoint point) {
        if (mapFragment != null) {
            mapFragment.onCenterChanged(point);
        }
    }

    /**
     * Builds the title from the delay_info argument. If departure is more than 24 hours away, or
     * estimated_departureGate is blank, the title is just the bold delay text; otherwise it
     * combines the delay text, the time left and the gate. Any exception is swallowed and leaves
     * the title unchanged.
     */
    public final void showDelayInfo() {
        try {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            String string = arguments.getString("delay_info");
            Duration durationFromNow = app.util3.AppUtils.durationFromNow(com.bumptech.glide.d_2.epochSecondsToOffsetDateTime(TravelUtils.getLongCompat(getArguments(), "departure_date")));
            // toHours truncates, so 24 h 50 min gives 24, which is not above 24, and the countdown
            // form is used.
            if (durationFromNow.toHours() > 24) {
                titleView.setText(AppUtils.htmlToSpanned(TextFormatUtils.wrapBold(string), false, null, null));
                return;
            }
            String formatDurationNoSeconds = AppUtils.formatDurationNoSeconds(durationFromNow.toMillis(), getContext());
            String string2 = arguments.getString("estimated_departureGate");
            if (AppUtils.isBlank(string2)) {
                titleView.setText(AppUtils.htmlToSpanned(TextFormatUtils.wrapBold(string), false, null, null));
            } else {
                titleView.setText(AppUtils.htmlToSpanned(getString(R.string.Your_flight_is_STRING_leaving_in_STRING_from_gate_STRING, TextFormatUtils.wrapBold(string), TextFormatUtils.wrapBold(formatDurationNoSeconds), TextFormatUtils.wrapBold(string2)), false, null, null));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null until onViewCreated sets the list child and again after onDestroy clears it.
     */
    @Override
    public final AirportPoi getFilter() {
        GuideSubjectFragment guideSubjectFragment = guideFragment;
        return guideSubjectFragment != null ? guideSubjectFragment.getFilter() : null;
    }
}
