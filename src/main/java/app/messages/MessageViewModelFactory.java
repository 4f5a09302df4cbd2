package app.messages;

import android.app.Application;

import androidx.lifecycle.b0_2;

import viewmodel.base.LazyDataViewModel;

public class MessageViewModelFactory extends LazyDataViewModel {

    public MessageViewModelFactory(Application application) {
        super(application);
    }

    /**
     * Each call builds a new MessageViewModel for the given application.
     */
    @Override
    public final b0_2 createLiveData(Application application) {
        return new MessageViewModel(application);
    }
}
