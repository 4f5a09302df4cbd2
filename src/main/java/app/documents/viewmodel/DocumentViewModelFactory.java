/*
 * Supplies an activity-scoped AppViewModel whose live data is an ApplicationViewModel built from
 * the Application. getInstance fetches the model through TravelUtils for the given activity and
 * subscribes the observer to that live data with the activity as lifecycle owner, so delivery
 * follows the activity's lifecycle.
 */
package app.documents.viewmodel;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.base.AppViewModel;
import app.travel.util.TravelUtils;

public class DocumentViewModelFactory extends AppViewModel {

    public DocumentViewModelFactory(Application application) {
        super(application);
    }

    @Override
    public final LiveData createLiveData(Application application) {
        return new ApplicationViewModel(application);
    }

    public static DocumentViewModelFactory getInstance(Observer fragment, FragmentActivity activity) {
        DocumentViewModelFactory factory = (DocumentViewModelFactory)
                TravelUtils.getActivityViewModel(DocumentViewModelFactory.class, activity);
        // The result of getLiveData is cast to ApplicationViewModel, the type createLiveData
        // builds.
        ApplicationViewModel viewModel = (ApplicationViewModel) factory.getLiveData(true);
        viewModel.observe(activity, fragment);
        return factory;
    }
}
