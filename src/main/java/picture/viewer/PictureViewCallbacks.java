/*
 * A single class serves four listener roles for a BaseRepository. Taps toggle the guide banners, a
 * location picker's result moves the current picture, item selection shows the picture and updates
 * the page counter, and window insets set the banner margins. It keeps no state of its own, so the
 * fragment creates several instances that all read and write its fields.
 */
package picture.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gallery2.GalleryItem;
import app.gallery2.ItemSelectionListener;
import app.picture2.PictureFragment;
import app.util5.AppUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import zoom.OnViewTapListener;

public final class PictureViewCallbacks implements OnViewTapListener, ItemSelectionListener, ActivityResultCallback, OnApplyWindowInsetsListener {

    public final BaseRepository fragment;

    public PictureViewCallbacks(BaseRepository fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap() {
        // The flag flips even in single-picture viewers, whose banners always stay hidden.
        fragment.bannerHidden = !fragment.bannerHidden;
        if (fragment instanceof PictureFragment)
            return;
        // Both guides are null once the fragment is destroyed.
        if (fragment.topGuideView == null || fragment.bottomGuideView == null)
            return;
        if (fragment.bannerHidden) {
            fragment.topGuideView.setVisibility(View.GONE);
            fragment.bottomGuideView.setVisibility(View.GONE);
        } else {
            fragment.topGuideView.setVisibility(View.VISIBLE);
            fragment.bottomGuideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(Object o) {
        onReceiveLocation((ActivityResult) o);
    }

    /**
     * Only a RESULT_OK result that carries the location bundle is used. A missing coordinate key
     * reads as 0.0 through Bundle.getDouble. The coordinates go to the subclass for the current
     * picture.
     */
    private void onReceiveLocation(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent data = result.getData();
            if (data != null) {
                final BaseBundle bundle = data.getBundleExtra("LOCATION_BUNDLE_KEY");
                if (bundle != null) {
                    final double latitude = bundle.getDouble("center_latitude_key");
                    final double longitude = bundle.getDouble("center_longitude_key");
                    fragment.moveToLocation(((GalleryItem) fragment.pager.currentItem).title, latitude, longitude);
                }
            }
        }
    }

    @Override
    public void onItemSelected(GalleryItem item) {
        // A null selection leaves the display unchanged.
        if (item == null)
            return;
        fragment.showPicture(item);

        final int size3 = AppUtils.safeSize(fragment.pager.pictures);
        // The navigator index starts at 0 and the counter starts at 1. Example: index 2 of 5
        // pictures shows "3/5". A single picture, or an index past the end, hides the navigation
        // bar.
        final int currentPos = fragment.pager.currentIndex + 1;
        if (size3 <= 1 || currentPos > size3) {
            fragment.navigationView.setVisibility(View.GONE);
            return;
        }


        fragment.navigationView.setVisibility(View.VISIBLE);
        final String pageNumber = AppUtils.formatLocalized(fragment.getContext(), "%d/%d", currentPos, size3);
        fragment.pageNumberText.setText(pageNumber);
    }

    /**
     * The top banner's margin is set to the status-bar height and the bottom banner's to the
     * navigation-bar height, then default inset handling continues. The casts require both banners
     * to sit in a ConstraintLayout.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        final WindowInsetsCompat impl = insets;
        final int statusBarHeight = impl.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.MarginLayoutParams vg = (ConstraintLayout.LayoutParams) fragment.topGuideView.getLayoutParams();
        vg.topMargin = statusBarHeight;
        fragment.topGuideView.setLayoutParams(vg);

        final int navigationBarHeight = impl.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        vg = (ConstraintLayout.LayoutParams) fragment.bottomGuideView.getLayoutParams();
        vg.bottomMargin = navigationBarHeight;
        fragment.bottomGuideView.setLayoutParams(vg);

        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}
