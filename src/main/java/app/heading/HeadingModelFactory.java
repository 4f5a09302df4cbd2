package app.heading;

import android.app.Application;

import androidx.lifecycle.b0_2;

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
    public final b0_2 createLiveData(
        Application app
    ) {
        // Each call builds a new HeadingModel, which looks up its sensors in its constructor.
        return new HeadingModel(app);
    }
}
