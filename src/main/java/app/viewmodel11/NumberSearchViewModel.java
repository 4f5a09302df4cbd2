/*
 * Looks up one review by its integer id with automatic refresh off; the value must be an Integer,
 * and the result is whatever findReview returns.
 */
package app.viewmodel11;

import android.app.Application;

import app.database.TravelDatabase;
import app.poi2.PoiReview;

public class NumberSearchViewModel extends AsyncSearchViewModel {


    public NumberSearchViewModel(Application application) {
        super(application);
    }

    @Override
    public final boolean shouldAutoRefresh() {
        return false;
    }

    @Override
    public final Object loadValue3(Object value, Application application) {
        return PoiReview.findReview((Integer) value,
                TravelDatabase.getInstance(application));
    }
}
