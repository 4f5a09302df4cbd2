/*
 * Touch listener that switches a SearchFragment's view pager between its two pages and records the
 * choice under KY_IS_POI_SEARCH in the fragment's preferences. Mode 0 stores true, any other mode
 * stores false.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.velbevik.view.search.SearchFragment;

public final class SearchTabTouchListener implements View.OnTouchListener {
    public final SearchFragment fragment;
    public final int mode;

    public SearchTabTouchListener(SearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Mode 0 selects the POI search tab, any other mode the second tab
        switch (this.mode) {
            case 0:
                this.fragment.viewPager.setCurrentItem(0);
                this.fragment.preferences.putBoolean("KY_IS_POI_SEARCH", true);
                // Returning true consumes every event of the gesture, so down, move and up each
                // set the same page and preference again.
                return true;
            default:
                this.fragment.viewPager.setCurrentItem(1);
                this.fragment.preferences.putBoolean("KY_IS_POI_SEARCH", false);
                return true;
        }
    }
}
