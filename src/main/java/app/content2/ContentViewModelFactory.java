/*
 * Supplies a ContentStateViewModel as the live data of a PlainViewModel, and uses the observe hook
 * to detach observers from that live data.
 */
package app.content2;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import viewmodel.base.PlainViewModel;

public class ContentViewModelFactory extends PlainViewModel {
    public ContentViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new ContentStateViewModel();
    }

    @Override
    public final void observe(Observer observer) {
        // The observer is removed, not added. While the inherited liveData field is still null,
        // the call does nothing.
        LiveData liveData = this.liveData;
        if (liveData != null) ((ContentStateViewModel) liveData).removeObserver(observer);
    }
}
