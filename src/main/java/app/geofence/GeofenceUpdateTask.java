/*
 * Runs as a BaseTask in two steps. doInBackground queries POIs near the location, fills the
 * manager's shared geofences list and returns whether any geofence was built. onPostExecute then
 * registers that list, so it depends on the background step running first. When nothing is
 * registered, the callback completes with a failure result.
 */
package app.geofence;

import app.locale.UserPrefs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.dispatch2.TaggedDispatcher;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.velbevik.receiver.GeofenceBroadcastReceiver;

import app.poi2.SubjectItem2;
import poi.LocationRepository;

import geo.GeoPoint;

import androidx.work.ListenableWorker;

import app.database.TravelDatabase;

import app.util5.AppSettings;
import app.util5.AppUtils;

import app.database2.TravelDataHelper;

public final class GeofenceUpdateTask extends BaseTask
{

	public final Location location;
	public final GeofenceManager manager;
	public final CallbackToFutureAdapter.Completer callback;

	public GeofenceUpdateTask(GeofenceManager manager, Location location, CallbackToFutureAdapter.Completer callback) {
		this.manager = manager;
		this.location = location;
		this.callback = callback;
	}

/**
 * Builds the geofences around the current location.
 */
	@Override
	public final Object doInBackground() {
		boolean result;
		GeofenceManager manager = this.manager;
		TravelDatabase db = TravelDatabase.getInstance( manager.context);
		BaseTask prefs = UserPrefs.getInstance( manager.context);
		if (prefs.getBoolean("IS_GEOFENCE_ACTIVATED", false) && !prefs.getBoolean("IS_GEOFENCE_AS_ISSUE", false)) {
			// With no geofence subject in the database, the feature is switched off in preferences
			// and nothing is built.
			if (!SubjectItem2.hasAgeofenceSubject( db)) {
				prefs.putBoolean( "IS_GEOFENCE_ACTIVATED", false);
				result = false;
			} else {
				Location currentLocation = this.location;
				if (currentLocation==null) {
					result = false;
				} else {
					try (Cursor cursor = LocationRepository.queryNearbyGeofencePois( new GeoPoint(currentLocation), db)) {
					// Cleared first so geofences from an earlier run never carry into this
					// registration.
					manager.geofences.clear();
					float radius = Math.max( 10f, prefs.getFloat("GEOFENCE_RADIUS_KEY", AppSettings.getInstance( manager.context).arMaxDistance));
					// Each valid row becomes an enter-only circle of the shared radius. It is
					// keyed by the row's _id as text and expires after 6*60*60*1000 = 21,600,000
					// ms, which is six hours.
					while (cursor!=null && cursor.moveToNext() && manager.geofences!=null) {
						double latitude = TravelDataHelper.getDoubleColumn( "ZA_ZLATITUDE", cursor);
						double longitude = TravelDataHelper.getDoubleColumn( "ZA_ZLONGITUDE", cursor);
						// Rows with invalid coordinates are skipped, and the loop goes on.
						if (!TravelDataHelper.isValidCoordinate( latitude, longitude)) continue;
						// use the ID as the request for further management
						String id = ""+TravelDataHelper.getIntColumn( "_id", cursor);
						// add a new geofence object to this list
						Geofence geofence = new Geofence.Builder().setRequestId( id )
								.setCircularRegion( latitude, longitude, radius)
								.setExpirationDuration( 6 * 60 * 60 * 1000 )
								.setTransitionTypes( Geofence.GEOFENCE_TRANSITION_ENTER)
								.build();
						manager.geofences.add( geofence );
					}
					// Preferences are read again after the query. If geofencing was switched off
					// or a removal started in the meantime, the list is emptied and the result
					// becomes false.
					if (!prefs.getBoolean("IS_GEOFENCE_ACTIVATED", false) || prefs.getBoolean( "IS_GEOFENCE_AS_ISSUE", false)) {
						manager.geofences.clear();
					}
					} catch (Exception e) {
					}
					// True only when at least one geofence was built: two valid nearby POIs give
					// true, and none gives false.
					result = !manager.geofences.isEmpty();
				}
			}
		} else {
			// When geofencing is off or a removal is in progress, every POI marked as notified is
			// reset to 0.
			db.executeSafely( "update ZPOI set ZGEOFENCE_NOTIFIED=0 where ZGEOFENCE_NOTIFIED=1", null);
			result = false;
		}
		return result;
	}

/**
 * Registers the built geofences with the client.
 *
 * @param result
 */
	@Override
	public final void onPostExecute(Object result) {
		boolean successFlag = (Boolean) result;
		CallbackToFutureAdapter.Completer callback = this.callback;
		if (successFlag) {
			GeofenceManager manager = this.manager;
// if permission denied then no more interaction
			Context context = manager.context;
			// Without coarse location access, the callback fails and the client is never called.
			if (AppUtils.hasCoarseLocationAccess( context)) {
// including the currently inside geofences
				GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
				builder.setInitialTrigger( GeofencingRequest.INITIAL_TRIGGER_ENTER);
				builder.addGeofences( manager.geofences );
				GeofencingRequest request = builder.build();
// register an intent with a receiver and an identifier
				PendingIntent pendingIntent = manager.pendingIntent;
				// Reuses, or lazily creates, the PendingIntent that GeofenceManager uses for
				// removal.
				if (pendingIntent==null) {
					Intent intent = new Intent( manager.context, GeofenceBroadcastReceiver.class);
					pendingIntent = PendingIntent.getBroadcast( manager.context,
							0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
					manager.pendingIntent = pendingIntent;
				}
				manager.client.addGeofences( request, pendingIntent )
						.addOnCompleteListener( new TaggedDispatcher(this, callback, 19));
			} else {
				callback.set(ListenableWorker.Result.failure());
			}
		} else {
			callback.set(ListenableWorker.Result.failure());
		}
	}

}
