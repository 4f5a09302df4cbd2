/*
 * Handles a tap on a contact value in the activity detail dialog and picks the action by kind,
 * always through the dialog's current activity: kind 0 dials the value as a tel: link, kind 1
 * opens the value itself as a link, and any other kind sends an email to it.
 */
package app.flight2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util5.AppUtils;

public final class ContactClickListener
implements View.OnClickListener {
    public final ActivityDetailDialog fragment;
    /**
     * Selects the branch in onClick. Only 0 and 1 have their own branch; every other value ends in
     * the email branch.
     */
    public final int kind;
    public final String value;

    public ContactClickListener(ActivityDetailDialog activityDetailDialog, String value, int kind) {
        this.kind = kind;
        this.fragment = activityDetailDialog;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Java matches case labels by value, not by their order, so the default branch listed
            // first still runs only for kinds other than 0 and 1.
            default: {
                AppUtils.sendEmail(this.fragment.getActivity(), this.value);
                break;
            }
            case 1: {
                FragmentActivity activity = this.fragment.getActivity();
                AppUtils.handleLink(this.value, -1, true, false, false, false, activity);
                break;
            }
            case 0: {
                Fragment fragment = this.fragment;
                // The value gets the tel: prefix so it goes through the same link handler and
                // flags as kind 1. For example, 5551234 becomes tel:5551234.
                AppUtils.handleLink("tel:" + this.value, -1, true, false, false, false, fragment.getActivity());
            }
        }
    }
}
