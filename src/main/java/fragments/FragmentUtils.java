package fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.travel.util.TravelUtils;

/** Fragment helpers: whether a fragment can still show anything, and removing one by tag. */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static boolean isUnavailable(Fragment fragment) {
        return TravelUtils.isFragmentUnavailable(fragment);
    }

    /** Removes the fragment added under the tag, if there is one; a null manager does nothing. */
    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
