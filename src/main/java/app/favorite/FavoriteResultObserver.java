/*
 * Reacts to updates from the favorites save and load workers for FavoriteListFragment, with
 * variant 0 for save and any other value for load. An update is ignored when the fragment is
 * unavailable or the value is null. On SUCCEEDED the list refreshes and a toast confirms, reading
 * Done for a save and a loaded message for a load. On FAILED the list refreshes without a message,
 * and other states change nothing.
 */
package app.favorite;

import androidx.lifecycle.Observer;

import com.alivetravel.app.R;

import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;

import app.travel.util.TravelUtils;

import common.CommonUtils;

public final class FavoriteResultObserver implements Observer {
    // 0 observes the save worker, any other value the load worker
    public final int variant;
    public final FavoriteListFragment favoriteFragment;

    public FavoriteResultObserver(FavoriteListFragment fav, int id) {
        this.variant = id;
        this.favoriteFragment = fav;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                // The cast assumes the observed value is a LoadResult carrying a WorkInfo state.
                LoadResult result = (LoadResult) obj;
                FavoriteListFragment fav = this.favoriteFragment;

                // Updates that arrive once the fragment is unavailable are dropped here.
                if (!TravelUtils.isFragmentUnavailable(fav) && result != null) {
                    WorkInfo.State wState = result.state;
                    if (wState == WorkInfo.State.SUCCEEDED) {
                        fav.refreshAdapter();
                        CommonUtils.showToastRes(R.string.Done, fav.getActivity(), 0);
                    } else if (wState == WorkInfo.State.FAILED) {
                        // A failed save refreshes the list but shows no toast.
                        fav.refreshAdapter();
                    }
                }
                break;
            default:
                LoadResult res = (LoadResult) obj;
                FavoriteListFragment fav2 = this.favoriteFragment;
                if (!TravelUtils.isFragmentUnavailable(fav2) && res != null) {
                    WorkInfo.State state2 = res.state;
                    if (state2 == WorkInfo.State.SUCCEEDED) {
                        fav2.refreshAdapter();
                        CommonUtils.showToastRes(R.string.Your_favorites_have_been_loaded, fav2.getActivity(), 0);
                        return;
                    } else if (state2 == WorkInfo.State.FAILED) {
                        // A failed load refreshes the list but shows no toast.
                        fav2.refreshAdapter();
                    }
                }
                break;
        }
    }
}
