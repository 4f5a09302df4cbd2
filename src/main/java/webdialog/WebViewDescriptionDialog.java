/*
 * Web dialog that differs from BaseWebDialog only in its layout.
 */
package webdialog;

import com.alivetravel.app.R;

public class WebViewDescriptionDialog extends BaseWebDialog {
    @Override public final int getLayoutId() { return R.layout.web_view_description_activity; }
}
