/*
 * Handles the two bottom buttons of the offer screen. Cancel drops the current offer and then
 * either shows the first pending offer or closes the dialog. The action button follows the current
 * offer's response URL when it has one and a connection is available. Otherwise it opens an email
 * draft built from the offer's own fields.
 */
package webdialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;

import app.datepicker.TripUtils;
import app.message2.AlsalorData;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import com.alivetravel.app.R;

/**
 * Action 0 is the cancel button and any other value is the action button. Both read state from the
 * owning AlsalorFragment.
 */
public final class UpsellClickListener implements View.OnClickListener {

    public final int action;
    public final AlsalorFragment fragment;

    public UpsellClickListener(AlsalorFragment dialog, int action) {
        this.action = action;
        this.fragment = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                AlsalorFragment f = fragment;
                f.alsalorData = null;
                if (!AppUtils.isEmptyMap(f.pendingUpsells)) f.showUpsell(f.getFirstUpsell());
                else f.closeDialog();
                break;
            }
            default: {
                AlsalorFragment f = fragment;
                AlsalorData data = f.alsalorData;
                // With no current offer the click does nothing.
                if (data != null) {
                    final String url;
                    final androidx.fragment.app.FragmentActivity activity = f.getActivity();
                    url = data.getResponse_url();
                    if (!AppUtils.isBlank(url)) {
                        // The link opens only when the network check returns true; -1 is passed as
                        // the link id.
                        if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, f))
                            AppUtils.handleLink(url, -1, true, true, false, true, activity);
                    } else {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        // The mailto data restricts the chooser to email apps. The address,
                        // subject and body are each added only when present, and the body is
                        // converted from HTML to styled text first.
                        emailIntent.setData(Uri.parse("mailto:"));
                        String email = data.getEmail_return_address();
                        if (!AppUtils.isBlank(email)) emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        email = data.getEmail_subject();
                        if (!AppUtils.isBlank(email)) emailIntent.putExtra(Intent.EXTRA_SUBJECT, email);
                        Spanned text = AppUtils.htmlToSpanned(data.getEmail_body(), false, null, null);
                        if (text != null) emailIntent.putExtra(Intent.EXTRA_TEXT, text);
                        TripUtils.startShareActivity(emailIntent, activity);
                    }
                }
            }
        }
    }
}
