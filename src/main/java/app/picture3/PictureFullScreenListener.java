/*
 * Handles two events for PictureFullScreenFragment: a picture chosen by its PictureNavigator and a
 * tap on the image. The chosen item's title decides how the image loads, and the navigator's list
 * size and current index decide the counter text and whether the navigation bar shows. Each tap
 * flips the fragment's controlsVisible flag and hides or shows the back button and navigation bar
 * to match.
 */
package app.picture3;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;

import app.executor2.BackgroundExecutor;
import app.gallery2.GalleryItem;
import app.gallery2.ItemSelectionListener;
import app.journal4.DispatchTask;
import app.util5.AppUtils;

import zoom.OnViewTapListener;

public final class PictureFullScreenListener implements OnViewTapListener, ItemSelectionListener {

    public final PictureFullScreenFragment fragment;

    public PictureFullScreenListener(PictureFullScreenFragment pictureFullScreenFragment) {
        fragment = pictureFullScreenFragment;
    }

    @Override
    public void onItemSelected(GalleryItem item) {
        PictureFullScreenFragment pictureFullScreenFragment = fragment;
        if (item != null) {
            String label = item.title;
            // Titles "front_image" or "back_image" in any case, or starting with "https", load
            // through a background DispatchTask; startsWith is case-sensitive, so "HTTPS..." goes
            // to TalbeVoActivity.loadImage with the other titles.
            if (AppUtils.stringOrDefault(label, "").equalsIgnoreCase("front_image") || AppUtils.stringOrDefault(label, "").equalsIgnoreCase("back_image") || AppUtils.stringOrDefault(label, "").startsWith("https")) {
                BackgroundExecutor.runBackgroundTask(new DispatchTask(pictureFullScreenFragment, label, 19));
            } else {
                TalbeVoActivity.loadImage(label, pictureFullScreenFragment.photoView);
            }
            int d = AppUtils.safeSize(pictureFullScreenFragment.pictureNavigator.pictures);
            // The navigator's currentIndex plus one is the position shown; e.g. index 2 of 5
            // pictures gives "3/5".
            int i = pictureFullScreenFragment.pictureNavigator.currentIndex + 1;
            // With at most one picture, or a position past the end, the bar goes GONE (8) and the
            // counter is blanked.
            if (d <= 1 || i > d) {
                pictureFullScreenFragment.navigationView.setVisibility(8);
                pictureFullScreenFragment.photoCountView.setText("");
                return;
            }
            // 0 is View.VISIBLE; the counter is formatted with the view's context.
            pictureFullScreenFragment.navigationView.setVisibility(0);
            TextView textView = pictureFullScreenFragment.photoCountView;
            textView.setText(AppUtils.formatLocalized(textView.getContext(), "%d/%d", Integer.valueOf(i), Integer.valueOf(d)));
        }
    }

    @Override
    public void onViewTap() {
        PictureFullScreenFragment pictureFullScreenFragment = fragment;
        // The flag flips before the views change, so true now means the controls get hidden.
        pictureFullScreenFragment.controlsVisible = !pictureFullScreenFragment.controlsVisible;
        View findViewById = pictureFullScreenFragment.getView().findViewById(R.id.pictureNavigationCL);
        View findViewById2 = pictureFullScreenFragment.getView().findViewById(R.id.backBtn);
        if (pictureFullScreenFragment.controlsVisible) {
            findViewById2.setVisibility(8);
            findViewById.setVisibility(8);
            return;
        }
        findViewById2.setVisibility(0);
        findViewById.setVisibility(0);
    }
}
