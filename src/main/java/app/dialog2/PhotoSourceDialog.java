/*
 * Dialog that lists sources for a photo and, when requested, a document. The choice goes to an
 * ActionDialogClickListener, and a DialogShowListener styles the buttons when the dialog shows.
 */
package app.dialog2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import androidx.appcompat.app.AlertDialog;
import app.travel.util.TravelUtils;

public class PhotoSourceDialog extends MessageDialog {
    public static void showPhotoSourceDialog(boolean show3Items, FragmentManager dataHolder) {
        CallbackDialog.removeFragment(dataHolder, PhotoSourceDialog.class.toString());
        PhotoSourceDialog dialog = new PhotoSourceDialog();
        Bundle args = new Bundle();
        // The dialog id stored under "facebook-session" for result callbacks.
        args.putInt("facebook-session", -111);
        args.putBoolean("includeDocument", show3Items);
        dialog.setArguments(args);
        dialog.show(dataHolder, PhotoSourceDialog.class.toString());
    }

    @Override
    public AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MtripAlertDialogStyle);
        CharSequence[] menuOptions;
        boolean z = TravelUtils.getBooleanCompat(getArguments(), "includeDocument");
        // With includeDocument there are three items and a title; without it there are two items
        // and no title. Positions are 0 album, 1 camera and 2 document, so 0 and 1 mean the same
        // in both forms.
        if (z) {
            menuOptions = new CharSequence[]{getString(R.string.Select_a_photo_from_your_album), getString(R.string.Snap_a_photo), getString(R.string.Import_a_document)};
            builder.setTitle(R.string.Select_image_or_document);
        } else {
            menuOptions = new CharSequence[]{getString(R.string.Select_a_photo_from_your_album), getString(R.string.Snap_a_photo)};
        }
        ActionDialogClickListener clickListener = new ActionDialogClickListener(this, 1);
        builder.setItems(menuOptions, clickListener);
        AlertDialog dialog = builder.create();
        // Show action 1 casts the host back to PhotoSourceDialog for styling.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, 1));
        return dialog;
    }
}
