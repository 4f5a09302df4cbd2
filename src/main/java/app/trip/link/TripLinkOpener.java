/*
 * Opens a trip link either inside the app or through an external handler. When openInApp is set,
 * it starts TalbeVoActivity or shows a document dialog; otherwise it starts the stored fallback
 * intent. If there is no fallback intent, or no activity can handle it, the url is opened
 * externally instead, but urls starting with mtrip:local are never handed out. A message naming
 * the url's guessed MIME type appears only when the external open returns -9.
 */
package app.trip.link;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.document.DocumentDialog;
import app.guide.action.NavigationHelper;
import app.links.DocumentLink;
import app.locale.UserPrefs;
import app.text.TextFormatUtils;
import app.travel.util.AppContextHelper;
import app.trip.support.TripHelper;
import app.util5.AppUtils;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;

public final class TripLinkOpener {
    public boolean openInApp = false;
    public Intent fallbackIntent;
    public String url;

    public final void showNoAppError(final FragmentActivity activity) {

        // A null url is replaced by a default before the prefix test, so the check cannot throw on
        // null.
        if(!AppUtils.stringOrDefault(this.url, "").startsWith("mtrip:local")) {
            final int openUrlExternally = AppUtils.openUrlExternally(this.url, activity);

            // Only a result of -9 shows a message; any other result is ignored here.
            if(openUrlExternally == -9) {
                TripHelper.showOkMessage(activity.getString(R.string.There_appears_to_be_no_application_that_can_open_tow_points__STRING, TextFormatUtils.guessMimeType(this.url)), activity);
            }
        }
    }

    public final void openTalbeVo(final int intExtra,final int isModeVisit,final DocumentLink documentLink,final FragmentActivity activity) {
        try {
            if (this.openInApp) {
                // Without a link, TalbeVoActivity opens with intExtra and isModeVisit as
                // extras; with one, a dialog shows text in the user's language.
                if (documentLink == null) {
                    final int flags = TalbeVoActivity.NO_FLAGS;
                    final Intent intent7 = new Intent(activity, TalbeVoActivity.class);
                    intent7.putExtra("facebook-session", intExtra);
                    intent7.putExtra("IS_MODE_VISIT", isModeVisit);
                    NavigationHelper.launchActivityClearTop(activity, intent7, true);
                }
                else {
                    // The dialog text is the link's extra for the language of the user's saved
                    // locale, and the client store comes from the shared app context.
                    DocumentDialog.showDocumentDialog(-1, null, documentLink.getExtra(UserPrefs.getInstance(activity).locale.getLanguage()), documentLink.subtitle, AppContextHelper.getInstance(activity).getTripClientStore(), documentLink.iconUrl, false, false, false, activity.getSupportFragmentManager());
                }
            }
            else {
                try {
                    final Intent fallbackIntent = this.fallbackIntent;
                    if (fallbackIntent != null) {
                        activity.startActivity(fallbackIntent);
                    }
                    else {
                        showNoAppError(activity);
                    }
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    // An intent that no activity can handle takes the same external path as a
                    // missing intent.
                    showNoAppError(activity);
                }
            }
        }
        catch (ActivityNotFoundException ex) {
            // Reached when starting TalbeVoActivity fails, or when the error path above throws
            // again; the url is opened externally without the -9 message, and mtrip:local urls are
            // skipped.
            if (!AppUtils.stringOrDefault(this.url, "").startsWith("mtrip:local")) {
                AppUtils.openUrlExternally(this.url, activity);
            }
        }
    }
}
