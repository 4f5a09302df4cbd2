/*
 * Search view model whose load step casts the key to Integer and returns
 * PictureRecord.findPicture's result from the app's TravelDatabase. Automatic refresh is switched
 * off.
 */
package ui.lookup;

import android.app.Application;

import app.database.TravelDatabase;
import app.poi2.PictureRecord;
import app.viewmodel11.AsyncSearchViewModel;

public class IntegerLookupViewModel extends AsyncSearchViewModel {
  public IntegerLookupViewModel(Application application) {
    super(application);
  }

  @Override
  public final boolean shouldAutoRefresh() {
    return false;
  }

  @Override
  public final Object loadValue3(Object obj, Application application) {
    // A non-Integer key fails the cast with ClassCastException before any lookup runs.
    return PictureRecord.findPicture(((Integer) obj), null, TravelDatabase.getInstance(application), true);
  }
}
