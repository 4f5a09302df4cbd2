/*
 * Image-load callback that toggles a photo area's visibility: isPending hides it, and cancelLoad
 * shows it again. The view constructor builds the DelegatingHandler from the photo image view and
 * two fractions read from dimension resources.
 */
package app.photo.viewer;

import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.component.PositionImageView;

import app.database.DelegatingHandler;
import app.util5.AppUtils;

import ui.ImageLoadCallback;

public final class PhotoHolder implements ImageLoadCallback {
    public final DelegatingHandler photoHolder;

    @Override
    public boolean isPending() {
        photoHolder.setVisibilityState(View.GONE);
        return false;
    }

    public PhotoHolder(DelegatingHandler photoHolder) {
        this.photoHolder=photoHolder;
    }

    public PhotoHolder(View v) {
        photoHolder = new DelegatingHandler(AppUtils.getFloatResource(R.dimen.pictureBrowserPercentWidth, v.getContext()), AppUtils.getFloatResource(R.dimen.appBrowserPicturePercentHeight, v.getContext()), (PositionImageView) v.findViewById(R.id.photoIV));
    }

    @Override
    public void cancelLoad() {
        photoHolder.setVisibilityState(View.VISIBLE);
    }
}
