/*
 * Map screen for choosing a location. initViews reads the request mode and search extras, labels
 * the action button Route or Save, shows a progress bar and runs a MapDataTask on the IO executor.
 * initPresenter then attaches the map fragment, choosing the Google-map variant when the
 * AppSettings flag is set, with the intent extras as its arguments. As an AddressProvider it
 * answers from the Poi held by the shared AutocompleteBinding and from the search message key;
 * onDestroy clears these.
 */
package com.velbevik.view.map.locate;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.map2.GoogleMapLocateFragment;

import app.map2.MapLocateFragment;

import app.locale.UserPrefs;

import app.locale.MapDataTask;

import app.executor2.BackgroundExecutor;

import com.alivetravel.app.R;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.map.BaseMapViewActivity;

import app.search.AddressProvider;

import app.poi2.Poi;

import app.util5.AppSettings;

import itinerary.model.LocationRequestOrigin;

import app.guide2.ActionClickListener;

import ui.fragment.FilterFragment;

import autocomplete.AutocompleteBinding;

public class LocateMapActivity extends BaseMapViewActivity implements AddressProvider
{
    public static final int DEFAULT_STATE = 0;

    /**
     * These stay 0.0 when the intent has no extras, and become -500.0 when extras exist but lack
     * the key.
     */
    public double centerLatitude;
    public double centerLongitude;

    /**
     * While this is null, the street, country and postal-code getters return "".
     */
    public Poi poi;
    public TextView searchField;
    public String searchMessageKey;

    @Override
    public final String getStreetName()
    {
        if (poi == null)
            return "";
        // The street comes from the poi's street field.
        return poi.street;
    }

    @Override
    public final String getCity()
    {
        // The search key from the intent wins; otherwise the stored "user_message_key" preference
        // is used, falling back to "".
        return searchMessageKey != null ? searchMessageKey : UserPrefs.getInstance(getApplicationContext()).q0("user_message_key", "");
    }

    @Override
    public final String getCountry()
    {
        if (poi == null)
            return "";
        // The country value is the poi's houseNumber field.
        return poi.houseNumber;
    }

    @Override
    public final String getPostalCode()
    {
        if (poi == null)
            return "";
        // The postal-code value is the poi's municipality field.
        return poi.municipality;
    }

    @Override
    public final String getDescription()
    {
        return null;
    }

    @Override
    public final String getSubtitle()
    {
        return null;
    }

    @Override
    public final void initViews()
    {
        Intent intent = this.getIntent();
        // The intent must carry a MODE_KEY extra naming a LocationRequestOrigin constant; valueOf
        // throws on an unknown or null name.
        LocationRequestOrigin mode = LocationRequestOrigin.valueOf(intent.getExtras().getString("MODE_KEY"));
        Context context = getApplicationContext();
        BaseInAppActivity.isPreview(context);
        findViewById(R.id.searchLL_ref).setVisibility(View.GONE);
        searchField = findViewById(R.id.searchEditText);
        searchField.setHint(R.string.Search_streets_by_name);
        TextView saveButton = findViewById(R.id.routeBtn);

        // Both route origins label the button Route; every other origin labels it Save. The
        // listener receives the mode so it can tell them apart.
        if ((mode == LocationRequestOrigin.FOR_ROUTE_TRIP) || (mode == LocationRequestOrigin.FOR_ROUTE_POI_DETAIL))
        {
            saveButton.setText(R.string.Route);
        }
        else
        {
            saveButton.setText(R.string.Save);
        }
        saveButton.setOnClickListener(new ActionClickListener(this, mode, 7));

        FilterFragment filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.cityAreaFragment);

        BaseBundle extras = getIntent().getExtras();
        if (extras != null)
        {
            searchMessageKey = extras.getString("MESSAGE_KEY_OF_SEARCH");
            // The shared binding is created if missing so its poi can be read without a null
            // check.
            if (AutocompleteBinding.instance == null)
            {
                AutocompleteBinding.instance = new AutocompleteBinding(2);
            }
            poi = (Poi) AutocompleteBinding.instance.poi;
            centerLatitude = extras.getDouble("center_latitude_key", -500.0);
            centerLongitude = extras.getDouble("center_longitude_key", -500.0);

            extras.getInt("CITY_ID", -1);
        }
        // The progress bar is shown before the task starts and is handed to it.
        ProgressBar waitingRI = findViewById(R.id.waitingCenterLocationPB);
        waitingRI.setVisibility(View.VISIBLE);
        BackgroundExecutor.runOnIo(new MapDataTask(this, waitingRI, 8));
    }

    @Override
    public final void initPresenter()
    {
        String CURRENT_FRAGMENT_MAP = "CURRENT_FRAGMENT_MAP";
        // Reusing the fragment found by tag means an activity that already has one does not add a
        // second.
        Fragment _fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_MAP);
        if (_fragment == null)
        {
            if (AppSettings.isFeatureEnabled(getApplicationContext()))
            {
                _fragment = new GoogleMapLocateFragment();
            }
            else
            {
                _fragment = new MapLocateFragment();
            }
        }
        Intent intent = getIntent();
        // Arguments are set on both new and reused fragments from the current intent's extras.
        if (intent != null) _fragment.setArguments(intent.getExtras());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = android.support.v4.media.StringHelpers.beginTransaction(supportFragmentManager, supportFragmentManager);
        if (_fragment.isAdded())
        {
            transaction.show(_fragment);
        }
        else
        {
            transaction.add(R.id.map_fragment_container, _fragment, CURRENT_FRAGMENT_MAP);
        }
        transaction.commit();
        // Runs the commit at once, so the map fragment is attached when this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public final void backButton()
    {
        // Result code 0 is Activity.RESULT_CANCELED, so the caller sees a cancel before the screen
        // closes.
        setResult(0);
        finish();
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.locate_on_map_activity;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        poi = null;
        searchMessageKey = null;
        searchField = null;
    }
}
