/*
 * Web dialog variant whose only change is hosting a WebViewLandingDialog as its child fragment.
 */
package app.dispatch;

import webdialog.BaseWebDialog;
import webdialog.WebViewLandingDialog;

public class ExtendedWebDialog extends WebViewDialogFragment {

    @Override
    public final BaseWebDialog createWebFragment() {
        return new WebViewLandingDialog();
    }

}
