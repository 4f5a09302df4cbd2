package app.locale;

import android.app.Application;
import android.database.Cursor;

import androidx.camera.core.impl.i0_2;
import androidx.fragment.app.FragmentActivity;

import app.database.TravelDatabase;
import app.detail.AppDetailViewModel;
import app.detail.MapDetailViewModel;
import app.guide3.LoginViewActions;
import app.live.ActiveGatedLiveData;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.viewmodel5.ReloadViewModel;

/**
 * Background work for the screens, switched on kind: target is the screen or model that asked
 * for it, data what it handed over. j0 runs in the background, B0 on the main thread.
 */
public final class MapDataTask extends i0_2 {
    public final int kind;
    public final Object target;
    public final Object fragment;
    public final Object data;

    public MapDataTask(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.fragment = target;
        this.data = data;
    }

    @Override
    public final void D0() {
        if (kind == 0) {
            ((LoginViewActions) target).showLoading();
        }
    }

    @Override
    public final Object j0() {
        switch (kind) {
            case 0: {
                FragmentActivity activity = (FragmentActivity) data;
                UserPrefs.logout(activity.getApplicationContext());
                return null;
            }
            case 19:
                return loadVisits((Trip) data, ((AppDetailViewModel) target).application);
            case 20:
                return loadVisits((Trip) data, ((MapDetailViewModel) target).application);
            case 23: {
                ReloadViewModel viewModel = (ReloadViewModel) target;
                return viewModel.factory.loadValue(data, viewModel.application);
            }
            default:
                return null;
        }
    }

    @Override
    public final void B0(Object result) {
        switch (kind) {
            case 0:
                ((LoginViewActions) target).hideLoading();
                return;
            case 19:
            case 20:
            case 23:
                ((ActiveGatedLiveData) target).setValue(result);
                return;
            default:
                return;
        }
    }

    private static Cursor loadVisits(Trip trip, Application application) {
        if (trip == null) {
            return null;
        }
        return TripVisits.queryVisitDetails(trip.currentDayNumber, trip.id, TravelDatabase.getInstance(application));
    }
}
