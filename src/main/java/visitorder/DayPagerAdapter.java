/*
 * Pager adapter that creates one VisitOrderFragment per page and passes the day number at that
 * position as currentDayNumber.
 */
package visitorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

public final class DayPagerAdapter extends app.adapters.DayPagerAdapter {
    public DayPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        // The differ's list must hold Integer values; for example, position 2 holding 3 yields a
        // fragment for day 3.
        int dayNumber = ((Integer)differ.getCurrentList().get(position)).intValue();
        Fragment fragment = new VisitOrderFragment();
        Bundle args = new Bundle();
        args.putInt("currentDayNumber", dayNumber);
        fragment.setArguments(args);
        return fragment;
    }
}
