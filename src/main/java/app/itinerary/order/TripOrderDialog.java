/*
 * Full-screen dialog for choosing the itinerary day, with a ViewPager2 of days, date labels and
 * buttons for back, map, reordering and switching day. onViewCreated binds views, then registers
 * OrderDataObserver instances on the day-list and selected-trip streams and an OrderPageListener
 * on the pager, and those helpers write back into the public fields here. onDestroy detaches the
 * observers and the page callback, clears the fields and cancels the pending background task. It
 * also answers location results for one request code.
 */
package app.itinerary.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.WebDialogBackHandler;
import app.dialog2.CallbackDialog;
import app.dialog2.LocationFragment;
import app.guide2.ActionClickListener;
import app.locale.MapDataTask;
import app.locale.UserPrefs;
import app.poi2.Trip;
import app.database2.TravelDataHelper;
import app.executor2.BackgroundExecutor;
import app.picture.viewmodel.PictureViewModel;
import app.route.LocationRequestTask;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;
import permission.location.DialogOptions;
import viewmodel.base.LiveDataViewModel;
import viewmodels.DefaultViewModel;
import viewmodels.TaskViewModel;
import visitorder.DayPagerAdapter;
import app.style.StyleRegistry;

import com.alivetravel.app.R;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.Future;

public class TripOrderDialog extends LocationFragment {
   public TextView dateText;
   public TextView dayNumberText;
   public ViewPager2 viewPager;
   public PictureViewModel locationRequest;
   public TaskViewModel dayViewModel;
   public DayPagerAdapter pagerAdapter;
   /**
    * The mode 0 listener, which stores the selected page and replaces pendingTask when paging
    * settles.
    */
   public OrderPageListener pageChangeListener = new OrderPageListener(this);
   public View mapIcon;
   public OrderDataObserver itineraryObserver = new OrderDataObserver(this, 0);
   public OrderDataObserver listObserver = new OrderDataObserver(this, 1);
   /**
    * Null until the first Trip arrives; OrderDataObserver uses that to choose between loading the
    * day list and scrolling the pager.
    */
   public Trip currentDay;
   public DateTimeFormatter weekdayFormatter = null;
   public DateTimeFormatter dateFormatter = null;
   /**
    * Set by OrderPageListener, then cancelled and cleared in onDestroy.
    */
   public Future pendingTask;

   public static void showDialog(FragmentActivity activity) {
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      // Removing any fragment with the same tag first keeps a single instance shown.
      CallbackDialog.removeFragment(fragmentManager, TripOrderDialog.class.toString());
      TripOrderDialog dialog = new TripOrderDialog();
      dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
      Bundle bundle = new Bundle();
      dialog.setArguments(bundle);
      dialog.show(fragmentManager, TripOrderDialog.class.toString());
   }

   @Override
   public final String getScreenName() {
      return "Trip order";
   }

   @Override
   public final Dialog onCreateDialog(Bundle bundle) {
      Dialog dialog = new WebDialogBackHandler(this, this.getActivity(), this.getTheme(), 4);
      dialog.setCancelable(true);
      dialog.getWindow().requestFeature(1);
      // A fully transparent window background, so only the inflated layout is visible.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      dialog.setCanceledOnTouchOutside(true);
      return dialog;
   }

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      return layoutInflater.inflate(R.layout.visit_order_switch_activity, viewGroup, false);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Each model is passed with its observer before both references are nulled, after which the
      // fragment could no longer reach them.
      LiveDataViewModel.observeBase(this.locationRequest, this.itineraryObserver);
      this.locationRequest = null;
      this.itineraryObserver = null;
      LiveDataViewModel.observeBase(this.dayViewModel, this.listObserver);
      this.dayViewModel = null;
      this.listObserver = null;
      this.pagerAdapter = null;
      if (this.viewPager != null) {
         // The callback is unregistered before pageChangeListener is nulled, and the adapter is
         // detached so the pager no longer references it.
         this.viewPager.unregisterOnPageChangeCallback(this.pageChangeListener);
         this.viewPager.setAdapter(null);
         this.viewPager = null;
      }

      this.pageChangeListener = null;
      this.currentDay = null;
      this.dateText = null;
      this.dayNumberText = null;
      this.dateFormatter = null;
      this.weekdayFormatter = null;
      this.mapIcon = null;
      // Passes the last prefetch future queued by the page listener to be cancelled.
      BackgroundExecutor.cancelFuture(this.pendingTask);
      this.pendingTask = null;
   }

   @Override
   public final void onLocationOutOfBound(int requestCode, Location location) {
      // Only request code 730 is handled; other codes are ignored.
      if (730 == requestCode) {
         TravelDataHelper.showNotArrivedDialog(this);
      }
   }

   @Override
   public final void onLocationReceived(int requestCode, Location location) {
      if (730 == requestCode && location != null) {
         // A null location is ignored; otherwise map data work runs on the I/O executor with this
         // dialog and the location.
         BackgroundExecutor.runOnIo(new MapDataTask(this, location, 28));
      }
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      StyleRegistry.getInstance().setEnabled(true);
      view.findViewById(R.id.backBtn).setOnClickListener(new OrderClickListener(this, 0));
      mapIcon = view.findViewById(R.id.mapIcon1);
      mapIcon.setOnClickListener(new OrderClickListener(this, 1));
      Context context = this.getContext();
      // Formatters and labels are set before the observers are registered, since OrderDataObserver
      // reads them and skips the date labels while any is null.
      dateFormatter = AppUtils.getDayFormatter(context);
      // Short weekday names in the user's chosen locale.
      weekdayFormatter = DateTimeFormatter.ofPattern("EEE", UserPrefs.getLocale(context));
      dateText = view.findViewById(R.id.dateTV);
      dayNumberText = view.findViewById(R.id.dayNumberTV);
      viewPager = view.findViewById(R.id.viewpager);
      // The adapter must exist before listObserver is registered, because each day list it
      // receives is submitted to pagerAdapter.differ.
      pagerAdapter = new DayPagerAdapter(this.getChildFragmentManager(), this.getLifecycle());
      viewPager.setAdapter(pagerAdapter);
      viewPager.registerOnPageChangeCallback(this.pageChangeListener);
      view.findViewById(R.id.orderReorderLL).setOnClickListener(new ActionClickListener(this, context, 24));
      view.findViewById(R.id.switchDayLL).setOnClickListener(new OrderClickListener(this, 2));
      OrderDataObserver observer = this.listObserver;
      Class<TaskViewModel> clazz = TaskViewModel.class;
      FragmentActivity activity = this.getActivity();
      TaskViewModel model = TravelUtils.getActivityViewModel(clazz, activity);
      ((DefaultViewModel) model.getLiveData(true)).observe(activity, observer);
      // Assigned before itineraryObserver is registered on the next line, since its first Trip
      // calls dayViewModel.load.
      dayViewModel = model;
      locationRequest = PictureViewModel.observePictures(itineraryObserver, this.getActivity());
      EventReporter.logActivityView(this.getContext(), "Switch itinerary");

   }

   @Override
   public final DialogOptions createLocationConfig() {
      return new LocationRequestTask(this, 4);
   }

   public final void scrollToDay(Trip day) {
      // Day numbers are 1-based and pages 0-based, so day 3 maps to page 2; non-positive day
      // numbers and the page already shown are left alone, and the jump is made without animation.
      if (day != null && day.currentDayNumber > 0) {
         int currentItem = this.viewPager.getCurrentItem();
         int dayIndex = day.currentDayNumber;
         if (currentItem != dayIndex - 1) {
            ViewPager2 viewPager = this.viewPager;
            dayIndex--;
            viewPager.setCurrentItem(dayIndex, false);
         }
      }
   }

}
