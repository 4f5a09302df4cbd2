package app.trip.ui3;

import androidx.fragment.app.Fragment;

/**
 * Declares no members of its own; it only extends Fragment.
 */
public class BaseTripFragment extends Fragment {
}
