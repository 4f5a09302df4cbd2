/*
 * Shows web content as a full-screen dialog that hosts a BaseWebDialog child fragment in its
 * default_container_fragment container. Static helpers pack the display options into an argument
 * Bundle, drop any dialog already shown under the same tag and show a new one; the child receives
 * that same Bundle. The window built in onCreateDialog sends the back key to goBackOrDismiss,
 * which unwinds web history in the child before dismissing the dialog or finishing the activity.
 * Subclasses change which child createWebFragment returns, plus any hooks they override.
 */
package app.dispatch;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.dialog2.BaseDialog;
import app.dialog2.CallbackDialog;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.travel.trip.activity.TripActivity;

import java.util.HashMap;

import webdialog.BaseWebDialog;

public class WebViewDialogFragment extends BaseDialog {
    /**
     * Set in onViewCreated and cleared in onDestroy, so it is null before the view exists and
     * after destruction.
     */
    public BaseWebDialog webFragment;

    /**
     * str is the URL, str2 the inline data, str3 the title;
     * url_web_force_new_dialog_for_new_url_key is always the negation of the load flag z, and
     * showClosedBtn is always false.
     */
    public static Bundle createArguments(int i, String str, boolean z, String str2, String str3, boolean z2, int i2, String str4, boolean z3, int i3, boolean z4, boolean z5, HashMap<String, String> hashMap, boolean z6, boolean z7) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", i);
        bundle.putString("data_web_view_key", str2);
        bundle.putString("url_web_view_key", str);
        bundle.putBoolean("is_load_web_view_key", z);
        bundle.putString("title_key", str3);
        bundle.putBoolean("show_best_app_new", z2);
        bundle.putInt("KW_VIEW_BKG", i2);
        bundle.putString("webview_javascript_key", str4);
        bundle.putBoolean("SHOW_CP_T_C", z3);
        bundle.putInt("TRANSPORT_ID", i3);
        bundle.putBoolean("url_web_force_new_dialog_for_new_url_key", !z);
        bundle.putBoolean("HAS_SHARE_FEATURE", z4);
        bundle.putBoolean("WEB_VIEW_REMOVE_TOP_BOTTOM_BAR", z5);
        bundle.putBoolean("showArticleBkg", z7);
        bundle.putBoolean("showClosedBtn", false);
        bundle.putBoolean("force_dismiss", z6);
        bundle.putSerializable("WEB_VIEW_EXTRA_HEADER", hashMap);
        return bundle;
    }

    public static void showIfUrlValid(int i, boolean z, String str, String str2, FragmentManager fragmentManager) {
        // Nothing is shown when the URL fails the HTTP check; otherwise i becomes TRANSPORT_ID, z
        // SHOW_CP_T_C and str2 the javascript extra.
        if (AppUtils.isValidHttpUrl(str)) {
            showWebDialog(-1, str, true, null, null, i, false, -18, z, false, false, str2, null, false, fragmentManager);
        }
    }

    public static WebViewDialogFragment showWebDialog(int i, String str, boolean z, String str2, String str3, int i2, boolean z2, int i3, boolean z3, boolean z4, boolean z5, String str4, HashMap<String, String> hashMap, boolean z6, FragmentManager fragmentManager) {
        // The tag ends in the id, so dialogs with different ids can coexist while a repeat id
        // replaces the first. Parameter order differs from createArguments: here str2 is the title
        // and str3 the data, and force_dismiss is always true.
        String str5 = WebViewDialogFragment.class.toString() + i;
        CallbackDialog.removeFragment(fragmentManager, str5);
        WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
        webViewDialogFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        webViewDialogFragment.setArguments(createArguments(i, str, z, str3, str2, z2, i3, str4, z3, i2, z5, z6, hashMap, true, z4));
        webViewDialogFragment.show(fragmentManager, str5);
        return webViewDialogFragment;
    }

    public static void showDialogForUrl(int i, String str,boolean z, FragmentManager fragmentManager) {
        // z is the share flag; the URL loads with no title or data.
        showWebDialog(i, str, true, null, null, -1, false, -18, false, false, z, null, null, false, fragmentManager);
    }

    public static void showDialogForText(FragmentManager fragmentManager, String str) {
        // str is passed as the URL to load, with no title and sharing off.
        showDialogWithTitle(fragmentManager, null, str, false);
    }

    public static void showDialogWithTitle(FragmentManager fragmentManager, String str, String str2, boolean z) {
        // str is the title, str2 the URL and z the share flag.
        showWebDialog(-1, str2, true, str, null, -1, false, -18, false, false, z, null, null, false, fragmentManager);
    }

    public static void showDialogWithHeader(String str, String str2, String str3, boolean z, boolean z2, FragmentManager fragmentManager) {
        // Example: showDialogWithHeader(t, d, u, a, b, fm) stores u as URL with loading off, t as
        // title, d as data, b as show_best_app_new, a as showArticleBkg and -1 as KW_VIEW_BKG.
        showWebDialog(-1, str3, false, str, str2, -1, z2, -1, false, z, false, null, null, false, fragmentManager);
    }

    /**
     * Called only when no child is found under its tag.
     */
    public BaseWebDialog createWebFragment() {
        return new BaseWebDialog();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog webDialogBackHandler = new WebDialogBackHandler(this, getActivity(), getTheme(), 0);
        webDialogBackHandler.setCancelable(true);
        // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before content is added;
        // ColorDrawable(0) makes the window background fully transparent.
        webDialogBackHandler.getWindow().requestFeature(1);
        webDialogBackHandler.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside do not close the dialog; the back key still goes through the handler.
        webDialogBackHandler.setCanceledOnTouchOutside(false);
        return webDialogBackHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.default_container_dialog, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any exception from the removal is ignored, and the reference is cleared in every case.
        if (this.webFragment != null) {
            try {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.remove(this.webFragment);
                transaction.commit();
            } catch (Exception unused) {
            }
        }
        this.webFragment = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A child restored under this tag is reused so no second web fragment is added; otherwise
        // a new one gets this dialog's own arguments.
        this.webFragment = (BaseWebDialog) childFragmentManager.findFragmentByTag(BaseWebDialog.class.getName());
        if (this.webFragment == null) {
            this.webFragment = createWebFragment();
            this.webFragment.setArguments(getArguments());
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (this.webFragment.isAdded()) {
            transaction.show(this.webFragment);
        } else {
            transaction.add(R.id.default_container_fragment, this.webFragment, BaseWebDialog.class.getName());
        }
        transaction.commit();
        // Runs the add or show now, so the child is attached before subclass code that follows
        // super.onViewCreated.
        childFragmentManager.executePendingTransactions();
    }

    public void goBackOrDismiss() {
        BaseWebDialog baseWebDialog = this.webFragment;
        // Unwinding is tried only while both this dialog and its child are available and the child
        // has a main web view.
        if (baseWebDialog != null && !TravelUtils.isFragmentUnavailable(this)) {
            BaseWebDialog fragment = this.webFragment;
            if (fragment.webView != null && !TravelUtils.isFragmentUnavailable(fragment)) {
                WebView webView = null;
                if (fragment.webViews != null && !fragment.webViews.isEmpty()) {
                    webView = fragment.webViews.getLast();
                }
                if (webView != null) {
                    // backSteps counts entries to unwind, and all of them are popped at once; with
                    // no history or no steps, that window is closed instead.
                    if (!webView.canGoBack() || fragment.backSteps <= 0) {
                        fragment.closeWindow();
                    } else {
                        while (fragment.backSteps > 0) {
                            webView.goBack();
                            fragment.backSteps = fragment.backSteps - 1;
                        }
                        fragment.backSteps = 0;
                    }
                    return;
                }
                // With history, backSteps above 0 pops that many entries, e.g. 3 means three
                // goBack calls and a reset to 0; otherwise one entry is popped.
                if (fragment.webView.canGoBack()) {
                    if (fragment.backSteps > 0) {
                        while (fragment.backSteps > 0) {
                            fragment.webView.goBack();
                            fragment.backSteps = fragment.backSteps - 1;
                        }
                        fragment.backSteps = 0;
                    } else {
                        fragment.webView.goBack();
                    }
                    return;
                }
            }
        }
        // No history left: with force_dismiss false or no arguments the activity is finished,
        // unless it is a TripActivity hosting a TripWebDialog; every other case only dismisses the
        // dialog.
        Bundle arguments = getArguments();
        if ((arguments != null ? !arguments.getBoolean("force_dismiss", false) : true)
                && (!(getActivity() instanceof TripActivity) || !(this instanceof TripWebDialog))) {
            getActivity().finish();
        } else {
            dismiss();
        }
    }

}
