/*
 * Web dialog hosting a WebViewDialog; in a TripActivity, back with no history left dismisses it
 * instead of finishing.
 */
package app.dispatch;

import webdialog.BaseWebDialog;
import webdialog.WebViewDialog;

public class TripWebDialog extends WebViewDialogFragment {

    @Override
    public final BaseWebDialog createWebFragment() {
        return new WebViewDialog();
    }

}
