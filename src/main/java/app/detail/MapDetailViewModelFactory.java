/*
 * Creates MapDetailViewModel as the live data of a BaseViewModel and hands trip updates to a
 * background task that gets that live data.
 */
package app.detail;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.poi2.Trip;
import app.viewmodel3.BaseViewModel;

public class MapDetailViewModelFactory extends BaseViewModel {

    public MapDetailViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new MapDetailViewModel(application);
    }

    public final void postUpdate(Trip trip) {
        // The live data is fetched with getLiveData(false) and cast. The trip, the live data and
        // the number 20 then go into a MapDataTask on the image pool.
        MapDetailViewModel viewModel = (MapDetailViewModel) getLiveData(false);
        BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, trip, 20));
    }
}
