/*
 * Web dialog that differs from BaseWebDialog only in its layout.
 */
package webdialog;

import com.alivetravel.app.R;

public class WebViewOnlyDialog extends BaseWebDialog {
    @Override public final int getLayoutId() { return R.layout.web_view_only_dialog; }
}
