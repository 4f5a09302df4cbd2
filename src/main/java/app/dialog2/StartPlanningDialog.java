/*
 * Inflates two planning choices, reports the tapped one to the host through handleGeniusResult,
 * and then closes. The second choice and its instruction text are shown and clickable only when
 * the hasGenius setting is true; otherwise both views are hidden.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import app.util5.AppSettings;

public class StartPlanningDialog extends CallbackDialog implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Only the two row ids are handled. A tap anywhere else does nothing and leaves the dialog
        // open.
        if (v.getId() == R.id.addPlaceOneByOneLL) {
            // The parent fragment is preferred over the activity. An activity host must really be a
            // SuggestedItineraryActivity, since its SuggestionHost check is followed by that cast.
            // Both choices send 55600 and differ only in the second value.
            if (getParentFragment() instanceof SuggestionHost) {
                ((SuggestionHost) getParentFragment()).handleGeniusResult(55600, 2350011);
            } else if (getActivity() instanceof SuggestionHost) {
                ((SuggestedItineraryActivity) (SuggestionHost) getActivity()).handleGeniusResult(55600, 2350011);
            }
            // Dismisses even when no host implements SuggestionHost, in which case the choice is
            // lost.
            dismiss();
        } else if (v.getId() == R.id.tripGeniusLL) {
            if (getParentFragment() instanceof SuggestionHost) {
                ((SuggestionHost) getParentFragment()).handleGeniusResult(55600, 2350010);
            } else if (getActivity() instanceof SuggestionHost) {
                ((SuggestedItineraryActivity) (SuggestionHost) getActivity()).handleGeniusResult(55600, 2350010);
            }
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the view to the dialog itself.
        return inflater.inflate(R.layout.start_planning_your_visits_layout, container,
                false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super creates BaseDialog's AppCompat delegate around this view before the listeners are
        // attached.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.addPlaceOneByOneLL).setOnClickListener(this);
        // Read once each time the view is created, so a change to the setting shows only the next
        // time the view is built.
        boolean hasGenius = AppSettings.getInstance(getContext()).hasGenius;
        if (hasGenius) {
            view.findViewById(R.id.tripGeniusLL)
                    .setOnClickListener(this);
        } else {
            view.findViewById(R.id.tripGeniusInstructionTV).setVisibility(View.GONE);
            view.findViewById(R.id.tripGeniusLL).setVisibility(View.GONE);
        }
    }
}
