/*
 * Manages the app's geofences through one Play services GeofencingClient and one cached broadcast
 * PendingIntent. register builds one enter geofence per place and reports the result to a work
 * completer. removeAllGeofences turns the preference off and removes everything tied to the
 * PendingIntent; on success, ActionCallback clears the cached list and queues follow-up work. Both
 * paths use getPendingIntent, so removal targets the same intent the geofences were added with.
 */
package app.geofence2;

import app.callback.RetryAction;

import app.locale.UserPrefs;
import app.media.bundle.BundleCodec;
import app.util5.AppUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;

import app.poi2.TravelGroup;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.velbevik.receiver.GeofenceBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class GeofenceManager {
	public Context appContext;
	public final GeofencingClient geofencingClient;
	public PendingIntent pendingIntent;
	public Future pendingTask;
	/**
	 * Geofences built by the last register call; register clears it, and so does the removal
	 * success callback.
	 */
	public ArrayList geofences = new ArrayList();

	public GeofenceManager(Context context) {
		// Keeps the application context, which outlives any activity passed in.
		appContext = context.getApplicationContext();
		geofencingClient = LocationServices.getGeofencingClient(context);
	}

	/**
	 * Removes geofences by their request-id strings. A null or empty list returns at once, and any
	 * exception thrown while starting the call is dropped.
	 */
	public static void removeGeofences2(final ArrayList geofences, final Context context) {
		if (AppUtils.isEmptyList(geofences))
			return;
		try {
			LocationServices.getGeofencingClient(context)
				.removeGeofences(geofences)
				.addOnSuccessListener(new BundleCodec(12))
				.addOnFailureListener(new BundleCodec(13));
		} catch (Exception e) {}
	}

	public static void setGeofencingEnabled(final Context context, final boolean enabled) {
		UserPrefs.getInstance(context).putBoolean("m_user_geo_1_", enabled);
	}

	/**
	 * Created once and then reused: the same receiver, request code 0 and MODE extra of 1 make
	 * every call refer to one broadcast. FLAG_UPDATE_CURRENT refreshes the extras of a matching
	 * existing intent.
	 */
	public final PendingIntent getPendingIntent() {
		if (null != pendingIntent)
			return pendingIntent;
		final Intent intent = new Intent(appContext, GeofenceBroadcastReceiver.class);
		intent.putExtra("MODE", 1);
		return pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The preference is turned off before removal is attempted, so it stays off even if removal
	 * fails. On success, index and completer go to ActionCallback; on failure, they go to
	 * RetryAction. An exception while starting the call is dropped, and the completer is not set
	 * here.
	 */
	public final void removeAllGeofences(int index, androidx.concurrent.futures.CallbackToFutureAdapter.Completer arr, final Context context) {
		try {
			setGeofencingEnabled(context, false);
			geofencingClient.removeGeofences(getPendingIntent())
				.addOnSuccessListener(new ActionCallback(this, index, arr))
				.addOnFailureListener(new RetryAction(context, arr));
		} catch (Exception e) {
		}
	}
	/**
	 * Registers one entry geofence per saved place, under the place id. Without location access,
	 * or with no place, nothing is registered and the completer gets the outcome at once.
	 */
	public final void register(final List<TravelGroup> places, final androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer, final Context context) {
		// Cleared first, so a run that fails or finds no places leaves no geofences from the
		// previous call.
		geofences.clear();
		if (!AppUtils.hasCoarseLocationAccess(context)) {
			completer.set(ListenableWorker.Result.failure());
			return;
		}
		for (TravelGroup place : places) {
			// The request id is the place's groupId as text, so a groupId of 42 registers as "42".
			geofences.add(new Geofence.Builder()
				.setRequestId(String.valueOf(place.groupId))
				.setCircularRegion(place.getLatitude(), place.getLongitude(), place.radius)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
				.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
				.build());
		}
		if (geofences.isEmpty()) {
			completer.set(ListenableWorker.Result.success());
			return;
		}
		try {
			// An initial trigger of 0 sets no initial transition, so a device already inside a
			// region gets no event until it enters again.
			GeofencingRequest request = new GeofencingRequest.Builder().setInitialTrigger(0).addGeofences(geofences).build();
			geofencingClient.addGeofences(request, getPendingIntent()).addOnCompleteListener(task ->
				completer.set(task.isSuccessful() ? ListenableWorker.Result.success() : ListenableWorker.Result.failure()));
		} catch (SecurityException e) {
			completer.set(ListenableWorker.Result.failure());
		}
	}
}
