package app.cruise.ui;

/**
 * A screen that shows the cruise route dialog and clears its presenter once the dialog closes.
 */
public interface CruiseDialogHost {
    void resetPresenter();
}
