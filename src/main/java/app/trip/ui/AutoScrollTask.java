/*
 * Advances the slider's picture pager one page every ten seconds, re-posting itself on the
 * slider's handler after each step. It holds the slider only through a weak reference, so once the
 * slider is collected or cancel clears the reference, the next run returns without rescheduling.
 * While paused it re-posts itself on the same delay without moving the pager.
 */
package app.trip.ui;

import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

import app.list.adapter.FragmentListAdapter;

import java.lang.ref.WeakReference;

/**
 * A task to scroll the ViewPager2
 */
public final class AutoScrollTask implements Runnable {
    /**
     * Index of the page to show on the next run; after showing index 2 it holds 3.
     */
    public int position;
    public WeakReference<PictureSlider> sliderRef;
    public boolean cancelled;
    public boolean paused;

    /**
     * Sets the flag, empties the adapter's list through its differ when the pager exists, then
     * clears the reference so later runs stop at the owner check.
     */
    public final void cancel() {
        this.cancelled = true;
        if (sliderRef != null) {
            PictureSlider slider = sliderRef.get();
            if (slider != null && slider.picturePager != null) {
                slider.pictureAdapter.asyncDiffer.submitList(null, null);
            }
            sliderRef.clear();
        }
    }

    @Override
    public final void run() {
        try {
            if (sliderRef == null || cancelled) {
                return;
            }
            PictureSlider owner = sliderRef.get();
            if (owner == null) {
                return;
            }
            Handler handler = owner.handler;
            // A paused task keeps re-posting itself, so clearing the flag is enough to resume
            // scrolling.
            if (paused) {
                handler.postDelayed(this, 10000L);
                return;
            }
            // Removes any other queued copy of this task, so after the post below only one run is
            // pending.
            handler.removeCallbacks(this);
            ViewPager2 pager = owner.picturePager;
            FragmentListAdapter adapter = owner.pictureAdapter;
            if (adapter == null) {
                return;
            }
            // get the number of items
            int count = adapter.getItemCount();
            if (count < 2) {
                // nothing to scroll with fewer than 2 items
                return;
            }
            // update the scroll position
            if (position >= count) {
                // Wraps to the first page without animation; with 3 items, position 3 resets to 0
                // and the next run animates to 1.
                position = 0;
                pager.setCurrentItem(0, false);
            } else {
                pager.setCurrentItem(position, true);
            }
            position++;
            // If cancelled is set by this point, the loop ends without reposting.
            if (cancelled) {
                return;
            }
            // reschedule the repeat process
            final long delay = 10000;
            handler.postDelayed(this, delay);
        } catch (Exception e) {
            // nothing
        }
    }
}
