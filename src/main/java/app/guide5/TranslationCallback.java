/*
 * Handles selection of a guide item on the guides screen. It takes the category from the text
 * after the last dot of the item's city code, saves it as the current category, and stores whether
 * the item is still locked. An unlocked item loads guide data at once with GuideDataTask action 0.
 * A locked item whose category matches the activity's pending value clears that value and runs
 * GuideDataTask action 1. Any other locked item replaces a shown GuideInAppDialog with a new one
 * for that category.
 */
package app.guide5;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.container.GuidesActivity;

import app.compat3.CategoryTabHelper;
import app.dialog2.CallbackDialog;
import app.dialog2.GuideInAppDialog;
import app.executor2.BackgroundExecutor;
import app.list.adapter.ItemCallback;
import app.locale.UserPrefs;
import app.poi2.GuideItem;
import app.util5.AppUtils;

import security.ValueEncoder;

public final class TranslationCallback implements ItemCallback {
   public final GuidesActivity activity;

   public TranslationCallback(GuidesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void accept(Object value) {
      GuideItem item = (GuideItem)value;
      GuidesActivity activity = this.activity;
      if (!activity.isFinishing()) {
         String cityCode = item.cityCode;
         String category;
         if (AppUtils.isBlank(cityCode)) {
            category = "";
         } else {
            try {
               // For example, "a.b.city" gives "city". A code with no dot gives the whole string,
               // because lastIndexOf returns -1 and substring starts at 0.
               category = cityCode.substring(cityCode.lastIndexOf(".") + 1);
            } catch (Exception e) {
               category = "";
            }
         }

         Context context = activity.getApplicationContext();
         CategoryTabHelper.setCategory(context, category);
         boolean unlocked = item.unlocked;
         BaseTask prefs = UserPrefs.getInstance(context);
         // Stored as the opposite of unlocked: a locked item writes "true" and an unlocked one
         // writes "false".
         Boolean needsTranslation = !unlocked;
         io.grpc.okhttp.internal.f_2 store = (io.grpc.okhttp.internal.f_2)prefs.a_3;
         // Key and value are both encoded before being stored (the store's encoded write: skipped while no codec is set)
         store.O("KY_IS_CATEGORY_POI_TRANSLATED", needsTranslation.toString(), true);
         if (unlocked) {
            int state = GuidesActivity.DEFAULT_STATE;
            BackgroundExecutor.runOnRender(new GuideDataTask(activity, category, 0));
         } else if (category.equalsIgnoreCase(activity.pendingValue)) {
            // Cleared before the task starts, so a second matching click shows the dialog instead
            // of loading again.
            activity.pendingValue = null;
            activity.getApplicationContext();
            BackgroundExecutor.runOnIo(new GuideDataTask(activity, category, 1));
         } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The old dialog is removed under the same tag the new one is shown with.
            String removeTag = GuideInAppDialog.class.toString();
            CallbackDialog.removeFragment(fragmentManager, removeTag);
            GuideInAppDialog dialog = new GuideInAppDialog();
            Bundle arguments = new Bundle();
            arguments.putString("KITNEWSK2", category);
            dialog.setArguments(arguments);
            String showTag = GuideInAppDialog.class.toString();
            dialog.show(fragmentManager, showTag);
         }
      }
   }
}
