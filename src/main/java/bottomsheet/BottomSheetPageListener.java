package bottomsheet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

/** Tells the bottom sheet holding a pager that the page, and so its scrolling child, changed. */
public final class BottomSheetPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final ViewPager viewPager;
    public final View bottomSheet;

    public BottomSheetPageListener(ViewPager viewPager, View bottomSheet) {
        this.viewPager = viewPager;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onPageSelected(int position) {
        // Posted, so the new page is in place when the sheet looks at it.
        viewPager.post(() -> ViewPagerBottomSheetBehavior.B(bottomSheet).invalidateScrollingChild());
    }
}
