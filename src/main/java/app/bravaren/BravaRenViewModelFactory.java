/*
 * A refresh-capable view model whose live data is always a new BravaRenRepository built from the
 * application passed to createLiveData.
 */
package app.bravaren;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.RefreshViewModel;

public class BravaRenViewModelFactory extends RefreshViewModel {
    public BravaRenViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new BravaRenRepository(application);
    }
}
