/*
 * ListViewModel that holds the Application it was created with in a final field.
 */
package app.viewmodel10;

import android.app.Application;

import app.base.ListViewModel;

public final class ApplicationViewModel extends ListViewModel {
    public final Application application;

    public ApplicationViewModel(Application application) {
        this.application = application;
    }
}
