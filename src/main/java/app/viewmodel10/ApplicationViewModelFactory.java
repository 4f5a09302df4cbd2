package app.viewmodel10;

import android.app.Application;

import androidx.lifecycle.b0_2;

import app.base.AppViewModel;

public class ApplicationViewModelFactory extends AppViewModel {
    public ApplicationViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final b0_2 createViewModel(Application app) {
        return new ApplicationViewModel(app);
    }
}
