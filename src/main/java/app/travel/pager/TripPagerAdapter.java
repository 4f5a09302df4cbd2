/*
 * Pager adapter that builds the page for each position as a document fragment. The fragment is
 * made from the DocumentItem at that position, with true as the first argument.
 */
package app.travel.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.list.adapter.FragmentListAdapter;
import app.document.DocumentDialog;
import list.model.DocumentItem;

public final class TripPagerAdapter extends FragmentListAdapter {
    public TripPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public final Fragment createFragment(int i) {
        return DocumentDialog.createFragmentFor(true, (DocumentItem) getItem(i));
    }
}
