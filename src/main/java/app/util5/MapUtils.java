/*
 * Map helpers for distances, zoom framing and simple geometry. formatDistance turns meters into a
 * localized string with a unit chosen by size and unit system. calcZoomAndCenter combines
 * distanceMeters, the view's measured size or the DeviceInfo fallback, and the view's tile bounds
 * into a zoom level and a center. Other methods compute bearings, arc lengths, bounding boxes,
 * validity checks, labelled marker bitmaps and the on-disk map directory.
 */
package app.util5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.ViewConfiguration;

import com.alivetravel.app.R;
import com.zentatec.ngx.SKCoordinate;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import airport.overlay.AirportLayer;
import airport.overlay.BaseMapView;
import app.guide7.CityBounds;
import app.locale.FormatPrefs;
import app.locale.UserPrefs;
import geo.GeoPoint;
import app.database2.TravelDataHelper;

public abstract class MapUtils {

	public static String formatDistance(final double distanceInMeters, final boolean metricUnits, final Context context) {
		String result;
		String units = context.getString(R.string.Km);
		// Branch order sets the thresholds: metric distances up to 500 m show whole meters,
		// imperial ones up to 200 m show feet, and longer distances use miles or kilometers.
		if (metricUnits && distanceInMeters <= 500.0) {
			units = context.getString(R.string.m);
			result = FormatPrefs.getIntegerFormat(context).format(distanceInMeters / 1.0);
		}
		else if (!metricUnits && distanceInMeters <= 200) {
			units = context.getString(R.string.ft);
			// Divides by the length of a foot in meters, so 150 m shows about 492 ft.
			result = FormatPrefs.getIntegerFormat(context).format(distanceInMeters / 0.304799999536704);
		}
		else if (!metricUnits) {
			units = context.getString(R.string.mi);
			if (distanceInMeters < 1609.344) {
				final FormatPrefs formatPrefs = FormatPrefs.getInstance(context);
				// The two-decimal format is created once with the user's locale and stored on the
				// shared FormatPrefs instance, where the kilometer branch reuses it.
				if (formatPrefs.decimalFormat == null) {
					formatPrefs.decimalFormat = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context).locale));
				}
				result = formatPrefs.decimalFormat.format(distanceInMeters / 1609.344);
			}
			else {
				result = FormatPrefs.getIntegerFormat(context).format(distanceInMeters / 1609.344);
			}
		}
		else {
			// Only reached above 500 m, so 750 m shows as 0.75; from 1000 m on, whole kilometers
			// are shown.
			if (distanceInMeters < 1000.0) {
				final FormatPrefs formatPrefs = FormatPrefs.getInstance(context);
				if (formatPrefs.decimalFormat == null) {
					formatPrefs.decimalFormat = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(UserPrefs.getInstance(context).locale));
				}
				result = formatPrefs.decimalFormat.format(distanceInMeters / 1000.0);
			}
			else {
				result = FormatPrefs.getIntegerFormat(context).format(distanceInMeters / 1000.0);
			}
		}

		result += " " + units;
		return result;
	}


	public static final Pattern COMMA_PATTERN         = Pattern.compile(",");
	public static final Pattern PIPE_PATTERN          = Pattern.compile("\\|");
	public static final long    zoomControlsTimeout   = ViewConfiguration.getZoomControlsTimeout();

	public static double[ ] calcZoomAndCenter(final double minLatitude, final double maxLatitude, final double minLongitude, final double maxLongitude, final BaseMapView mapView) {
		// Try to set bounding box.
		// Get screen width/height in pixels.
		final double distance = MapUtils.distanceMeters(minLatitude, minLongitude, maxLatitude, maxLongitude);

		// Determine zoom level according to maximum distance between grid locations
		long screenWidth = mapView.getMeasuredWidth();
		long screenHeight = mapView.getMeasuredHeight();

		// The device fallback applies only when the view has not been measured in either
		// direction, and an AirportLayer gets half the device height.
		if ((screenWidth == screenHeight) && (screenHeight == 0)) {
			final DeviceInfo deviceInfo = DeviceInfo.getInstance(mapView.getApplicationContext());
			screenWidth = deviceInfo.screenWidth;
			if (mapView instanceof AirportLayer) {
				screenHeight = deviceInfo.screenHeight / 2;
			}
			else {
				screenHeight = deviceInfo.screenHeight;
			}
		}

		final double maxFrontierDistInPx = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
		final CityBounds cityBounds = mapView.getMapTileDef();
		final int calculatedZoomLevel;
		final int mapMaxZoomControls = mapView.getMapZoomControls().e;

		// With no spread between the corners, the zoom comes from interpolateZoom. Otherwise, for
		// example, 10000 m across a 700 by 1000 screen gives a diagonal near 1221 px; log2(3.3 *
		// 10000 / 1221) is about 4.76, and 17 minus that rounds to 12.
		if (distance == 0) {
			calculatedZoomLevel = (int) interpolateZoom(mapView.getMapZoomControls().f, mapMaxZoomControls);
		}
		else {
			// zoom level from the distance relative to the screen diagonal
			calculatedZoomLevel = (int) Math.round(17 - Math.log(3.3 * distance / maxFrontierDistInPx) / Math.log(2));
		}

		final int resultZoomLevel = Math.min(calculatedZoomLevel, mapMaxZoomControls);
		final double meanLatitude = (minLatitude + maxLatitude) / 2.0;
		final double meanLongitude = (minLongitude + maxLongitude) / 2.0;

		final int minimumZoom = cityBounds.minZoom;

		// The returned array holds zoom, latitude and longitude. A midpoint inside the bounds is
		// kept and the zoom is raised to at least minZoom; otherwise the center of the bounds is
		// used at exactly minZoom.
		if (cityBounds.contains(meanLatitude, meanLongitude)) {
			return new double[ ] { resultZoomLevel < minimumZoom ? minimumZoom : resultZoomLevel, meanLatitude, meanLongitude };
		}
		else {
			// Mean point lies outside cityBounds rectangle, so use its center.
			final SKCoordinate center = cityBounds.getCenter();
			return new double[ ] { minimumZoom, center.latitude, center.longitude };
		}
	}

	public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
		final float[ ] result = new float[ 1 ];

		Location.distanceBetween(lat1, lon1, lat2, lon2, result);

		return result[ 0 ];
	}

	public static double distanceBetweenPoints(final GeoPoint start, final GeoPoint end) {
		if (end != null) {
			return distanceMeters(start.latitude, start.longitude, end.latitude, end.longitude);
		}
		else {
			// A missing end point yields -1 as a marker rather than a distance.
			return -1.0;
		}
	}

	public static boolean isValidLocation(final Location location) {
		return location != null && TravelDataHelper.isValidCoordinate(location.getLatitude(), location.getLongitude());
	}

	public static boolean isValidPoint(final GeoPoint point) {
		return point != null && TravelDataHelper.isValidCoordinate(point.latitude, point.longitude);
	}

	/**
	 * Returns radians, or 0 when the two points are at the same place.
	 */
	public static double bearingBetween(final SKCoordinate start, final SKCoordinate end) {
		final double fromLatitude = start.latitude;
		final double fromLongitude = start.longitude;
		final double toLatitude = end.latitude;
		final double toLongitude = end.longitude;

		double ret = 0;

		double distance = distanceMeters(fromLatitude, fromLongitude, toLatitude, toLongitude);

		if (distance != 0) {
			if (fromLongitude != toLongitude) {
				final double toLatitudeRad = toLatitude * 3.1415926536 / 180.0;
				final double y = Math.sin(toLatitudeRad);
				final double x = Math.cos(toLatitudeRad);
				// East-west separation: the arc between the two longitudes measured along the
				// target's latitude, times the equatorial radius of 6378137 m, made negative when
				// the target has the larger longitude.
				ret = Math.acos(Math.cos((fromLongitude - toLongitude) * 3.1415926536 / 180.0) * (x * x) + y * y) * 6.378137E06;

				if (fromLongitude < toLongitude) {
					// Current point has a smaller longitude than target.
					ret = -ret;
				}
			}

			// The cosine ratio turns the signed east-west part into an angle: a due-west target
			// gives 0, a due-south one pi/2 and a due-east one about pi.
			ret = Math.acos(ret / distance);

			// Target lies north of the start point.
			if (fromLatitude < toLatitude) {
				// Mirrors targets to the north, so a due-north target ends at 3 pi/2.
				ret = 6.2831853072 - ret;
			}
		}

		return ret;
	}

	/**
	 * Clamps the cosine into the valid acos range, then scales the angle by the equatorial radius;
	 * an input of 1 gives 0 m and an input of 0 gives about 10018754 m.
	 */
	public static double angleToDistance(double angle) {
		if (angle > 1) {
			angle = 1;
		}
		else if (angle < -1) {
			angle = -1;
		}

		angle = Math.acos(angle);

		return angle * 6.378137E06;
	}

	/**
	 * For example, start 10 and final 18 give 18 minus 8 times 0.22, which is 16.24. When start
	 * exceeds final the result falls below start, so start is returned.
	 */
	public static float interpolateZoom(final float startZoom, final float finalZoom) {
		final float initZoom = finalZoom - Math.abs(finalZoom - startZoom) * 0.22F;

		//if invalid interpolation, return start zoom
		return (!(initZoom < startZoom) && !(initZoom > finalZoom)) ? initZoom : startZoom;
	}

	/**
	 * Draws text on Bitmap at the center
	 */
	public static Bitmap drawTextOnBitmap(BitmapDrawable oldBitmapDrawable, final String text, float sizeText) {
		Bitmap bitmap = null;

		try {
			Rect bounds = new Rect();
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(sizeText);
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.getTextBounds(text, 0, text.length(), bounds);

			int width = oldBitmapDrawable.getIntrinsicWidth();
			int height = oldBitmapDrawable.getIntrinsicHeight();
			// draw text to the Canvas center
			bitmap = oldBitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			// Draws on a mutable ARGB_8888 copy, so the drawable's own bitmap is left as it is.
			// With center alignment, x is the midpoint, and y is shifted by half the text bounds
			// so the glyphs sit vertically centred.
			canvas.drawText(text, width / 2, height / 2 - ((bounds.top / 2.0f) - (bounds.bottom / 2)), textPaint);
		}
		catch (final Exception e) {
			// Any failure, such as a null drawable or null text, returns null.
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Requires both locations and compares latitude, longitude and accuracy for exact equality.
	 */
	public static boolean isSameLocation(final Location location, final Location location2) {
		return (location != null && location2 != null)
				&& (location.getLatitude() == location2.getLatitude() && location.getLongitude() == location2.getLongitude() && location.getAccuracy() == location2.getAccuracy());
	}

	public static CityBounds boundingBox(final GeoPoint aGeoPoint, final double meters) {
		if (aGeoPoint == null) {
			return null;
		}
		else {
			final double latitude = aGeoPoint.latitude;
			final double longitude = aGeoPoint.longitude;
			// approximate offset in degrees
			final double offset = meters * 1e-05;
			// Uses meters times 1e-5 as the degree offset on both axes, so 1000 m widens each side
			// by 0.01 degrees.
			return new CityBounds(latitude - offset, latitude + offset, longitude - offset,
					longitude + offset);
		}
	}

	public static String getMapPackagePath(final Context context) {
		return getMapRootDir(context) + "/Maps//v1/20150413/package";
	}

	/**
	 * Prefers the app's external files directory and falls back to internal storage when the
	 * external directory is null.
	 */
	public static String getMapRootDir(final Context context) {
		final File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir + "/" + "SKMaps/" : context.getFilesDir().toString() + "/" + "SKMaps/");
	}
}
