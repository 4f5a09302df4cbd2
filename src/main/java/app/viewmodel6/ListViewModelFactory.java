/*
 * Plain view model whose createLiveData returns a new GatedMutableLiveData and does not use its
 * application argument.
 */
package app.viewmodel6;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.live.GatedMutableLiveData;

import viewmodel.base.PlainViewModel;

public class ListViewModelFactory extends PlainViewModel {
    public ListViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new GatedMutableLiveData();
    }
}
