/*
 * Shows coupons in a ViewPager2 inside a dialog fragment whose header buttons are styled once and
 * never restyled. onCreate copies the launch arguments into fields, and onViewCreated uses them to
 * build the adapter and choose one of three sources. With no subject it launches the guide, with a
 * coupon id it submits a one-item list, and otherwise it creates an ItineraryViewModel that
 * reports through the ViewUpdateObserver. Clicks read whichever item the pager currently shows,
 * and onDestroy detaches the page callback and adapter before dropping the references.
 */
package com.velbevik.view.poi.items.pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.task2.PagerPageChangeListener;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.browse.list.coupon.DravoLiaCouponListActivity;
import com.velbevik.view.guide.GuideActivity;

import app.ui.bindings.PoiPagerAdapter;
import app.ui.bindings.ViewUpdateObserver;

import app.reminder.ScreenTask;

import app.trip.model.TripItem;

import app.theme.ThemeColors;

import app.executor2.BackgroundExecutor;

import app.locale.MapDataTask;

import app.guide.ClickRouter;

import app.guide.action.GuideActionTask;

import app.itinerary3.ItineraryViewModel;

import app.util5.AnalyticsLogger;
import app.util5.EventReporter;

import app.travel.util.TravelUtils;

import app.compat.ColorUtils;

import app.location5.Activatable;
import app.location5.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager dialog for coupons. It shows the coupon the arguments name, else the subject's coupons, and
 * fixes the header at its starting fade because nothing here changes it later.
 */
public class PoiCouponPagerFragment extends BaseDialogFragment implements View.OnClickListener, Activatable {

    public ItineraryViewModel eventSource;
    /**
     * subjectId starts at -1, which onViewCreated reads as "no subject". currentPosition is copied
     * into the submitted item's id.
     */
    public int poiId, mPoiId, periodType, mode, subjectId = -1, currentPosition = 0;

    public TextView   backButton, shareButton;
    public TextView   favoriteButton;
    public int        pressedColor, normalColor;
    public int[][]    colorStates;

    public int        shadowRed, shadowGreen, shadowBlue;
    public ThemeColors colorHelper;
    public PoiPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public PagerPageChangeListener pageChangeCallback;
    public ViewUpdateObserver listener;

    public PoiCouponPagerFragment() {
        // The three state sets are pressed, disabled and default, in that order. ColorStateList
        // uses the first set that matches, so the empty set must stay last as the fallback, and
        // its slot must line up with the faded colour in the colour array.
        colorStates    = new int[][] {{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, new int[0]};
        // Both helpers are built once here, so onDestroy unregisters the same callback instance
        // and hands the same observer to the view model.
        pageChangeCallback = new PagerPageChangeListener(this, 1);
        listener = new ViewUpdateObserver(this, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null){
            // A missing key gives its default: mode 0, subject -1, position 0. The ids and period
            // type use getInt without a default, so they fall back to 0.
            mode = bundle.getInt("mode_poi_dialog", 0);
            subjectId    = bundle.getInt("SUBJECT_ID_1", -1);
            currentPosition = bundle.getInt("CURRENT_POSITION_POI", 0);

            poiId = bundle.getInt("ID_POI_KEY");
            mPoiId = bundle.getInt("ID_M_POI_KEY");

            periodType = bundle.getInt("KEY_PERIOD_TYPE");
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_html_poi_coupon_pager_activity, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();

        colorHelper = new ThemeColors(context);

        // The shadow colour is split into channels so that Color.argb can rebuild it later with a
        // different alpha.
        int shadow = ColorUtils.getColor(context, R.color.darkGreyColor_shadow);
        shadowRed = Color.red(shadow);
        shadowGreen = Color.green(shadow);
        shadowBlue = Color.blue(shadow);

        pressedColor   = ColorUtils.getColor(context, R.color.bottomBarTextIconColor_pressed);
        normalColor   = ColorUtils.getColor(context, R.color.ultraLightGreyColor);

        backButton = view.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new ClickRouter(this, 22));

        favoriteButton = view.findViewById(R.id.favoriteBtn);
        // The favourite button may be absent from the layout. When it is present it is hidden but
        // still routed to onClick.
        if (favoriteButton != null) {
            favoriteButton.setVisibility(View.GONE);
            favoriteButton.setOnClickListener(this);
        }

        shareButton = view.findViewById(R.id.shareBtn2);
        shareButton.setOnClickListener(this);

        float buttonAlpha = 0;
        // An alpha of 0 gives the starting-fade colour, which fills the default-state slot of the
        // button text colours.
        int fadeTxtColor = colorHelper.fadedColor(buttonAlpha, true);

        int[] txtColors = new int[] {pressedColor, normalColor, fadeTxtColor};
        ColorStateList colorStateList = new ColorStateList(colorStates, txtColors);
        shareButton.setTextColor(colorStateList);
        backButton.setTextColor(colorStateList);

        // Math.max(0f, 0.3f) is 0.3, and 0.3 × 255 = 76.5 truncates to 76. That matches the shadow
        // PoiPagerFragment.updateHeaderAlpha gives at progress 0.
        int shadowAlpha = (int) (Math.max(0f, 0.3f) * 255f);
        int edgeShadow = Color.argb(shadowAlpha, shadowRed, shadowGreen, shadowBlue);
        shareButton.setBackgroundColor(edgeShadow);
        backButton.setBackgroundColor(edgeShadow);

        viewPager = view.findViewById(R.id.pager);

        // The adapter's pages live in the child fragment manager and follow the view's lifecycle,
        // not the fragment's. The second argument is fixed at false here.
        pagerAdapter = new PoiPagerAdapter(mode, false, getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        EventReporter.logActivityView(getContext(),"Browser-coupon");

        // The subject check comes first. With subjectId -1 the guide is launched whatever the ids
        // are. With subjectId 5, poiId 0 and mPoiId 12, the one-item branch runs. Only when both
        // ids are 0 or below does the view model branch run.
        if (subjectId == -1) {
            GuideActivity.launchIfNotRunning(getActivity());

        } else if (mPoiId > 0 || poiId > 0) {
            List<TripItem> poiListInfos = new ArrayList<>();

            // Each item built here is typed "coupon" with the flag set to true. Its id is then
            // replaced by the starting position.
            TripItem info = new TripItem(poiId, mPoiId, periodType, "coupon", true);
            info.id = currentPosition;
            poiListInfos.add(info);

            // The commit callback is empty, so this path does no follow-up once the list is in
            // place.
            pagerAdapter.submitList(poiListInfos, () -> {
            });

        } else {
            // No coupon named (the guide home's row of a subject with one coupon): the subject's
            // coupons, as the view model lists them.
            eventSource = ItineraryViewModel.create(listener, this);
            // The whole argument bundle is passed along with true and no location.
            eventSource.updateLocation(true, null, getArguments());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        pagerAdapter = null;
        // The callback is unregistered and the adapter detached while the pager is still
        // reachable, because after the field is nulled neither step can be done.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.setAdapter(null);
            viewPager = null;
        }
        pageChangeCallback = null;

        shareButton = null;
        favoriteButton = null;
        backButton = null;
        colorStates = null;

        if (eventSource != null) {
            // The same listener instance that was given to create is passed here before the view
            // model is dropped.
            eventSource.observe(listener);
            eventSource = null;
        }
        listener = null;
        colorHelper = null;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.favoriteBtn) {          // favorite button
            TripItem poiInfo = null;
            // After onDestroy the pager or adapter is null, so the click is ignored. Otherwise the
            // item comes from the page currently shown.
            if (pagerAdapter != null && viewPager != null)
                //noinspection ConstantConditions
                poiInfo = (TripItem) pagerAdapter.getItem(viewPager.getCurrentItem());

            if (poiInfo != null) {
                BackgroundExecutor.runOnRender(new MapDataTask(this, poiInfo, 12));
            }

        } else if (id==R.id.shareBtn2) {
            TripItem poiInfo = null;
            if (pagerAdapter != null && viewPager != null)
                poiInfo = (TripItem) pagerAdapter.getItem(viewPager.getCurrentItem());
            if (poiInfo != null) {

                // Analytics is logged only for a positive trip id. The screen task still runs when
                // the id is 0 or negative.
                if (poiInfo.tripId > 0) {
                    AnalyticsLogger.logShare(getContext(), poiInfo.tripId, "poi");
                }

                FragmentActivity activity = getActivity();
                // The task is queued only if the activity is not destroyed.
                if (!TravelUtils.isActivityDestroyed(activity)) {
                    BackgroundExecutor.runOnRender(new ScreenTask(activity, poiInfo.rowId, 1));
                }
            }
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // Back opens the coupon list for subjectId, which may be -1, and returns false.
        DravoLiaCouponListActivity.launch(subjectId, getActivity());
        return false;
    }

    @Override
    public final void onPositiveAction() {
        FragmentActivity activity = getActivity();
        // The fragment may be detached, in which case no task is queued.
        if (activity != null)
            BackgroundExecutor.runOnRender(new GuideActionTask(14, activity));
    }

    @Override
    public final void dismissOrGoBack() {
        // When hosted inside another dialog, that dialog is dismissed. Otherwise the activity must
        // be a BaseActivity or the cast throws.
        if (getParentFragment() instanceof DialogFragment)
            ((DialogFragment) getParentFragment()).dismiss();
        else
            ((BaseActivity) getActivity()).backButton();
    }

    /** Runs once a new list is in the pager: shows the page at position and re-attaches the page callback. */
    public final void onPageSelected(int position) {
        // Returns quietly once onDestroy has cleared the pager or adapter.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        // The jump is made without animation and before the callback is attached, so the jump is
        // not reported to it. The callback learns of the page only through the explicit call that
        // follows.
        viewPager.setCurrentItem(position, false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        pageChangeCallback.onPageSelected(viewPager.getCurrentItem());
    }
}
