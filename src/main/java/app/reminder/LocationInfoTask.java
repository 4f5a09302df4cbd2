/*
 * Looks up which destination guide covers a latitude and longitude and whether that guide's map
 * package is installed, then acts on the answer in the activity. doInBackground marks the
 * SelectionState as selected when no guide name is found or its map package is missing.
 * onPostExecute then shows a locate-map dialog for the coordinates; otherwise it starts a
 * TypedTask with the guide's name and index.
 */
package app.reminder;

import android.content.Context;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.BaseActivity;
import com.zentatec.ngx.SKFileManager;

import app.database.TravelDatabase;
import app.guide7.CityBounds;
import app.util5.AppUtils;
import app.util5.MapUtils;
import app.guide.TypedTask;
import app.executor2.BackgroundExecutor;
import app.map3.LocateMapDialogFragment;
import app.travel.util.TravelUtils;
import journal.SelectionState;

public final class LocationInfoTask extends BaseTask {
   public final BaseActivity activity;
   public final double latitude;
   public final double longitude;

   public LocationInfoTask(BaseActivity activity, double latitude, double longitude) {
      this.activity = activity;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final void onPostExecute(Object input) {
      SelectionState info = (SelectionState)input;
      FragmentActivity activity = this.activity;
      if (!TravelUtils.isActivityDestroyed(activity) && info != null) {
         if (info.selected) {
            FragmentManager manager = activity.getSupportFragmentManager();
            LocateMapDialogFragment.showDialog(this.latitude, this.longitude, "", false, false, null, manager);
         } else {
            int groupId = info.index;
            String selectedTitle = info.name;
            if (!TravelUtils.isActivityDestroyed(activity)) {
               BackgroundExecutor.runOnRender(new TypedTask(activity, selectedTitle, groupId, 5));
            }
         }

      }
   }

   @Override
   public final Object doInBackground() {
      Context ctx = this.activity.getApplicationContext();
      TravelDatabase database = TravelDatabase.getInstance(ctx);
      SelectionState info = CityBounds.findDestinationGuide(this.latitude, this.longitude, database);
      // Here selected acts as the fallback flag: true means there is no usable guide, so a blank
      // name skips the package check entirely.
      info.selected = AppUtils.isBlank(info.name);
      if (!info.selected) {
         String selectedTitle = CityBounds.guideMapPackage(info.name, database);
         // A named guide still counts as selected when its package is absent from the map package
         // path.
         info.selected = !SKFileManager.hasPackage(selectedTitle, MapUtils.getMapPackagePath(ctx));
      }

      return info;
   }
}
