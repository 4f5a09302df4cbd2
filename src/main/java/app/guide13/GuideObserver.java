/*
 * Observes several live data streams for the guide fragment, one per kind, and updates the screen
 * from each. Guide events, error sets holding code 81, and non-null item states each refresh the
 * location view model. Item slots fill the two city views, the list and the banner. A work result
 * reopens the favorites option on success, or restores the favorite button on failure.
 */
package app.guide13;

import androidx.lifecycle.Observer;

import com.alivetravel.app.R;
import com.velbevik.view.guide.GuideActivityFragment;

import java.util.ArrayList;

import app.dispatch2.ActionRunnable;
import app.compat3.ErrorCodes;
import app.guide.event.GuideEvent;
import app.state.ItemState;
import app.travel.util.TravelUtils;
import app.trip.TripQueries;
import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;
import app.util5.AppUtils;
import timeline.ItemSlots;

public final class GuideObserver implements Observer {
    public final int kind;
    public final GuideActivityFragment fragment;

    public GuideObserver(int kind, GuideActivityFragment guideActivityFragment) {
        this.kind = kind;
        this.fragment = guideActivityFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        GuideActivityFragment guideActivityFragment = this.fragment;
        switch (this.kind) {
            case 0:
                GuideEvent guideEvent = (GuideEvent) obj;
                guideActivityFragment.locationViewModel.refresh();
                return;
            case 1:
                ErrorCodes errorCodes = (ErrorCodes) obj;
                guideActivityFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(guideActivityFragment)) {
                    // Only code 81 triggers a refresh; any other error set is ignored.
                    if (ErrorCodes.hasCode(errorCodes, 81)) {
                        guideActivityFragment.locationViewModel.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ItemSlots itemSlots = (ItemSlots) obj;
                guideActivityFragment.getClass();
                if (itemSlots != null) {
                    // The secondary slot goes to the left city view and the primary slot to the
                    // right.
                    guideActivityFragment.leftCityView = itemSlots.secondary;
                    guideActivityFragment.rightCityView = itemSlots.primary;
                    ArrayList items = itemSlots.items;
                    boolean hasItems = !AppUtils.isEmptyList(items);
                    // The runnable submitted with the list carries hasItems, which is computed
                    // from that same list.
                    guideActivityFragment.listAdapter.submitList(items, new ActionRunnable(6, guideActivityFragment, hasItems));
                    // 0 is View.VISIBLE and 8 is View.GONE, so the banner follows the flag.
                    guideActivityFragment.bannerView.setVisibility(itemSlots.flag ? 0 : 8);
                    return;
                }
                return;
            case 3:
                LoadResult commitResult = (LoadResult) obj;
                guideActivityFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(guideActivityFragment)) {
                    if (commitResult != null) {
                        WorkInfo.State workStateForScheduling = WorkInfo.State.SUCCEEDED;
                        WorkInfo.State workState = commitResult.state;
                        // Only SUCCEEDED and FAILED act. A RUNNING or ENQUEUED state, for example,
                        // leaves the button as it is.
                        if (workState == workStateForScheduling) {
                            TripQueries.onTripOptionClicked(R.id.favoriteBtn, guideActivityFragment);
                            return;
                        }
                        if (workState == WorkInfo.State.FAILED) {
                            guideActivityFragment.favoriteButton.runWaitingTask(true);
                        }
                    }
                    return;
                }
                return;
            default:
                ItemState itemState = (ItemState) obj;
                // Only a non-null item state refreshes the location view model.
                if (itemState == null) {
                    guideActivityFragment.getClass();
                } else {
                    guideActivityFragment.locationViewModel.refresh();
                }
                return;
        }
    }
}
