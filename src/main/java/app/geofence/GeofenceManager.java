/*
 * Holds the geofencing client, a cached broadcast PendingIntent, the last location and the
 * geofence list that GeofenceUpdateTask fills. updateGeofences checks preference flags and may end
 * early by completing the callback with a failure result. Otherwise it marks a rebuild as in
 * progress and asks the client to remove the geofences registered under the PendingIntent. The
 * outcome goes to listeners that receive this manager and the callback.
 */
package app.geofence;

import app.locale.UserPrefs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.camera.core.impl.BaseTask;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.dispatch2.TaggedDispatcher;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.velbevik.receiver.GeofenceBroadcastReceiver;

import java.util.ArrayList;
import java.util.concurrent.Future;

import androidx.work.ListenableWorker;

import app.util5.AppSettings;

public final class GeofenceManager
{

	public Context context;
	public PendingIntent pendingIntent;
	public Location lastLocation;
	public ArrayList geofences;
	public final GeofencingClient client;
	public Future registerFuture;

/**
 *
 * @param context Context
 */
	public GeofenceManager( Context context ) {
		this.geofences = new ArrayList();
		// Keeps the application context so the manager does not hold on to a short-lived context.
		this.context = context.getApplicationContext();
		this.client = LocationServices.getGeofencingClient( context);
		this.lastLocation = null;
	}

/**
 * Removes the registered geofences and then registers new ones around the location,
 * unless geofencing is off or the location moved less than half the radius.
 *
 * @param location Location
 * @param callback Callback
 */
	public final void updateGeofences(Location location, CallbackToFutureAdapter.Completer callback) {
		try {
			BaseTask prefs = UserPrefs.getInstance( this.context);
			if (!prefs.getBoolean("IS_GEOFENCE_ACTIVATED", false)) {
				callback.set(ListenableWorker.Result.failure());
				return;
			}
			if (prefs.getBoolean("IS_GEOFENCE_AS_ISSUE", false)) {
				callback.set(ListenableWorker.Result.failure());
				return;
			}
			// The radius preference is floored at 10 metres: a stored 4 becomes 10, and a stored
			// 150 stays 150.
			float radius = Math.max(10f, prefs.getFloat("GEOFENCE_RADIUS_KEY", AppSettings.getInstance(this.context).arMaxDistance));
			if (prefs.getBoolean("IS_GEOFENCE_REGISTRED", false)) {
				Location current = this.lastLocation;
				if (radius>0f && current!=null) {
					float distance = current.distanceTo( location);
					// Skips the rebuild when the device moved less than half the radius. With
					// radius 100, a 30 m move ends here with failure, and a 60 m move continues.
					if (distance<(radius/2f)) {
						callback.set(ListenableWorker.Result.failure());
						return;
					}
				}
			}
			// Set before removal starts. While it is true, later calls here return failure early,
			// and GeofenceUpdateTask builds nothing.
			prefs.putBoolean("IS_GEOFENCE_AS_ISSUE", true);
			GeofencingClient client = this.client;
			PendingIntent pendingIntent = this.pendingIntent;
			// Created once and cached on the manager, so removal here and registration in
			// GeofenceUpdateTask use the same PendingIntent.
			if (pendingIntent==null) {
				Intent intent = new Intent( context, GeofenceBroadcastReceiver.class);
				pendingIntent = PendingIntent.getBroadcast( context,
						0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
				this.pendingIntent = pendingIntent;
			}
			client.removeGeofences(pendingIntent)
					.addOnSuccessListener(new androidx.fragment.app.LocationSuccessListener(this, prefs, location, callback, 2))
					.addOnFailureListener(new TaggedDispatcher(this, callback, 18));
		} catch (Exception e) {
		}
	}

}
