package app.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.state.ItemState;
import app.travel.list.ChangeObserver;
import app.travel.util.TravelUtils;
import viewmodel.base.ObservableViewModel;

/**
 * Shares a selected position through a live-data holder of type SelectionViewModel. selectPosition
 * publishes an ItemState for a position. attachTo calls clearObserver on the same holder and then
 * registers the given observer. Both static methods obtain the controller through the same lookup,
 * keyed by this class and the activity.
 */
public class SelectionController extends ObservableViewModel {
    @Override
    public final LiveData createLiveData() {
        return new SelectionViewModel();
    }

    public static void selectPosition(int position, FragmentActivity activity) {
        SelectionController controller = TravelUtils.getActivityViewModel(SelectionController.class, activity);
        // The position is wrapped with 0 as the second ItemState value.
        controller.setValue(new ItemState(position, 0));
    }

    public static SelectionController attachTo(Observer fragment, FragmentActivity activity) {
        SelectionController controller = TravelUtils.getActivityViewModel(SelectionController.class, activity);
        SelectionViewModel selectionViewModel = (SelectionViewModel) controller.liveData;
        ObservableViewModel.clearObserver(selectionViewModel);
        // The observer's fragment is used as the lifecycle owner when it has one, so the observation
        // follows the fragment's lifecycle; otherwise it follows the activity's.
        Object target = fragment instanceof ChangeObserver ? ((ChangeObserver) fragment).target : fragment;
        LifecycleOwner owner = target instanceof LifecycleOwner ? (LifecycleOwner) target : activity;
        selectionViewModel.observe(owner, fragment);
        return controller;
    }
}
