/*
 * Single Observer class serving both of BranchLoginFragment's live-data streams, with the kind
 * field choosing the branch: kind 0 handles an HttpResult login outcome, and any other kind
 * handles a JSONObject of Branch link data. Each branch does nothing when the fragment is
 * unavailable. Otherwise it stops or starts the fragment's login button, hides the Branch panel,
 * or asks for confirmation before logging in as another user.
 */
package app.login;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alivetravel.app.R;

import org.json.JSONObject;

import alert.AlertHelper;
import app.error.ErrorHelper;
import bridge.BranchLoginRequest;
import app.travel.util.TravelUtils;
import deeplink.DeepLinkUtils;
import app.dispatch.CallbackDispatcher;
import app.executor2.BackgroundExecutor;
import app.net.http.HttpResult;
import app.util5.SessionStore;

public final class BranchLoginObserver implements Observer {

    /**
     * Fixed at construction, so one instance handles only one value type. The cast in onChanged
     * fails if the wrong stream is attached.
     */
    public final int kind;
    public final BranchLoginFragment fragment;

    public BranchLoginObserver(BranchLoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // Kind 0 observes the login result, any other kind observes the Branch link data.
    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                HttpResult result = (HttpResult) value;
                BranchLoginFragment fragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    // Status 220 is accepted as success too. The spinner stops in every case; a
                    // null result, like a success, hides the Branch panel.
                    fragment.loginButton.hideLoading();
                    // The error is shown with an empty extra message, and the Branch panel stays
                    // visible.
                    if (result != null && !(HttpResult.isSuccessful(result) || HttpResult.hasStatusCode(220, result))) {
                        ErrorHelper.showHttpError(result, "", fragment.getActivity());
                    } else {
                        fragment.hideBranchLogin();
                    }
                }
                return;
            }
            default: {
                JSONObject data = (JSONObject) value;
                BranchLoginFragment fragment = this.fragment;
                if (!TravelUtils.isFragmentUnavailable(fragment)) {
                    boolean loggedIn = SessionStore.isLoggedIn(fragment.getContext());
                    if (DeepLinkUtils.isUserLoggedIn(data)) {
                        // optInt yields 0 for a missing key, so a link without user_id never
                        // prompts. Example: with stored share id 7, a link with user_id 9 asks for
                        // confirmation, while user_id 7 logs in directly.
                        if (loggedIn && data.optInt("user_id") > 0
                                && data.optInt("user_id") != SessionStore.getShareId(fragment.getContext())) {
                            AlertHelper.showConfirmation(new BranchLoginRequest(fragment, data, false), fragment.getActivity());
                        } else {
                            // The link data is stored on the button's tag under
                            // has_branch_data_key before the waiting task starts.
                            fragment.loginButton.setTag(R.string.has_branch_data_key, data);
                            fragment.loginButton.runWaitingTask(false);
                        }
                    } else if (loggedIn) {
                        fragment.loginButton.hideLoading();
                        fragment.hideBranchLogin();
                        FragmentActivity activity = fragment.getActivity();
                        Context context = fragment.getContext();
                        BackgroundExecutor.execute(new CallbackDispatcher(context, activity, null, false, 3));
                    } else {
                        // Neither case applies, so the tag is cleared and link data from an
                        // earlier emission no longer stays on the button.
                        fragment.loginButton.setTag(R.string.has_branch_data_key, null);
                    }
                }
                return;
            }
        }
    }

}
