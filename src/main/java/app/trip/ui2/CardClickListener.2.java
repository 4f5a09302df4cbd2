package app.trip.ui2;

import android.view.View;

import app.travel.segment.SegmentSummary;
import app.reminder.ScreenTask;
import app.executor2.BackgroundExecutor;
import app.travel.util.TravelUtils;
import app.reminder.TripEntryResultHandler;
import utils.AppUtils;

import com.velbevik.view.travel.destination.TripEntryActivity;

/**
 * One listener per card area; kind chooses the action. Any kind other than 0 to 3 falls through to
 * loadAlternatives.
 */
public final class CardClickListener implements android.view.View.OnClickListener
{
	public final int kind;
	public final TripSummaryHolder holder;
	public final TripEntryResultHandler navigator;

	public CardClickListener(TripSummaryHolder holdr, TripEntryResultHandler navigator, int i)
	{
		kind = i;
		holder = holdr;
		this.navigator = navigator;
	}

	@Override
	public final void onClick(View pView)
	{
		switch(kind)
		{
			case 0:
				int stateCode = holder.stateCode;
				TripEntryActivity tripEntry = navigator.activity;

				// Skips posting the screen task once the activity is destroyed, so no work targets
				// a dead screen.
				if(!TravelUtils.isActivityDestroyed(tripEntry))
				{
					BackgroundExecutor.runOnRender(new ScreenTask(stateCode, tripEntry, 0));
				}

				break;
			case 1:
				navigator.loadRoutes(new SegmentSummary(this.holder));

				break;
			case 2:
				navigator.queueRequest(new SegmentSummary(this.holder));

				break;
			case 3:
				// Taps on a collapsed card are ignored.
				if(holder.isExpanded)
				{
					AppUtils.bounceView(pView);
					navigator.queueRequest(new SegmentSummary(this.holder));
				}

				break;
			default:
				navigator.loadAlternatives(new SegmentSummary(this.holder));

				break;
		}
	}
}
