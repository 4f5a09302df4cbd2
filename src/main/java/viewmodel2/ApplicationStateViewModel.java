/*
 * LiveData that holds a Cursor and keeps the Application it was created with.
 */
package viewmodel2;

import android.database.Cursor;

import android.app.Application;

import app.live.ActiveGatedLiveData;

public final class ApplicationStateViewModel extends ActiveGatedLiveData
{
    public final Application application;

    public ApplicationStateViewModel(Application application)
    {
        this.application = application;
    }

    /** Hands the loaded POI cursor to the observers. */
    public final void onCursorLoaded(Cursor cursor)
    {
        // setValue must be called on the main thread; a worker thread would need postValue.
        setValue(cursor);
    }
}
