/*
 * Adapts ViewPager2 page callbacks for two owners. For a TripOrderDialog it remembers the selected
 * page and, when scrolling comes to rest, swaps the dialog's pending background task for one built
 * from that page's day. For a TabLayout, held weakly so the callback does not keep it alive, it
 * tracks the previous and current scroll state and uses them to decide whether tab text and the
 * indicator follow the pager.
 */
package app.itinerary.order;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import app.executor2.BackgroundExecutor;
import app.task2.MultiTask;

import androidx.viewpager2.widget.ViewPager2;

// Mode 0 reloads the dialog's day once paging settles; mode 1 mirrors paging onto a tab layout.
public final class OrderPageListener extends ViewPager2.OnPageChangeCallback {
    public final Object target;
    public final int mode;
    /**
     * Mode 0: the last selected page index. Mode 1: the current scroll state (0 idle, 1 dragging,
     * 2 settling).
     */
    public int scrollState;
    /**
     * Mode 1: the scroll state before the current one.
     */
    public int lastPage;

    public OrderPageListener(TripOrderDialog dialog) {
        super();
        this.lastPage = -1;
        this.mode = 0;
        this.target = dialog;
        this.scrollState = 0;
    }

    public OrderPageListener(TabLayout tabLayout) {
        super();
        this.mode = 1;
        this.target = new WeakReference(tabLayout);
        this.scrollState = 0;
        this.lastPage = 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.mode) {
            case 0: {
                if (state == 0) {
                    // Page index plus one gives the 1-based day number, the inverse of
                    // scrollToDay, so page 2 yields day 3; the previous future is passed along
                    // with the new task and the result stored, leaving onDestroy one handle to
                    // cancel.
                    int tmp = this.scrollState + 1;
                    TripOrderDialog dialog = (TripOrderDialog) this.target;
                    dialog.pendingTask = BackgroundExecutor.replacePrefetch(new MultiTask(tmp, 4, dialog), dialog.pendingTask);
                    return;
                }
                return;
            }
            default: {
                // The old state moves into lastPage before the new one is stored, because the
                // checks in the other callbacks compare the two.
                lastPage = scrollState;
                scrollState = state;
                TabLayout tabLayout = ((TabLayout) ((WeakReference) target).get());
                if (tabLayout != null) {
                    // TabLayout keeps the pager's scroll state in a package-private field; its
                    // own updater is reached by reflection.
                    try {
                        java.lang.reflect.Method update = TabLayout.class.getDeclaredMethod("updateViewPagerScrollState", int.class);
                        update.setAccessible(true);
                        update.invoke(tabLayout, scrollState);
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        switch (this.mode) {
            case 0: {
                int tmp = this.lastPage;
                this.lastPage = (tmp != position && tmp != -1) ? position : -1;
                return;
            }
            default: {
                final TabLayout tabLayout = (TabLayout) ((WeakReference) this.target).get();
                if (tabLayout != null) {
                    // Tab text follows unless settling, except settling right after a drag; the
                    // indicator follows unless settling straight from idle, as a programmatic jump
                    // does, in which case both stay put.
                    tabLayout.setScrollPosition(
                            position,
                            offset,
                            scrollState != 2 || lastPage == 1,
                            scrollState != 2 || lastPage != 0);
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.mode) {
            case 0: {
                scrollState = position;
                return;
            }
            default: {
                TabLayout tabLayout =((TabLayout) ((WeakReference) target).get());
                if (tabLayout != null) {
                    boolean z = false;
                    if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                        int b2 =scrollState;
                        // The indicator is moved here only when idle or settling from idle; after
                        // a drag, onPageScrolled has already moved it.
                        if (b2 == 0 || (b2 == 2 && lastPage == 0)) {
                            z = true;
                        }
                        tabLayout.selectTab(
                            tabLayout.getTabAt(position), z);
                    }
                }
            }
        }
    }
}
