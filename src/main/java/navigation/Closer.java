package navigation;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public final class Closer {
    private Closer() {
    }

    /** Closes the screen the trigger belongs to: a dialog is dismissed, a plain fragment is popped. */
    public static void close(Object trigger, Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
