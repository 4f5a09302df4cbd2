/*
 * A dialog for buying, previewing or restoring one guide, whose id is read from the fragment
 * arguments in onCreate. onViewCreated binds the title, progress bar and three buttons, then
 * starts GuideLoadCallback mode 1 on the IO executor to fill them from the loaded product.
 * Previous runs mode 0, which ends in sendResultAndDismiss(41); buy sends 43 straight away;
 * restore, once the network check passes, logs an event, queues a MapDataTask and dismisses.
 * sendResultAndDismiss passes each action and the guide id to a GuideListView parent fragment or
 * activity. onDestroy clears every view reference and the id.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.executor2.BackgroundExecutor;
import app.locale.MapDataTask;
import app.settings.SettingsViewModel;
import app.trip.support.TripHelper;
import app.travel.util.TravelUtils;
import app.util3.AppUtils;
import app.util5.AnalyticsLogger;
import app.viewmodel5.ReloadViewModel;

import com.alivetravel.app.R;
import com.velbevik.view.container.GuidesActivity;

public class GuideInAppDialog extends BaseDialog implements View.OnClickListener {
   public TextView buyBtn;
   /**
    * Set in onCreate and read both by GuideLoadCallback on its worker thread and by
    * sendResultAndDismiss.
    */
   public String guideId;
   public TextView previousBtn;
   public TextView restorePurchasedBtn;
   public TextView titleTV;
   public View waitingProgressBar;

   /**
    * The parent fragment is tried before the activity; if neither is a GuideListView, the action
    * goes nowhere but the dialog still dismisses.
    */
   public final void sendResultAndDismiss(int action) {
      if (this.getParentFragment() instanceof GuideListView) {
         GuideListView parentFragment = (GuideListView)this.getParentFragment();
         String guideId = this.guideId;
         ((GuidesActivity)parentFragment).handleMenuAction(action, guideId);
      } else if (this.getActivity() instanceof GuideListView) {
         GuideListView activity = (GuideListView)this.getActivity();
         String guideId = this.guideId;
         ((GuidesActivity)activity).handleMenuAction(action, guideId);
      }

      this.dismiss();
   }

   @Override
   public final void onClick(View view) {
      int viewId = view.getId();
      if (viewId == R.id.previousBtn) {
         // Mode 0 does no background work; its onPostExecute calls sendResultAndDismiss(41).
         BackgroundExecutor.runOnRender(new GuideLoadCallback(this, 0));
      } else if (viewId == R.id.buyBtn) {
         this.sendResultAndDismiss(43);
      } else if (viewId == R.id.restorePurchasedBtn && TripHelper.ensureNetworkWithLater(R.string.To_restore_your_purchased_guides_you_need_to_be_connected_to_the_internet, this)) {
         AnalyticsLogger.logEvent2(this.getContext(), "restore", new Bundle());
         SettingsViewModel settingsViewModel = TravelUtils.getActivityViewModel(SettingsViewModel.class, this.getActivity());
         ReloadViewModel reloadViewModel = (ReloadViewModel)settingsViewModel.getLiveData(false);
         Boolean restore = Boolean.TRUE;
         BackgroundExecutor.runOnImagePool(new MapDataTask(reloadViewModel, restore, 23));
         // The Done toast is shown right after queuing the task, without waiting for it to finish.
         AppUtils.showToastRes(R.string.Done, this.getActivity(), 0);
         this.dismiss();
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.guideId = TravelUtils.getStringCompat(this.getArguments(), "KITNEWSK2");
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.guide_in_app_dialog, container, false);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      this.buyBtn = null;
      this.restorePurchasedBtn = null;
      this.titleTV = null;
      this.previousBtn = null;
      this.waitingProgressBar = null;
      this.guideId = null;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.waitingProgressBar = view.findViewById(R.id.waitingProgressBar);
      this.titleTV = view.findViewById(R.id.titleTV);
      this.restorePurchasedBtn = view.findViewById(R.id.restorePurchasedBtn);
      this.restorePurchasedBtn.setText(this.getString(R.string.Restore_purchased));
      // 0 is View.VISIBLE.
      this.restorePurchasedBtn.setVisibility(0);
      this.restorePurchasedBtn.setOnClickListener(this);
      this.buyBtn = view.findViewById(R.id.buyBtn);
      this.buyBtn.setOnClickListener(this);
      this.previousBtn = view.findViewById(R.id.previousBtn);
      this.previousBtn.setOnClickListener(this);
      // Started last, once every view field is set, because the task's hooks write the progress
      // bar, title and buttons.
      BackgroundExecutor.runOnIo(new GuideLoadCallback(this, 1));
   }
}
