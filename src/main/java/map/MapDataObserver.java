/*
 * Observer for GoogleMapFragment whose behaviour is fixed by mode. Mode 0 treats the value as a
 * Cursor and schedules a MapDataTask, storing the new future in the owner's loadFuture. Any other
 * mode stores the value as the owner's Trip and posts it to the owner's controller.
 */
package map;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.executor2.BackgroundExecutor;
import app.poi2.Trip;
import app.locale.MapDataTask;

public final class MapDataObserver implements Observer
{
	public final int mode;
	public final GoogleMapFragment owner;

	public MapDataObserver(GoogleMapFragment owner, int mode)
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
				Cursor result = (Cursor)data;
				// replaces any pending load with one for the new cursor
				owner.loadFuture = BackgroundExecutor.resubmit(new MapDataTask(owner, result, 21), owner.loadFuture);
				break;
			default:
				Trip trip = (Trip)data;
				owner.tripData = trip;
				// Depends on owner.controller, which initControllers assigns.
				owner.controller.postUpdate(trip);
		}
	}
}
