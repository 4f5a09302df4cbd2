/*
 * A click listener for one subject tab: it first highlights subject index on its fragment, then
 * moves the fragment's ViewPager to pageIndex, passing false so the page changes without smooth
 * scrolling.
 */
package app.airport;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class TabClickListener implements View.OnClickListener {
    // Fields
    public final int index;
    public final int pageIndex;
    public final GuideSubjectFragment fragment;

    public TabClickListener(GuideSubjectFragment guideSubjectFragment, int i, int i2) {
        this.fragment = guideSubjectFragment;
        this.index = i;
        this.pageIndex = i2;
    }

    @Override
    public final void onClick(View view) {
        GuideSubjectFragment.highlightSubject(fragment, index);
        ViewPager viewPager = fragment.viewPager;
        viewPager.setCurrentItem(pageIndex, false);
    }
}
