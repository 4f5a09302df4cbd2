/*
 * Shows points of interest in a ViewPager2 dialog whose header fades with the MotionLayout
 * progress of the visible page. onCreate reads the arguments and the latest cached location.
 * onViewCreated styles the header and then either creates an ItineraryViewModel (mode 161000) or
 * submits a one-item list, and modes 101000 and 131000 also set up a location-permission flow.
 * Motion callbacks are filtered by the layout's position tag against the current item's id before
 * they reach updateHeaderAlpha. onDestroyView releases the banner helper and activity launcher,
 * and onDestroy releases the pager, view model, progress map and permission flow.
 */
package com.velbevik.view.poi.items.pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.task2.PagerPageChangeListener;

import app.route.LocationRequestTask;

import motion.Graphic;

import com.alivetravel.app.R;

import app.ui.bindings.ConsumeTouchListener;
import app.ui.bindings.ViewUpdateObserver;

import app.bridge.PoiActionListener;

import app.dialog2.ContactOptionsDialog;
import app.dialog2.IntResultCallback;

import app.guide.ClickRouter;

import app.poi.PoiPagerAdapter;

import app.trip.model.TripItem;

import app.travel.list.ChangeObserver;

import app.location4.LocationCache;

import app.theme.ThemeColors;

import permission.location.LocationPermissionFlow;

import app.executor.DispatchRunnable;

import app.itinerary3.ItineraryViewModel;

import launcher.ActivityLauncher;

import app.util5.AnalyticsLogger;

import app.travel.util.TravelUtils;

import app.compat.ColorUtils;

import app.location5.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PoiPagerFragment extends BaseDialogFragment implements View.OnClickListener, IntResultCallback, Graphic {

    public ViewPager2 viewPager;
    public PagerPageChangeListener pageChangeCallback;
    public PoiPagerAdapter pagerAdapter;

    public ItineraryViewModel eventSource;
    /**
     * currentPosition becomes the id of the single submitted item, and onPageSelected compares ids
     * to decide whether to refresh the header.
     */
    public int poiId, mPoiId, periodType, currentPosition = 0;

    public boolean fromSuggestions, hasPicture;
    public String subjectType;

    public int mode;

    public PoiActionListener bannerHelper;
    public TextView   backButton;
    public TextView   shareButton;
    public int[][]    tintStates;

    public int pressedColor, normalColor;
    public ThemeColors colorHelper;

    public int shadowRed, shadowGreen, shadowBlue;
    public View bannerView, fakeEdgeView;
    public ViewUpdateObserver listener;
    /**
     * Keys are page tags and values are the last progress recorded by onMotionChanged. The map is
     * cleared in onDestroy.
     */
    public SparseArray<Float> progressByTag;
    public LocationPermissionFlow dialogHelper;
    /**
     * Starts as the cached location from onCreate and is replaced only by a result for request
     * code 731. It is the location given to the view model.
     */
    public Location location;
    public ActivityLauncher locationTracker;

    public PoiPagerFragment() {
        tintStates = new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, new int[0]};
        progressByTag = new SparseArray<>();
        pageChangeCallback = new PagerPageChangeListener(this, 2);
        listener = new ViewUpdateObserver(this, 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null){
            mode = bundle.getInt("mode_poi_dialog", 0);

            currentPosition = bundle.getInt("CURRENT_POSITION_POI", 0);
            poiId = bundle.getInt("ID_POI_KEY");
            mPoiId = bundle.getInt("ID_M_POI_KEY");
            // A missing boolean key reads as false, and a missing subject type reads as null.
            fromSuggestions = bundle.getBoolean("IS_FROM_SUGGES");
            hasPicture =  bundle.getBoolean("KEY_HAS_PICTURE");
            subjectType = bundle.getString("KEY_IS_SUBJECT_TYPE");

            periodType = bundle.getInt("KEY_PERIOD_TYPE");
        }

        location = LocationCache.instance.getRecentLocation();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_html_poi_pager_activity, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();

        colorHelper = new ThemeColors(context);

        bannerView = view.findViewById(R.id.bannerPoiViewFL);
        // The banner starts transparent, and updateHeaderAlpha later fills it with the top-bar
        // colour as progress rises.
        bannerView.setOnTouchListener(new ConsumeTouchListener(0));
        bannerView.setBackgroundColor(Color.TRANSPARENT);

        fakeEdgeView = view.findViewById(R.id.fakeEdgeView);

        int shadow = ColorUtils.getColor(context, R.color.darkGreyColor_shadow);
        shadowRed = Color.red(shadow);
        shadowGreen = Color.green(shadow);
        shadowBlue = Color.blue(shadow);

        pressedColor   = ColorUtils.getColor(context, R.color.bottomBarTextIconColor_pressed);
        normalColor  = ColorUtils.getColor(context, R.color.ultraLightGreyColor);

        viewPager = view.findViewById(R.id.pager);

        pagerAdapter = new PoiPagerAdapter(mode, fromSuggestions, getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        shareButton = view.findViewById(R.id.shareBtn2);
        shareButton.setOnClickListener(this);

        backButton = view.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new ClickRouter(this, 23));

        // Math.abs(127) is 127, about half opacity. updateHeaderAlpha at progress 0 gives 76
        // instead, so the first motion callback lightens this shadow.
        int buttonShadow = Color.argb(Math.abs(127), shadowRed, shadowGreen, shadowBlue);

        shareButton.setBackgroundColor(buttonShadow);
        backButton.setBackgroundColor(buttonShadow);

        // Uses the same faded colour that updateHeaderAlpha produces at progress 0.
        int fadeTxtColor = colorHelper.fadedColor(0, true);
        int[] textColors = new int[] {pressedColor, normalColor, fadeTxtColor};

        ColorStateList colorStateList = new ColorStateList(tintStates, textColors);
        shareButton.setTextColor(colorStateList);
        backButton.setTextColor(colorStateList);

        // The launcher is registered on the activity and released in onDestroyView.
        locationTracker = ActivityLauncher.register(new ChangeObserver(this, 8), getActivity());

        // In mode 161000 the view model supplies the items, passing false and the current
        // location. In every other mode a one-item list is submitted, and its commit runs a
        // DispatchRunnable that carries that list.
        if (mode == 161000) {
            eventSource = ItineraryViewModel.create(listener, this);
            eventSource.updateLocation(false, location, getArguments());

        } else {
            final List<TripItem> poiListInfos = new ArrayList<>();

            TripItem info = new TripItem(poiId, mPoiId, periodType, subjectType, hasPicture);
            info.id = currentPosition;
            poiListInfos.add(info);

            pagerAdapter.submitList(poiListInfos, new DispatchRunnable(PoiPagerFragment.this, poiListInfos, 28));
        }

        // Only these two modes create dialogHelper. In any other mode it stays null, and that null
        // is what onDestroy and the dialog-button callbacks hand to LocationPermissionFlow.
        if (mode == 101000 || mode == 131000) {

            LocationRequestTask callback = new LocationRequestTask(this, 1);
            dialogHelper = new LocationPermissionFlow(60, 2460000, false, callback, this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        pagerAdapter = null;
        // The callback is unregistered and the adapter detached before the pager reference is
        // dropped, because neither can be done afterwards.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager.setAdapter(null);
            viewPager = null;
        }
        pageChangeCallback = null;

        shareButton = null;
        backButton = null;
        bannerView = null;
        tintStates = null;
        location = null;
        fakeEdgeView = null;

        if (eventSource != null) {
            eventSource.observe(listener);
            eventSource = null;
        }
        listener = null;

        if (progressByTag != null) {
            progressByTag.clear();
            progressByTag = null;
        }

        // The flow's launchers are released before the helper reference is cleared.
        LocationPermissionFlow.releaseLaunchers(dialogHelper);
        dialogHelper = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The helper's owner, listener and callback fields are cleared first, so it keeps no link
        // back to this fragment once the view is gone.
        if (bannerHelper != null) {
            bannerHelper.owner = null;
            bannerHelper.listener = null;
            bannerHelper.callback = null;
            bannerHelper = null;
        }

        // Pairs with the register call in onViewCreated.
        ActivityLauncher.unregister(locationTracker);
        locationTracker = null;
    }

    @Override
    public final void onLocationReceived(int requestCode, @NonNull Location result) {

        // Results for any other request code are ignored.
        if (requestCode == 731)
            location = result;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored once TravelUtils reports that the fragment is unavailable.
        if (TravelUtils.isFragmentUnavailable(this))
            return;

        int id = v.getId();

        if (id==R.id.shareBtn2){

            TripItem poiInfo = null;
            if (pagerAdapter != null && viewPager != null)
                poiInfo = (TripItem) pagerAdapter.getItem(viewPager.getCurrentItem());
            if (poiInfo != null) {

                // Accommodation items, matched without regard to case, open contact options for
                // the row. Every other type logs analytics when the trip id is positive and then
                // calls shareOrAddToCalendar with result 0.
                if ("accommodation".equalsIgnoreCase(poiInfo.subjectType)) {
                    ContactOptionsDialog.showMessageOption(poiInfo.rowId, getChildFragmentManager());

                } else {

                    if (poiInfo.tripId > 0) {
                        AnalyticsLogger.logShare(getContext(), poiInfo.tripId, "poi");
                    }

                    com.bumptech.glide.e_2.shareOrAddToCalendar(poiInfo.rowId, poiInfo.tripId, 0, this, getActivity());
                }
            }
        }
    }

    @Override
    public final void onResult(int result) {
        // Repeats the share call with the chosen result for the page currently shown, and returns
        // without acting if the pager or adapter is gone.
        TripItem poiInfo = null;

        if (pagerAdapter != null && viewPager != null)
            poiInfo = (TripItem) pagerAdapter.getItem(viewPager.getCurrentItem());

        if (poiInfo == null) {
            return;
        }

        int itineraryPoiID = poiInfo.tripId;

        FragmentActivity activity = getActivity();
        com.bumptech.glide.e_2.shareOrAddToCalendar(poiInfo.rowId, itineraryPoiID, result, this, activity);
    }

    /**
     * Compares the adapter's item id at the current position with the layout's tag. For tag 3 and
     * current item id 3 it returns true. It is false once the pager or adapter is released.
     */
    public final boolean isCurrentItem(int tag) {
        return viewPager != null && pagerAdapter != null && pagerAdapter.getItemId(viewPager.getCurrentItem()) == tag;
    }

    @Override
    public final void onMotionProgress(MotionLayout layout, float progress) {

        // Each MotionLayout must carry an Integer under view_position_key, because the tag is
        // unboxed without a null check.
        Object tag = layout.getTag(R.string.view_position_key);
        if (!isCurrentItem((Integer) tag))
            return;

        updateHeaderAlpha(progress);
    }

    @Override
    public final void onMotionChanged(int startId, @NonNull MotionLayout layout) {
        Object tag = layout.getTag(R.string.view_position_key);
        if (!isCurrentItem((Integer) tag))
            return;

        // The progress is saved under the page's tag before it is applied to the header.
        progressByTag.put((Integer) tag, layout.getProgress());
        updateHeaderAlpha(layout.getProgress());
    }

    @Override
    public final void onNeutralBtnClick(int requestCode, String id, Object data) {
        // Neutral goes straight to handleDenied without the superclass handler. Negative and
        // positive call super first.
        LocationPermissionFlow.handleDenied(requestCode, this, dialogHelper);
    }

    @Override
    public final void onNegativeBtnClick(int requestCode, String id, Object data) {
        super.onNegativeBtnClick(requestCode, id, data);
        LocationPermissionFlow.handleResult(requestCode, this, dialogHelper);
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String id, Object data) {
        super.onPositiveBtnClick(requestCode, id, data);
        LocationPermissionFlow.handleAnyResult(requestCode, this, dialogHelper);
    }

    /**
     * Completion makes no header change, so the header keeps what the last progress or change
     * callback set.
     */
    @Override
    public final void onMotionCompleted(MotionLayout layout) {

    }

    @Override
    public final void onMotionStarted(MotionLayout layout) {
        Object tag = layout.getTag(R.string.view_position_key);
        if (!isCurrentItem((Integer) tag))
            return;

        updateHeaderAlpha(layout.getProgress());
    }

    /**
     * Expects progress from 0 to 1. At 0 the banner alpha is 0 and the shadow alpha is 76. At 0.5
     * the banner is 127 and the fade is 0.15, giving 38. At 1 the banner is 255 and the shadow is
     * 0.
     */
    public final void updateHeaderAlpha(float progress) {
        fakeEdgeView.setAlpha(progress);

        int bannerAlpha = (int) (255f * progress);
        bannerView.setBackgroundColor(Color.argb(bannerAlpha, colorHelper.topBarBkgRed, colorHelper.topBarBkgGreen, colorHelper.topBarBkgBlue));

        // The default-state text colour follows progress, while the pressed and disabled colours
        // stay fixed.
        int fadeTxtColor = colorHelper.fadedColor(progress, true);
        int[] textColors = new int[] {pressedColor, normalColor, fadeTxtColor};

        ColorStateList colorStateList = new ColorStateList(tintStates, textColors);
        shareButton.setTextColor(colorStateList);
        backButton.setTextColor(colorStateList);

        float fade = 0.3f - progress * 0.3f;
        // Math.max keeps the alpha from going negative if progress ever exceeds 1.
        int shadowAlpha = (int) (Math.max(0f, fade) * 255f);

        int edgeShadow = Color.argb(shadowAlpha, shadowRed, shadowGreen, shadowBlue);
        shareButton.setBackgroundColor(edgeShadow);
        backButton.setBackgroundColor(edgeShadow);
    }

    /**
     * Runs once a new list is in the pager: shows the page at position and re-attaches the page
     * callback. The header is refreshed unless that page still holds the item shown alone before.
     */
    public final void onPageSelected(int position, TripItem previous) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        // The jump is made before the callback is attached, so it is not reported to the callback
        // by itself.
        viewPager.setCurrentItem(position, false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        TripItem shown = (TripItem) pagerAdapter.getItem(viewPager.getCurrentItem());
        // Example: the item shown alone had id 4. If the page at the new position also has id 4,
        // the header is left as it is, and any other id triggers the callback.
        if (previous == null || shown == null || shown.id != previous.id) {
            pageChangeCallback.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
