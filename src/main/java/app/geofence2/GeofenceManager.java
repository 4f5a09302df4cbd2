package app.geofence2;

import app.callback.RetryAction;

import app.locale.UserPrefs;
import app.media.bundle.BundleCodec;
import app.util5.AppUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.velbevik.receiver.GeofenceBroadcastReceiver;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Registers and removes geofences through Play services.
 */
public final class GeofenceManager {
	public Context appContext;
	public final GeofencingClient geofencingClient;
	public PendingIntent pendingIntent;
	public Future pendingTask;
	public ArrayList geofences = new ArrayList();

	public GeofenceManager(Context context) {
		// Keeps the application context, not the caller's, because the manager outlives it.
		appContext = context.getApplicationContext();
		geofencingClient = LocationServices.getGeofencingClient(context);
	}

	/**
	 * Removes geofences by request ID. Returns early when AppUtils.isEmptyList reports the list
	 * empty. Any exception is swallowed.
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
		UserPrefs.getInstance(context).G0("m_user_geo_1_", enabled);
	}

	/**
	 * Built once and reused, so removal targets the same PendingIntent used to register.
	 * FLAG_IMMUTABLE is required on Android 12 and later. FLAG_UPDATE_CURRENT keeps the MODE extra
	 * current.
	 */
	public final PendingIntent getPendingIntent() {
		if (null != pendingIntent)
			return pendingIntent;
		final Intent intent = new Intent(appContext, GeofenceBroadcastReceiver.class);
		intent.putExtra("MODE", 1);
		return pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The preference is switched off before the removal call, so it stays off even if removal
	 * fails or throws.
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
}
