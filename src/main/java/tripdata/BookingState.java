package tripdata;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.database.TravelDatabase;
import app.live.AppContextLiveData;
import app.poi2.AncillaryInfo;

/** The "booking_page" ancillary, or null when the trip offers none. */
public final class BookingState extends AppContextLiveData {
    public BookingState(Application application) {
        super(application);
    }

    public final void subscribe(LifecycleOwner owner, Observer observer) {
        observe(owner, observer);
    }

    @Override
    public final Object buildState(boolean refresh, Application application) {
        return AncillaryInfo.loadByType("booking_page", false, TravelDatabase.getInstance(application));
    }
}
