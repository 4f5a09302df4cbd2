/*
 * Search view model whose load step casts the key to String and returns
 * JournalEntryQueries.getByPicture's result from the app's TravelDatabase. Automatic refresh is
 * switched off.
 */
package ui.lookup;

import android.app.Application;

import app.database.TravelDatabase;
import app.poi2.JournalEntryQueries;
import app.viewmodel11.AsyncSearchViewModel;

public class StringLookupViewModel extends AsyncSearchViewModel {
  public StringLookupViewModel(Application application) {
    super(application);
  }

  @Override
  public final boolean shouldAutoRefresh() {
    return false;
  }

  @Override
  public final Object loadValue3(Object obj, Application application) {
    // A non-String key fails the cast with ClassCastException before the query runs.
    return JournalEntryQueries.getByPicture(((String) obj), TravelDatabase.getInstance(application));
  }
}
