/*
 * Dialog fragment with a button that steps through a list of accommodations. onViewCreated hides
 * the button, starts TaskRunner code 4 on the IO executor and fetches the activity-scoped
 * TripStateProvider. The two static helpers share the preference keys "f_ac_id" (position) and
 * "f_ac_dir" (direction, 0 forward and 1 backward) and set the button's glyph.
 * computePreviousAccommodation only reads those keys, while navigateAccommodation writes both
 * after each step.
 */
package com.velbevik.view.map.explorer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.impl.BaseTask;

import app.location5.BaseDialogFragment;
import app.executor2.BackgroundExecutor;
import app.locale.UserPrefs;
import app.trip.state.TripStateProvider;
import app.task4.TaskRunner;
import app.travel.util.TravelUtils;

import com.alivetravel.app.R;

import java.util.ArrayList;

public class FocusAccommodationFragment extends BaseDialogFragment {

    public TextView focusButton;
    public TripStateProvider presenter;

    public int currentPosition;
    public int lastDirection;

    public FocusAccommodationFragment() {
        currentPosition = 0;
        lastDirection = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.focus_accommodation_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        focusButton = null;
        presenter = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        focusButton = view.findViewById(R.id.focusOnAccommodationBtn);
        // The button starts hidden.
        focusButton.setVisibility(View.GONE);

        BackgroundExecutor.runOnIo(new TaskRunner(this, 4));

        presenter = TravelUtils.getActivityViewModel(TripStateProvider.class, getActivity());
    }

    /**
     * Returns {position, direction}, and the direction is always 0. The value returned is one less
     * than the stored position, so a forward step through navigateAccommodation lands back on the
     * stored one. Example: size 4 with stored position 3 gives {2, 0}, and a forward step from 2
     * returns position 3.
     */
    public static int[] computePreviousAccommodation(ArrayList accommodations, TextView btn) {
        final int size = accommodations.size();

        // With a single accommodation there is nowhere to move, so the plain glyph is shown and
        // {0, 0} is returned.
        if (size == 1) {// only 1 accommodation, no next or previous - select only.
            btn.setText(btn.getContext().getString(R.string.accommodation_icon));
            return new int[] { 0, 0 };

        } else {
            btn.setText(btn.getContext().getString(R.string.accommodation_next_icon));
        }

        BaseTask prefs = UserPrefs.getInstance(btn.getContext());
        int pos = prefs.getInt(0, "f_ac_id");
        // A stored position outside 1 to size - 1 gives -1, and a forward step from -1 lands on 0.
        // An empty list also ends up here with {-1, 0} and the next glyph.
        if (pos > 0 && pos < size) {
            int dir = prefs.getInt(0, "f_ac_dir");
            // Example: size 4, stored position 3, direction 1 means the last stop was reached
            // moving backward, so the previous glyph is shown.
            if (dir == 1 && pos == size - 1) {
                btn.setText(btn.getContext().getString(R.string.accommodation_previous_icon));
            }

            return new int[] { pos - 1, 0 };

        } else {
            return new int[] { -1, 0 };
        }
    }

    /**
     * Returns {position, direction, icon}, where icon 1 is next, 2 is previous and 0 is plain.
     * Both position and direction are saved. Moving forward, the direction flips to 1 when the
     * step lands on the last index. Moving backward, it flips to 0 once the step reaches index 1
     * or 0, so repeated calls bounce between the two ends.
     */
    public static int[] navigateAccommodation(int position,
                                              int direction,
                                              ArrayList accommodations,
                                              TextView btn) {
        int[] location;

        if (accommodations.size() == 1) {
            location = new int[] { 0, 0, 0 };

        } else {
            if (direction == 0) {
                int icon;
                final int size = accommodations.size();

                // Example with size 4: from position 1, 3 > 3 is false, giving {2, 0, 1}. From
                // position 2, 4 > 3 is true, giving {3, 1, 2}.
                if ((position + 2) > size - 1) {
                    icon = 2;
                    direction = 1;

                } else {
                    direction = 0;
                    icon = 1;
                }

                if ((position + 1) < size) {
                    location = new int[] { position + 1, direction, icon };

                } else {
                    // This branch is taken only when position is already the last index or beyond.
                    // It clamps to the last index and moves backward.
                    location = new int[] { size - 1,  1, icon };
                }

            } else {// 1
                int icon;

                // Example with size 4: from 3 the result is {2, 1, 2}, from 2 it is {1, 1, 2}, and
                // from 1 it is {0, 0, 1}.
                if ((position - 2) < 0) {
                    direction = 0;
                    icon = 1;

                } else {
                    direction = 1;
                    icon = 2;
                }

                if ((position - 1) > 0) {
                    location = new int[] { position - 1, direction, icon };

                } else {
                    // A step that would reach index 0 or below clamps to 0 and turns forward.
                    location = new int[] { 0, 0, icon };
                }
            }
        }

        position = location[0];
        direction = location[1];
        Context context = btn.getContext();
        UserPrefs.getInstance(context).putInt(position, "f_ac_id");
        UserPrefs.getInstance(context).putInt(direction, "f_ac_dir");
        // Any icon code other than 1 or 2 shows the plain glyph. Only the single-item case
        // produces such a code.
        switch (location[2]) {
            case 1:
                btn.setText(btn.getContext().getString(R.string.accommodation_next_icon));
                break;
            case 2:
                btn.setText(btn.getContext().getString(R.string.accommodation_previous_icon));
                break;
            default:
                btn.setText(btn.getContext().getString(R.string.accommodation_icon));
                break;
        }

        return location;
    }
}
