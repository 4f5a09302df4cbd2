/*
 * Adds refresh behaviour to lazy creation; the LiveData from createLiveData must implement
 * Refreshable or the casts fail. The first getLiveData call refreshes right after creation when
 * shouldAutoRefresh allows it. Later calls refresh only when passed true, and refresh2 refreshes
 * whatever the setting.
 */
package viewmodel.base;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.calendar.CalendarListLoader;
import app.live.Refreshable;

public abstract class RefreshViewModel extends LazyDataViewModel {
  public RefreshViewModel(Application application) {
    super(application);
  }

  @Override
  public final LiveData getLiveData(boolean z) {
    if (liveData == null) {
      LiveData ld = createLiveData(getApplication());
      liveData = ld;
      // On creation the flag does not matter: getLiveData(false) still refreshes once when auto
      // refresh is on.
      if (shouldAutoRefresh()) {
        ((Refreshable) ld).refresh();
      }
    } else if (z && shouldAutoRefresh()) {
      ((Refreshable) this.liveData).refresh();
    }
    return this.liveData;
  }

  public boolean shouldAutoRefresh() {
    // Auto refresh defaults to on for every subclass except CalendarListLoader instances;
    // subclasses can override it.
    return !(this instanceof CalendarListLoader);
  }

  public final void refresh2() {
    ((Refreshable) getLiveData(false)).refresh();
  }
}
