/*
 * List LiveData that keeps the Application so LocationSearchTask can open the TravelDatabase from
 * it.
 */
package location;

import android.app.Application;

import app.base.ListViewModel;

public final class LocationApplicationViewModel extends ListViewModel
{
    public final Application application;

    public LocationApplicationViewModel(Application application)
    {
        this.application = application;
    }
}
