/*
 * Serves DocumentListDialog in three callback roles: floating-button actions, activity results and
 * swipe-to-refresh. onAction runs only after a true network check with lockedTravel unset. It then
 * picks the album picker, camera capture or document picker by the clicked view's id.
 * onActivityResult uses mode to decide where the URI comes from before passing it to
 * showUriPreview. onRefresh leaves edit mode and reloads the list with a MapDataTask on the image
 * pool.
 */
package app.document;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alivetravel.app.R;

import app.documents.DocumentLoadResult;
import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.messages2.ViewUtils;
import app.trip.support.TripHelper;
import app.trip.TripQueries;
import app.util5.AppUtils;
import app.viewmodel5.ReloadViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class HeaderActionListener implements ActivityResultCallback, ui.FabActionListener, OnRefreshListener {

    /**
     * Read only by onActivityResult; onAction and onRefresh behave the same for every mode.
     */
    public final int mode;

    public final DocumentListDialog fragment;

    public HeaderActionListener(DocumentListDialog fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onAction(View v) {
        final DocumentListDialog parentFragment = fragment;
        if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, parentFragment)) {
            if (parentFragment.lockedTravel) {
                TripQueries.showTravelerOnlyMessage(parentFragment.getActivity());
            } else {
                final int id = v.getId();
                // Each title text and its container share an action; any other id does nothing.
                if (id == R.id.fabFromAlbumTitleTV || id == R.id.fabFromAlbumLL) {
                    ViewUtils.launchPicker(parentFragment.deleteLauncher);
                } else if (id == R.id.fabTakePhotoTitleTV || id == R.id.fabTakePhotoLL) {
                    io.grpc.okhttp.internal.f_2.takePicture(parentFragment.mPermissionHelper, parentFragment);
                } else if (id == R.id.fabImportDocTitleTV || id == R.id.fabImportDocLL) {
                    AppUtils.openDocumentPicker(parentFragment.galleryLauncher);
                }
            }
        }
    }

    @Override
    public void onActivityResult(Object r) {
        switch (mode) {
            case 0 -> {
                final ActivityResult result = (ActivityResult) r;
                final DocumentListDialog parentFragment = fragment;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Mode 0 ignores the result data and previews the URI that
                    // AppUtils.getImageUri returns for the context.
                    parentFragment.showUriPreview(AppUtils.getImageUri(parentFragment.getContext()));
                }
            }
            case 2 -> {
                // Mode 2 receives a Uri directly, with no result-code check.
                final Uri uri = (Uri) r;
                fragment.showUriPreview(uri);
            }
            default -> {
                final ActivityResult result = (ActivityResult) r;
                final DocumentListDialog parentFragment = fragment;
                // Other modes need RESULT_OK and a non-null intent, and preview the intent's data
                // URI.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent intent = result.getData();
                    if (intent != null) {
                        parentFragment.showUriPreview(intent.getData());
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        final DocumentListDialog parentFragment = fragment;
        // Edit mode is turned off before the refresh indicator is shown and the reload starts.
        parentFragment.setEditMode(false);
        parentFragment.refreshLayout.setRefreshing(true);
        final DocumentLoadResult inputData = parentFragment.getInputData();
        final ReloadViewModel viewModel = (ReloadViewModel) parentFragment.viewModel.liveData;
        BackgroundExecutor.runOnImagePool(new MapDataTask(viewModel, inputData, 23));
    }
}
