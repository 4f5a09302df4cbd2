/*
 * Map screen that hands back and list navigation to DravoLiaNearAccommodationListActivity.
 * initPresenter reuses the map fragment tagged CURRENT_FRAGMENT_MAP, or builds a Google or
 * alternative near-accommodation fragment depending on an app setting. Back and list actions both
 * point the shared TypedDelegate target at ADD_TO_MY_TRIP before starting that activity. Saving
 * and toggles go to background tasks.
 */
package com.velbevik.view.browse.map.nearaccommodation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.near_accommodation.DravoLiaNearAccommodationListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.AddRemoveButtonTextView;

import app.guide.action.NavigationHelper;

import app.travel.util.TravelUtils;

import app.flight2.TypedDelegate;

import itinerary.model.PoiSourceScreen;

import app.documents.viewmodel.DocumentViewModelFactory;
import app.documents.viewmodel.DocumentListLoader;
import app.documents.viewmodel.ApplicationViewModel;

import app.executor2.BackgroundExecutor;

import app.poi.ui.PoiDialogFragment;

import app.reminder.TripEntryTask;

import app.map6.BaseMapFragment;

import app.util5.AppSettings;

import app.map.nearby.NearAccommodationGoogleMapFragment;
import app.map.nearby.NearAccommodationMapFragment;

import app.task4.TaskChangeObserver;

import app.base.AppViewModel;

public class DravoLiaMapNearMyAccommodationActivity extends BaseDravoLiaMapActivity<DocumentViewModelFactory> {
    public static final int DEFAULT_REQUEST_CODE = 0;

    @Override
    public final Class getScreenClass() {
        return DravoLiaNearAccommodationListActivity.class;
    }

    @Override
    public final void backButton() {
        // Nothing happens when TravelUtils reports the activity unavailable; otherwise the target
        // is written before the start call, so it is set when the list screen launches.
        if (!TravelUtils.isActivityUnavailable(this)) {
            TypedDelegate.getInstance().target = PoiSourceScreen.ADD_TO_MY_TRIP;
            NavigationHelper.startActivityOfClass(this, DravoLiaNearAccommodationListActivity.class, true);
        }
    }

    @Override
    public final void initPresenter() {
        // Reusing the tagged fragment keeps a recreated activity from adding a second map.
        Fragment f = (BaseMapFragment) getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (f == null) {
            if (AppSettings.isFeatureEnabled(getApplicationContext())) {
                f = new NearAccommodationGoogleMapFragment();
            } else {
                f = new NearAccommodationMapFragment();
            }
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(supportFragmentManager, supportFragmentManager);
        // A found fragment is only shown; a new one is added under the tag the lookup above uses.
        if (f.isAdded()) {
            transaction.show(f);
        } else {
            transaction.add(R.id.map_fragment_container, f, "CURRENT_FRAGMENT_MAP");
        }
        transaction.commit();
        // Forces the commit now so the fragment is attached before initPresenter returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final void openList() {
        if (!TravelUtils.isActivityUnavailable(this)) {
            TypedDelegate.getInstance().target = PoiSourceScreen.ADD_TO_MY_TRIP;
            NavigationHelper.startActivityOfClass(this, DravoLiaNearAccommodationListActivity.class, true);
        }
    }

    @Override
    public final void saveSelection() {
        ApplicationViewModel repository = (ApplicationViewModel) ((DocumentViewModelFactory) this.viewModel).getLiveData(false);
        // DocumentListLoader gets the date mode and range but no location.
        BackgroundExecutor.execute(new DocumentListLoader(repository, this.dateMode, this.startDate, this.endDate));
    }

    @Override
    public final void onItemToggled(int poiId, int listId, AddRemoveButtonTextView addBtn) {
        // Checked at once, before TripEntryTask runs on the render executor.
        addBtn.setChecked(true);
        Context applicationContext = addBtn.getContext();
        BackgroundExecutor.runOnRender(new TripEntryTask(this, poiId, listId, applicationContext, addBtn, 5));
    }

    @Override
    public final void onAddToTrip(int poiId, int listId, boolean dayDefault) {
        // showFiltered gets this screen's subjectId, the date mode and the item's list id; 111000
        // is passed as it stands.
        PoiDialogFragment.showFiltered(111000, poiId, this.subjectId, dayDefault, listId, this.dateMode, true, getSupportFragmentManager());
    }

    @Override
    public final AppViewModel createViewModel() {
        // TaskChangeObserver is bound to this activity and handed to the factory's getInstance.
        return DocumentViewModelFactory.getInstance(new TaskChangeObserver(this, 9), this);
    }
}
