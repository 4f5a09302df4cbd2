/*
 * One click handler for the viewer's share and delete buttons: action 0 shares and any other value
 * asks to delete. Deleting only opens a confirmation dialog, whose OK is handled in
 * BaseRepository.onPositiveBtnClick. Sharing checks for a local picture and a network connection,
 * then runs a dispatch task on the render executor.
 */
package picture.viewer;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.MessageDialog;
import app.executor2.BackgroundExecutor;
import app.gallery2.GalleryItem;
import app.journal4.DispatchTask;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;

public final class PictureActionClickListener implements View.OnClickListener {

    public final int action;
    public final BaseRepository fragment;

    /**
     * BaseRepository creates this with 0 for the share button and 1 for the delete button.
     */
    public PictureActionClickListener(BaseRepository fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                shareClick();
                break;
            default:
                deleteClick();
                break;
        }
    }

    private void deleteClick() {
        final Fragment f = fragment;

        final String title = f.getString(R.string.Delete);
        final String message = f.getString(R.string.Are_you_sure_to_delete_this_picture);
        // A detached fragment has no context, so no dialog is shown.
        final Context context = TravelUtils.getContextOf(f);
        if (context == null)
            return;
        final String cancel = context.getString(R.string.Cancel);
        final String ok = context.getString(R.string.OK);
        if (TravelUtils.getContextOf(f) == null)
            return;
        final FragmentManager fm = TravelUtils.getFragmentManagerOf(f);
        // The dialog's request code is the message id, which onPositiveBtnClick matches to start
        // the delete.
        if (fm != null)
            MessageDialog.showAlertWithData(R.string.Are_you_sure_to_delete_this_picture, title, cancel, ok, message, null, fm);
    }

    private void shareClick() {
        final BaseRepository f = fragment;
        // Shows a no-pictures message when the current picture is not stored locally.
        if (!f.hasLocalPicture(((GalleryItem) f.pager.currentItem).title)) {
            TripHelper.showOkMessage(f.getString(R.string.No_Pictures), f.getActivity());
            return;
        }
        final PictureNavigatorImpl navigator = f.pager;
        if (navigator == null)
            return;
        final String imgName = ((GalleryItem) navigator.currentItem).title;

        // Without a network connection the share is not started.
        if (!TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, f))
            return;

        BackgroundExecutor.runOnRender(new DispatchTask(f, imgName, 6));
    }
}
