// Stand-in for Branch (an attribution/link service): a session init answers with the link data the intent carries, or none.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    private JSONObject sessionParams = new JSONObject();

    public interface BranchReferralInitListener {
        void a(JSONObject referringParams, BranchError error);
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /** The instance (getInstance). */
    public static Branch f(Context context) {
        return getAutoInstance(context);
    }

    /** Logs out: the session's link data is dropped. */
    public synchronized void l() {
        sessionParams = new JSONObject();
    }

    /** A session builder for the activity (sessionBuilder). */
    public static InitSessionBuilder n(Activity activity) {
        return new InitSessionBuilder(getAutoInstance(activity));
    }

    public static class InitSessionBuilder {
        private final Branch branch;
        /** The listener called once the session is open. */
        public BranchReferralInitListener a;
        /** The link the app was opened with. */
        public Uri c;

        InitSessionBuilder(Branch branch) {
            this.branch = branch;
        }

        /** Opens the session (init). */
        public void a() {
            JSONObject params = new JSONObject();
            try {
                if (c != null && c.isHierarchical()) {
                    params.put("~referring_link", c.toString());
                    params.put("+clicked_branch_link", true);
                    for (String name : c.getQueryParameterNames()) {
                        params.put(name, c.getQueryParameter(name));
                    }
                } else {
                    params.put("+clicked_branch_link", false);
                }
            } catch (JSONException ignored) {
            }
            synchronized (branch) {
                branch.sessionParams = params;
            }
            BranchReferralInitListener listener = a;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.a(params, null));
            }
        }
    }
}
