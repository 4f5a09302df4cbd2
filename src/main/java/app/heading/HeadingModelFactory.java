/*
 * Serves a new HeadingModel, built from the Application, as the lazily created live data of a view
 * model.
 */
package app.heading;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class HeadingModelFactory
extends LazyDataViewModel {

   // ~ ctors

    public HeadingModelFactory(
        Application app
    ) {
        super(app);
    }

   // ~ live data

    @Override
    public final LiveData createLiveData(
        Application app
    ) {
        return new HeadingModel(app);
    }
}
