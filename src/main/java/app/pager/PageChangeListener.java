package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * Told when a pager scrolls, settles or selects a page.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    void onPageScrolled(float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);

    /** The pager's form of the scroll call; the position is not needed here. */
    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(positionOffset, positionOffsetPixels);
    }
}
