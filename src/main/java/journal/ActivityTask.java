/*
 * Background task with two modes that share one waiting-dialog flow. Mode 0 formats a link from
 * the url template and title, adding the current group id when there is one, then opens it. Any
 * other mode resolves the url, builds an image share Intent and starts the share activity.
 * onPreExecute shows the waiting dialog, doInBackground computes the result off the UI thread, and
 * onPostExecute acts only if the activity is not destroyed.
 */
package journal;

import android.content.Context;
import android.content.Intent;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

import app.account.EmailAccount;
import app.database.TravelDatabase;
import app.poi2.TravelGroupInfo;
import app.config.ImageUrls;
import share.ShareHelper;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.util5.AnalyticsLogger;
import util.AppUtils;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;

/**
 * Mode 0 produces a link String and any other mode produces an Intent. onPostExecute casts the result to the
 * type that matches its mode.
 */
public final class ActivityTask extends BaseTask {
    public final int mode;
    public final FragmentActivity activity;
    public final String title;
    public final String url;

    /**
     * The argument order is url then title, which differs from the order of the fields.
     */
    public ActivityTask(FragmentActivity fragmentActivity, String str, String str2, int i) {
        this.mode = i;
        this.activity = fragmentActivity;
        this.url = str;
        this.title = str2;
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                WaitingDialogFragment.showDefault(this.activity);
                return;
            default:
                // Non-zero modes show the waiting dialog for a fixed type number instead of the
                // default one.
                WaitingDialogFragment.showForType(56300, this.activity);
                return;
        }
    }

    @Override
    public final Object doInBackground() {
        switch (this.mode) {
            case 0:
                FragmentActivity fragmentActivity = this.activity;
                Context applicationContext = fragmentActivity.getApplicationContext();
                // Looks up the current group for the session's share id; a null result or a group
                // id of 0 or less leaves the link without a group parameter. Example: url "%s",
                // title "trip" and group 7 give "trip?group_id=7".
                EmailAccount emailAccount = TravelGroupInfo.queryCurrentGroup(SessionStore.getShareId(applicationContext), TravelDatabase.getInstance(applicationContext));
                // Append the group id to the formatted link when the trip belongs to a group
                return emailAccount != null && emailAccount.groupId > 0
                        ? String.format(ImageUrls.locale, "%s?group_id=%d", String.format(this.url, this.title), Integer.valueOf(emailAccount.groupId))
                        : String.format(this.url, this.title);
            default:
                FragmentActivity fragmentActivity2 = this.activity;
                Context applicationContext2 = fragmentActivity2.getApplicationContext();
                // The url goes through AppContextHelper.resolveUrl before the share Intent is
                // built with the title.
                return ShareHelper.createShareImageIntent(applicationContext2, AppContextHelper.getInstance(applicationContext2).resolveUrl(this.url), this.title);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                FragmentActivity fragmentActivity = this.activity;
                // When the activity is destroyed or the link is blank, nothing runs here, so
                // openLink and the dismissal of the waiting dialog are both skipped.
                if (!TravelUtils.isActivityDestroyed(fragmentActivity) && !AppUtils.isBlank(str)) {
                    e_2.openLink(str, true, fragmentActivity);
                    WaitingDialogFragment.dismissExisting(fragmentActivity);
                }
                return;
            default:
                Intent intent = (Intent) obj;
                FragmentActivity fragmentActivity2 = this.activity;
                if (!TravelUtils.isActivityDestroyed(fragmentActivity2)) {
                    // Logs the share with id -1 and kind "picture", then dismisses the waiting
                    // dialog before the share activity starts.
                    AnalyticsLogger.logShare(fragmentActivity2.getApplicationContext(), -1, "picture");
                    WaitingDialogFragment.dismissExisting(fragmentActivity2);
                    ShareHelper.startShareActivity(intent, fragmentActivity2);
                    return;
                }
                return;
        }
    }
}
