/*
 * Dialog that lists messages from a MessageListViewModel, with an edit mode and two warning rows
 * for a missing notification permission and a missing exact-alarm permission. onViewCreated binds
 * the views, builds the adapter, observes the view model's live data, starts the load, and creates
 * the UrlEntry helper and the exact-alarm result launcher; onDestroy releases the views and the
 * helper. Each warning row and its switch follow the system state through updateNotificationSwitch
 * and updateAlarmSwitch, which run again after prompt buttons, activity results and leaving edit
 * mode.
 */
package app.notification2;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.component.SwitchButton;

import app.datepicker.TripUtils;
import app.dialog2.EmptyDialog;
import app.executor.UrlEntry;
import app.handler.ActionHandler;
import app.listing.adapters.ItemListAdapter;
import app.message.MessageListViewModel;
import app.message.MessageListViewModelFactory;
import app.route2.SwitchingObserver;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;

import androidx.activity.result.ActivityResultLauncher;

public class NotificationCenterDialog extends EmptyDialog
{
   public TextView backButton;
   public TextView editButton;
   public View emptyView;
   public View loadingView;
   public ItemListAdapter adapter;
   public MessageListViewModelFactory viewModel;
   public RecyclerView recyclerView;
   /**
    * Permission-request helper created in onViewCreated; all three prompt-button callbacks forward
    * to it first, and onDestroy releases it.
    */
   public UrlEntry dialogHelper;
   /**
    * Launcher for the exact-alarm request; its result comes back to DialogCallback kind 1.
    */
   public ActivityResultLauncher listRequest;
   public SwitchButton alarmSwitch;
   public SwitchButton notificationSwitch;
   /**
    * True while in edit mode; only setEditMode writes it, and the edit button's listener reads it
    * to toggle.
    */
   public boolean editing;
   public View notificationDisableLayout;
   public View alarmDisableLayout;

   @Override
   public final View onCreateView(LayoutInflater layoutInflater,
                                  ViewGroup viewGroup,
                                  Bundle bundle)
   {
      return layoutInflater.inflate(R.layout.notification_center_list_dialog,
            viewGroup,
            false);
   }

   @Override
   public final void onDestroy()
   {
      // Releases the recycler view, the adapter's loader and the helper, then drops each view
      // reference.
      super.onDestroy();
      AppUtils.resetRecyclerView(recyclerView);
      recyclerView = null;
      AppUtils.releaseLoader(adapter);
      adapter = null;
      emptyView = null;
      backButton = null;
      editButton = null;
      loadingView = null;
      notificationDisableLayout = null;
      alarmDisableLayout = null;
      UrlEntry.release(dialogHelper);
      dialogHelper = null;
   }

   @Override
   public final void onNegativeBtnClick(int i,
                                        String str,
                                        Object obj)
   {
      // The helper sees every id first; only ids 59800 and 4450000 also re-sync the matching
      // switch here.
      UrlEntry.onNegativeClick(i, dialogHelper);
      if (i == 59800)
      {
         updateNotificationSwitch();
      }
      else if (i == 4450000)
      {
         updateAlarmSwitch();
      }
   }

   @Override
   public final void onNeutralBtnClick(int i,
                                       String str,
                                       Object obj)
   {
      // Same flow as the negative button, with the dialog passed to the helper as well.
      UrlEntry.onNeutralClick(i, dialogHelper, this);
      if (i == 59800)
      {
         updateNotificationSwitch();
      }
      else if (i == 4450000)
      {
         updateAlarmSwitch();
      }
   }

   @Override
   public final void onPositiveBtnClick(int i,
                                        String str,
                                        Object obj)
   {
      // A positive answer on 59800 confirms through the helper, and on 4450000 it launches the
      // exact-alarm request through listRequest.
      UrlEntry.onPositiveClick(i, dialogHelper, this);
      if (i == 59800)
      {
         UrlEntry.confirmPermissionRequest(i, dialogHelper, this);
      }
      else if (i == 4450000)
      {
         AppUtils.requestExactAlarmPermission(listRequest, getContext());
      }
   }

   @Override
   public final void onResume()
   {
      super.onResume();
      // Clears all of the app's posted notifications each time the dialog resumes; a null context,
      // a missing service or any exception leaves them in place.
      Context context = getContext();
      try
      {
         NotificationManager notificationManager = (context == null) ? null : (NotificationManager) context.getSystemService("notification");
         if (notificationManager != null)
         {
            notificationManager.cancelAll();
         }
      }
      catch (Exception ignored)
      {
      }
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle)
   {
      super.onViewCreated(view, bundle);
      TextView backTV = view.findViewById(R.id.backBtn);
      backButton = backTV;
      backTV.setOnClickListener(new DialogClickListener(this, 0));

      TextView editTV = view.findViewById(R.id.editBtnTV);
      editButton = editTV;
      // The edit button starts hidden, and this method does not make it visible.
      editTV.setVisibility(View.GONE);
      editButton.setOnClickListener(new DialogClickListener(this, 1));

      recyclerView = view.findViewById(R.id.recyclerViewList);

      emptyView = view.findViewById(R.id.emptyView);
      emptyView.setVisibility(View.GONE);

      loadingView = view.findViewById(R.id.loadingViewProgress);
      notificationDisableLayout = view.findViewById(R.id.notificationDisableLL);
      alarmDisableLayout = view.findViewById(R.id.alarmDisableLL);

      // The switches sit inside their warning rows, so the rows are looked up first.
      notificationSwitch = notificationDisableLayout.findViewById(R.id.descriptionAllowExactNotificationSwitchBtn);
      alarmSwitch = alarmDisableLayout.findViewById(R.id.descriptionAllowExactAlarmSwitchBtn);
      Context context = getContext();

      TripUtils.setupRecyclerView(recyclerView, false, 1, context);

      DialogHolder dialogHolder = new DialogHolder(this);
      ItemListAdapter itemListAdapter = new ItemListAdapter(dialogHolder);

      itemListAdapter.dateFormatter = AppUtils.getDateTimeFormatter(context);
      itemListAdapter.timeFormatter = AppUtils.getTimeFormatter(context);

      adapter = itemListAdapter;
      recyclerView.setAdapter(adapter);

      // Changes to the view model's live data reach this observer, with the dialog as lifecycle
      // owner.
      SwitchingObserver switchingObserver = new SwitchingObserver(this, 19);


      MessageListViewModelFactory factory = TravelUtils.getFragmentViewModel(MessageListViewModelFactory.class, this);
      ((MessageListViewModel) factory.getLiveData(true)).observe(this, switchingObserver);
      viewModel = factory;

      // Runs after viewModel is assigned, since the base version reads that field.
      loadNotifications();

      ActionHandler actionHandler = new ActionHandler(this, 21);
      DialogCallback callback = new DialogCallback(this, 0);

      UrlEntry urlEntry = new UrlEntry(true, actionHandler, callback, this);
      dialogHelper = urlEntry;

      // The notification switch gets a listener only on Android 13+, and the alarm switch only on
      // Android 12+.
      if (app.util3.AppUtils.isAtLeastAndroid13())
      {
         updateNotificationSwitch();
         notificationSwitch.setOnClickListener(new DialogClickListener(this, 3));
      }

      if (app.util3.AppUtils.isAtLeastAndroid12())
      {
         updateAlarmSwitch();
         alarmSwitch.setOnClickListener(new DialogClickListener(this, 2));
      }

      listRequest = TravelUtils.registerContractLauncher4(new DialogCallback(this, 1), this);
      // Also syncs both switches; below those versions they end up checked with their rows hidden.
      setEditMode(false);
   }

   public void loadNotifications()
   {
      // The flag is true only when this dialog is an AsyncNotificationCenterDialog.
      viewModel.loadMessages(-1, (this instanceof AsyncNotificationCenterDialog));
   }

   public final void setEditMode(boolean editMode)
   {
      // Entering edit mode hides the back button (4 is INVISIBLE, so its space is kept) and both
      // warning rows; leaving it shows the back button and recomputes both rows from the current
      // permission state.
      if (editMode)
      {
         editButton.setText(getString(R.string.close_icon));
         backButton.setVisibility(4);
         notificationDisableLayout.setVisibility(View.GONE);
         alarmDisableLayout.setVisibility(View.GONE);
      }
      else
      {
         backButton.setVisibility(0);
         editButton.setText(getString(R.string.edit_icon));
         updateAlarmSwitch();
         updateNotificationSwitch();
      }
      editing = editMode;
      // The list is refreshed after the flag changes so its items redraw for the new mode.
      TravelUtils.refreshRecyclerView(recyclerView);
   }

   public final void updateAlarmSwitch()
   {
      boolean enableCheck;

      // Exact alarms count as allowed below Android 12 or when granted; allowed hides the row and
      // checks the switch. Example: on Android 12 without the grant, enableCheck is false, so the
      // row is VISIBLE and the switch is unchecked.
      if (!app.util3.AppUtils.isAtLeastAndroid12() || AppUtils.canScheduleExactAlarms(getContext()))
      {
         enableCheck = true;
      }
      else
      {
         enableCheck = false;
      }
      View view = alarmDisableLayout;
      int visibility;
      if (enableCheck)
      {
         visibility = View.GONE;
      }
      else
      {
         visibility = View.VISIBLE;
      }
      view.setVisibility(visibility);
      alarmSwitch.setChecked(enableCheck);
   }

   public final void updateNotificationSwitch()
   {
      boolean enableCheck;

      // Same rule as the alarm row, based on Android 13 and the notification grant.
      if (!app.util3.AppUtils.isAtLeastAndroid13() || AppUtils.canPostNotifications(getContext()))
      {
         enableCheck = true;
      }
      else
      {
         enableCheck = false;
      }
      View view = notificationDisableLayout;
      int visibility;
      if (enableCheck)
      {
         visibility = View.GONE;
      }
      else
      {
         visibility = View.VISIBLE;
      }
      view.setVisibility(visibility);
      notificationSwitch.setChecked(enableCheck);
   }
}
