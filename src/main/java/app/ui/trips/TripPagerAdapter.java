package app.ui.trips;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.adapters.ItemDiffCallback;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.scrollstate.CtfScrollStateFragment;
import app.scrollstate.PtfScrollStateFragment;
import approval.ApproverFragment;
import app.trip.ui3.BaseTripFragment;
import app.util5.AppUtils;

/**
 * Each page is one type string in the differ's current list. The page count and the fragment built
 * for a position both come from that list.
 */
public final class TripPagerAdapter extends FragmentStateAdapter {
    public final AsyncListDiffer tripListDiffer = new AsyncListDiffer(this, new ItemDiffCallback(5));
    public TripPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
         return AppUtils.safeSize(tripListDiffer.getCurrentList());
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A null type matches no branch below and falls through to a plain BaseTripFragment.
        String type = (String) AppUtils.getItemOrNull(position, tripListDiffer.getCurrentList());

        //region Upcoming...
        if ("COMING_TRIP".equalsIgnoreCase(type)) {
            CtfScrollStateFragment fragment = new CtfScrollStateFragment();

            Bundle args = new Bundle();
            args.putBoolean("EXECUTE_FETCH_OPERATION", false);

            // Arguments are attached before the fragment is returned, so they are already in place
            // when the FragmentManager adds it.
            fragment.setArguments(args);

            return fragment;
        }
        //endregion Upcoming...

        //region Past...
        if ("PAST_TRIP".equalsIgnoreCase(type)) {
            PtfScrollStateFragment fragment = new PtfScrollStateFragment();

            Bundle args = new Bundle();
            args.putBoolean("EXECUTE_FETCH_OPERATION", false);

            fragment.setArguments(args);

            return fragment;
        }
        //endregion Past...

        //region Approver...
        if ("APPROVER".equalsIgnoreCase(type)) {
            ApproverFragment fragment = new ApproverFragment();

            Bundle args = new Bundle();
            args.putBoolean("EXECUTE_FETCH_OPERATION", false);

            fragment.setArguments(args);

            return fragment;
        }
        //endregion Approver...

        //region Approval Request...
        if ("APPROVAL_REQUEST".equalsIgnoreCase(type)) {
            // This type currently builds the same fragment as the fallback at the end.
            return new BaseTripFragment();
        }
        //endregion Approval...

        return new BaseTripFragment();
    }
}
