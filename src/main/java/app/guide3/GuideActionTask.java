/*
 * Runs one of several guide and account actions as a background task, picked by the integer mode
 * given at construction. onPreExecute shows a waiting dialog for the modes that need one.
 * doInBackground does the database, network or intent-building work for that mode. onPostExecute
 * then casts its argument to the type doInBackground returns for the same mode and acts on it in
 * the activity. Each post-execute branch checks the activity's state before touching it, because
 * the work may finish after the screen is gone. The argument string means something different per
 * mode: an email address, an ancillary type, the guide to activate, an error text, a link or the
 * trip whose file is shared.
 */
package app.guide3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;

import app.dispatch.WebViewDialogFragment;

import com.alivetravel.app.R;
import com.bumptech.glide.e_2;
import com.velbevik.view.guide.GuideActivity;

import app.guide.action.NavigationHelper;

import app.trip2.TripBase;

import app.poi2.AncillaryInfo;
import app.poi2.Currency2;

import java.net.HttpURLConnection;

import app.links.DocumentLink;

import app.analytics.AnalyticsEventBuilder;

import app.travel.util.TravelUtils;

import app.datepicker.TripUtils;

import app.waiting.WaitingDialogFragment;

import app.database.TravelDatabase;

import app.compat3.CategoryTabHelper;
import app.compat3.StringUtils;

import app.trip.support.TripHelper;

import app.database2.TravelDataHelper;

import app.trip.model3.Ancillary;

import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

import app.trip.TripQueries;

public final class GuideActionTask extends BaseTask {

    /**
     * Selects the branch in all three lifecycle methods; any value other than 0 to 7 falls to the
     * share-picture branch in doInBackground and onPostExecute.
     */
    public final int mode;
    /**
     * Per-mode input that is used again after the work, e.g. as the address inside the mode 6
     * messages and as the item id and name logged in modes 2 and 3.
     */
    public final String argument;
    /**
     * Supplies the application context for the background work and is the UI target afterwards.
     */
    public final FragmentActivity activity;

    public GuideActionTask(String argument, FragmentActivity activity, int mode) {
        super();
        this.mode = mode;
        this.argument = argument;
        this.activity = activity;
    }

    /**
     * Gives the same result as the other constructor with the parameters in a different order;
     * LoginFragment's resend call uses this form.
     */
    public GuideActionTask(FragmentActivity activity, String arg1, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.argument = arg1;
    }

    @Override
    public void onPreExecute() {
        // Only modes 0, 6 and 8 show the waiting dialog, and their post-execute branches are the
        // ones that dismiss it (mode 8 through the default branch).
        switch (mode) {
            case 0: {
                WaitingDialogFragment.showForType(56300, activity);
                break;
            }
            case 6: {
                WaitingDialogFragment.showForType(56300, activity);
                break;
            }
            case 8: {
                WaitingDialogFragment.showForType(56300, activity);
                break;
            }
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (mode) {
            case 0: {
                Integer n = (Integer) object;
                FragmentActivity act = activity;
                // Stops before dismissing the dialog or showing a message if the activity is
                // already destroyed.
                if (TravelUtils.isActivityDestroyed(act)) {
                    return;
                }

                //Close the waiting dialog
                WaitingDialogFragment.dismissExisting(act);


                // Only HTTP 200 counts as sent; any other code gets the generic connection error
                // text.
                if (n == HttpURLConnection.HTTP_OK) {
                    TripHelper.showCancelableResource(
                        R.string.We_have_sent_you_an_email_to_confirm_your_email_address_and_validate_your_new_account,
                        act);
                } else {
                    TripHelper.showCancelableMessage(
                        TravelDataHelper.getConnectionErrorMessage(act),
                        act);
                }
                break;
            }
            case 1: {
                Ancillary at = (Ancillary) object;
                FragmentActivity fl = activity;
                // Nothing is shown when the lookup found no ancillary for the given type.
                if (!TravelUtils.isActivityDestroyed(fl)
                    && (at != null)
                ) {
                    // The link is built from the ancillary: its url as target, its name as default
                    // value and its symbol as title, and it is always enabled.
                    DocumentLink link = new DocumentLink(-1, 0);
                    String newUrl = at.url;
                    link.enabled = true;
                    link.link = newUrl;
                    link.defaultValue = at.name;
                    link.title = at.symbol;

                    // A cached link is handed to e_2.e0. Otherwise the url opens in a web-view
                    // dialog, and a blank url leads to nothing at all.
                    if (link.isCached(fl.getApplicationContext())) {
                        e_2.e0(false, link, fl);
                    } else if (!AppUtils.isBlank(at.url)) {
                        WebViewDialogFragment.showDialogForUrl(-1, at.url, true, fl.getSupportFragmentManager());
                    }
                }
                break;
            }
            case 2: {
                Void v = (Void) object;
                FragmentActivity ac = activity;
                if (TravelUtils.isActivityDestroyed(ac)) {
                    return;
                }

                Context c = ac.getApplicationContext();

                //Log the event
                AnalyticsEventBuilder mb = new AnalyticsEventBuilder();
                // The guide argument is logged as both id and name under category map before the
                // exploration map opens; mode 3 differs only in the category and the screen it
                // launches.
                mb.putString("item_id", argument);
                mb.putString("item_name", argument);
                mb.putString("item_category","map");
                AnalyticsLogger.logViewItem(c, mb.bundle);

                NavigationHelper.openExplorationMap(ac);
                break;
            }
            case 3: {
                Void v = (Void) object;
                FragmentActivity ac = activity;
                if (TravelUtils.isActivityDestroyed(ac)) {
                    return;
                }

                Context c = ac.getApplicationContext();

                //Log the event
                AnalyticsEventBuilder mb = new AnalyticsEventBuilder();
                mb.putString("item_id", argument);
                mb.putString("item_name", argument);
                mb.putString("item_category", "destination");
                AnalyticsLogger.logViewItem(c, mb.bundle);

                GuideActivity.launchIfNotRunning(ac);
                break;
            }
            case 4: {
                Intent it = (Intent) object;
                Activity ac = activity;
                // Skips the launch when the activity is unavailable or when doInBackground
                // produced no intent.
                if (TravelUtils.isActivityUnavailable(ac)) {
                    return;
                }
                if (it != null) {
                    ac.startActivity(it);
                }
                break;
            }
            case 5: {
                String url = (String) object;
                if (!TravelUtils.isActivityDestroyed(
                    activity)) {
                    // The text with its placeholders filled in by doInBackground is handled as a
                    // link with fixed flags.
                    AppUtils.handleLink(
                        url, -1, true, true, false, true, activity);
                }
                break;
            }
            case 6: {
                Integer n = (Integer) object;
                FragmentActivity act = activity;
                if (TravelUtils.isActivityDestroyed(act)) {
                    return;
                }

                //Close the waiting dialog
                WaitingDialogFragment.dismissExisting(act);

                // 200 means the reset mail went to the argument address, and -1 is shown as a
                // connection failure. Any other code, e.g. 404, is reported as an address with no
                // matching account.
                if (n == HttpURLConnection.HTTP_OK) {
                    TripHelper.showOkMessage(act.getString(R.string.An_email_with_your_authentication_information_has_been_sent_to_STRING, argument), act);
                } else if (n != -1) {
                    TripHelper.showOkMessage(act.getString(R.string.The_email_address_STRING_does_not_match_any_account___Please_enter_the_email_associated_to_your_account, argument), act);
                } else {
                    TripHelper.showOkMessage(
                        TravelDataHelper.getConnectionErrorMessage(act), act);
                }
                break;
            }
            case 7: {
                Intent intent = (Intent) object;
                FragmentActivity fl = activity;
                if (TravelUtils.isActivityDestroyed(fl)) {
                    return;
                }

                TripUtils.startShareActivity(intent, fl);
                break;
            }
            default: {
                Intent intent = (Intent) object;
                FragmentActivity fl = activity;
                if (TravelUtils.isActivityDestroyed(fl)) {
                    return;
                }

                // Dismisses the dialog that mode 8 opened in onPreExecute before the share sheet
                // starts.
                AnalyticsLogger.logShare(fl.getApplicationContext(), -1, "picture");
                WaitingDialogFragment.dismissExisting(fl);
                TripUtils.startShareActivity(intent, fl);
                break;
            }
        }
    }

    @Override
    public final Object doInBackground() {
        switch (mode) {
            case 0: {
                // Returns an Integer status that onPostExecute compares with 200.
                return TripBase.resendConfirmation(activity.getApplicationContext(), argument);
            }
            case 1: {
                TravelDatabase database = TravelDatabase.getInstance(activity.getApplicationContext());
                Ancillary ac = AncillaryInfo.loadByType(argument, false, database);
                // A missing ancillary yields null, which onPostExecute ignores.
                if (ac == null) {
                    return null;
                }

                // Booking parameters are added to the url here, before it reaches the UI thread.
                ac.url = TripQueries.appendBookingParams(ac.url, database);

                return ac;
            }
            case 2: {
                TravelDatabase database = TravelDatabase.getInstance(activity.getApplicationContext());
                // Modes 2 and 3 only set the active guide and then leave the switch, so they
                // return null.
                TripQueries.setActiveGuide(argument, database);
                break;
            }
            case 3: {
                TravelDatabase database = TravelDatabase.getInstance(activity.getApplicationContext());
                TripQueries.setActiveGuide(argument, database);
                break;
            }
            case 4: {
                Context ctx = activity.getApplicationContext();
                // Builds a mailto intent; its subject is the localized Guide text, a space and the
                // current category.
                Intent intent = new Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@guideapp.example", null));

                String subj = ctx.getString(R.string.Guide) + " "
                    + CategoryTabHelper.getInstance(ctx).category;

                intent.putExtra(Intent.EXTRA_SUBJECT, subj);

                // The body is a run of newlines followed by the localized Error label, a colon,
                // the argument text and then the device information.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                    StringUtils.newBuilderWith(
                        android.support.v4.media.StringHelpers.appendAndBuild(
                            new StringBuilder().append(ctx.getString(R.string.Error)).append(": \n\n "),
                            argument, "\n\n"))
                        .append(NavigationHelper.buildDeviceInfo(ctx)).toString());

                return intent;
            }
            case 5: {
                String msg = argument;
                // Any failure while loading the currency or voyage identifier is swallowed and the
                // unchanged argument is returned. A missing currency puts an empty name in its
                // place.
                try {
                    Context ctx = activity.getApplicationContext();
                    TravelDatabase database = TravelDatabase.getInstance(ctx);
                    Currency2 cu = Currency2.load(database);
                    msg = AppUtils.replacePlaceholders(msg,
                        (cu != null ? cu.name : ""), TripQueries.getVoyageIdentifier(database), ctx);
                } catch (Exception ignored) {
                }

                return msg;
            }
            case 6: {
                // Returns the status that onPostExecute maps to sent, unknown address or, for -1,
                // connection error.
                return TripBase.sendResetPassword(activity.getApplicationContext(), argument);
            }
            case 7: {
                final Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");

                // A null argument becomes empty, so the message is at least the two HTML line
                // breaks that come before the download link.
                final String message =
                    AppUtils.stringOrDefault(argument, "") + "<br/><br/> ";

                final FragmentActivity act = activity;
                // The HTML text plus download link is turned into styled text before it is
                // attached, while the intent type stays text/html.
                i.putExtra(
                    Intent.EXTRA_TEXT,
                    AppUtils.htmlToSpanned(
                        message + AppUtils.getDownloadLinkHtml(
                            TravelDatabase.getInstance(
                        act.getApplicationContext())),
                        false, null, null));

                i.putExtra(
                    Intent.EXTRA_SUBJECT, act.getString(R.string.Check_out_where_I_went_during_my_trip));
                return i;
            }
            default: {
                Context ctx = activity.getApplicationContext();
                // All other modes share the trip image file that is looked up for the argument.
                return TripUtils.createShareImageIntent(
                    ctx, TripQueries.getTripFilePath(ctx, argument), null);
            }
        }

        // Only modes 2 and 3 reach this line, because they break out of the switch.
        return null;
    }
}
