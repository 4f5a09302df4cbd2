/*
 * Shows a dialog that lists subjects read from the database with their geofence state, plus a
 * tracking radius slider and back and save buttons. getItems turns cursor rows into GeofenceItem
 * objects. The slider starts from the stored radius preference and hands changes to
 * RadiusSeekBarListener. Save resumes the location permission flow. When a location arrives for
 * request code 728, the dialog marks geofencing as activated, enqueues the geofence location
 * worker, refreshes shared app state and closes. The waiting button shows loading between the
 * waiting-start and waiting-end callbacks.
 */
package app.geofence3;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alivetravel.app.R;
import com.velbevik.view.component.police.WaitingButton;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.location.POIGeofenceLocationWorker;

import app.database2.TravelDataHelper;
import app.database2.WorkManagerHelper;
import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.listing.LocationDialogFragment;
import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.locale.UserPrefs;
import app.poi2.SubjectItem2;
import app.recycler2.ItemViewHolder;
import app.refresh2.AppRefreshViewModelFactory;
import app.route.LocationRequestTask;
import app.travel.util.TravelUtils;
import androidx.work.ExistingWorkPolicy;
import app.ui.row.RowViewHolder;
import app.util5.EventReporter;
import app.util5.MapUtils;
import permission.location.DialogOptions;

import app.compat.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class GeofenceSettingsDialog extends LocationDialogFragment<GeofenceItem> {
   /**
    * These views are set in onViewCreated and nulled in onDestroy, so the waiting callbacks below
    * would throw if they ran after onDestroy.
    */
   public WaitingButton waitingButton;
   public View saveButton;
   public SeekBar radiusSeekBar;

   @Override
   public final List getItems() {
      ArrayList items = new ArrayList();

      // A null cursor is allowed: try-with-resources skips close for null, and the loop condition
      // ends at once.
      try (Cursor cursor = SubjectItem2.queryAgeofenceItems(this.getDatabase())) {
         while (cursor != null && cursor.moveToNext()) {
            int subjectId = TravelDataHelper.getIntColumn("ZSUBJECT_ZIDMTRIP", cursor);
            // Keeps ids from 1 to 899999 only. For example, 900001 and 0 are both dropped.
            if (subjectId < 900000) {
               if (subjectId < 1) {
                  continue;
               }

               GeofenceItem item = new GeofenceItem(subjectId);
               boolean active = false;
               int activeFlag = TravelDataHelper.getIntColumn("ZAGEOFENCEACTIVE", cursor);
               // Only a flag of exactly 1 counts as active; 0 or any other value leaves the item
               // inactive.
               if (activeFlag == 1) {
                  active = true;
               }

               item.isActive = active;
               // This is the raw cursor row index. Skipped rows still advance the cursor, so
               // positions in the list can have gaps.
               item.position = cursor.getPosition();
               item.translation = TravelDataHelper.getStringColumn("ZSUBJECT_TRANSLATION", cursor);
               items.add(item);
            }
         }
      } catch (Exception e) {
         // A failed query leaves the items read so far
      }

      return items;
   }

   @Override
   public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback callback) {
      return new RowViewHolder(2, TravelUtils.inflateView(parent, R.layout.geofence_notification_settings_item), callback);
   }

   @Override
   public final void onItemClick(GeofenceItem identifiable) {
      GeofenceItem item = identifiable;
      // The clicked item goes to a dispatcher with code 12 on the render executor, which decides
      // what happens to it.
      BackgroundExecutor.runOnRender(new app.helpers.TaskDispatcher(this, item, 12));
   }

   @Override
   public final int getMaxWaitMillis() {
      // 2,450,000 ms is about 41 minutes.
      return 2450000;
   }

   @Override
   public final DialogOptions createDialogOptions() {
      return new LocationRequestTask(this, 9);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.geofence_notification_settings, container, false);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.saveButton = null;
      this.radiusSeekBar = null;
      this.waitingButton = null;
   }

   @Override
   public final void onLocationReceived(int requestCode, Location location) {
      // Only request code 728 is handled; locations for any other code are ignored.
      if (requestCode == 728) {
         EventReporter.logUserAction(this.getContext(), "Actived geofence");
         FragmentActivity activity = this.getActivity();
         int typeId = POIGeofenceLocationWorker.typeId;
         UserPrefs.getInstance(activity).putBoolean("IS_GEOFENCE_ACTIVATED", true);
         // With ExistingWorkPolicy.KEEP, unfinished work under the same unique name is kept rather
         // than replaced, so activating again does not add a second job.
         WorkManagerHelper.getInstance(activity)
               .enqueueUniqueWork(BaseWorker.getUniqueName(activity, POIGeofenceLocationWorker.class, " "), ExistingWorkPolicy.KEEP,
               BaseWorker.buildWorkRequest(1268941, false, POIGeofenceLocationWorker.class, null));
         // The refresh runs before dismiss, while getActivity still returns the host activity.
         AppRefreshViewModelFactory refreshModel = TravelUtils.getActivityViewModel(AppRefreshViewModelFactory.class, this.getActivity());
         refreshModel.refresh();
         this.dismiss();
      }
   }

   @Override
   public final void onLocationWaitingEnd(int requestCode) {
      this.waitingButton.hideLoading();
   }

   @Override
   public final void onLocationWaitingStart(int requestCode) {
      this.waitingButton.showLoading();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.waitingButton = view.findViewById(R.id.waitingValidationBtn);
      view.findViewById(R.id.backBtn).setOnClickListener(new DialogClickListener(this, 0));
      this.saveButton = view.findViewById(R.id.saveBtn);
      this.saveButton.setOnClickListener(new DialogClickListener(this, 1));
      Context context = this.getContext();
      view.findViewById(R.id.trackRangeLL).setBackgroundColor(ColorUtils.getColor(context, R.color.ultraLightGreyBkgColor));
      this.radiusSeekBar = view.findViewById(R.id.itemSB);
      TextView radiusLabel = view.findViewById(R.id.itemName);
      // The radius is stored as a float with a default of 500 and is truncated to int. For
      // example, 750.9 becomes 750.
      int radius = (int)UserPrefs.getInstance(context).getFloat("GEOFENCE_RADIUS_KEY", 500.0F);
      boolean metric = UserPrefs.isMetric(context);
      String title = this.getString(R.string.Tracking_Radius);
      StringBuilder builder = (new StringBuilder()).append(title).append(": ");
      String distance = MapUtils.formatDistance(radius, metric, context);
      radiusLabel.setText(builder.append(distance).toString());
      // The slider range is 0 to 1000, in the same units as the stored radius. SeekBar clamps a
      // larger stored value to 1000.
      this.radiusSeekBar.setMax(1000);
      this.radiusSeekBar.setProgress(radius);
      // The listener rewrites the label while the slider is dragged and saves the radius when the
      // touch ends.
      this.radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this, radiusLabel, metric, context));
      EventReporter.logActivityView(context, "Geofence setting");
      // Queues dispatch code 29 on the io executor, the same task RadiusSeekBarListener queues
      // after saving a new radius.
      BackgroundExecutor.runOnIo(new TaskDispatcher(this, 29));
   }
}
