/*
 * Turns a picked date range into navigation, with the kind given at construction deciding how the
 * target is cast and which screen opens next. Kinds 0 and 1 open the itinerary from the owner of a
 * TypedTask. Kinds 2 to 4 come from browse or list fragments and either start the genius screen or
 * schedule a task. Any other kind works on a map activity directly.
 */
package app.locate;

import app.browse.DravoLiaBaseFragment;
import app.datepicker.RangeConsumer;
import app.favorite.FavoriteListFragment;
import app.guide.TypedTask;
import app.guide.action.NavigationHelper;
import app.guide9.GuideListFragment;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.itinerary.genius.ItineraryGeniusActivity;
import com.velbevik.view.map.locate.LocateMapActivity;
import itinerary.model.PoiSourceScreen;

import java.time.OffsetDateTime;

/**
 * Handles a chosen date range; the action depends on kind.
 */
public final class DateRangeAction implements RangeConsumer {

    /**
     * Kinds 0 to 4 have their own branches. Any other value expects a DravoLiaMapActivity
     * target.
     */
    public final int kind;
    /**
     * Cast in setRange to the type that kind requires, so a target that does not match its kind
     * throws ClassCastException only when a range is set.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a wrong pairing of target and kind shows up only later,
     * in setRange.
     */
    public DateRangeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void setRange(OffsetDateTime start, OffsetDateTime end) {
        switch (kind) {
            // The TypedTask owner must be an AddPoiDialog, and the itinerary opens from the
            // dialog's hosting activity with true passed.
            case 0: {
                TypedTask task = (TypedTask) target;
                NavigationHelper.openItinerary(((AddPoiDialog) task.owner).getActivity(), true);
                break;
            }
            case 1: {
                // Same as kind 0, but the owner is itself the LocateMapActivity, so it is passed
                // directly as the context.
                TypedTask task = (TypedTask) target;
                NavigationHelper.openItinerary((LocateMapActivity) task.owner, true);
                break;
            }
            case 2: {
                DravoLiaBaseFragment baseBrowserFragment = (DravoLiaBaseFragment) target;
                PoiSourceScreen subject = baseBrowserFragment.subjectType;

                // Reference comparison against the ACCOMMODATION_GENIUS constant; any other
                // subject, null included, takes the scheduleTask path from the fragment's
                // activity.
                PoiSourceScreen genius = PoiSourceScreen.ACCOMMODATION_GENIUS;
                if (subject == genius) {
                    ItineraryGeniusActivity.launchGenius(baseBrowserFragment.getActivity());
                } else {
                    NavigationHelper.scheduleTask(baseBrowserFragment.getActivity());
                }
                break;
            }
            case 3: {
                // Kinds 3 and 4 repeat the kind 2 decision for the favorite list fragment and the
                // guide list fragment.
                FavoriteListFragment favoriteListFragment = (FavoriteListFragment) target;
                PoiSourceScreen subject = favoriteListFragment.subjectType;

                PoiSourceScreen genius = PoiSourceScreen.ACCOMMODATION_GENIUS;
                if (subject == genius) {
                    ItineraryGeniusActivity.launchGenius(favoriteListFragment.getActivity());
                } else {
                    NavigationHelper.scheduleTask(favoriteListFragment.getActivity());
                }
                break;
            }
            case 4: {
                GuideListFragment guideListFragment = (GuideListFragment) target;
                PoiSourceScreen subject = guideListFragment.subjectType;

                PoiSourceScreen genius = PoiSourceScreen.ACCOMMODATION_GENIUS;
                if (subject == genius) {
                    ItineraryGeniusActivity.launchGenius(guideListFragment.getActivity());
                } else {
                    NavigationHelper.scheduleTask(guideListFragment.getActivity());
                }
                break;
            }
            default: {
                // Unlike the fragment kinds, the non-genius path here opens the itinerary instead
                // of scheduling a task, and the activity itself serves as the context.
                DravoLiaMapActivity browserMapActivity = (DravoLiaMapActivity) target;
                PoiSourceScreen subject = browserMapActivity.subject;

                PoiSourceScreen genius = PoiSourceScreen.ACCOMMODATION_GENIUS;
                if (subject == genius) {
                    ItineraryGeniusActivity.launchGenius(browserMapActivity);
                } else {
                    NavigationHelper.openItinerary(browserMapActivity, true);
                }
                break;
            }
        }
    }
}
