/*
 * Handles taps on an agency screen, choosing one of three actions from the code fixed at
 * construction. Code 0 dials the phone number, 1 starts an email, and any other value opens the
 * website in an in-app web dialog. All three read contact data from holder.source.
 */
package app.guide8;

import android.net.Uri;
import android.view.View;

import app.dispatch.WebViewDialogFragment;

import com.velbevik.view.travel.destination.agency.GuideYourAgencyActivity;

import app.account.EmailAccount;

import app.util5.AppUtils;

import app.details.PoiDetails;

public final class AgencyActionListener implements View.OnClickListener {
    public final GuideYourAgencyActivity activity;
    public final PoiDetails holder;
    public final int action;

    public AgencyActionListener(GuideYourAgencyActivity activity, PoiDetails holder, int action) {
        this.action = action;
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                int openFlag = GuideYourAgencyActivity.NO_FLAGS;
                try {
                    String phone = holder.source.phone;
                    if (!AppUtils.isBlank(phone)) {
                        // Drop the part in parentheses and the spaces before dialing
                        int indexOf = phone.indexOf("(");
                        int lastIndexOf = phone.lastIndexOf(")");
                        // Removes the span from the first "(" to the last ")", but only when both
                        // are present. For example, "+33 (0)1 23 45" becomes "+33 1 23 45" and
                        // then "+3312345". Any exception here is swallowed, so the tap then does
                        // nothing.
                        AppUtils.dialPhone(activity,
                                "tel:" + (indexOf != -1 && lastIndexOf != -1
                                ? phone.replace(phone.subSequence(indexOf, lastIndexOf + 1), "") : phone).replace(" ", ""));
                    }
                } catch (Exception e) {}
                break;
            }

            case 1: {
                int mailFlag = GuideYourAgencyActivity.NO_FLAGS;
                AppUtils.sendEmail(activity, holder.source.email);
                break;
            }

            // Every action code other than 0 and 1 lands here.
            default: {
                int openFlag = GuideYourAgencyActivity.NO_FLAGS;
                try {
                    EmailAccount account = holder.source;
                    // The website must be non-blank and parse to a Uri before the dialog opens;
                    // any exception from these steps is swallowed like the phone case.
                    if (!AppUtils.isBlank(account.website) && Uri.parse(account.website) != null) {
                        WebViewDialogFragment.showDialogForUrl(-1, account.website, true, activity.getSupportFragmentManager());
                    }
                } catch (Exception e) {}
            }
        }
    }
}
