/*
 * Navigator bound to its owning viewer: the previous and next views, start position and callbacks
 * go to the superclass, and the override of the picture-changed hook is empty.
 */
package picture.viewer;

import android.view.View;

import app.gallery2.PictureNavigator;

public final class PictureNavigatorImpl extends PictureNavigator {

    public final BaseRepository fragment;

    public PictureNavigatorImpl(BaseRepository fragment, View previousPictureRL, View nextPictureRL, int currentPosition, PictureViewCallbacks callbacks) {
        super(previousPictureRL, nextPictureRL, currentPosition, callbacks);
        this.fragment = fragment;
    }

    @Override
    public final void onPictureChanged() {
    }
}
