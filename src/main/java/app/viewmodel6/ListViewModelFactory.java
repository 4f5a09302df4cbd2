package app.viewmodel6;

import android.app.Application;

import androidx.lifecycle.b0_2;

import app.live.GatedMutableLiveData;

import viewmodel.base.PlainViewModel;

public class ListViewModelFactory extends PlainViewModel {
    public ListViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Returns a new GatedMutableLiveData on every call, with no Application attached.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new GatedMutableLiveData();
    }
}
