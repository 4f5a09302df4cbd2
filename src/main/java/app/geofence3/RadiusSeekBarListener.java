/*
 * Keeps the tracking radius label in step with the slider and saves the chosen value. While the
 * slider moves, only the label text changes. When the touch ends, the progress is stored as the
 * radius preference, the label is rebuilt, and a code 29 dispatcher task is queued on the io
 * executor.
 */
package app.geofence3;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.velbevik.dao.model.container.travel.StringHelper;

import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.locale.UserPrefs;
import app.util5.MapUtils;

public final class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public final GeofenceSettingsDialog dialog;
   public final TextView label;
   public final boolean metric;
   public final Context context;

   public RadiusSeekBarListener(GeofenceSettingsDialog dialog, TextView label, boolean metric, Context context) {
      this.dialog = dialog;
      this.label = label;
      this.metric = metric;
      this.context = context;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      String radiusLabel = this.dialog.getString(R.string.Tracking_Radius);
      StringBuilder builder = (new StringBuilder()).append(radiusLabel).append(": ");
      // The label is the Tracking_Radius string, then ": ", then the progress formatted as a
      // distance in the unit chosen by metric.
      String distance = MapUtils.formatDistance(seekBar.getProgress(), this.metric, this.context);
      String text = builder.append(distance).toString();
      this.label.setText(text);
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      Context context = this.context;
      // Saved as a float to match the getFloat read in GeofenceSettingsDialog. For example,
      // progress 300 is stored as 300.0.
      UserPrefs.getInstance(context).putFloat("GEOFENCE_RADIUS_KEY", seekBar.getProgress());
      Fragment fragment = this.dialog;
      String text = StringHelper.concatThree(fragment.getString(R.string.Tracking_Radius), ": ", MapUtils.formatDistance(seekBar.getProgress(), this.metric, context));
      this.label.setText(text);
      // This is the same follow-up task the dialog queues once its view is created.
      BackgroundExecutor.runOnIo(new TaskDispatcher(fragment, 29));
   }
}
