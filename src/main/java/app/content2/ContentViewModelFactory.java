package app.content2;

import android.app.Application;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.g0_2;

import viewmodel.base.PlainViewModel;

public class ContentViewModelFactory extends PlainViewModel {
    public ContentViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createLiveData(Application application) {
        return new ContentStateViewModel();
    }

    /**
     * Does nothing until the live data has been created, so observers registered earlier are
     * dropped.
     */
    @Override
    public final void observe(g0_2 observer) {
        b0_2 liveData = this.liveData;
        if (liveData != null) ((ContentStateViewModel) liveData).observe(observer);
    }
}
