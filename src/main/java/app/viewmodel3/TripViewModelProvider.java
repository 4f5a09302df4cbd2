/*
 * Activity-scoped view model whose live data is a new DefaultViewModel; selectPage gets the
 * instance for the given activity and passes the page number to its setValue.
 */
package app.viewmodel3;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.travel.util.TravelUtils;

import viewmodel.base.ObservableViewModel;

public class TripViewModelProvider extends ObservableViewModel {
   @Override
   public final LiveData createLiveData() {
      return new DefaultViewModel();
   }

   public static void selectPage(int page, FragmentActivity activity) {
      TravelUtils.getActivityViewModel(TripViewModelProvider.class, activity).setValue(page);
   }
}
