package loginmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/** Activity-scoped holder of the sign-in results that the login screen observes. */
public class LoginViewModel extends LazyDataViewModel {
    public LoginViewModel(Application application) {
        super(application);
    }

    @Override
    public LiveData createLiveData(Application application) {
        return new RequestLiveData();
    }

    /** The results; created on the first call. */
    public final LiveData getResult(boolean create) {
        return getLiveData(create);
    }
}
