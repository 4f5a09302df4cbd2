package bridge;

import android.content.DialogInterface;

import com.alivetravel.app.R;

import org.json.JSONObject;

import app.login.BranchLoginFragment;
import app.travel.util.TravelUtils;

/** Confirms signing in with another user's Branch link: the link data goes on the login button and its task runs. */
public final class BranchLoginRequest implements DialogInterface.OnClickListener {
    public final BranchLoginFragment fragment;
    public final JSONObject data;
    public final boolean force;

    public BranchLoginRequest(BranchLoginFragment fragment, JSONObject data, boolean force) {
        this.fragment = fragment;
        this.data = data;
        this.force = force;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TravelUtils.isFragmentUnavailable(fragment)) {
            return;
        }
        fragment.loginButton.setTag(R.string.has_branch_data_key, data);
        fragment.loginButton.runWaitingTask(force);
    }
}
