/*
 * Pages through itinerary days, one ItineraryDayFragment per day number held in the differ's
 * current list. The list holds Integer day numbers and is diffed with ItemDiffCallback kind 0.
 * Each day number is also the page's id, so the pager can match existing fragments to days after
 * the list changes.
 */
package app.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.AsyncListDiffer;

import app.itinerary.ItineraryDayFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import utils.AppUtils;

public class DayPagerAdapter extends FragmentStateAdapter {
    public final AsyncListDiffer differ;

    public DayPagerAdapter(@NonNull FragmentManager fm, @NonNull Lifecycle lifecycle) {
        super(fm, lifecycle);
        // The differ reports list changes to this adapter, and kind 0 casts every item to Integer.
        this.differ = new AsyncListDiffer(this, new ItemDiffCallback(0));
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        int dayNumber = ((Integer) this.differ.getCurrentList().get(position)).intValue();
        ItineraryDayFragment dayFragment = new ItineraryDayFragment();
        Bundle args = new Bundle();
        args.putInt("dayNumber", dayNumber);
        dayFragment.setArguments(args);
        return dayFragment;
    }

    @Override
    public final int getItemCount() {
        return AppUtils.safeSize(this.differ.getCurrentList());
    }

    @Override
    public final long getItemId(int position) {
        // An out-of-range position gives -1 instead of throwing; for the list [3, 5], position 1
        // gives id 5.
        Integer dayNumber = (Integer) AppUtils.getItemOrNull(position, this.differ.getCurrentList());
        if (dayNumber == null) {
            return -1L;
        }
        return dayNumber.intValue();
    }

    @Override
    public final boolean containsItem(long itemId) {
        // The id is narrowed back to int to mirror getItemId, so id 5 is found while 5 is still in
        // the list.
        return this.differ.getCurrentList().contains(Integer.valueOf((int) itemId));
    }
}
