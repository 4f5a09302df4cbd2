package app.factory;

import android.app.Application;

import androidx.lifecycle.b0_2;

import app.live.GatedMutableLiveData;

import viewmodel.base.PlainViewModel;

public class ListViewModelFactory extends PlainViewModel {
    public ListViewModelFactory(Application application) {
        super(application);
    }

    @Override // viewmodel.base.PlainViewModel
    public final b0_2 createViewModel(Application application) {
        return new GatedMutableLiveData();
    }
}
