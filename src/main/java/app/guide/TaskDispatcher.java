/*
 * Runs one background job for one of many travel-guide screens: a form, a dialog, a map, an ad
 * page or a view model. The branch number passed to the constructor picks the job, and the target
 * is the screen object it works for. The four methods mirror the AsyncTask steps. onPreExecute
 * shows a loading state for branches 1, 9 and 22. doInBackground reads the local database, the
 * network or fragment arguments and returns a value, which onPostExecute casts back to update the
 * target. Branches 16, 18 and 19 also send keyed pairs through publishProgress to
 * onProgressUpdate. The branch and the target are the only state, and all four methods read both.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.InputTextWatcher;
import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.accommodation.AccommodationAdapter;
import app.api.TravelApi;
import app.callback.ListCommitCallback;
import app.checks.TripChecks;
import app.compat.ColorUtils;
import app.config.ImageUrls;
import app.cruise.CruiseRouteViewModel;
import app.database2.TravelDataHelper;
import app.poi2.AncillaryInfo;
import app.poi2.AppSettings;
import app.poi2.TalbeVo;
import app.poi2.RalmeNia;
import app.poi2.Poi;
import app.poi2.SubjectItem2;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.datepicker.TripUtils2;
import app.datepicker.TripUtils;
import app.dialog2.AddToItineraryDialog;
import app.dialog2.CallbackDialog;
import app.dialog2.ListDataObserver;
import app.dispatch.RegistrationCallback;
import app.dispatch.ResetPasswordWebDialog;
import app.dispatch.WebViewDialogFragment;
import app.document.CreateDocumentDialog;
import app.executor2.BackgroundExecutor;
import app.geofence3.GeofenceSettingsDialog;
import app.itinerary.map.PoiMapFragment;
import app.locale.UserPrefs;
import app.guide3.LoginFragment;
import app.trip.model3.Ancillary;
import app.trip.model3.PeriodType;
import app.net.http.HttpResult;
import app.task2.PagerPageChangeListener;
import app.picture.viewmodel.PictureViewModel;
import app.picture.viewmodel.RefreshViewModel;
import app.poi.detail.AccommodationPoiFragment;
import app.poi.detail.CouponPoiFragment;
import app.poi.detail.PoiDetailFragment;
import app.poi.detail.PoiDetailFragment2;
import app.poi.detail.PoiDialogFragment;
import app.poi.detail.TourPoiFragment;
import app.refresh2.AppRefreshViewModel;
import app.reminder.UiTask;
import app.sort.viewmodel.SortViewModelFactory;
import viewmodel.base.LiveDataViewModel;
import app.store.BrowserStoreProvider;
import model.holder.CounterHolder;
import app.tasks.DispatchRunnable;
import app.travel.ui.DeleteDialogFragment;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.model.TripSource;
import app.trip.support.TripHelper;
import app.ui2.ClickDispatcher;
import app.ui2.TagFilterDialog;
import app.util5.AnalyticsLogger;
import app.util5.AppUtils;
import app.util5.EventReporter;
import app.util5.SessionStore;
import app.util.TextDefaults;
import app.viewmodel.SelectionController;
import app.visit.VisitItem;
import app.visit.ui.JournalRadioListener;
import app.visit.ui.VisitSwitchDialog;
import itinerary.VisitInfoDialog;
import app.waiting.WaitingDialogFragment;

import com.alivetravel.app.R;
import com.google.android.gms.maps.model.LatLng;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.BaseMainActivity;
import com.velbevik.view.GuideAdsActivity;
import com.velbevik.view.VisitPrefKeys;
import com.velbevik.view.LabeledItem;
import com.velbevik.view.account.login.ImportLoginFragment;
import com.velbevik.view.browse.list.around.GuideAroundMeBrowserPagerAroundFragment;
import com.velbevik.view.browse.list.checkin.DravoLiaCheckInListActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.component.CircleIconTextView;
import com.velbevik.view.component.PoiButtonIconTextViewToggle;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.journal.GuideRalmeNiaActivity;
import com.velbevik.view.journal.GuideRalmeNiaMainActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.segment.item.AddTripItemFragment;
import com.velbevik.view.travel.segment.transport.AddTransportFragment;
import com.velbevik.view.travel.trip.activity.TripActivity;
import com.zentatec.ngx.SKCoordinate;

import guide.PageClickListener;
import guide.PoiListFragment;
import guide.TabSelectTask;

import journal.JournalTask;
import app.guide.action.ItineraryNavigationTask;

import timeline.ItemSlots;

import ui.ImageLoader;

import visitorder.VisitOrderFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One class serves many screens. The branch chosen at construction decides which block runs in onPostExecute,
 * onProgressUpdate, onPreExecute and doInBackground, and target is cast to the matching type in each of them.
 */
public final class TaskDispatcher extends BaseTask {
   /**
    * Picks the block that runs in every method. Branches 0 to 29 are handled; a value with no case
    * does nothing in the three callbacks and runs the geofence query in doInBackground's default.
    */
   public final int branch;
   /**
    * The object each branch casts to its own type; for branches 17 and 20 it is a UiTask, and the
    * fragment is that task's own target.
    */
   public final Object target;

   /**
    * Keeps only the fragment and the branch; the middle argument is never stored or read.
    */
   public TaskDispatcher(PoiDetailFragment fragment, int ignored, int branch) {
      this.branch = branch;
      this.target = fragment;
   }

   /**
    * The caller must pair the branch with a target of the type that branch casts to; any other
    * pairing throws ClassCastException at the first cast.
    */
   public TaskDispatcher(Object target, int branch) {
      this.branch = branch;
      this.target = target;
   }

   /**
    * Casts data to the type the same branch of doInBackground returns. Most branches return early
    * without work when the target fragment or activity is already gone, because the job can finish
    * after the screen has closed.
    */
   @Override
   public void onPostExecute(Object data) {
      Object target = this.target;
      switch(this.branch) {
      // Branch 0 of doInBackground returns "" rather than null when no name is found, so the title
      // is cleared in that case.
      case 0: {
         String title = (String)data;
         GuideInfoPanelFragment infoPanel = (GuideInfoPanelFragment)target;
         if(!TravelUtils.isFragmentUnavailable(infoPanel)) {
            infoPanel.titleView.setText(AppUtils.stringOrDefault(title, ""));
         }
         return;
      }
      case 1: {
         HttpResult result1 = (HttpResult)data;
         Fragment loginFragment1 = (LoginFragment)target;
         // The waiting dialog is dismissed for every result, null included.
         if(!TravelUtils.isFragmentUnavailable(loginFragment1)) {
            WaitingDialogFragment.dismissExisting(loginFragment1);
         }
         // With a result present, a success with a non-blank body opens the reset dialog on that
         // body, a 401 shows the expired-link message, and any other failure asks the activity's
         // sort view model to refresh with -1. A success with a blank body does nothing more.
         if(!TravelUtils.isFragmentUnavailable(loginFragment1) && result1 != null) {
            if(HttpResult.isSuccessful(result1)) {
               if(!AppUtils.isBlank((String)result1.body)) {
                  EventReporter.logActivityView(loginFragment1.getContext(), "reset_password_link");
                  ResetPasswordWebDialog.showResetPasswordDialog((String)result1.body, -1, loginFragment1.getChildFragmentManager());
               }
            } else if(HttpResult.hasStatusCode(401, result1)) {
               TripHelper.showErrorResource(R.string.The_link_has_expired__if_you_did_not_set_your_password_yet_or_if_you_forgot_your_password__tap_on__Forgot_Your_Password____button_on_the_login_screen,
                     loginFragment1);
            } else {
               TravelUtils.getActivityViewModel(SortViewModelFactory.class, loginFragment1.getActivity()).refreshData(-1);
            }
         }
         return;
      }
      // The result is not read here; the dialog is built only from the fields of the map
      // fragment's current poi.
      case 2: {
         PoiMapFragment mapFragment = (PoiMapFragment)target;
         if(!TravelUtils.isFragmentUnavailable(mapFragment)) {
            VisitItem poi = mapFragment.poi;
            int visitId = poi.poiId2;
            int subjectId = poi.subjectId;
            int periodTypeId = poi.visitCount;
            Context context = mapFragment.getContext();
            boolean visited = mapFragment.poi.visited;
            // The visit can be deleted only when the stored share id matches the poi's creator, as
            // VisitItem.matchesCreator checks it.
            boolean canDeleteVisit = VisitItem.matchesCreator(SessionStore.getShareId(context), mapFragment.poi);
            boolean hasPicture = mapFragment.hasFlag;
            String category = mapFragment.category;
            FragmentManager childFragmentManager = mapFragment.getChildFragmentManager();
            // Any "loading" fragment is removed from the child manager first, so it does not stay
            // on screen under the new dialog.
            CallbackDialog.removeFragment(childFragmentManager, "loading");
            VisitInfoDialog dialog = new VisitInfoDialog();
            // DialogFragment style 1 is STYLE_NO_TITLE, and theme 0 keeps the default theme.
            dialog.setStyle(1, 0);
            Bundle _args = new Bundle();
            _args.putInt("KY_CURRENT_SUBJECT", subjectId);
            _args.putInt("KY_ID_VISIT", visitId);
            _args.putInt("CURRENT_POSITION_POI", poi.index);
            _args.putBoolean("canDeleteVisit", canDeleteVisit);
            _args.putInt("periodTypeId", periodTypeId);
            _args.putString("KEY_IS_SUBJECT_TYPE", category);
            _args.putBoolean("KEY_HAS_PICTURE", hasPicture);
            dialog.setArguments(_args);
            // The tag is the class's toString, for example "class itinerary.VisitInfoDialog", not
            // its simple name.
            dialog.show(childFragmentManager, VisitInfoDialog.class.toString());
         }
         return;
      }
      // The product id comes from the local settings read in branch 3 of doInBackground, and it is
      // passed on unchanged.
      case 3: {
         String productId = (String)data;
         BaseInAppActivity baseInAppActivity = (BaseInAppActivity)target;
         if(!TravelUtils.isActivityDestroyed(baseInAppActivity)) {
            baseInAppActivity.requestPurchase(productId);
         }
         return;
      }
      // A null array means doInBackground found no ad and no fallback. The page then closes itself
      // when KY_AUTO_CLOSE was set, and otherwise opens the itinerary.
      case 4: {
         String[] adData = (String[])data;
         GuideAdsActivity guideAdsActivity = (GuideAdsActivity)target;
         if(!guideAdsActivity.isFinishing() && guideAdsActivity.pictureView != null) {
            if(adData == null) {
               if(!guideAdsActivity.isFinishing()) {
                  if(guideAdsActivity.getIntent().getBooleanExtra("KY_AUTO_CLOSE", false)) {
                     guideAdsActivity.finish();
                  } else {
                     ItineraryActivity.start(guideAdsActivity, true);
                  }
               }
            } else {
               // The array is kept on the activity before use, so later code on the activity can
               // read the ad shown.
               guideAdsActivity.adImageUrls = adData;
               // The analytics event is skipped when every entry is blank; it reads indices 4, 2
               // and 5.
               if(!AppUtils.isAllBlank(adData)) {
                  String[] adImageUrls = guideAdsActivity.adImageUrls;
                  AnalyticsLogger.logViewItemWithDetails(adImageUrls[4], adImageUrls[2], adImageUrls[5], guideAdsActivity.getApplicationContext());
               }

               // UserPrefs.putInt takes the value first and the key second, as the KEY_PUB_ITEM
               // calls in branch 4 of doInBackground show, so this stores 0 under KEY_PUB_COUNT.
               UserPrefs.getInstance(guideAdsActivity.getApplicationContext()).putInt(0, "KEY_PUB_COUNT");
               Context applicationContext = guideAdsActivity.getApplicationContext();
               // A picture id above 0 builds the image URL from that id and the path at index 0;
               // an id of 0 or below passes an empty URL. For example, adData[3] = "42" gives
               // ImageUrls.imageUrl(42, adData[0]).
               int pictureId = AppUtils.parseIntObject(adData[3]);
               String guideUrl = adData[0];
               ImageLoader.loadImageWithPath(guideUrl, pictureId > 0 ? ImageUrls.imageUrl(pictureId, guideUrl) : "",
                     AppContextHelper.getInstance(applicationContext).getImageAuth(), guideAdsActivity.pictureView);
               // The no-argument Handler binds to the current thread's looper, so this step must
               // run on a looper thread; the DeferredStep runs 10000 ms, that is 10 seconds,
               // later.
               new Handler().postDelayed(new androidx.activity.DeferredStep(guideAdsActivity, 17), 10000L);
            }
         }
         return;
      }
      // A null ancillary shows nothing. A template URL opens the web dialog even when the URL is
      // blank, while a plain URL opens it only when it is non-blank.
      case 5: {
         Ancillary ancillary = (Ancillary)data;
         FragmentActivity tripEntryActivity = (TripEntryActivity)target;
         if(!TravelUtils.isActivityDestroyed(tripEntryActivity) && ancillary != null) {
            if(ancillary.urlIsTemplate) {
               String name = ancillary.name;
               String url = ancillary.url;
               WebViewDialogFragment.showDialogWithTitle(tripEntryActivity.getSupportFragmentManager(), name, url, false);
            } else if(!AppUtils.isBlank(ancillary.url) && !TravelUtils.isActivityDestroyed(tripEntryActivity)) {
               String name = ancillary.name;
               String url = ancillary.url;
               WebViewDialogFragment.showDialogWithTitle(tripEntryActivity.getSupportFragmentManager(), name, url, false);
            }
         }
         return;
      }
      // A null result does nothing. With content available the trip screen opens at once;
      // otherwise the network check runs, and only a true return from it opens the trip screen.
      case 6: {
         Boolean contentAvailable = (Boolean)data;
         BaseMainActivity mainActivity = (BaseMainActivity)target;
         if(!TravelUtils.isActivityDestroyed(mainActivity) && contentAvailable != null && (contentAvailable
               || TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet___Please_connect_to_the_Internet_before_downloading_your_guides,
               mainActivity))) {
            TripActivity.start(false, mainActivity);
         }
         return;
      }
      // A null or empty list leaves the dialog as it is. A single period is chosen at once without
      // any buttons. With several, selectedPeriodId becomes -1 and one radio button per period is
      // added, with the first checked. For example, periods with ids 3 and 5 give buttons with ids
      // 3 and 5, and id 3 is checked.
      case 7: {
         ArrayList periods = (ArrayList)data;
         AddToItineraryDialog dialog1 = (AddToItineraryDialog)target;
         if(!TravelUtils.isFragmentUnavailable(dialog1) && !AppUtils.isEmptyList(periods)) {
            if(periods.size() == 1) {
               dialog1.selectedPeriodId = ((PeriodType)periods.get(0)).id;
            } else {
               dialog1.selectedPeriodId = -1;
               LayoutInflater inflater = LayoutInflater.from(dialog1.getContext());
               int index = 0;
               for(PeriodType period : (ArrayList<PeriodType>)periods) {
                  // Inflating with a null parent ignores the layout's root parameters, so the
                  // group's defaults apply when the button is added.
                  RadioButton button = (RadioButton)inflater.inflate(R.layout.visit_switch_poi_radiobutton, null);
                  // The view id is set to the period id, so the radio group's checked id is the
                  // period id.
                  button.setId(period.id);
                  button.setText(period.name);
                  button.setChecked(index == 0);
                  index++;
                  dialog1.periodRadioGroup.addView(button);
               }
            }
         }
         return;
      }
      // Unlike most branches, there is no availability check here; the list is handed straight to
      // the observer, null included.
      case 8:
         ((ListDataObserver)target).onListLoaded((List)data);
         return;
      // Same handling as branch 1, except that the button's loading state replaces the waiting
      // dialog and failures other than 401 do nothing.
      case 9: {
         HttpResult result = (HttpResult)data;
         ImportLoginFragment importLoginFragment = (ImportLoginFragment)target;
         if(!TravelUtils.isFragmentUnavailable(importLoginFragment)) {
            // Ends the loading that branch 9 of onPreExecute started; the button's auto end was
            // turned off there.
            importLoginFragment.loginBookingButton.hideLoading();
            if(result != null) {
               if(HttpResult.isSuccessful(result)) {
                  if(!AppUtils.isBlank((String)result.body)) {
                     EventReporter.logActivityView(importLoginFragment.getContext(), "reset_password_link");
                     ResetPasswordWebDialog.showResetPasswordDialog((String)result.body, -1, importLoginFragment.getChildFragmentManager());
                  }
               } else if(HttpResult.hasStatusCode(401, result)) {
                  TripHelper.showErrorResource(R.string.The_link_has_expired__if_you_did_not_set_your_password_yet_or_if_you_forgot_your_password__tap_on__Forgot_Your_Password____button_on_the_login_screen,
                        importLoginFragment);
               }
            }
         }
         return;
      }
      case 10: {
         TagFilterDialog tagFilterDialog = (TagFilterDialog)target;
         if(!TravelUtils.isFragmentUnavailable(tagFilterDialog)) {
            // The tags are saved by doInBackground (branch 10) before this point, so data is null here and is
            // not read.
            tagFilterDialog.reloadData();
            // After reloading, a CounterHolder with 1 is posted to the activity-level store's live
            // data, so its observers learn that the tag selection changed.
            LiveDataViewModel store = BrowserStoreProvider.forActivity(tagFilterDialog.getActivity());
            CounterHolder action = new CounterHolder(1);
            ((app.live.GatedMutableLiveData) store.liveData).postValue(action);
         }
         return;
      }
      // No availability check; the guide screen slots built in branch 11 of doInBackground become
      // the view model's value directly.
      case 11:
         ((AppRefreshViewModel)target).setValue((ItemSlots)data);
         return;
      // The JSON comes from the KY_DATA argument, parsed in branch 12 of doInBackground. Only its
      // "activities" object is read.
      case 12: {
         org.json.JSONObject formResult = (org.json.JSONObject)data;
         AddTripItemFragment addTripItemFragment = (AddTripItemFragment)target;
         if(!TravelUtils.isFragmentUnavailable(addTripItemFragment)) {
            // A null or empty object means a new item, so only the title listener is attached.
            if(formResult != null && formResult.length() != 0) {
               org.json.JSONObject activitiesFormResult = formResult.optJSONObject("activities");
               addTripItemFragment.titleEdit.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("name"), ""));
               addTripItemFragment.addressEdit.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("address"), ""));
               // The address view carries the city under the place_city key and the coordinates as
               // its plain tag, and the venue view carries the UTC offset as a Double.
               addTripItemFragment.addressEdit.setTag(R.string.place_city, AppUtils.stringOrDefault(activitiesFormResult.optString("city"), ""));
               if(activitiesFormResult.has("latitude") && activitiesFormResult.has("longitude")) {
                  View addressEdit = addTripItemFragment.addressEdit;
                  double latitude = activitiesFormResult.optDouble("latitude");
                  double longitude = activitiesFormResult.optDouble("longitude");
                  addressEdit.setTag(new LatLng(latitude, longitude));
               }

               addTripItemFragment.venueEdit.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("venue"), ""));
               if(activitiesFormResult.has("utc_offset") && activitiesFormResult.opt("utc_offset") != null) {
                  // optDouble falls back to 0.0 when the value is not a number.
                  addTripItemFragment.venueEdit.setTag(Double.valueOf(activitiesFormResult.optDouble("utc_offset", 0.0D)));
               }

               addTripItemFragment.websiteEdit.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("website"), ""));
               addTripItemFragment.noteEdit.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("comment"), ""));
               addTripItemFragment.emailEdit.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("email"), ""));
               addTripItemFragment.phoneEditUnused.setText(AppUtils.stringOrDefault(activitiesFormResult.optString("phone"), ""));
               // Visibility 0 is View.VISIBLE, so the delete button shows only for an item loaded
               // from existing data.
               addTripItemFragment.waitingDeleteButton.setVisibility(0);
               addTripItemFragment.updateValidateButton();
               // The title listener is attached after all fields are filled, so the setText calls
               // above do not reach it.
               addTripItemFragment.titleEdit.addTextChangedListener(new InputTextWatcher(addTripItemFragment, 4));
            } else {
               addTripItemFragment.titleEdit.addTextChangedListener(new InputTextWatcher(addTripItemFragment, 4));
            }
         }
         return;
      }
      // Branch 13 of doInBackground always returns FALSE, so onValidated always receives false
      // from this task.
      case 13:
         ((CruiseRouteViewModel)target).onValidated((Boolean)data);
         return;
      // onDataReady runs whatever branch 14 of doInBackground returned, true or false.
      case 14:
         ((PoiDetailFragment)target).onDataReady();
         return;
      // Uses the fragment's own isUnavailable check. The loading view shows while the adapter is
      // built and hides when it is set; the list is hidden (8 is View.GONE) when the result is
      // empty or null.
      case 15: {
         List accommodations = (List)data;
         AccommodationPoiFragment accommodationFragment = (AccommodationPoiFragment)target;
         if(!accommodationFragment.isUnavailable()) {
            accommodationFragment.loadingView.setVisibility(0);
            FragmentActivity activity = accommodationFragment.getActivity();
            RegistrationCallback callback = new RegistrationCallback(0, activity);
            FragmentManager childFragmentManager = accommodationFragment.getChildFragmentManager();
            AccommodationAdapter adapter = new AccommodationAdapter(accommodations, callback, childFragmentManager);
            accommodationFragment.checkingList.setAdapter(adapter);
            accommodationFragment.checkingList.setVisibility(AppUtils.isEmptyList(accommodations) ? 8 : 0);
            accommodationFragment.loadingView.setVisibility(8);
         }
         return;
      }
      // The UiTask wraps a TourPoiFragment. Only a TRUE result gives the toast, the
      // positive-button callback and the selection of the poi; false or null does nothing.
      case 17: {
         Boolean added = (Boolean)data;
         UiTask uiTask1 = (UiTask)target;
         if(!((TourPoiFragment)uiTask1.target).isUnavailable() && added != null && added) {
            TourPoiFragment tourFragment = (TourPoiFragment)uiTask1.target;
            app.util3.AppUtils.showToastRes(R.string.Added_to_your_itinerary, tourFragment.getActivity(), 0);
            tourFragment.onPositiveBtnClick(58800, "", null);
            SelectionController.selectPosition(tourFragment.poi.poiId2, tourFragment.getActivity());
         }
         return;
      }
      // updateContactVisibility runs only when all steps of branch 19 of doInBackground finished
      // and returned TRUE.
      case 19: {
         Boolean loaded = (Boolean)data;
         PoiDetailFragment dialogFragment = (PoiDialogFragment)target;
         if(!dialogFragment.isUnavailable() && loaded != null && loaded) {
            dialogFragment.updateContactVisibility();
         }
         return;
      }
      // Same steps as branch 17, with PoiDetailFragment2 as the wrapped fragment.
      case 20: {
         Boolean added = (Boolean)data;
         UiTask uiTask2 = (UiTask)target;
         if(!((PoiDetailFragment2)uiTask2.target).isUnavailable() && added != null && added) {
            PoiDetailFragment2 detailFragment = (PoiDetailFragment2)uiTask2.target;
            app.util3.AppUtils.showToastRes(R.string.Added_to_your_itinerary, detailFragment.getActivity(), 0);
            detailFragment.onPositiveBtnClick(58800, "", null);
            SelectionController.selectPosition(detailFragment.poi.poiId2, detailFragment.getActivity());
         }
         return;
      }
      // A null object means there was no KY_DATA, so only the name listener is attached, as in
      // branch 12.
      case 21: {
         org.json.JSONObject result3 = (org.json.JSONObject)data;
         AddTransportFragment transportFragment = (AddTransportFragment)target;
         if(!TravelUtils.isFragmentUnavailable(transportFragment)) {
            if(result3 == null) {
               transportFragment.nameEdit.addTextChangedListener(new InputTextWatcher(transportFragment, 5));
            } else {
               // Each field falls back to "" through stringOrDefault, so a missing key clears the
               // view rather than leaving old text.
               transportFragment.nameEdit.setValue(AppUtils.stringOrDefault(result3.optString("airline_company"), ""));
               transportFragment.nameEdit.setTag(R.string.place_name, AppUtils.stringOrDefault(result3.optString("departure_airport"), ""));
               transportFragment.nameEdit.setTag(R.string.place_city, AppUtils.stringOrDefault(result3.optString("departure_city"), ""));
               if(result3.has("departure_lat") && result3.has("departure_lng")) {
                  View nameEdit = transportFragment.nameEdit;
                  double latitude = result3.optDouble("departure_lat");
                  double longitude = result3.optDouble("departure_lng");
                  nameEdit.setTag(new LatLng(latitude, longitude));
               }

               // The transport number is read only for "Train" or "Bus", compared ignoring case.
               if("Train".equalsIgnoreCase(transportFragment.itemType) || "Bus".equalsIgnoreCase(transportFragment.itemType)) {
                  transportFragment.transportNumberEdit.setValue(AppUtils.stringOrDefault(result3.optString("transport_number"), ""));
               }

               org.json.JSONObject userInfoFormResult = result3.optJSONObject("user_infos");
               // Without a user_infos object, the confirmation, seat and class fields are set to
               // "".
               if(userInfoFormResult != null) {
                  transportFragment.confirmationEdit.setValue(AppUtils.stringOrDefault(userInfoFormResult.optString("reservation_reference"), ""));
                  transportFragment.seatEdit.setValue(AppUtils.stringOrDefault(userInfoFormResult.optString("seat_number"), ""));
                  transportFragment.classEdit.setValue(AppUtils.stringOrDefault(userInfoFormResult.optString("transport_class"), ""));
               } else {
                  transportFragment.confirmationEdit.setValue("");
                  transportFragment.seatEdit.setValue("");
                  transportFragment.classEdit.setValue("");
               }

               transportFragment.dropOffEdit.setText(AppUtils.stringOrDefault(result3.optString("arrival_address"), ""));
               transportFragment.departureEdit.setText(AppUtils.stringOrDefault(result3.optString("departure_address"), ""));
               if(result3.has("departure_utc_offset") && result3.opt("departure_utc_offset") != null) {
                  // The departure offset is the departure view's plain tag, but the arrival offset
                  // goes under the utc_offset key. The drop-off view's plain tag holds its LatLng
                  // below and would overwrite it otherwise.
                  transportFragment.departureEdit.setTag(Double.valueOf(result3.optDouble("departure_utc_offset", 0.0D)));
               }

               if(result3.has("arrival_utc_offset") && result3.opt("arrival_utc_offset") != null) {
                  transportFragment.dropOffEdit.setTag(R.string.utc_offset,
                        Double.valueOf(result3.optDouble("arrival_utc_offset", 0.0D)));
               }

               transportFragment.dropOffEdit.setTag(R.string.place_name, AppUtils.stringOrDefault(result3.optString("arrival_airport"), ""));
               transportFragment.dropOffEdit.setTag(R.string.place_city, AppUtils.stringOrDefault(result3.optString("arrival_city"), ""));
               if(result3.has("arrival_lat") && result3.has("arrival_lng")) {
                  View dropOffEdit = transportFragment.dropOffEdit;
                  double latitude = result3.optDouble("arrival_lat");
                  double longitude = result3.optDouble("arrival_lng");
                  dropOffEdit.setTag(new LatLng(latitude, longitude));
               }

               // For "Car" or "Private car", the switch is on only when both arrival keys exist
               // and the arrival address and airport equal the departure ones, ignoring case. For
               // example, "Main St" against "main st", with equal airports, turns it on.
               if("Car".equalsIgnoreCase(transportFragment.itemType) || "Private car".equalsIgnoreCase(transportFragment.itemType)) {
                  transportFragment.sameAsPickedUpSwitch.setChecked(result3.has("arrival_address") && result3.has("arrival_airport")
                        && result3.optString("arrival_address").equalsIgnoreCase(result3.optString("departure_address"))
                        && result3.optString("arrival_airport").equalsIgnoreCase(result3.optString("departure_airport")));
               }

               transportFragment.noteEdit.setValue(AppUtils.stringOrDefault(result3.optString("comments"), ""));
               transportFragment.carTypeEdit.setValue(AppUtils.stringOrDefault(result3.optString("transport_craft"), ""));
               transportFragment.updateSubmitState();
               // As in branch 12, the name listener is attached only after every field is filled.
               transportFragment.nameEdit.addTextChangedListener(new InputTextWatcher(transportFragment, 5));
            }
         }
         return;
      }
      // The result comes from the delete call in branch 22 of doInBackground.
      case 22: {
         HttpResult result = (HttpResult)data;
         DeleteDialogFragment deleteDialogFragment = (DeleteDialogFragment)target;
         if(!TravelUtils.isFragmentUnavailable(deleteDialogFragment)) {
            // On success the JournalTask runs through BackgroundExecutor.runOnRender. On failure
            // the parent is notified, the waiting dialog from onPreExecute is removed, a message
            // is shown and the dialog closes.
            if(HttpResult.isSuccessful(result)) {
               BackgroundExecutor.runOnRender(new JournalTask(1, deleteDialogFragment, true));
            } else {
               DeleteDialogFragment.notifyParent(deleteDialogFragment);
               WaitingDialogFragment.dismissExisting(deleteDialogFragment);
               TripHelper.showCancelableResource(R.string.Cannot_delete_your_trip___Please_try_again, deleteDialogFragment);
               deleteDialogFragment.dismiss();
            }
         }
         return;
      }
      // The list comes from poiListFragment.getPoiList in branch 23 of doInBackground, after
      // onPoiChanged ran there.
      case 23: {
         ArrayList subjects = (ArrayList)data;
         PoiListFragment poiListFragment = (PoiListFragment)target;
         if(!TravelUtils.isFragmentUnavailable(poiListFragment)) {
            // With no subjects, only the around-me fragment shows a toast. The screen then closes
            // its parent dialog, or opens the guide activity when it is not inside one.
            if(AppUtils.isEmptyList(subjects)) {
               if(poiListFragment instanceof GuideAroundMeBrowserPagerAroundFragment) {
                  app.util3.AppUtils.showToastRes(R.string.There_are_no_places_around_your_current_location__, poiListFragment.getActivity(), 1);
               }

               if(poiListFragment.getParentFragment() instanceof DialogFragment) {
                  ((DialogFragment)poiListFragment.getParentFragment()).dismiss();
               } else {
                  GuideActivity.launchIfNotRunning(poiListFragment.getActivity());
               }
            } else {
               // A single subject hides the icon row. With several, the page callback is
               // unregistered before being registered, so repeated runs do not leave it registered
               // twice.
               if(subjects.size() == 1) {
                  poiListFragment.iconsContainer.setVisibility(8);
               } else {
                  ViewPager2 pager = poiListFragment.viewPager;
                  PagerPageChangeListener pageListener = poiListFragment.uiTask;
                  pager.unregisterOnPageChangeCallback(pageListener);
                  poiListFragment.viewPager.registerOnPageChangeCallback(pageListener);
               }

               // The icon at this index gets its subject's section color, and the others get the
               // light grey.
               int currentPosition = poiListFragment.currentPosition;
               if(poiListFragment.iconsContainer != null && !TravelUtils.isFragmentUnavailable(poiListFragment)) {
                  try {
                     poiListFragment.iconsContainer.removeAllViews();
                     int margin = (int)AppUtils.dpToPx(10, poiListFragment.getResources().getDisplayMetrics());
                     ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                     params.setMargins(margin, margin, margin, margin);
                     int color = ColorUtils.getColor(poiListFragment.getContext(), R.color.ultraLightGreyColor);
                     LayoutInflater inflater = LayoutInflater.from(poiListFragment.iconsContainer.getContext());
                     // The loop also stops when the fragment becomes unavailable partway through.
                     // Each icon's errors are caught on their own, so one bad subject does not
                     // stop the rest.
                     for(int i = 0; i < subjects.size() && !TravelUtils.isFragmentUnavailable(poiListFragment); i++) {
                        try {
                           SubjectItem2 subject = (SubjectItem2)subjects.get(i);
                           int subjectId = subject.id;
                           String subjectName = subject.title;
                           CircleIconTextView view = (CircleIconTextView)inflater.inflate(R.layout.guide_browser_around_subject,
                                 poiListFragment.iconsContainer, false);
                           view.setBackgroundColor(0);
                           view.setTextColor(i == currentPosition ? subject.section : color);
                           view.setText(AppUtils.stringOrDefault(subjectName, TextDefaults.placeholder));
                           // The tag is lower-cased with the default locale; for example, subject
                           // id 12 gives "conf_subject_12".
                           String tag = "CONF_SUBJECT_" + subjectId;
                           view.setOnClickListener(new PageClickListener(poiListFragment, i));
                           view.setTag(tag.toLowerCase(Locale.getDefault()));
                           view.setTag(R.string.Subject, Integer.valueOf(subjectId));
                           view.setTag(R.string.hack_tag_sticky, Integer.valueOf(subject.section));
                           poiListFragment.iconsContainer.addView(view, params);
                        } catch (Exception e) {
                        }
                     }
                  } catch (Throwable e) {
                  }
               }

               // the first page is shown alone first, the other pages follow once it is committed
               if(subjects.size() > 1 && poiListFragment.currentPosition < 1) {
                  ArrayList pagerList = new ArrayList<>();
                  pagerList.add((SubjectItem2)subjects.get(0));
                  // The callback is handed the full list, so it can deliver the other pages after
                  // the first one is committed.
                  poiListFragment.pagerAdapter.submitList(pagerList, new ListCommitCallback(this, subjects, 9));
               } else {
                  poiListFragment.pagerAdapter.submitList(subjects, new TabSelectTask(this, 0));
               }

               // Set after the pages are submitted, in both the one-page and the many-page case.
               poiListFragment.initialized = true;
            }
         }
         return;
      }
      // No availability check; this runs after initDates in branch 24 of doInBackground, and the
      // null result is not read.
      case 24:
         ((BaseDravoLiaMapActivity)target).saveSelection();
         return;
      // The periods come from TripUtils.loadPeriodTypes for the dialog's poi, as in branch 7, but
      // every period gets a button, even when there is only one.
      case 25: {
         ArrayList periods = (ArrayList)data;
         VisitSwitchDialog visitSwitchDialog = (VisitSwitchDialog)target;
         if(!TravelUtils.isFragmentUnavailable(visitSwitchDialog)) {
            LayoutInflater inflater = LayoutInflater.from(visitSwitchDialog.getContext());
            for(PeriodType period : (ArrayList<PeriodType>)periods) {
               RadioButton button = (RadioButton)inflater.inflate(R.layout.visit_switch_poi_radiobutton, null);
               int periodId = period.id;
               button.setId(periodId);
               button.setText(period.name);
               // The button whose id equals periodArg starts checked; if no id matches, none is
               // checked.
               button.setChecked(visitSwitchDialog.periodArg == periodId);
               button.setOnClickListener(new ClickDispatcher(this, 14));
               visitSwitchDialog.periodGroup.addView(button);
               // The group listener is set again on each pass, and each call replaces the previous
               // one.
               visitSwitchDialog.periodGroup.setOnCheckedChangeListener(new JournalRadioListener(this, 0));
            }
         }
         return;
      }
      case 26: {
         String fileName = (String)data;
         CreateDocumentDialog createDocumentDialog = (CreateDocumentDialog)target;
         // A blank name from branch 26 of doInBackground leaves the field as the user had it.
         if(!TravelUtils.isFragmentUnavailable(createDocumentDialog) && createDocumentDialog.fileNameView != null && !AppUtils.isBlank(fileName)) {
            createDocumentDialog.fileNameView.setValue(fileName);
         }
         return;
      }
      case 27: {
         Boolean hasVisits = (Boolean)data;
         VisitOrderFragment visitOrderFragment = (VisitOrderFragment)target;
         // The scroll helper refreshes only on TRUE, that is when the itinerary has visits.
         if(!TravelUtils.isFragmentUnavailable(visitOrderFragment) && hasVisits != null && hasVisits) {
            visitOrderFragment.scrollHelper.refresh2();
         }
         return;
      }
      case 28: {
         Boolean boolData = (Boolean)data;
         Activity checkInListActivity = (DravoLiaCheckInListActivity)target;
         // TRUE, meaning a main journal has entries, opens the journal activity. FALSE runs the
         // itinerary navigation task, and null does nothing.
         if(!checkInListActivity.isFinishing() && boolData != null) {
            if(boolData) {
               GuideRalmeNiaActivity.launch(checkInListActivity);
            } else {
               int requestCode = GuideRalmeNiaMainActivity.requestCode;
               if(!TravelUtils.isActivityGone(checkInListActivity)) {
                  BackgroundExecutor.runOnRender(new ItineraryNavigationTask(checkInListActivity, 1));
               }
            }
         }
         return;
      }
      case 29: {
         Boolean enabled = (Boolean)data;
         GeofenceSettingsDialog geofenceSettingsDialog = (GeofenceSettingsDialog)target;
         if(!TravelUtils.isFragmentUnavailable(geofenceSettingsDialog)) {
            View saveButton = geofenceSettingsDialog.saveButton;
            // The save button is enabled only when the result is TRUE and the radius seek bar is
            // above 0. For example, a geofence subject with progress 0 still gives a disabled
            // button.
            if(saveButton != null && enabled != null && geofenceSettingsDialog.radiusSeekBar != null) {
               saveButton.setEnabled(enabled && geofenceSettingsDialog.radiusSeekBar.getProgress() > 0);
            }
         }
         return;
      }
      // Branches 16 and 18 have no step here; their results are not used after the progress
      // updates.
      default:
         return;
      }
   }

   /**
    * Each call carries a pair: values[0] is the key, parsed to an int from its toString, and
    * values[1] is the payload. The keys match the publishProgress calls of the same branch in
    * doInBackground.
    */
   @Override
   public void onProgressUpdate(Object... values) {
      switch(this.branch) {
      case 15:
         ((AccommodationPoiFragment)this.target).handleEvent(1, values);
         return;
      case 16: {
         CouponPoiFragment couponFragment = (CouponPoiFragment)this.target;
         if(!couponFragment.isUnavailable()) {
            if(values != null && values.length >= 2) {
               // Any exception, including a key that does not parse, is swallowed, so one bad
               // update leaves the screen as it was.
               if(values[0] != null && !couponFragment.isUnavailable()) {
                  try {
                     int key = AppUtils.parseIntObject(values[0].toString());
                     if(key == 7) {
                        if(couponFragment.openingHoursText != null) {
                           String hours = AppUtils.toStringOrEmpty(values[1]);
                           // Hours that are only whitespace count as empty, and the text view is
                           // hidden with 8, View.GONE.
                           boolean hasHours = hours != null && hours.trim().length() > 0;
                           couponFragment.openingHoursText.setVisibility(hasHours ? 0 : 8);
                           couponFragment.openingHoursText.setText(hours);
                        }
                     } else if(key == 121212) {
                        List coupons = new ArrayList<>();
                        Object value = values[1];
                        // A null or non-List payload is shown as an empty list, and the coupon
                        // list is then hidden.
                        if(value != null && value instanceof List) {
                           coupons = (List)value;
                        }

                        couponFragment.linkedCouponList.setVisibility(AppUtils.isEmptyList(coupons) ? 8 : 0);
                        couponFragment.couponAdapter.submitList(coupons);
                     }
                  } catch (Exception e) {
                  }
               }
            }
         }
         return;
      }
      case 18: {
         TourPoiFragment tourFragment = (TourPoiFragment)this.target;
         if(values != null && values.length >= 2) {
            if(values[0] != null && !tourFragment.isUnavailable()) {
               try {
                  int key = AppUtils.parseIntObject(values[0].toString());
                  if(key == 119) {
                     if(tourFragment.priceText != null && tourFragment.perNightContainer != null) {
                        Object value = values[1];
                        // A null price leaves both views as they are, while a blank price hides
                        // them.
                        if(value != null) {
                           String price = AppUtils.toStringOrEmpty(value);
                           if(AppUtils.isBlank(price)) {
                              tourFragment.perNightContainer.setVisibility(8);
                              tourFragment.priceText.setVisibility(8);
                           } else {
                              tourFragment.perNightContainer.setVisibility(0);
                              tourFragment.priceText.setVisibility(0);
                              tourFragment.priceText.setText(price);
                           }
                        }
                     }
                  } else if(key == 120) {
                     TextView sourceText = tourFragment.sourceText;
                     if(sourceText != null) {
                        Object value = values[1];
                        // Only a HashMap payload is used; anything else is ignored.
                        if(value != null && value instanceof HashMap) {
                           AppUtils.appendLinkedText(sourceText, (HashMap)value, (BaseActivity)tourFragment.getActivity());
                        }
                     }
                  } else if(key == 1115) {
                     if(tourFragment.inTripToggle != null) {
                        // The in-trip button is shown only when the parsed value is true.
                        boolean inTrip = AppUtils.parseBooleanValue(values[1]);
                        tourFragment.inTripToggle.setChecked(inTrip);
                        tourFragment.inTripButton.setVisibility(inTrip ? 0 : 8);
                        if(inTrip) {
                           PoiButtonIconTextViewToggle inTripToggle = tourFragment.inTripToggle;
                           if(inTripToggle != null) {
                              inTripToggle.setChecked(true);
                           }
                        }
                     }
                  } else if(key == 1120) {
                     // A payload that is not a TripSource throws ClassCastException, which the
                     // catch below swallows. A null source or one with a blank name hides the book
                     // button.
                     TripSource source = (TripSource)values[1];
                     tourFragment.viatorInfo = source;
                     tourFragment.bookNowButton.setVisibility(source == null || AppUtils.isBlank(source.name) ? 8 : 0);
                  }
               } catch (Exception e) {
               }
            }
         }
         return;
      }
      case 19: {
         PoiDialogFragment dialogFragment = (PoiDialogFragment)this.target;
         if(!dialogFragment.isUnavailable() && values != null && values.length >= 2) {
            Object keyValue = values[0];
            if(keyValue != null) {
               try {
                  int key = AppUtils.parseIntObject(keyValue.toString());
                  if(key == 117) {
                     // The raw payload is passed on, and bindSafetyScore reads it.
                     dialogFragment.bindSafetyScore(values[1]);
                  } else if(key == 1212) {
                     List linkedPois = new ArrayList<>();
                     Object value = values[1];
                     // As with coupons, a null or non-List payload becomes an empty list and the
                     // related row is hidden.
                     if(value != null && value instanceof List) {
                        linkedPois = (List)value;
                     }

                     dialogFragment.relatedRow.setVisibility(AppUtils.isEmptyList(linkedPois) ? 8 : 0);
                     dialogFragment.linkedPoiAdapter.submitList(linkedPois);
                  } else if(key == 1125) {
                     if(dialogFragment.documentRow != null) {
                        List documents = new ArrayList<>();
                        Object value = values[1];
                        if(value != null && value instanceof List) {
                           documents = (List)value;
                        }

                        dialogFragment.documentRow.setVisibility(AppUtils.isEmptyList(documents) ? 8 : 0);
                        // Submitted with a null second argument, unlike the linked pois above.
                        dialogFragment.documentAdapter.submitList(documents, null);
                     }
                  } else if(key == 1126) {
                     // The tags arrive as one string, converted with toStringOrEmpty.
                     com.bumptech.glide.e_2.showTagLabels(dialogFragment.tagLayout, AppUtils.toStringOrEmpty(values[1]), false);
                  }
               } catch (Exception e) {
               }
            }
         }
         return;
      }
      default:
         return;
      }
   }

   /**
    * Only branches 1, 9 and 22 show a loading state; the others start with nothing on screen.
    */
   @Override
   public void onPreExecute() {
      switch(this.branch) {
      case 1:
         // The dialog is removed in branch 1 of onPostExecute.
         WaitingDialogFragment.showDefault((LoginFragment)this.target);
         return;
      case 9: {
         ImportLoginFragment importLoginFragment = (ImportLoginFragment)this.target;
         // Auto end is turned off first, so the button keeps loading until endLoading is called in
         // branch 9 of onPostExecute.
         importLoginFragment.loginBookingButton.setAutoEndLoading(false);
         importLoginFragment.loginBookingButton.showLoading();
         return;
      }
      case 22:
         // Removed in branch 22 of onPostExecute only on failure; on success the JournalTask takes
         // over.
         WaitingDialogFragment.showForType(56500, (DeleteDialogFragment)this.target);
         return;
      default:
      }
   }

   /**
    * Returns the value the same branch of onPostExecute casts. The declared JSONException can come
    * from branch 21's JSONObject parse, which is not caught.
    */
   public final Object doInBackground() throws org.json.JSONException {
      switch(this.branch) {
      case 0: {
         Fragment frag = (GuideInfoPanelFragment)this.target;
         // KY_DATA holds the category id as a string; a blank value skips the query and gives "".
         String categoryArg = TravelUtils.getStringCompat(frag.getArguments(), "KY_DATA");
         if(!AppUtils.isBlank(categoryArg)) {
            int categoryId = Integer.parseInt(categoryArg);
            BaseDao db = TravelDatabase.getInstance(frag.getContext());
            // Column 0 is the category name built by PoiQueryColumns.coalesceEmpty from the
            // translation row and the base category. The joins pick the user language or the
            // guide's default one, and the try closes the cursor on every path.
            try(Cursor cursor = db.rawQuery(" SELECT "
                  + PoiQueryColumns.coalesceEmpty("ARTICLECATEGORYTRANSLATION.zname", "ZARTICLECATEGORY.zname")
                  + " FROM ZARTICLECATEGORY  left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  left join ZTRANSLATION ARTICLECATEGORYTRANSLATION ON  ARTICLECATEGORYTRANSLATION.ZMODELTYPE='article_category'  AND zarticlecategory.zidmtrip=ARTICLECATEGORYTRANSLATION.ZMODELID  AND ARTICLECATEGORYTRANSLATION.zlanguage=LANGUAGE.zcode WHERE  ZARTICLECATEGORY.zidmtrip="
                  + categoryId, null)) {
               // Only the first row is read; no row, a blank name or any error gives "".
               if(cursor != null && cursor.moveToFirst()) {
                  String name = cursor.getString(0);
                  if(!AppUtils.isBlank(name)) {
                     return name;
                  }
               }
            } catch (Throwable e) {
            }
         }
         return "";
      }
      case 1:
         // Network call for the reset link, whose body branch 1 of onPostExecute opens.
         return TravelApi.getResetPasswordLink(TravelUtils.getContextOf((LoginFragment)this.target));
      case 2: {
         PoiMapFragment mapFragment = (PoiMapFragment)this.target;
         // The current trip is read from the activity's PictureViewModel live data; when there is
         // no live data or no trip, it returns FALSE with no writes.
         LiveData tripData = TravelUtils.getActivityViewModel(PictureViewModel.class, mapFragment.getActivity()).liveData;
         Trip currentTripRow;
         if(tripData != null) {
            currentTripRow = (Trip)((RefreshViewModel)tripData).getValue();
         } else {
            currentTripRow = null;
         }

         if(currentTripRow == null) {
            return Boolean.FALSE;
         }

         TravelDatabase db = mapFragment.getDatabase();
         Poi poi = mapFragment.poi;
         int dayNumber = poi.endIndex;
         boolean changed;
         // The trip is written only when the poi's day (endIndex) or period (visitCount) differs.
         // For example, a trip on day 2, period 1, and a poi with endIndex 3 update both the trip
         // object and the database to day 3.
         if(dayNumber == currentTripRow.currentDayNumber && currentTripRow.currentPeriod == poi.visitCount) {
            changed = false;
         } else {
            currentTripRow.currentDayNumber = dayNumber;
            currentTripRow.currentPeriod = poi.visitCount;
            Trip.updateCurrentPosition(dayNumber, currentTripRow.currentPeriod, currentTripRow.id, currentTripRow.shareId, db);
            changed = true;
         }

         BaseTask prefs = UserPrefs.getInstance(mapFragment.getContext());
         // The host activity must implement LabeledItem; its description and subtitle are the
         // preference keys for the visit id and subject id.
         LabeledItem prefKeys = (LabeledItem)mapFragment.getActivity();
         String visitKey = prefKeys.getDescription();
         prefs.putInt(mapFragment.poi.poiId2, visitKey);
         String subjectKey = prefKeys.getSubtitle();
         prefs.putInt(mapFragment.poi.subjectId, subjectKey);
         // Returns whether the trip position changed; branch 2 of onPostExecute does not read it.
         return changed;
      }
      case 3:
         return AppSettings.getProductId(TravelDatabase.getInstance(((BaseInAppActivity)this.target).getApplicationContext()));
      case 4: {
         TravelDatabase db = ((GuideAdsActivity)this.target).getDb();
         Cursor cursor;
         try {
            // Lists advertising pictures of active, visible pois in the current language, sorted
            // by popularity rank and then picture id. A failing query returns the fallback ad.
            cursor = db.query("zpicture",
                  " left join zguide ON zguide.zisselected=1  LEFT JOIN ZPOI ON ZPOI.ZIDMTRIP>0 and ZPOI.ZIDMTRIP=ZPICTURE.ZPOI  left join zsubject ON ZPOI.zsubject=zsubject.zidmtrip  left join ZSUBJECTCONFITEM ON zsubject.zidmtrip=ZSUBJECTCONFITEM.zsubject ",
                  PoiQueryColumns.pictureColumns,
                  "zguide.zsubjectconf=ZSUBJECTCONFITEM.zsubjectconf AND zsubject.ztype= 'advertising' AND ZPOI.zisactive=1 AND zpoi.ZHIDDEN = 0  AND zpicture.ZLANGUAGE= '"
                  + UserPrefs.getLanguageCode(db.context) + "'", null, "ZPOI.zpopularityrank asc, zpicture.zidmtrip asc");
         } catch (Throwable e) {
            return AppSettings.getFallbackAd(db);
         }

         Context context = db.context;
         String[] ad;
         try {
            // ads are shown in turn: pick the row after the one shown last time
            int lastItem = UserPrefs.getInstance(context).getInt(-1, "KEY_PUB_ITEM");
            int nextItem;
            // With no last item, or a next index at or past the row count, it wraps to 0. For
            // example, 3 rows and a last item of 2 give 3, which is not below 3, so 0; a last item
            // of 0 gives 1.
            if(lastItem == -1 || (nextItem = lastItem + 1) >= cursor.getCount()) {
               nextItem = 0;
            }

            String pictureUrl = null;
            String column1 = null;
            String column2 = null;
            String pictureId = null;
            String poiId = null;
            String column5 = null;
            int row = 0;
            // Reads rows until the chosen index. If the cursor has fewer rows, the values of the
            // last row read remain; an empty cursor leaves all of them null.
            while(cursor != null && cursor.moveToNext()) {
               pictureUrl = cursor.getString(0);
               column1 = cursor.getString(1);
               column2 = cursor.getString(2);
               pictureId = cursor.getString(3);
               poiId = TravelDataHelper.getString("ZA_ZIDMTRIP", cursor);
               column5 = cursor.getString(5);
               if(row == nextItem) {
                  break;
               }
               row++;
            }

            // The fallback is used only when both the picture path and the second column are
            // blank.
            if(AppUtils.isBlank(pictureUrl) && AppUtils.isBlank(column1)) {
               ad = AppSettings.getFallbackAd(db);
            } else {
               // Stores the index shown, so the next run starts from the row after it.
               UserPrefs.getInstance(context).putInt(nextItem, "KEY_PUB_ITEM");
               // The array order is relied on by branch 4 of onPostExecute: index 0 is the image path, 3 the
               // picture id, and 2, 4 and 5 go to the analytics call.
               ad = new String[]{pictureUrl, column1, column2, pictureId, poiId, column5};
            }
         } catch (Throwable e) {
            // On an error, the cursor is still closed, and any failure in closing is attached to
            // the first error.
            if(cursor != null) {
               try {
                  cursor.close();
               } catch (Throwable closeError) {
                  e.addSuppressed(closeError);
               }
            }
            return AppSettings.getFallbackAd(db);
         }

         if(cursor != null) {
            try {
               cursor.close();
            } catch (Throwable e) {
               // A failure while closing discards the ad just built and returns the fallback
               // instead.
               return AppSettings.getFallbackAd(db);
            }
         }
         return ad;
      }
      case 5:
         // Loads the ancillary of type "satisfaction_survey"; branch 5 of onPostExecute treats
         // null as nothing to show.
         return AncillaryInfo.loadByType("satisfaction_survey", false, TravelDatabase.getInstance(((TripEntryActivity)this.target).getApplicationContext()));
      case 6:
         // The result decides in branch 6 of onPostExecute whether the network check is needed.
         return TripChecks.isContentAvailable(TravelDatabase.getInstance(((BaseMainActivity)this.target).getApplicationContext()));
      case 7: {
         AddToItineraryDialog dialog = (AddToItineraryDialog)this.target;
         // Same loader as branch 25; branch 7 of onPostExecute picks a period directly when this
         // returns a single one.
         return TripUtils.loadPeriodTypes(dialog.poiId, dialog.getDatabase());
      }
      case 8:
         // The observer's owner loads the items; branch 8 of onPostExecute passes them back to the
         // observer.
         return ((ListDataObserver)this.target).owner.loadItems();
      case 9:
         return TravelApi.getResetPasswordLink(TravelUtils.getContextOf((ImportLoginFragment)this.target));
      case 10: {
         TagFilterDialog tagFilterDialog = (TagFilterDialog)this.target;
         // Writes the dialog's current tag selection to the database before onPostExecute reloads
         // it.
         TripHelper.updateTagSelection(tagFilterDialog.currentSubject, tagFilterDialog.isPriteNex, tagFilterDialog.poiId, null, tagFilterDialog.getDatabase());
         // Nothing is returned because branch 10 of onPostExecute does not read the data.
         return null;
      }
      case 11: {
         AppRefreshViewModel viewModel = (AppRefreshViewModel)this.target;
         // Builds the guide screen slots from the application's database for branch 11 of
         // onPostExecute.
         return SubjectItem2.buildGuideScreen(TravelDatabase.getInstance(viewModel.application));
      }
      case 12:
         // Unlike branch 21, the parsing is left to AppUtils.toJsonObject, and nothing here throws
         // JSONException.
         return AppUtils.toJsonObject(TravelUtils.getStringCompat(((AddTripItemFragment)this.target).getArguments(), "KY_DATA"));
      case 13:
         return Boolean.FALSE;
      case 14: {
         PoiDetailFragment frag = (PoiDetailFragment)this.target;
         // Refreshes the main trip and adds the poi at the end of its current day and period.
         Trip currentTripRow = Trip.refreshMainTrip(true, frag.getDatabase());
         if(TripVisits.addVisitAtEnd(frag.poi.poiId2, currentTripRow.currentDayNumber, currentTripRow.currentPeriod, currentTripRow.id, true, frag.getDatabase())) {
            // After a successful add, the static Trip.current is cleared so that code reading it
            // does not keep the trip from before the add.
            Trip.current = null;
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }
      case 15: {
         AccommodationPoiFragment accommodationFragment = (AccommodationPoiFragment)this.target;
         TravelDatabase db = TravelDatabase.getInstance(accommodationFragment.getContext());
         // Loads the accommodations for the fragment's poi; the list feeds the adapter in branch
         // 15 of onPostExecute.
         return TripVisits.loadAccommodations(accommodationFragment.poi, true, false, db);
      }
      case 16: {
         CouponPoiFragment couponFragment = (CouponPoiFragment)this.target;
         TravelDatabase db = TravelDatabase.getInstance(couponFragment.getContext());
         Poi poi = couponFragment.poi;
         // Nothing is published for a null poi, a subject id below 1 or an unavailable fragment;
         // the result is then FALSE.
         if(poi != null && poi.subjectId >= 1 && !couponFragment.isUnavailable()) {
            // The keys 7 and 121212 passed here are the ones branch 16 of onProgressUpdate checks.
            publishProgress(7, couponFragment.poi.getOpeningHours(db));
            Integer linkedKey = 121212;
            int poiId = couponFragment.poi.poiId;
            ArrayList linkedRows = null;
            if(poiId >= 1) {
               try {
                  ArrayList rows;
                  try(Cursor cursor = Poi.queryGuidePois(poiId, db)) {
                     rows = new ArrayList<>();
                     while(cursor != null && cursor.moveToNext()) {
                        // Each row joins seven fields with "##", and every row except the last
                        // ends with "||". For example, "5##sym##Name##type##share##9##pic||".
                        StringBuilder builder = new StringBuilder();
                        builder.append(TravelDataHelper.getString("_id", cursor));
                        builder.append("##");
                        builder.append(TravelDataHelper.getString("ZSYMBOL", cursor));
                        builder.append("##");
                        builder.append(TravelDataHelper.getString("ZA_ZNAME", cursor));
                        builder.append("##");
                        builder.append(TravelDataHelper.getString("ZSUBJECT_ZTYPE", cursor));
                        builder.append("##");
                        builder.append(TravelDataHelper.getString("ZA_ZIDSHARE", cursor));
                        builder.append("##");
                        builder.append(TravelDataHelper.getString("ZA_ZIDMTRIP", cursor));
                        builder.append("##");
                        builder.append(TravelDataHelper.getString("ZA_ZPICTURE", cursor));
                        if(!cursor.isLast()) {
                           builder.append("||");
                        }
                        rows.add(builder.toString());
                     }
                  }
                  // linkedRows stays null when poiId is below 1 or the query throws. Branch 16 of
                  // onProgressUpdate shows a null or non-List value as an empty list.
                  linkedRows = rows;
               } catch (Exception e) {
               }
            }

            // Published even when linkedRows is null.
            publishProgress(linkedKey, linkedRows);
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }
      case 17: {
         // Mirrors branch 20 for a TourPoiFragment. The UiTask's value and id take the day and
         // period places that branch 14 fills from the trip.
         UiTask uiTask = (UiTask)this.target;
         TravelDatabase db = TravelDatabase.getInstance(((TourPoiFragment)uiTask.target).getContext());
         Trip currentTripRow = Trip.refreshMainTrip(true, db);
         PoiDetailFragment fragment = (TourPoiFragment)uiTask.target;
         // When the poi is not the trip's start poi and the id is not an accommodation, the visit
         // is appended at the end of the day. Otherwise the existing visit is updated on the
         // trip's current day.
         if(fragment.poi.poiId2 != Trip.getStartPoiId(db) && !TripUtils.isAccommodation(uiTask.id, db)) {
            int poiId = fragment.poi.poiId2;
            int tripId = currentTripRow.id;
            if(TripVisits.addVisitAtEnd(poiId, uiTask.value, uiTask.id, tripId, true, db)) {
               fragment.poi.usedInTrip = true;
               // Trip.current is cleared only on the append path, not after updateVisit.
               Trip.current = null;
               return Boolean.TRUE;
            }
         } else if(poi.Poi.updateVisit(fragment.poi.poiId2, currentTripRow.currentDayNumber, db, false)) {
            fragment.poi.usedInTrip = true;
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }
      case 18: {
         TourPoiFragment tourFragment = (TourPoiFragment)this.target;
         TravelDatabase db = tourFragment.getDatabase();
         Poi poi = tourFragment.poi;
         if(poi != null && poi.subjectId >= 1 && !tourFragment.isUnavailable()) {
            // The in-trip flag is sent first, so the toggle is set before the slower link queries
            // run.
            boolean inTrip = tourFragment.poi.usedInTrip;
            // The keys 1115, 1120, 119 and 120 passed in this branch are the ones branch 18 of onProgressUpdate
            // checks.
            publishProgress(1115, inTrip);
            // The external link has its affiliate placeholder replaced by the ancillary's
            // affiliate id, or by an empty string when there is none.
            Integer sourceKey = 1120;
            int poiId = tourFragment.poi.poiId;
            TripSource source = null;
            // the external link is looked up in the user language, then the default language, then 'pt', then any language
            try(Cursor cursor = db.rawQuery(" SELECT replace (coalesce(ZDESCRIPTION.ZEXTERNALLINK ,''),'---affiliate_id---',coalesce(zancillary.zaffiliate_id,'') ) , zsourcetype.zname  FROM zdescription left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  LEFT JOIN zsource ON zsource.zmodeltype='description' AND zsource.zmodelid =zdescription.zidmtrip  LEFT JOIN zsourcetype ON zsourcetype.zidmtrip=zsource.zsourcetype LEFT JOIN zancillary ON zancillary.zsouRCETYPE=ZSOURCETYPE.ZIDMTRIP WHERE ZDESCRIPTION.ZPOI="
                  + poiId + " AND ZDESCRIPTION.zlanguage=LANGUAGE.ZCODE ", null)) {
               // Only the first row counts, and a blank link is treated as not found, so the next
               // query runs.
               if(cursor != null && cursor.moveToNext()) {
                  String link = cursor.getString(0);
                  if(AppUtils.isNotBlank(link)) {
                     String sourceName = cursor.getString(1);
                     source = new TripSource(link, sourceName);
                  }
               }
            } catch (Throwable e) {
            }

            if(source == null) {
               try(Cursor cursor = db.rawQuery(" SELECT replace (coalesce(ZDESCRIPTION.ZEXTERNALLINK ,''),'---affiliate_id---',coalesce(zancillary.zaffiliate_id,'') ) , zsourcetype.zname  FROM zdescription left join zguide ON zguide.zisselected=1  left join ZLANGUAGECONFITEM ON ZLANGUAGECONFITEM.ZLANGUAGECONF=ZGUIDE.ZLANGUAGECONF AND ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  LEFT JOIN ZLANGUAGE LANGUAGEDEFAULT ON ZLANGUAGECONFITEM.ZIDMTRIP not null AND LANGUAGEDEFAULT.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  or  ZLANGUAGECONFITEM.ZLANGUAGE is null  AND LANGUAGEDEFAULT.ZIDMTRIP = (  select ZLANGUAGECONFITEM.ZLANGUAGE  from ZLANGUAGECONFITEM  where ZLANGUAGECONFITEM.ZDEFAULTLANGUAGE=1  AND ZLANGUAGECONFITEM.ZLANGUAGECONF= ( select ZGUIDE.ZLANGUAGECONF  from zguide  where  zguide.zguidetype = 'app'  limit 1  )  limit 1 )  left join ZLANGUAGE LANGUAGE ON case when  ( SELECT ul.ZUSERLANGUAGE FROM zlanguage ul WHERE  ul.ZUSERLANGUAGE = 1  AND ul. zcode == (  SELECT zlanguage.zcode FROM ZLANGUAGECONFITEM  LEFT JOIN ZLANGUAGE ON ZLANGUAGE.ZIDMTRIP = ZLANGUAGECONFITEM.ZLANGUAGE  WHERE ZLANGUAGECONFITEM.ZLANGUAGECONF = ZGUIDE.ZLANGUAGECONF AND ul.zcode=zlanguage.zcode ) LIMIT 1  ) ==1  then LANGUAGE.ZUSERLANGUAGE =1  else LANGUAGE.zidmtrip= LANGUAGEDEFAULT.ZIDMTRIP end  LEFT JOIN zsource ON zsource.zmodeltype='description' AND zsource.zmodelid =zdescription.zidmtrip  LEFT JOIN zsourcetype ON zsourcetype.zidmtrip=zsource.zsourcetype LEFT JOIN zancillary ON zancillary.zsouRCETYPE=ZSOURCETYPE.ZIDMTRIP WHERE  ZDESCRIPTION.ZPOI="
                     + poiId + " AND ZDESCRIPTION.zlanguage=LANGUAGEDEFAULT.ZCODE ", null)) {
                  if(cursor != null && cursor.moveToNext()) {
                     String link = cursor.getString(0);
                     if(AppUtils.isNotBlank(link)) {
                        String sourceName = cursor.getString(1);
                        source = new TripSource(link, sourceName);
                     }
                  }
               } catch (Throwable e) {
               }
            }

            if(source == null) {
               try(Cursor cursor = db.rawQuery(" SELECT replace (coalesce(ZDESCRIPTION.ZEXTERNALLINK ,''),'---affiliate_id---',coalesce(zancillary.zaffiliate_id,'') ) , zsourcetype.zname  FROM zdescription left join zguide ON zguide.zisselected=1  LEFT JOIN zsource ON zsource.zmodeltype='description' AND zsource.zmodelid =zdescription.zidmtrip  LEFT JOIN zsourcetype ON zsourcetype.zidmtrip=zsource.zsourcetype LEFT JOIN zancillary ON zancillary.zsouRCETYPE=ZSOURCETYPE.ZIDMTRIP WHERE ZDESCRIPTION.ZPOI="
                     + poiId + "  AND ZDESCRIPTION.zlanguage='pt'", null)) {
                  if(cursor != null && cursor.moveToNext()) {
                     String link = cursor.getString(0);
                     if(AppUtils.isNotBlank(link)) {
                        String sourceName = cursor.getString(1);
                        source = new TripSource(link, sourceName);
                     }
                  }
               } catch (Throwable e) {
               }
            }

            if(source == null) {
               try(Cursor cursor = db.rawQuery(" SELECT replace (coalesce(ZDESCRIPTION.ZEXTERNALLINK ,''),'---affiliate_id---',coalesce(zancillary.zaffiliate_id,'') ) , zsourcetype.zname  FROM zdescription left join zguide ON zguide.zisselected=1  LEFT JOIN zsource ON zsource.zmodeltype='description' AND zsource.zmodelid =zdescription.zidmtrip  LEFT JOIN zsourcetype ON zsourcetype.zidmtrip=zsource.zsourcetype LEFT JOIN zancillary ON zancillary.zsouRCETYPE=ZSOURCETYPE.ZIDMTRIP WHERE ZDESCRIPTION.ZPOI="
                     + poiId, null)) {
                  if(cursor != null && cursor.moveToNext()) {
                     String link = cursor.getString(0);
                     if(AppUtils.isNotBlank(link)) {
                        String sourceName = cursor.getString(1);
                        source = new TripSource(link, sourceName);
                     }
                  }
               } catch (Throwable e) {
               }
            }

            // Sent even when every query failed, so the book button is hidden for a null source.
            publishProgress(sourceKey, source);
            // Stops before the price and source lookups when the fragment has gone away during the
            // link queries.
            if(tourFragment.isUnavailable()) {
               return Boolean.FALSE;
            }

            publishProgress(119, tourFragment.poi.getPriceText(tourFragment.getContext(), db));
            publishProgress(120, Poi.loadSources(tourFragment.poi.poiId, db));
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }
      case 19: {
         PoiDialogFragment dialogFragment = (PoiDialogFragment)this.target;
         TravelDatabase db = TravelDatabase.getInstance(dialogFragment.getContext());
         Poi poi = dialogFragment.poi;
         // Availability is checked again between steps, so work stops as soon as the fragment goes
         // away. The keys are sent in the order 117, 1125, 1126 and 1212.
         if(poi != null && poi.subjectId >= 1 && !dialogFragment.isUnavailable()) {
            if(dialogFragment.isUnavailable()) {
               return Boolean.FALSE;
            }

            // The poi is used as an SKCoordinate, so its latitude and longitude give the nearest
            // safety score.
            SKCoordinate coordinate = dialogFragment.poi;
            publishProgress(117, TripUtils2.nearestSafetyScore(coordinate.latitude, coordinate.longitude, db));
            if(dialogFragment.isUnavailable()) {
               return Boolean.FALSE;
            }

            Poi currentPoi = dialogFragment.poi;
            ArrayList documents = TalbeVo.loadDocuments(currentPoi.poiId, currentPoi.shareId, db);
            publishProgress(1125, documents);
            // checked is true only for a non-empty document list. A null list counts as empty.
            dialogFragment.poi.checked = !AppUtils.isEmptyList(documents);
            if(dialogFragment.isUnavailable()) {
               return Boolean.FALSE;
            }

            publishProgress(1126, TripHelper.loadTags(dialogFragment.poi.poiId, db));
            if(dialogFragment.isUnavailable()) {
               return Boolean.FALSE;
            }

            // TRUE is returned only after all four updates are sent; branch 19 of onPostExecute
            // then updates contact visibility.
            publishProgress(1212, com.bumptech.glide.e_2.getLinkedPois(dialogFragment.poi.poiId, db));
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }
      case 20: {
         // Same steps as branch 17, with PoiDetailFragment2 as the UiTask's fragment.
         UiTask uiTask = (UiTask)this.target;
         TravelDatabase db = TravelDatabase.getInstance(((PoiDetailFragment2)uiTask.target).getContext());
         Trip currentTripRow = Trip.refreshMainTrip(true, db);
         PoiDetailFragment fragment = (PoiDetailFragment2)uiTask.target;
         if(fragment.poi.poiId2 != Trip.getStartPoiId(db) && !TripUtils.isAccommodation(uiTask.id, db)) {
            int poiId = fragment.poi.poiId2;
            int tripId = currentTripRow.id;
            if(TripVisits.addVisitAtEnd(poiId, uiTask.value, uiTask.id, tripId, true, db)) {
               fragment.poi.usedInTrip = true;
               Trip.current = null;
               return Boolean.TRUE;
            }
         } else if(poi.Poi.updateVisit(fragment.poi.poiId2, currentTripRow.currentDayNumber, db, false)) {
            fragment.poi.usedInTrip = true;
            return Boolean.TRUE;
         }
         return Boolean.FALSE;
      }
      case 21: {
         Fragment transportFragment = (AddTransportFragment)this.target;
         Bundle arguments = transportFragment.getArguments();
         org.json.JSONObject formData = null;
         if(arguments != null) {
            String json = TravelUtils.getStringCompat(transportFragment.getArguments(), "KY_DATA");
            if(!AppUtils.isBlank(json)) {
               // Missing arguments or a blank KY_DATA give null, and branch 21 of onPostExecute then only
               // attaches the name listener.
               formData = new org.json.JSONObject(json);
            }
         }
         return formData;
      }
      case 22: {
         Fragment deleteDialogFragment = (DeleteDialogFragment)this.target;
         // Deletes on the network using the voyage_id argument, and returns the HttpResult that
         // branch 22 of onPostExecute checks.
         return TravelApi.deleteGuide(TravelUtils.getIntCompat(deleteDialogFragment.getArguments(), "voyage_id"), deleteDialogFragment.getContext());
      }
      case 23: {
         PoiListFragment poiListFragment = (PoiListFragment)this.target;
         // onPoiChanged runs before the list is read, so getPoiList sees its changes.
         poiListFragment.onPoiChanged();
         return poiListFragment.getPoiList();
      }
      case 24:
         ((BaseDravoLiaMapActivity)this.target).initDates();
         // Nothing is returned because branch 24 of onPostExecute does not read the data.
         return null;
      case 25: {
         VisitSwitchDialog visitSwitchDialog = (VisitSwitchDialog)this.target;
         // Every period type is returned, and branch 25 of onPostExecute makes a button for each.
         return TripUtils.loadPeriodTypes(visitSwitchDialog.poiId, visitSwitchDialog.getDatabase());
      }
      case 26: {
         CreateDocumentDialog createDocumentDialog = (CreateDocumentDialog)this.target;
         String fileUri = createDocumentDialog.fileUri;
         Context activity = createDocumentDialog.getActivity();
         String fileName = "";
         if(activity != null) {
            try {
               Uri uri = Uri.parse(fileUri);
               Context applicationContext = activity.getApplicationContext();
               String path = AppUtils.getPathFromUri(applicationContext, uri);
               if(path == null) {
                  if(!DocumentsContract.isDocumentUri(applicationContext, uri)) {
                     return fileName;
                  }

                  if(uri.toString().startsWith("content://")) {
                     try(Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                        if(cursor != null && cursor.moveToFirst()) {
                           return TravelDataHelper.getString("_display_name", cursor);
                        }
                     } catch (Exception e) {
                     }
                  }
               }

               if(path != null) {
                  File file = new File(path);
                  // Only the last extension is removed; for example, "/x/report.final.pdf" gives
                  // "report.final", and a name with no dot is kept whole.
                  int lastIndexOf = file.getName().lastIndexOf(".");
                  fileName = lastIndexOf == -1 ? file.getName() : file.getName().substring(0, lastIndexOf);
               }
            } catch (Exception e) {
            }
         }
         // Any error gives the empty name, which branch 26 of onPostExecute ignores.
         return fileName;
      }
      case 27: {
         VisitOrderFragment visitOrderFragment = (VisitOrderFragment)this.target;
         // Checks the fragment's itinerary for visits; branch 27 of onPostExecute refreshes only
         // on TRUE.
         return Trip.hasVisits(visitOrderFragment.itinerary.id, TravelDatabase.getInstance(visitOrderFragment.getContext()));
      }
      case 28: {
         BaseDao db = ((DravoLiaCheckInListActivity)this.target).getDb();
         boolean hasEntries = false;
         try {
            boolean found;
            // Looks for any entry of a main journal, restricted by the user filter, that is not
            // removed; moveToFirst tells whether a row exists.
            try(Cursor cursor = db.query("ZJOURNALENTRY",
                  "left join zjournal on zjournal.zidlocal=ZJOURNALENTRY.ZJOURNALIDLOCAL ",
                  new String[]{"ZJOURNALENTRY.zidlocal"},
                  "zjournal.zismain=1" + RalmeNia.userFilter(db.context) + " and  zjournalentry.ZREMOVED =0 ", null, null)) {
               found = cursor != null && cursor.moveToFirst();
            }
            hasEntries = found;
         } catch (Throwable e) {
         }
         // Errors leave hasEntries false, so branch 28 of onPostExecute then runs the itinerary
         // navigation task.
         return hasEntries;
      }
      default:
         // Branch 29 and any other branch without a case reach this, so its target must be a
         // GeofenceSettingsDialog.
         return SubjectItem2.hasAgeofenceSubject(((GeofenceSettingsDialog)this.target).getDatabase());
      }
   }
}
