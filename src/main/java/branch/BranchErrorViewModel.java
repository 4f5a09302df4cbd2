package branch;

import android.app.Application;

import androidx.lifecycle.LiveData;

import viewmodel.base.LazyDataViewModel;

/** Activity-scoped holder of the Branch login panel's events. */
public class BranchErrorViewModel extends LazyDataViewModel {
    public BranchErrorViewModel(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new BranchGatedLiveData();
    }
}
