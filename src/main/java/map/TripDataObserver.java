/*
 * Observer for SkMapFragment whose behaviour is fixed by mode. Mode 0 schedules a MapDataTask for
 * each cursor into the owner's routeFuture, but only once mapView exists. Other modes take a Trip
 * and store and post it only when Trip.isSameTemplate accepts it against the stored tripData.
 */
package map;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.poi2.Trip;
import app.locale.MapDataTask;

public final class TripDataObserver implements Observer
{
	public final int mode;
	public final SkMapFragment owner;

	public TripDataObserver(SkMapFragment owner, int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object data)
	{
		switch(mode)
		{
			case 0:
				Cursor cursor = (Cursor)data;
				if(owner.mapView != null)
				{
					// replaces any pending load with one for the new cursor
					owner.routeFuture = BackgroundExecutor.resubmit(new MapDataTask(owner, cursor, 22), owner.routeFuture);
				}
				break;
			default:
				Trip trip = (Trip)data;
				// A trip that fails the template check is dropped: it is neither stored nor
				// posted.
				if(Trip.isSameTemplate(owner.tripData, trip))
				{
					owner.tripData = trip;
					owner.controller.postUpdate(trip);
				}
		}
	}
}
