package app.documents.viewmodel;

import android.app.Application;

import app.base.ListViewModel;

/**
 * Holds the {@link Application} so that list loading can reach the
 * application context.
 */
public final class ApplicationViewModel extends ListViewModel {

    public final Application application;

    /**
     * Set once here; DocumentListLoader reads it to reach the database.
     */
    public ApplicationViewModel(Application application) {
        super();
        this.application = application;
    }
}
