/*
 * View model whose live data is an ItemDetailArgs built from the application, which
 * ItemDetailLoader uses to open the database.
 */
package app.detail2;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/**
 * View-model whose live data is an {@link ItemDetailArgs}
 */
public class ItemDetailViewModelFactory extends LazyDataViewModel {

    /**
     * Constructor
     */
    public ItemDetailViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application app) {
        // Returns a new holder on each call.
        return new ItemDetailArgs(app);
    }
}
