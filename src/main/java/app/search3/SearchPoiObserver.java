/*
 * One Observer class serves two roles chosen by mode. Mode 0 watches the selection state, and for
 * a non-null ItemState it reschedules the fragment's search with its stored text. Any other mode
 * passes the value to StringHelper.requireNull and then calls TravelUtils.isFragmentUnavailable on
 * the fragment.
 */
package app.search3;

import androidx.lifecycle.Observer;

import app.state.ItemState;
import app.travel.util.TravelUtils;

import com.velbevik.dao.model.container.travel.StringHelper;

public final class SearchPoiObserver implements Observer {
    public final int mode;
    public final SearchPoiFragment fragment;

    public SearchPoiObserver(SearchPoiFragment searchPoiFragment, int mode) {
        this.mode = mode;
        this.fragment = searchPoiFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0: {

                ItemState itemState = (ItemState) obj;
                SearchPoiFragment fragment = this.fragment;
                // A null state, such as a cleared selection, leaves any pending search as it was.
                if (itemState != null) {
                    fragment.scheduleSearch(fragment.searchText);
                }
            }
            break;
            default: {
                StringHelper.requireNull(obj);
                SearchPoiFragment fragment = this.fragment;
                TravelUtils.isFragmentUnavailable(fragment);
            }
        }
    }
}
