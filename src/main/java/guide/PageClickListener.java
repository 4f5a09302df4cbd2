/*
 * Click handler that moves the owner's pager straight to a fixed page, with false turning off the
 * smooth scroll.
 */
package guide;

import android.view.View;

public final class PageClickListener implements View.OnClickListener {
    public final int page;
    public final PoiListFragment owner;

    public PageClickListener(final PoiListFragment owner, final int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        owner.viewPager.setCurrentItem(page, false);
    }
}
