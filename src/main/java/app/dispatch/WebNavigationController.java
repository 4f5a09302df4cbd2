/*
 * Drives forward and back buttons for one web view by reusing a ListCarouselController's next and
 * previous views. The constructor chosen fixes type and owner: 0 for a BookingActivity, 1 for an
 * InternalWebViewActivity, 2 for a BaseWebDialog; every method switches on type and casts owner to
 * read that screen's webView field. Button state mirrors the web view's history, hideCurrentItem
 * steps the history forward and showCurrentItem steps it back. While a screen's webView is still
 * null, the setters and the two navigation methods leave everything untouched.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alivetravel.app.R;
import com.velbevik.view.web.BaseWebViewActivity;
import com.velbevik.view.web.BookingActivity;
import com.velbevik.view.web.InternalWebViewActivity;

import ui.carousel.ListCarouselController;
import webdialog.BaseWebDialog;

public final class WebNavigationController extends ListCarouselController {
    /**
     * Selects which cast each method applies to owner; 0 and 1 have their own cases and every
     * other value, here 2, goes to the BaseWebDialog branch.
     */
    public final int type;
    /**
     * The screen whose webView is read; its run-time class must match type or the casts throw
     * ClassCastException.
     */
    public final Object owner;

    public WebNavigationController(InternalWebViewActivity internalWebViewActivity, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        super(relativeLayout, relativeLayout2);
        this.type = 1;
        this.owner = internalWebViewActivity;
        // Re-run now that owner is assigned, so the initial button state comes from the activity's
        // web view if it already exists.
        setNextButtonEnabled(nextView, false);
        setPreviousButtonEnabled(previousView, false);
    }

    public WebNavigationController(BookingActivity bookingActivity, RelativeLayout relativeLayout, RelativeLayout relativeLayout2) {
        super(relativeLayout, relativeLayout2);
        this.type = 0;
        this.owner = bookingActivity;
        // Same initialisation as the InternalWebViewActivity constructor, for a BookingActivity
        // owner.
        setNextButtonEnabled(nextView, false);
        setPreviousButtonEnabled(previousView, false);
    }

    public WebNavigationController(BaseWebDialog baseWebDialog, View view, View view2) {
        super(view, view2);
        this.type = 2;
        this.owner = baseWebDialog;
        setNextButtonEnabled(nextView, false);
        setPreviousButtonEnabled(previousView, false);
        // Both views are disabled outright when present, so the buttons start off even if the
        // dialog's webView is still null and the setters above changed nothing.
        View view3 = nextView;
        if (view3 != null && previousView != null) {
            view3.setEnabled(false);
            previousView.setEnabled(false);
        }
    }

    /**
     * Example: on a page with nothing ahead, canGoForward is false, so a ViewGroup button gets its
     * nextPictureIV child and itself disabled, while a plain View is disabled directly.
     */
    @Override
    public final void setNextButtonEnabled(View view, boolean z) {
        // The state comes only from canGoForward; when the WebView is null the view is not
        // touched. The parent constructor calls this before owner is set: nothing to read yet.
        if (owner == null) return;
        switch (type) {
            // The three branches differ only in the cast (BookingActivity here,
            // InternalWebViewActivity for 1, BaseWebDialog otherwise), so a change to one must be
            // copied to the others to keep all screens alike.
            case 0:
                boolean z2 = false;
                WebView webView = ((BookingActivity) owner).webView;
                if (webView != null) {
                    boolean canGoForward = webView.canGoForward();
                    if (canGoForward) {
                        // A ViewGroup is treated as a container holding an image with id
                        // nextPictureIV, which findViewById looks up among the group's
                        // descendants.
                        if (view instanceof ViewGroup) {
                            view.findViewById(R.id.nextPictureIV).setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else if (view instanceof ViewGroup) {
                        view.findViewById(R.id.nextPictureIV).setEnabled(false);
                    } else {
                        view.setEnabled(false);
                    }

                    // The view itself is then set to the same value, so for a ViewGroup both icon
                    // and group change, and for a plain View the call repeats the state just set.
                    if (canGoForward) {
                        z2 = true;
                    }
                    view.setEnabled(z2);
                }


                break;
            case 1:
                boolean z3 = false;
                InternalWebViewActivity internalWebViewActivity = (InternalWebViewActivity) owner;
                WebView webView2 = internalWebViewActivity.webView;
                if (webView2 != null) {
                    boolean canGoForward2 = webView2.canGoForward();
                    if (canGoForward2) {
                        if (view instanceof ViewGroup) {
                            view.findViewById(R.id.nextPictureIV).setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else if (view instanceof ViewGroup) {
                        view.findViewById(R.id.nextPictureIV).setEnabled(false);
                    } else {
                        view.setEnabled(false);
                    }

                    if (canGoForward2) {
                        z3 = true;
                    }
                    view.setEnabled(z3);
                }


                break;
            default:
                boolean z4 = false;
                WebView webView3 = ((BaseWebDialog) owner).webView;
                if (webView3 != null) {
                    boolean canGoForward3 = webView3.canGoForward();
                    if (canGoForward3) {
                        if (view instanceof ViewGroup) {
                            view.findViewById(R.id.nextPictureIV).setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else if (view instanceof ViewGroup) {
                        view.findViewById(R.id.nextPictureIV).setEnabled(false);
                    } else {
                        view.setEnabled(false);
                    }

                    if (canGoForward3) {
                        z4 = true;
                    }
                    view.setEnabled(z4);
                }
                break;
        }

    }

    /**
     * Mirror of the next-button setter, using canGoBack and the previousPictureIV child. Example:
     * after following one link from the first page, canGoBack is true, so the previous button and
     * its icon are enabled.
     */
    @Override
    public final void setPreviousButtonEnabled(View view, boolean z) {
        // Same guard as the next button: the parent constructor can reach this before owner is
        // assigned.
        if (owner == null) return;
        switch (type) {
            case 0:
                boolean z2 = false;
                WebView webView = ((BookingActivity) owner).webView;
                if (webView != null) {
                    boolean canGoBack = webView.canGoBack();
                    if (canGoBack) {
                        if (view instanceof ViewGroup) {
                            view.findViewById(R.id.previousPictureIV).setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else if (view instanceof ViewGroup) {
                        view.findViewById(R.id.previousPictureIV).setEnabled(false);
                    } else {
                        view.setEnabled(false);
                    }

                    if (canGoBack) {
                        z2 = true;
                    }
                    view.setEnabled(z2);
                }


                break;
            case 1:
                boolean z3 = false;
                WebView webView2 = ((InternalWebViewActivity) owner).webView;
                if (webView2 != null) {
                    boolean canGoBack2 = webView2.canGoBack();
                    if (canGoBack2) {
                        if (view instanceof ViewGroup) {
                            view.findViewById(R.id.previousPictureIV).setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else if (view instanceof ViewGroup) {
                        view.findViewById(R.id.previousPictureIV).setEnabled(false);
                    } else {
                        view.setEnabled(false);
                    }

                    if (canGoBack2) {
                        z3 = true;
                    }
                    view.setEnabled(z3);
                }


                break;
            default:
                boolean z4 = false;
                WebView webView3 = ((BaseWebDialog) owner).webView;
                if (webView3 != null) {
                    boolean canGoBack3 = webView3.canGoBack();
                    if (canGoBack3) {
                        if (view instanceof ViewGroup) {
                            view.findViewById(R.id.previousPictureIV).setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    } else if (view instanceof ViewGroup) {
                        view.findViewById(R.id.previousPictureIV).setEnabled(false);
                    } else {
                        view.setEnabled(false);
                    }

                    if (canGoBack3) {
                        z4 = true;
                    }
                    view.setEnabled(z4);
                }
                break;
        }

    }

    /**
     * Moves the web view one page forward, the carousel's hide action being mapped to forward
     * navigation; goForward is called only after canGoForward confirms a page ahead. Button states
     * are not refreshed here.
     */
    @Override
    public final void hideCurrentItem() {
        switch (type) {
            case 0:
                // The BookingActivity is held in a BaseWebViewActivity variable, which compiles
                // only because BookingActivity is a BaseWebViewActivity; webView is read through
                // that base type.
                BaseWebViewActivity baseWebViewActivity = (BookingActivity) owner;
                WebView webView = baseWebViewActivity.webView;
                if (webView != null && webView.canGoForward()) {
                    baseWebViewActivity.webView.goForward();
                }
                break;
            case 1:
                BaseWebViewActivity baseWebViewActivity2 = (InternalWebViewActivity) owner;
                WebView webView2 = baseWebViewActivity2.webView;
                if (webView2 != null && webView2.canGoForward()) {
                    baseWebViewActivity2.webView.goForward();
                }
                break;
            default:
                BaseWebDialog baseWebDialog = (BaseWebDialog) owner;
                WebView webView3 = baseWebDialog.webView;
                if (webView3 != null && webView3.canGoForward()) {
                    baseWebDialog.webView.goForward();
                }
                break;
        }

    }

    /**
     * Counterpart that moves the web view one page back when canGoBack allows, leaving the forward
     * history in place so the next button can later move ahead again.
     */
    @Override
    public final void showCurrentItem() {
        switch (type) {
            case 0:
                BaseWebViewActivity baseWebViewActivity = (BookingActivity) owner;
                WebView webView = baseWebViewActivity.webView;
                if (webView != null && webView.canGoBack()) {
                    baseWebViewActivity.webView.goBack();
                }
                break;
            case 1:
                BaseWebViewActivity baseWebViewActivity2 = (InternalWebViewActivity) owner;
                WebView webView2 = baseWebViewActivity2.webView;
                if (webView2 != null && webView2.canGoBack()) {
                    baseWebViewActivity2.webView.goBack();
                }
                break;
            default:
                BaseWebDialog baseWebDialog = (BaseWebDialog) owner;
                WebView webView3 = baseWebDialog.webView;
                if (webView3 != null && webView3.canGoBack()) {
                    baseWebDialog.webView.goBack();

                    break;
                }
                break;
        }

    }

    @Override
    public void setCurrentIndex(int i) {

        switch (type) {
            case 2:
                throw null;
            default:
                // Only the activity-owned types reach the parent's index handling.
                super.setCurrentIndex(i);
                break;
        }
    }

}
