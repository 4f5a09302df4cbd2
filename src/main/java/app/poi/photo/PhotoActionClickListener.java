/*
 * Dispatches clicks on PoiPhotoFragment's photo screen by the action number given at construction.
 * 0 closes the screen and 1 queues a MapClickListener that shows the photo credits. 2 starts
 * getting a new picture, 3 asks for delete confirmation, and any other number starts a
 * GuideActionTask on the current pager item. Cases 1 and the default hand their work to
 * BackgroundExecutor's render queue instead of doing it in the click.
 */
package app.poi.photo;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.MessageDialog;
import app.dialog2.PhotoSourceDialog;
import app.executor2.BackgroundExecutor;
import app.gallery2.GalleryItem;
import app.guide3.GuideActionTask;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.support.TripHelper;
import app.util5.AppUtils;

import camera.CameraHelper;

public final class PhotoActionClickListener implements View.OnClickListener {

    public final int action;

    public final PoiPhotoFragment fragment;

    public PhotoActionClickListener(PoiPhotoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 -> fragment.dismissOrGoBack();
            case 1 -> {
                // Kind 1 makes MapClickListener fetch the credits text rather than a map route.
                MapClickListener listener = new MapClickListener(fragment, 1);
                BackgroundExecutor.runOnRender(listener);
            }
            case 2 -> {
                // When the storage check fails, nothing further happens for this click.
                if (!AppUtils.checkStorageSpace(fragment)) {
                    return;
                }
                if (app.util3.AppUtils.hasCamera(fragment.getContext())) {
                    PhotoSourceDialog.showPhotoSourceDialog(false, fragment.getChildFragmentManager());
                } else {
                    CameraHelper.launchCamera(fragment.cameraLauncher);
                }
            }
            case 3 -> {
                // delete
                final Fragment fragment = this.fragment;
                final String title = fragment.getString(R.string.Delete);
                final String confirmMessage = fragment.getString(R.string.Are_you_sure_to_delete_this_picture);
                final Context ctx = TravelUtils.getContextOf(fragment);
                // A detached fragment has no context, so no dialog is shown.
                if (ctx == null) return;
                final String cancelButtonText = ctx.getString(R.string.Cancel);
                final String okButtonText = ctx.getString(R.string.OK);

                if (TravelUtils.getContextOf(fragment) != null) {
                    final FragmentManager fragmentManager = TravelUtils.getFragmentManagerOf(fragment);
                    if (fragmentManager != null) {
                        // Only the confirmation dialog is shown here; nothing is deleted in this
                        // branch.
                        MessageDialog.showAlertWithData(R.string.Are_you_sure_to_delete_this_picture, title, cancelButtonText, okButtonText, confirmMessage, null, fragmentManager);
                    }
                }
            }
            default -> {
                // The current pager item is cast to GalleryItem and its title is the file name
                // checked with TripQueries.fileExists; if that fails, a No_Pictures message is
                // shown instead.
                if (TripQueries.fileExists(fragment.getContext(), ((GalleryItem) fragment.photoPager.currentItem).title)) {
                    String imgName = ((GalleryItem) fragment.photoPager.currentItem).title;
                    final FragmentActivity activity = fragment.getActivity();
                    // The task is skipped when the activity is destroyed or the name is blank.
                    if (!TravelUtils.isActivityDestroyed(activity) && !AppUtils.isBlank(imgName)) {
                        final GuideActionTask backgroundJob = new GuideActionTask(activity, imgName, 8);
                        BackgroundExecutor.runOnRender(backgroundJob);
                    }
                } else {
                    TripHelper.showOkMessage(fragment.getString(R.string.No_Pictures), fragment);
                }
            }
        }
    }
}
