/*
 * Handles two clicks in FavoriteListFragment, chosen by variant. Variant 0 is set on the list
 * header and opens the favorites map activity when the host activity is usable. Any other value is
 * set on the footer button, whose action depends on the fragment's subjectType: add-to-trip
 * screens open the itinerary, accommodation screens finish the activity, and all others toggle
 * edit mode and redraw the list.
 */
package app.favorite;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velbevik.view.browse.map.fav.DravoLiaMapFavActivity;

import app.guide.action.NavigationHelper;

import itinerary.model.PoiSourceScreen;

import app.travel.util.TravelUtils;

public final class FavoriteClickListener implements View.OnClickListener {
    // 0 opens the favorites map, any other value handles the top bar button
    public final int variant;
    public final FavoriteListFragment favoriteFragment;

    public FavoriteClickListener(FavoriteListFragment fragment, int id) {
        this.variant = id;
        this.favoriteFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                FavoriteListFragment fav = this.favoriteFragment;
                FragmentActivity actFav = fav.getActivity();
                int favDefaultCode = DravoLiaMapFavActivity.favDefaultCode;
                // Navigation is skipped when the host activity is unavailable.
                if (!TravelUtils.isActivityUnavailable(actFav)) {
                    NavigationHelper.startActivityOfClass(actFav, DravoLiaMapFavActivity.class, true);
                    break;
                }
                break;
            default:
                FavoriteListFragment frag = this.favoriteFragment;
                PoiSourceScreen pType = frag.subjectType;
                // The type checks here match onBindFooter, so a Done footer leaves the screen and
                // an Edit footer toggles edit mode.
                if (pType == PoiSourceScreen.ADD_TO_MY_TRIP || pType == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
                    NavigationHelper.openItinerary(frag.getActivity(), true);
                } else if (pType == PoiSourceScreen.ACCOMMODATION_GENIUS || pType == PoiSourceScreen.ACCOMMODATION) {
                    frag.getActivity().finish();
                } else {
                    // Flipping isEditMode changes hasSortHeaders and how showGuideDialog treats
                    // taps; the refresh redraws the rows in the new mode.
                    frag.isEditMode = !frag.isEditMode;
                    TravelUtils.refreshRecyclerView(frag.listView);
                }
                break;
        }
    }
}
