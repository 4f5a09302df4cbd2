/*
 * Builds a list alert that offers email and, only when the user URL from AppUtils is not blank, a
 * visit-page item. The URL and the value 1 go to the click listener.
 */
package app.dialog2;

import com.alivetravel.app.R;
import app.util5.AppUtils;

public class ContactDialog extends MessageDialog {

    @Override
    public final androidx.appcompat.app.AlertDialog buildDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(),
                R.style.MtripAlertDialogStyle);
        String communityUrl = AppUtils.getUserUrl(getContext());
        boolean hasUrl = !AppUtils.isBlank(communityUrl);
        // With a URL, index 0 is email and index 1 is visit page. Without one, only index 0
        // exists.
        CharSequence[] actions = hasUrl ? new CharSequence[]{getString(R.string.Email),
                getString(R.string.Visit_page)} : new CharSequence[]{getString(R.string.Email)};
        InputDialogClickListener listener = new InputDialogClickListener(this, communityUrl, 1);
        // list items and their click listener
        builder.setItems(actions, listener);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 4));
        return dialog;
    }

}
