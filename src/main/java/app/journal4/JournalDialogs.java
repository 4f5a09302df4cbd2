/*
 * Shows the full-screen picture dialog for a journal entry, except while the fragment is in edit
 * mode.
 */
package app.journal4;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.picture.ui.DefaultDialogFragment;

public final class JournalDialogs {

    public final JournalFragment fragment;

    public JournalDialogs(JournalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes any dialog already shown under the class-name tag before showing the new one, so
     * repeated taps leave a single dialog; str is passed through the arguments bundle.
     */
    public final void showPhotoSourceDialog(String str) {
        JournalFragment fragment = this.fragment;
        if (fragment.editMode) {
            return;
        }
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        CallbackDialog.removeFragment(fragmentManager, DefaultDialogFragment.class.toString());
        DefaultDialogFragment defaultDialogFragment = new DefaultDialogFragment();
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        defaultDialogFragment.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen_translucent_status_and_navigation_bar);
        Bundle bundle = new Bundle();
        bundle.putString("KY_JEIDLOCAL1", str);
        defaultDialogFragment.setArguments(bundle);
        defaultDialogFragment.show(fragmentManager, DefaultDialogFragment.class.toString());
    }
}
