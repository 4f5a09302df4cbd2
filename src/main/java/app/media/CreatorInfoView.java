package app.media;

import android.view.View;

import com.alivetravel.app.R;

/**
 * The block of a row or screen that tells who created an item.
 */
public final class CreatorInfoView {
    public final View rootView;
    public final int mode;

    public CreatorInfoView(View view, int mode) {
        this.rootView = view.findViewById(R.id.userCreatorCL);
        this.mode = mode;
    }
}
