/*
 * Handles clicks on the guide list's header and footer buttons by dispatching on an action code
 * fixed at construction. Action 0 (the footer) picks its behaviour from the owning fragment's
 * subjectType. Accommodation screens open the subject picker, and the guide screen saves state
 * first and then opens the picker. Trip-adding screens open the itinerary, and any other type
 * finishes the activity. Any other code (the header passes 1) starts the map activity when the
 * owner's activity is available.
 */
package app.guide9;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;

import app.guide.action.NavigationHelper;
import app.subject.SubjectPickerDialog;
import app.travel.util.TravelUtils;
import itinerary.model.PoiSourceScreen;

public final class GuideButtonClickListener implements View.OnClickListener {
    /**
     * 0 runs the subject-type dispatch; every other value opens the map.
     */
    public final int action;
    public final GuideListFragment owner;

    public GuideButtonClickListener(GuideListFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        GuideListFragment owner = this.owner;
        switch (action) {
            case 0:
                PoiSourceScreen poiSourceScreen = owner.subjectType;
                boolean isAccomodation = poiSourceScreen == PoiSourceScreen.ACCOMMODATION_GENIUS ||
                        poiSourceScreen == PoiSourceScreen.ACCOMMODATION;
                if (isAccomodation) {
                    int subjectId = owner.subjectId;
                    FragmentManager supportFragmentManager = owner.getChildFragmentManager();
                    SubjectPickerDialog.showSafely(subjectId, owner.getActivity(), supportFragmentManager);
                } else if (poiSourceScreen == PoiSourceScreen.GUIDE) {
                    // Only the GUIDE branch persists the fragment's state before showing the
                    // picker; the accommodation branch shows it without saving.
                    owner.saveState(true);
                    int subjectId = owner.subjectId;
                    FragmentManager supportFragmentManager = owner.getChildFragmentManager();
                    SubjectPickerDialog.showSafely(subjectId, owner.getActivity(), supportFragmentManager);
                } else if (poiSourceScreen == PoiSourceScreen.ADD_TO_MY_TRIP || poiSourceScreen == PoiSourceScreen.ADD_TO_MY_TRIP_FROM_FAVORITE) {
                    NavigationHelper.openItinerary(owner.getActivity(), true);
                } else {
                    // Reached by every other subject type, including a null subjectType, since all
                    // the == comparisons above then fail.
                    owner.getActivity().finish();
                }
                return;
            default:
                FragmentActivity activity = owner.getActivity();
                int requestCode = DravoLiaMapActivity.DEFAULT_REQUEST_CODE;
                // Navigation is skipped entirely when TravelUtils reports the activity as
                // unavailable.
                if (!TravelUtils.isActivityUnavailable(activity)) {
                    NavigationHelper.startActivityOfClass(activity, DravoLiaMapActivity.class, true);
                }
        }
    }
}
