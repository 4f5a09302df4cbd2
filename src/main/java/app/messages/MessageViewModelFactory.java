/*
 * ViewModel whose LiveData, created through LazyDataViewModel, is a MessageViewModel for the
 * application; getData passes its create flag straight to getLiveData.
 */
package app.messages;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import viewmodel.base.LazyDataViewModel;

public class MessageViewModelFactory extends LazyDataViewModel {

    public MessageViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        // Each call builds a new MessageViewModel; when it is called is up to the base class.
        return new MessageViewModel(application);
    }

    /** The names the badge screens use for getLiveData and for detaching their observer. */
    public final LiveData getData(boolean create) {
        return getLiveData(create);
    }

    public final void removeObserver(Observer observer) {
        observe(observer);
    }
}
