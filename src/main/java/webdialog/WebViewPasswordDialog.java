/*
 * Password web dialog that catches the page's user_changed_password callback URL. It updates the
 * stored traveler and then refreshes the activity's SortViewModelFactory data for the travel given
 * in the arguments.
 */
package webdialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.guide.ClickRouter;
import app.poi2.Traveler;
import app.sort.viewmodel.SortViewModelFactory;
import app.text.TextFormatUtils;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.SessionStore;
import com.alivetravel.app.R;

public class WebViewPasswordDialog extends BaseWebDialog {

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        // A null URL is treated as empty, so it is never intercepted.
        String u = AppUtils.stringOrDefault(url, "");
        boolean override = u.startsWith("mtrip://user_changed_password");
        if (override) {
            Context context = getContext();
            SessionStore helper = SessionStore.getInstance(context);
            Traveler user = helper.loadUserData(context);
            user.subscribed = false;
            String token = TextFormatUtils.parseQueryParams(url).get("token");
            // birthDate receives the token query value, or null when the URL has none.
            user.birthDate = token == null ? null : token;
            helper = SessionStore.getInstance(context);
            helper.saveUserData(user, context);
            FragmentActivity activity = getActivity();
            SortViewModelFactory viewModel = TravelUtils.getActivityViewModel(SortViewModelFactory.class, activity);
            int el = TravelUtils.getIntCompat(getArguments(), "travelId");
            // The refresh runs only after the user has been saved, using the travelId from the
            // arguments.
            viewModel.refreshData(el);
        }
        // Returning true tells the caller that the URL was handled.
        return override;
    }

    @NonNull
    @Override
    public final View.OnClickListener createClickListener() { return new ClickRouter(this, 12); }

    @Override public final int getLayoutId() { return R.layout.web_view_dialog; }

}
