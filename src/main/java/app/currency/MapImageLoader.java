/*
 * Loads the transport map file from the media directory and shows it fit to screen in the
 * activity's zoomable image view. The activity closes when the file is missing, the decode yields
 * null or showing the image runs out of memory. doInBackground returns a downsampled bitmap, and
 * onPostExecute receives it as its argument.
 */
package app.currency;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.impl.BaseTask;

import com.alivetravel.app.R;
import com.velbevik.view.settings.TransportMapActivity;

import app.poi2.PictureRecord;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

import app.util5.DeviceInfo;

import app.travel.util.AppContextHelper;

import app.media.MediaFiles;

public final class MapImageLoader extends BaseTask {
	public final TransportMapActivity activity;

	public MapImageLoader(final TransportMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPostExecute(final Object bitmap) {
		final var bitmap1 = (Bitmap) bitmap;
		final var parent = activity;
		// Nothing is shown once the activity is closing, which also covers the missing-file case
		// where doInBackground has already called finish.
		if (parent.isFinishing()) return;
		if (bitmap1 == null) {
			parent.finish();
			return;
		}

		try {
			parent.mapView = parent.findViewById(R.id.image);
			parent.mapView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			parent.mapView.setImageBitmap(bitmap1);
		} catch(final OutOfMemoryError ignored) {
			parent.finish();
		}
	}

	@Override
	public final Object doInBackground() {
		final var parent = activity;
		final var context = parent.getApplicationContext();
		final var mapLink = AppContextHelper.getInstance(context).getMediaDir() + '/'
				+ PictureRecord.findTransportMapFile(parent.getDb());

		Bitmap returnedValue = null;

		if (!new File(mapLink).exists()) {
			parent.finish();
		} else {
			final var opt = new BitmapFactory.Options();
			// The first decode reads only the image size, which calculateInSampleSize needs before
			// any pixels are loaded.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mapLink, opt);

			// The target width is half the screen but at least 240; for example, a 1080-pixel
			// screen gives 540 and a 400-pixel screen gives 240.
			final int i = MediaFiles.calculateInSampleSize(opt, Math.max(240, DeviceInfo.getInstance(context).screenWidth / 2));
			final var options = new BitmapFactory.Options();
			options.inSampleSize = i;
			options.inTempStorage = new byte[16 * 1024];
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			options.inDither = true;
			// RGB_565 uses two bytes per pixel, half of the default ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			returnedValue = BitmapFactory.decodeFile(mapLink, options);
		}
		return returnedValue;
	}
}
