/*
 * Runs one of several deferred actions, with mode fixing the target's type and what position
 * means. Mode 0 scrolls the itinerary tabs, mode 1 reports a position to a PositionListener, mode
 * 2 applies an audio focus change to a player's FocusController, mode 3 removes an id from a
 * PendingRegistry, and any other mode sets a SideSheetBehavior state.
 */
package app.itinerary.callbacks;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.velbevik.view.itinerary.ItineraryFragment;
import com.velbevik.dao.model.container.travel.StringHelper;

import media.FocusRequest;

import pending.PendingRegistry;

import player.FocusController;
import player.PlayerHolder;
import player.PlayerSession;
import player.PlayerState;

import position.PositionListener;

import app.travel.util.TravelUtils;

public final class ItineraryRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int position;

    /**
     * Position comes first, then mode and target: (currentItem, 0, fragment) scrolls the tabs to
     * currentItem.
     */
    public ItineraryRunnable(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    ItineraryFragment fragment = (ItineraryFragment) this.target;
                    // Runs after a list diff commits, when the fragment may already be gone.
                    if (!TravelUtils.isFragmentUnavailable(fragment)) {
                        fragment.tabsRecyclerView.scrollToPosition(this.position);
                    }
                    return;
                }
            case 1:
                ((PositionListener) this.target).onPosition(this.position);
                return;
            case 2:
                {
                    // Audio focus change: -3 duck, -2 transient loss, -1 loss, 1 gain
                    FocusController focusController = ((PlayerHolder) this.target).focusController;
                    int focusChange = this.position;
                    // -3 and -2 share a branch, -1 and 1 get their own, and any other value is
                    // only logged.
                    if (focusChange != -3 && focusChange != -2) {
                        if (focusChange != -1) {
                            if (focusChange != 1) {
                                StringHelper.logNumbered(focusChange, "Unknown focus change type: ");
                            } else {
                                // Gain sets state 2 and updates the session with (1, 1) at the
                                // current position.
                                focusController.setState(2);
                                PlayerSession session = focusController.session;
                                if (session != null) {
                                    PlayerState playerState = session.playerState;
                                    playerState.applyFocusChange(1, 1, playerState.getPosition());
                                }
                            }
                        } else {
                            // Loss updates the session with (-1, 2) before focus is abandoned and
                            // the state set to 1.
                            PlayerSession session = focusController.session;
                            if (session != null) {
                                PlayerState playerState = session.playerState;
                                playerState.applyFocusChange(-1, 2, playerState.getPosition());
                            }
                            focusController.abandonFocus();
                            focusController.setState(1);
                        }
                    } else {
                        // A duck (-3) only sets state 4 unless the focus request has type 1; then
                        // it goes the way of a transient loss, updating the session with (0, 1)
                        // and setting state 3.
                        if (focusChange != -2) {
                            FocusRequest request = focusController.request;
                            if (!(request != null && request.type == 1)) {
                                focusController.setState(4);
                                return;
                            }
                        }
                        PlayerSession session = focusController.session;
                        if (session != null) {
                            PlayerState playerState = session.playerState;
                            playerState.applyFocusChange(0, 1, playerState.getPosition());
                        }
                        focusController.setState(3);
                    }
                    return;
                }
            case 3:
                {
                    // Boxing into Integer makes remove take an object; were pendingIds a List, an
                    // int argument would remove by index instead.
                    Integer id = this.position;
                    ((PendingRegistry) this.target).pendingIds.remove(id);
                    return;
                }
            default:
                {
                    SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                    // setState settles the stored view; when it is gone, only the state is set.
                    behavior.setState(this.position);
                    return;
                }
        }
    }
}
