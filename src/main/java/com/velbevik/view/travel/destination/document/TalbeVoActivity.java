/*
 * Shows a trip's documents in a ViewPager2, with a tab strip as the page indicator, and keeps a
 * media player in step with the selected item. onCreateValidate builds the pager and tabs, then
 * picks a loader from the "IS_MODE_VISIT" extra. A positive trip id subscribes loadCallback to the
 * visit loader and queues a load task; any other value only subscribes it to the refresh loader.
 * onTrackSelected seeks, resumes or stops the player, publishes the player and item to the trip
 * view model, and remembers per-item playback positions in a map. onDestroy unhooks the pager, the
 * tabs and whichever loader was set.
 */
package com.velbevik.view.travel.destination.document;

import app.guide.TypedTask;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.task2.PagerPageChangeListener;

import com.alivetravel.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.view.travel.destination.TripEntryActivity;

import androidx.media3.common.MediaItem;

import java.util.HashMap;

import app.route2.SwitchingObserver;

import app.travel.util.TravelUtils;

import com.bumptech.glide.util.Preconditions;

import session.MediaPlayer;

import app.airline2.AirlineRefreshViewModel;
import app.airline2.AirlineRefreshViewModelFactory;
import app.airline2.AirlineViewModel;
import app.airline2.AirlineViewModelFactory;

import com.google.android.material.tabs.TabLayoutMediator;

import app.util5.AppUtils;

import list.model.DocumentItem;

import app.trips.viewmodel.TripViewModelFactory;

import app.route4.RouteDetails;

import viewmodel.base.LiveDataViewModel;

import app.live.GatedMutableLiveData;

import app.executor2.BackgroundExecutor;

import app.itinerary.dialogs.BackgroundTask;

import app.poi.detail.PoiActionHandler;

import app.trip.support.TripHelper;

import app.travel.pager.TripPagerAdapter;

public class TalbeVoActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Read from the "facebook-session" extra in onCreateValidate; -1 when the extra is absent.
     */
    public int sessionId;
    // Page to open once the items are in the pager; -1 when none is pending.
    public int pendingPage = -1;
    /**
     * Maps an item id, as a string, to {position, offset}. An entry is recorded when a finished
     * item's own media is selected, and a later selection of that finished item seeks back to it.
     */
    public final HashMap playbackPositions = new HashMap();
    public TabLayoutMediator tabMediator;
    public TabLayout tabLayout;
    public TripPagerAdapter pagerAdapter;
    /**
     * Set only when onCreateValidate takes the trip-id path; otherwise tripLoader is set, so after
     * creation at most one of the two is non-null.
     */
    public AirlineViewModelFactory visitLoader;
    public AirlineRefreshViewModelFactory tripLoader;
    public ViewPager2 viewPager;
    /**
     * Read in every branch of onTrackSelected; when it is null, that method returns without
     * publishing anything.
     */
    public MediaPlayer player;

    /**
     * Registered on the pager in onCreateValidate and unregistered in onDestroy.
     */
    public final PagerPageChangeListener pageChangeListener = new PagerPageChangeListener(this, 7);
    public final SwitchingObserver loadCallback = new SwitchingObserver(this, 7);

    @Override
    public final void backButton() {
        TripEntryActivity.startTripEntry(this, true, false);
    }

    /**
     * The view is hidden first, so an empty string, a failed decode or any exception leaves it
     * hidden. Strings starting with "https" are loaded by Glide; every other string, plain "http"
     * URLs included, is decoded as Base64 image data.
     */
    public static void loadImage(String imageUrl, ImageView imageView) {
        try {
            imageView.setVisibility(View.GONE);
            if (AppUtils.isEmptySequence(imageUrl)) {
                return;
            }
            if (imageUrl.startsWith("https")) {
                imageView.setVisibility(View.VISIBLE);
                Context context = imageView.getContext();
                Preconditions.checkNotNull(context,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                        .dontTransform()).load(imageUrl).into(imageView);
            } else {
                // not a URL: the image is sent as Base64 data
                byte[] bytes = Base64.decode(imageUrl, Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // the image stays hidden when it cannot be shown
        }
    }

    /**
     * There are four outcomes, and each publishes a RouteDetails holding the player. A null
     * nextItem publishes null details. A finished item whose id matches value.mediaId ignoring
     * case (e.g. id 42 and mediaId "42") stores {position, offset}, seeks, plays and publishes at
     * once. Any other finished item seeks to its stored position if there is one. An unfinished
     * item goes through TripHelper.stopIfCancelled. The last two then reach the shared publish at
     * the end.
     */
    public final void onTrackSelected(DocumentItem nextItem, MediaItem value, int position, long offset) {
        if (player == null) { return; }
        if (nextItem == null) {
            LiveDataViewModel viewModelFactory = (TripViewModelFactory) TravelUtils.getActivityViewModel(TripViewModelFactory.class, this);
            MediaPlayer currentPlayer = player;
            RouteDetails details = new RouteDetails();
            details.info = currentPlayer;
            details.details = null;
            ((GatedMutableLiveData) viewModelFactory.liveData).publish(details);
            return;
        }

        if (nextItem.isFinished()) {
            HashMap hashMap = this.playbackPositions;
            if (value != null) {
                String a = String.valueOf(nextItem.id);
                String a2 = value.mediaId;
                if (a.equalsIgnoreCase(a2)) {
                    // Keyed by mediaId, which just matched String.valueOf(nextItem.id) ignoring
                    // case. For a numeric id the two strings are identical, so the lookup below
                    // finds this entry.
                    hashMap.put(a2, new Long[]{Long.valueOf(position), Long.valueOf(offset)});
                    this.player.seekTo(position, offset);
                    this.player.play();
                    LiveDataViewModel viewModelFactory = (TripViewModelFactory) TravelUtils.getActivityViewModel(TripViewModelFactory.class, this);
                    MediaPlayer currentPlayer = this.player;
                    RouteDetails details = new RouteDetails();
                    details.info = currentPlayer;
                    details.details = nextItem;
                    ((GatedMutableLiveData) viewModelFactory.liveData).publish(details);
                    return;
                }
            }
            // A finished item with no stored entry is published without seeking.
            Long[] loArr = (Long[]) hashMap.get(String.valueOf(nextItem.id));
            if (loArr != null) {
                this.player.seekTo(loArr[0].intValue(), loArr[1].longValue());
            }
        } else {
            TripHelper.stopIfCancelled(this.player);
        }
        LiveDataViewModel viewModelFactory = (TripViewModelFactory) TravelUtils.getActivityViewModel(TripViewModelFactory.class, this);
        MediaPlayer currentPlayer = this.player;
        RouteDetails details = new RouteDetails();
        details.info = currentPlayer;
        details.details = nextItem;
        ((GatedMutableLiveData) viewModelFactory.liveData).publish(details);
    }

    @Override
    public final void onCreateValidate(Bundle savedInstanceState) {
        super.onCreateValidate(savedInstanceState);
        setContentView(R.layout.trip_document_activity);

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TripPagerAdapter(getSupportFragmentManager(), getLifecycle());
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(pageChangeListener);

        tabLayout = findViewById(R.id.sliding_tabs);

        // On a fresh instance tabMediator is still null here, so the detach runs only if the field
        // was already set.
        if (tabMediator != null)
        {
            tabMediator.detach();
            tabLayout.clearOnTabSelectedListeners();
        };
        // The tabs are the pager's page indicator; they carry no text.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
        });
        // Attaching creates one tab per adapter item and keeps the selected tab in step with the
        // pager.
        tabMediator.attach();

        WaitingButton waitingButton = findViewById(R.id.waitingShareBtn);
        waitingButton.setWaitingTask(new PoiActionHandler(this, 1));

        TextView titleNumberOfPage = findViewById(R.id.titleNumberOfPage);
        titleNumberOfPage.setText("");

        this.sessionId = getIntent().getIntExtra("facebook-session", -1);
        // A missing extra gives -1, and any value of 0 or below takes the refresh path.
        int tripId = getIntent().getIntExtra("IS_MODE_VISIT", -1);

        if (tripId > 0) {
            AirlineViewModelFactory factory = (AirlineViewModelFactory) TravelUtils.getActivityViewModel(AirlineViewModelFactory.class, this);
            ((AirlineViewModel)factory.getLiveData(true))
                    .observe(this, loadCallback);
            this.visitLoader = factory;
            // Subscribes first, then queues a task on the image pool with the view model, the trip
            // id, the view model's application and 16.
            AirlineViewModel viewModel = (AirlineViewModel)factory.getLiveData(false);
            BackgroundExecutor.runOnImagePool(new TypedTask(viewModel, tripId, viewModel.application, 16));
            // Returning here skips the refresh loader, so an instance holds only one loader.
            return;
        }

        // No load task is queued on this path; the activity only observes the refresh view model.
        AirlineRefreshViewModelFactory factory = (AirlineRefreshViewModelFactory) TravelUtils.getActivityViewModel(AirlineRefreshViewModelFactory.class, this);

        AirlineRefreshViewModel viewModel = (AirlineRefreshViewModel) factory.getLiveData(true);
        viewModel.observe(this, loadCallback);
        tripLoader = factory;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistered while the pager reference is still held, because once it is nulled the
        // callback can no longer be removed.
        if (viewPager != null) { viewPager.unregisterOnPageChangeCallback(pageChangeListener); }
        this.viewPager = null;
        this.pagerAdapter = null;
        this.tabLayout.clearOnTabSelectedListeners();
        if (this.tabMediator != null) {
            this.tabMediator.detach();
            this.tabMediator = null;
        }

        // Only the loader chosen in onCreateValidate is non-null; loadCallback is passed back to
        // it before the reference is cleared.
        if (this.tripLoader != null) {
            this.tripLoader.observe(this.loadCallback);
            this.tripLoader = null;
        }
        if (this.visitLoader != null) {
            this.visitLoader.observe(this.loadCallback);
            this.visitLoader = null;
        }

        // System.gc only asks the runtime to collect garbage; it is not guaranteed to run.
        System.gc();
    }
}
