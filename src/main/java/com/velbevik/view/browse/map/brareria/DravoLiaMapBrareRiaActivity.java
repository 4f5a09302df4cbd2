/*
 * Map screen that shows a map fragment, sends back and list actions to
 * DravoLiaBrareRiaListActivity, and hands saving and item toggles to background tasks.
 * initPresenter reuses the fragment tagged CURRENT_FRAGMENT_MAP if the fragment manager still
 * holds one. Otherwise it builds a Google map fragment or the alternative map fragment, depending
 * on an app setting. The view model comes from createViewModel, and saveSelection reads its live
 * data before queuing TripLoadTask.
 */
package com.velbevik.view.browse.map.brareria;

import app.map.GoogleMapFragment;
import app.map.MapFragmentFactory;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.on_my_way.DravoLiaBrareRiaListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.AddRemoveButtonTextView;

import app.map6.BaseMapFragment;

import app.executor2.BackgroundExecutor;

import app.trip4.TripLoadTask;
import app.trip4.TripViewModel;
import app.trip4.TripViewModelFactory;

import app.poi.ui.PoiDialogFragment;

import app.reminder.TripEntryTask;

import app.util5.AppSettings;

import app.task4.TaskChangeObserver;

import app.base.AppViewModel;

public class DravoLiaMapBrareRiaActivity extends BaseDravoLiaMapActivity<TripViewModelFactory> {
    public static final int DEFAULT_REQUEST_CODE = 0;

    @Override
    public final Class getScreenClass() {
        return DravoLiaBrareRiaListActivity.class;
    }

    @Override
    public final void backButton() {
        DravoLiaBrareRiaListActivity.launch(this.subjectId, this);
    }

    @Override
    public final void initPresenter() {
        // Looking the fragment up by tag first keeps a recreated activity from stacking a second
        // map on top of the restored one.
        Fragment f = (BaseMapFragment) getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
        if (f == null) {
            if (AppSettings.isFeatureEnabled(getApplicationContext())) {
                f = new GoogleMapFragment();
            } else {
                f = new MapFragmentFactory();
            }
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(supportFragmentManager, supportFragmentManager);
        // A fragment found by tag is already attached, so it is only shown; a new one is added
        // under the same tag so the lookup above finds it next time.
        if (f.isAdded()) {
            transaction.show(f);
        } else {
            transaction.add(R.id.map_fragment_container, f, "CURRENT_FRAGMENT_MAP");
        }
        transaction.commit();
        // Runs the commit at once, so the map fragment is attached when initPresenter returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final void openList() {
        DravoLiaBrareRiaListActivity.launch(this.subjectId, this);
    }

    @Override
    public final void saveSelection() {
        TripViewModel repository = (TripViewModel) ((TripViewModelFactory) this.viewModel).getLiveData(false);
        BackgroundExecutor.execute(new TripLoadTask(repository, this.dateMode, this.startDate, this.endDate, lastLocation));
    }

    @Override
    public final void onItemToggled(int poiId, int listId, AddRemoveButtonTextView addBtn) {
        // The button is marked checked before TripEntryTask runs, so it shows the add immediately.
        addBtn.setChecked(true);
        Context applicationContext = addBtn.getContext();
        BackgroundExecutor.runOnRender(new TripEntryTask(this, poiId, listId, applicationContext, addBtn, 6));
    }

    @Override
    public final void onAddToTrip(int poiId, int listId, boolean dayDefault) {
        PoiDialogFragment.showFiltered(71000, poiId, this.subjectId, dayDefault, listId, this.dateMode, true, getSupportFragmentManager());
    }

    @Override
    public final AppViewModel createViewModel() {
        return TripViewModelFactory.getInstance(new TaskChangeObserver(this, 16), this);
    }
}
