/*
 * Creates an ApplicationViewModel as its live data. refreshData runs a TypedTask for a subject on
 * the image pool.
 */
package app.sort.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.executor2.BackgroundExecutor;
import app.guide.TypedTask;

import viewmodel.base.LazyDataViewModel;

public class SortViewModelFactory
        extends LazyDataViewModel {

    public SortViewModelFactory(Application application) {
        super(application);
    }

    @NonNull
    @Override
    public final LiveData createLiveData(@NonNull final Application application) {
        return new ApplicationViewModel(application);
    }

    public final void refreshData(final int subjectId) {
        // getLiveData returns the instance made by createLiveData, so this cast holds.
        final ApplicationViewModel viewModel = (ApplicationViewModel) getLiveData(false);
        BackgroundExecutor.runOnImagePool(new TypedTask(viewModel, viewModel.application, subjectId, 10));
    }
}
