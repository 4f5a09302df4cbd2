package app.messages;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

public class MessageViewModelFactory extends LazyDataViewModel {

    public MessageViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Each call builds a new MessageViewModel for the given application.
     */
    @Override
    public final LiveData createLiveData(Application application) {
        return new MessageViewModel(application);
    }
}
