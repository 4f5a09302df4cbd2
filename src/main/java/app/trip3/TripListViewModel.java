/*
 * Keeps the Application given at construction; PoiListDispatcher's type 0 branch reads it to open
 * the database.
 */
package app.trip3;

import android.app.Application;

import app.base.ListViewModel;

public final class TripListViewModel extends ListViewModel
{
    public final Application application;

    public TripListViewModel(final Application application) {
        this.application = application;
    }
}
