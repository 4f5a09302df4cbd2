/*
 * Turns taps on flight cards and trip summary cards into navigation, web, loader or permission
 * actions on the trip entry screen. Each instance is tied to one holder and one integer code.
 * onClick hands summary-card listeners to onSummaryClick and otherwise switches on the code
 * against the flight holder's current FlightItem. Holder fields are read at tap time, so a
 * recycled holder acts on whatever item it shows when tapped. The loader paths in flight case 1
 * and summary case 0 first check that the activity is not destroyed before posting to
 * BackgroundExecutor.runOnRender.
 */
package app.trip.ui2;

import android.location.Location;
import android.view.View;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.executor2.BackgroundExecutor;
import app.guide.action.NavigationHelper;
import app.itinerary2.FlightItem;
import app.reminder.ScreenTask;
import app.reminder.TripEntryLoader;
import app.reminder.TripEntryResultHandler;
import app.travel.segment.SegmentSummary;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import permission.location.LocationPermissionFlow;

/**
 * Click handler for flight cards. Codes 0–3 have their own cases and any other code starts the
 * location permission flow. Every case bounces the view before checking data.
 * Built with a TripSummaryHolder, one listener serves one card area; kind chooses the action. Any
 * kind other than 0 to 3 falls through to loadAlternatives.
 */
public final class CardClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; both constructors also copy it into kind, so action and kind always
     * hold the same value.
     */
    public final int action;
    public final FlightViewHolder holder;
    public final TripEntryResultHandler navigator;
    public final int kind;
    public final TripSummaryHolder summaryHolder;

    /**
     * For flight cards: summaryHolder stays null, so every click takes the action switch in
     * onClick.
     */
    public CardClickListener(FlightViewHolder holder, TripEntryResultHandler navigator, int action) {
        this.action = action;
        this.holder = holder;
        this.navigator = navigator;
        this.kind = action;
        this.summaryHolder = null;
    }

	/**
	 * For summary cards: holder stays null, and onClick's summaryHolder check keeps this listener
	 * away from the flight switch.
	 */
	public CardClickListener(TripSummaryHolder holdr, TripEntryResultHandler navigator, int i)
	{
		kind = i;
		summaryHolder = holdr;
		this.navigator = navigator;
		this.action = i;
		this.holder = null;
	}

    @Override
    public final void onClick(View v) {
        // Checked first because the summary constructor leaves holder null, and the flight cases
        // below dereference it.
        if (summaryHolder != null) {
            onSummaryClick(v);
            return;
        }
        switch (action) {
            case 0: {
                AppUtils.bounceView(v);
                // Passes whatever item the holder is bound to at tap time, with the fixed first
                // argument 3.
                navigator.openItem(3, holder.flightInfo);
            }
            break;

            case 1: {
                AppUtils.bounceView(v);
                final int viewId = v.getId();
                // Acts only for the book-your-airport view with a selection above index 0 and an
                // item bound. A tap on any other view id, or with selectedIndex 0, does nothing
                // beyond the bounce.
                if (viewId == R.id.bookYourAirportLL && holder.selectedIndex > 0 && holder.flightInfo != null) {
                    final FlightItem flightInfo = holder.flightInfo;
                    final TripEntryActivity activity = navigator.activity;
                    // The loader is queued only while the activity is alive, so no task is posted
                    // for a destroyed screen.
                    if (!TravelUtils.isActivityDestroyed(activity)) {
                        BackgroundExecutor.runOnRender(new TripEntryLoader(flightInfo.jsonData, holder.selectedIndex, activity));
                    }
                }
            }
            break;

            case 2: {
                AppUtils.bounceView(v);
                if (holder.flightInfo != null) {
                    // The item's subtitle field is used as the address to open.
                    final String url = holder.flightInfo.subtitle;
                    NavigationHelper.openUrl(navigator.activity, url);
                }
            }
            break;

            case 3: {
                AppUtils.bounceView(v);
                // Requires a non-blank airUrl; a null or blank value skips the loader.
                if (holder.flightInfo != null && !AppUtils.isBlank(holder.flightInfo.airUrl)) {
                    final FlightItem flightInfo = holder.flightInfo;
                    BackgroundExecutor.runOnRender(new TripEntryLoader(navigator.activity, flightInfo.parentId, flightInfo.airUrl));
                }
            }
            break;

            default: {
                AppUtils.bounceView(v);
                if (holder.flightInfo != null) {
                    final FlightItem flightInfo = holder.flightInfo;
                    final Location location = flightInfo.location;
                    final String zone = flightInfo.zone;
                    final TripEntryActivity activity = navigator.activity;
                    // The location and its name are stored on the activity before resumeFlow runs,
                    // so both are already set when the permission flow continues.
                    activity.setTravelLocation(location);
                    activity.setTravelLocationName(zone);
                    LocationPermissionFlow.resumeFlow(activity.getBaseActionFlow(), activity);
                }
            }
            break;
        }
    }

	private void onSummaryClick(View pView)
	{
		// Unlike onClick, these cases do not bounce the view; case 3 is the exception, and only
		// when it acts.
		switch(kind)
		{
			case 0:
				// Case 0 passes the summary's stateCode to a ScreenTask, posted only if the
				// activity is not destroyed.
				int stateCode = summaryHolder.stateCode;
				TripEntryActivity tripEntry = navigator.activity;

				if(!TravelUtils.isActivityDestroyed(tripEntry))
				{
					BackgroundExecutor.runOnRender(new ScreenTask(stateCode, tripEntry, 0));
				}

				break;
			case 1:
				// Cases 1, 2, 3 and default each wrap the summary holder in a new SegmentSummary
				// for the navigator.
				navigator.loadRoutes(new SegmentSummary(this.summaryHolder));

				break;
			case 2:
				navigator.queueRequest(new SegmentSummary(this.summaryHolder));

				break;
			case 3:
				// A collapsed summary ignores the tap entirely.
				if(summaryHolder.isExpanded)
				{
					utils.AppUtils.bounceView(pView);
					navigator.queueRequest(new SegmentSummary(this.summaryHolder));
				}

				break;
			default:
				navigator.loadAlternatives(new SegmentSummary(this.summaryHolder));

				break;
		}
	}
}
