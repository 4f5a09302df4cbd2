/*
 * Opens the image dialog of a TalbeVoImageFrontBackFragment. Action 0 opens the front side; any
 * other action value opens the back side.
 */
package app.talbevo;

import android.view.View;

public final class FrontBackClickListener implements View.OnClickListener {
    public final int action;
    public final TalbeVoImageFrontBackFragment fragment;

    public FrontBackClickListener(TalbeVoImageFrontBackFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                fragment.openImageDialog(true);
                break;
            }

            default: {
                fragment.openImageDialog(false);
            }
        }
    }
}
