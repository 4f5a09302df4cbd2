/*
 * ListViewModel that holds the Application, which TripLoadTask reads to get the database.
 */
package app.trip4;

import android.app.Application;

import app.base.ListViewModel;

public final class TripViewModel extends ListViewModel {
    public final Application application;

    public TripViewModel(Application application) {
        this.application = application;
    }
}
