/*
 * Gives the PlainViewModel base a GatedMutableLiveData as its LiveData; each createLiveData call
 * returns a new instance.
 */
package app.factory;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.live.GatedMutableLiveData;

import viewmodel.base.PlainViewModel;

public class ListViewModelFactory extends PlainViewModel {
    public ListViewModelFactory(Application application) {
        super(application);
    }

    @Override // viewmodel.base.PlainViewModel
    public final LiveData createLiveData(Application application) {
        return new GatedMutableLiveData();
    }
}
