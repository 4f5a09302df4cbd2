package app.pager;

/**
 * Told when a pager scrolls, settles or selects a page.
 */
public interface PageChangeListener {

    void onPageScrolled(float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
