/*
 * Base for screens that follow the user's location and compass heading. The constructor creates
 * two SensorObservers, kind 0 for location and kind 1 for heading, and a BearingCalculator whose
 * last location and geomagnetic field both observers share. onViewCreated subscribes the heading
 * observer only when isLocationRequired returns true, and always subscribes the location observer.
 * Each new location rebuilds the geomagnetic field, so later heading readings can add its
 * declination before reaching updateHeading. onDestroy clears the shared state and the source and
 * observer references.
 */
package app.location5;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.heading.HeadingModel;
import app.heading.HeadingModelFactory;
import app.location.BearingCalculator;
import app.poi.model2.PoiViewModelProvider;
import app.travel.util.TravelUtils;
import app.util5.MapUtils;
import viewmodel.base.LazyDataViewModel;
import viewmodel.base.LiveDataViewModel;

public abstract class LocationBaseFragment extends BaseScreenFragment {
    public BearingCalculator geoState;
    public PoiViewModelProvider headingSource;
    public SensorObserver headingObserver;
    public SensorObserver locationObserver;
    public HeadingModelFactory locationSource;

    public LocationBaseFragment() {
        BearingCalculator bearingCalculator = new BearingCalculator();
        // The declination field starts at 0 and changes only when a heading arrives after a
        // location is known.
        bearingCalculator.declination = 0.0f;
        this.geoState = bearingCalculator;
        this.locationObserver = new SensorObserver(this, 0);
        this.headingObserver = new SensorObserver(this, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LazyDataViewModel lazyDataViewModel = this.locationSource;
        // A source stays null when it was never subscribed, for example the heading source when
        // isLocationRequired returned false.
        if (lazyDataViewModel != null) {
            lazyDataViewModel.observe(this.headingObserver);
            this.locationSource = null;
            this.headingObserver = null;
        }
        BearingCalculator bearingCalculator = this.geoState;
        if (bearingCalculator != null) {
            bearingCalculator.lastLocation = null;
            bearingCalculator.geomagneticField = null;
            this.geoState = null;
        }
        LiveDataViewModel liveDataViewModel = this.headingSource;
        if (liveDataViewModel != null) {
            liveDataViewModel.observe(this.locationObserver);
            this.headingSource = null;
            this.locationObserver = null;
        }
    }

    @Override
    public void onPause() {
        BearingCalculator bearingCalculator = this.geoState;
        if (bearingCalculator != null) {
            bearingCalculator.getClass();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        BearingCalculator bearingCalculator = this.geoState;
        if (bearingCalculator != null) {
            bearingCalculator.getClass();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Subclasses return false to skip heading updates; the location observer is registered
        // either way.
        if (isLocationRequired()) {
            SensorObserver sensorObserver = this.headingObserver;
            FragmentActivity activity = getActivity();
            HeadingModelFactory headingModelFactory = TravelUtils.getActivityViewModel(HeadingModelFactory.class, activity);
            ((HeadingModel) headingModelFactory.getLiveData(true)).observe(activity, sensorObserver);
            this.locationSource = headingModelFactory;
        }
        this.headingSource = PoiViewModelProvider.obtain(this.locationObserver, getActivity());
    }

    public abstract void updateHeading(float heading);

    public boolean isLocationRequired() {
        return true;
    }

    public void updateLocation(int code, Location location) {
        if (!TravelUtils.isFragmentUnavailable(this)) {
            BearingCalculator bearingCalculator = this.geoState;
            // A location equal to the stored one is skipped, so repeats do not rebuild the field.
            // A null location is stored but leaves the previous geomagnetic field in place.
            if (bearingCalculator != null && !MapUtils.isSameLocation(bearingCalculator.lastLocation, location)) {
                bearingCalculator.lastLocation = location;
                if (location != null) {
                    // The model takes the current time in milliseconds and the altitude in meters
                    // as Location reports it.
                    bearingCalculator.geomagneticField = new GeomagneticField(
                        (float) location.getLatitude(),
                        (float) location.getLongitude(),
                        (float) location.getAltitude(),
                        System.currentTimeMillis()
                    );
                }
            }
        }
    }
}
