package app.trip.ui3;

import androidx.fragment.app.g0_2;

/**
 * Declares no members of its own; it only extends g0_2.
 */
public class BaseTripFragment extends g0_2 {
}
