package app.guide12;

import android.os.BaseBundle;

import androidx.camera.core.impl.BaseTask;

import app.database.TravelDatabase;
import app.dispatch.WebViewDialogFragment;
import app.net.http.HttpResult;
import app.poi2.ArticleDescription;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.util5.SessionStore;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import toast.ToastUtils;

/**
 * Runs one of three panel actions, chosen by mode. doInBackground returns a String for modes 0 and 1 and an
 * HttpResult otherwise, and onPostExecute casts obj to those same types for each mode, so the two switches
 * must stay in step.
 */
public final class GuideActionHandler extends BaseTask {
    // 0: FAQ page, 1: About page, any other value: account deletion
    public final int mode;
    /**
     * Dialog that starts this task; both phases reach its context, database, arguments, string
     * resources and fragment managers through it.
     */
    public final GuidePanelDialog owner;

    public GuideActionHandler(GuidePanelDialog guidePanelDialog, int mode) {
        this.mode = mode;
        this.owner = guidePanelDialog;
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                String content = (String) obj;
                GuidePanelDialog dialog = this.owner;
                // Stops when TravelUtils reports the dialog unavailable, before any getString or
                // getActivity call on it; each branch of this switch opens with the same guard.
                if (TravelUtils.isFragmentUnavailable(dialog)) {
                    return;
                }
                // Blank text shows nothing and gives the user no message.
                if (AppUtils.isBlank(content)) {
                    return;
                } else {
                    String title = dialog.getString(R.string.FAQ);
                    String baseUrl = "file://" + AppContextHelper.getInstance(dialog.getContext()).getStoragePath() + "/files";
                    BaseBundle arguments = dialog.getArguments();
                    // Without arguments the header flag defaults to true here but to false in the
                    // About branch; showGuidePanel stores false, so both read false when the panel
                    // is opened that way. FAQ is shown on the activity's fragment manager, About
                    // on the dialog's child manager.
                    WebViewDialogFragment.showDialogWithHeader(title, content, baseUrl, false, arguments != null ? arguments.getBoolean("show_best_app_new", true) : true, dialog.getActivity().getSupportFragmentManager());
                    return;
                }
            }
            case 1: {
                String content = (String) obj;
                GuidePanelDialog dialog = this.owner;
                if (TravelUtils.isFragmentUnavailable(dialog)) {
                    return;
                }
                if (AppUtils.isBlank(content)) {
                    return;
                } else {
                    String title = dialog.getString(R.string.About);
                    String baseUrl = "file://" + AppContextHelper.getInstance(dialog.getContext()).getStoragePath() + "/files";
                    BaseBundle arguments = dialog.getArguments();
                    WebViewDialogFragment.showDialogWithHeader(title, content, baseUrl, false, arguments != null ? arguments.getBoolean("show_best_app_new", false) : false, dialog.getChildFragmentManager());
                    return;
                }
            }
            default: {
                HttpResult httpResult = (HttpResult) obj;
                GuidePanelDialog dialog = this.owner;
                if (TravelUtils.isFragmentUnavailable(dialog)) {
                    return;
                }
                // Success toasts and then calls logout on the hosting activity, which must be a
                // BaseActivity for the cast to hold.
                if (HttpResult.isSuccessful(httpResult)) {
                    ToastUtils.showToastRes(R.string.Your_account_has_been_deleted, dialog.getActivity(), 0);
                    ((BaseActivity) dialog.getActivity()).logout();
                    return;
                } else {
                    // The status code is appended in braces, so a result with code 500 gives the
                    // message followed by a newline and " {500 }", and a null result gives " {-1
                    // }".
                    TripHelper.showWhoopsMessage(dialog.getString(R.string.An_error_has_occured__please_try_later) + "\n {" + (httpResult != null ? httpResult.statusCode : -1) + " }", dialog.getActivity());
                    return;
                }
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.mode) {
            case 0: {
                GuidePanelDialog dialog = this.owner;
                // Mode 0 reads through the shared TravelDatabase instance, while mode 1 uses the
                // dialog's own database.
                return ArticleDescription.loadDescriptionText(11, TravelDatabase.getInstance(dialog.getContext()), true);
            }
            case 1: {
                GuidePanelDialog dialog = this.owner;
                return ArticleDescription.loadDefaultText(dialog.getDatabase());
            }
            default: {
                GuidePanelDialog dialog = this.owner;
                SessionStore.getShareId(dialog.getContext());
                dialog.getContext();
                // The result carries status code 200 and a fixed body; onPostExecute decides
                // success from it through HttpResult.isSuccessful.
                HttpResult httpResult = new HttpResult(200);
                httpResult.body = "Mock error";
                return httpResult;
            }
        }
    }
}
