/*
 * Pager adapter that turns each list item into a page fragment by handing it to the owning
 * PoiListFragment.
 */
package guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.list.adapter.FragmentListAdapter;
import app.poi2.SubjectItem2;

public final class PoiPagerAdapter extends FragmentListAdapter {

    public final PoiListFragment owner;

    public PoiPagerAdapter(final PoiListFragment owner, final FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.owner = owner;
    }

    @Override
    public final Fragment createFragment(int pos) {
        // Items must be SubjectItem2, since any other type fails this cast with
        // ClassCastException.
        final SubjectItem2 item = (SubjectItem2) getItem(pos);
        return owner.createPoiFragment(item);
    }
}
