/*
 * Handles clicks for many unrelated screens through one View.OnClickListener. Each instance holds
 * a target object and an integer action code. onClick casts the target to the type that code
 * expects and runs one step: dismiss a dialog or fragment, open a dialog, start an activity, or
 * call a method on the target. The code and the target's type must match, or the cast throws
 * ClassCastException when the view is clicked. Any code above 28 falls to the default branch,
 * which treats the target as a DeleteGuideFragment.
 */
package app.agenda;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.z_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dispatch.CallbackDispatcher;
import app.dispatch.WebViewDialogFragment;

import com.alivetravel.app.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.browse.map.guide.DravoLiaListMapFragment;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.itinerary.suggested.SuggestedItineraryActivity;
import com.velbevik.view.travel.destination.agency.GuideYourAgencyActivity;
import com.velbevik.view.travel.notification.badge.BadgeNotificationTripViewFragment;
import com.velbevik.view.travel.notification.badge.BadgeNotificationViewFragment;

import app.reminder.UiTask;

import app.guide.action.NavigationHelper;

import app.dialog2.CallbackDialog;

import app.poi2.ArticleDescription;
import app.poi2.Poi;

import ui.carousel.CarouselController;

import app.gallery2.GalleryItem;

import java.util.HashMap;

import permission.location.LocationPermissionFlow;

import app.guide.map2.GuideBrowseSkMapFragment;

import app.journal2.TargetUpdater;

import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;

import app.guide6.GuideMapRowFragment;

import app.contacts.ContactsListDialog;

import app.subject2.SubjectSelectionDialog;

import itinerary.SwitchDayDialog;

import app.journal.ui.ShareTripLinkContentFragment;

import transport.RouteModeListener;
import transport.TransportModeFragment;

import app.agenda2.AgendaFragment;

import app.map6.BaseMapFragment;
import app.map6.BaseScreenFragment;

import app.mapsubject.MapSubjectFilterFragment;

import airport.overlay.RoutingMapView;

import app.guide.browser.DravoLiaListFragment;

import app.notification2.AsyncNotificationCenterDialog;
import app.notification2.NotificationCenterDialog;

import app.login2.RegisterDialog;

import app.journal4.JournalFragment;

import app.flight2.ActivityDetailDialog;
import app.flight2.CheckInWaitingDialog;

import app.ui.message.MessageViewHolder;

import app.offlinemaps.BannerActionListener;

import app.airport.AirportPageFragment;

import picture.viewer.BaseRepository;

import app.expense.edit.ExpenseEditDialog;

import app.task4.ProgressDialogBase;

import app.guide10.DeleteGuideFragment;

import app.map.browse.MapsforgeBrowserFragment;

import app.trip.support.TripHelper;

import app.executor2.BackgroundExecutor;

import app.util5.AnalyticsLogger;
import app.util5.AppUtils;

public final class ActionClickListener implements View.OnClickListener {
 /**
  * Chooses the branch in onClick. It is fixed at construction, so one listener instance always
  * performs the same action.
  */
 public final int action;
 /**
  * The object that the chosen branch casts and acts on. For most codes it is a fragment, dialog or
  * activity. For code 26 it is a CallbackDispatcher, and for code 18 it is the phone number
  * String.
  */
 public final Object target;

 public ActionClickListener(Object target, int action) {
    this.action = action;
    this.target = target;
 }

 @Override
 public final void onClick(View view) {
    Object target = this.target;
    // Codes 0 to 28 each have their own case, and every other value reaches default.
    // AgendaEventListFragment passes 0 for its back button, which dismisses it.
    switch(this.action) {
    case 0:
       ((AgendaEventListFragment) target).dismiss();
       break;
    case 1: {
       GuideMapRowFragment rowFragment = (GuideMapRowFragment) target;
       // Nothing happens once the row fragment is unavailable, so a click that arrives after the
       // fragment is detached does no work.
       if (!TravelUtils.isFragmentUnavailable(rowFragment)) {
          // findFragmentByTag returns null when no fragment has this tag. null fails the
          // instanceof test below, so the selection is cleared only when a Mapsforge map is
          // present.
          BaseMapFragment mapFragment = (BaseMapFragment) rowFragment.getParentFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_MAP");
          if (mapFragment instanceof MapsforgeBrowserFragment) {
             ((MapsforgeBrowserFragment) mapFragment).mapView.clearSelection(true);
          }

          // Toggles the row's POI in the hosting map activity. It passes both POI ids and the add
          // button so the activity can update that button. Hosts of other activity types are
          // skipped.
          if (rowFragment.getActivity() instanceof BaseDravoLiaMapActivity) {
             BaseDravoLiaMapActivity activity = (BaseDravoLiaMapActivity) rowFragment.getActivity();
             Poi poi = rowFragment.poi;
             activity.onItemToggled(poi.poiId2, poi.poiId, rowFragment.addToPoiButton);
          }
       }
       break;
    }
    case 2:
       ((ContactsListDialog) target).dismiss();
       break;
    case 3:
       ((SubjectSelectionDialog) target).confirmSelection();
       break;
    case 4: {
       SwitchDayDialog dialog = (SwitchDayDialog) target;
       // Reads the dialog's current day number and the day it targets, then hands both, with the
       // dialog and code 4, to a UiTask. The executor runs that task on the render path.
       int dayNumber = dialog.currentDay.currentDayNumber;
       int targetDay = dialog.dayNumber;
       BackgroundExecutor.runOnRender(new UiTask(dayNumber, dialog, targetDay, 4));
       break;
    }
    case 5: {
       // The SUGGESTED_REQUEST constant is read here and nothing is done with it. The only action
       // is asking the itinerary activity to stop refreshing when offline.
       int suggestedRequest = SuggestedItineraryActivity.SUGGESTED_REQUEST;
       ((SuggestedItineraryActivity) target).stopRefreshingIfOffline();
       break;
    }
    case 6: {
       ShareTripLinkContentFragment fragment = (ShareTripLinkContentFragment) target;
       // The share is logged before the activity check, so it is recorded even when the activity
       // is gone.
       AnalyticsLogger.logShare(fragment.getContext(), -1, "itinerary");
       BaseActivity activity = (BaseActivity) fragment.getActivity();
       // The TargetUpdater with code 27 runs on the IO executor only when the activity is
       // available. The fragment is dismissed or pops back in either case.
       if (!TravelUtils.isBaseActivityUnavailable(activity)) {
          BackgroundExecutor.runOnIo(new TargetUpdater(activity, 27));
       }

       fragment.dismissOrGoBack();
       break;
    }
    case 7:
       ((GuideBrowseSkMapFragment) target).onPrepareData();
       break;
    case 8: {
       // The target is a TargetUpdater that wraps a TransportModeFragment. Route mode 4 goes to
       // the parent fragment if that parent is a RouteModeListener, otherwise to the activity, and
       // if neither is a listener nothing happens.
       Fragment fragment = (TransportModeFragment) ((TargetUpdater) target).target;
       if (fragment.getParentFragment() instanceof RouteModeListener) {
          ((RouteModeListener) fragment.getParentFragment()).onRouteModeChanged(4);
       } else if (fragment.getActivity() instanceof RouteModeListener) {
          ((RouteModeListener) fragment.getActivity()).onRouteModeChanged(4);
       }
       break;
    }
    case 9:
       ((AgendaFragment) target).dismiss();
       break;
    case 10: {
       FragmentManager childFragmentManager = ((BaseScreenFragment) target).getChildFragmentManager();
       // Any filter dialog already shown under this class-name tag is removed first, so repeated
       // taps replace it instead of stacking copies.
       CallbackDialog.removeFragment(childFragmentManager, MapSubjectFilterFragment.class.getName());
       MapSubjectFilterFragment filterFragment = new MapSubjectFilterFragment();
       filterFragment.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
       filterFragment.show(childFragmentManager, MapSubjectFilterFragment.class.getName());
       break;
    }
    case 11: {
       int noFlags = GuideYourAgencyActivity.NO_FLAGS;
       GuideYourAgencyActivity activity = (GuideYourAgencyActivity) target;
       Context applicationContext = activity.getApplicationContext();
       WebViewDialogFragment.showDialogWithHeader(activity.getString(R.string.About), ArticleDescription.loadDescriptionText(6, activity.getDb(), true),
                                                  "file://" + AppContextHelper.getAppDirectory(applicationContext).getPath() + "/files", false, true,
                                                  activity.getSupportFragmentManager());
       break;
    }
    case 12: {
       FragmentActivity activity = ((DravoLiaListFragment) target).getActivity();
       int defaultRequestCode = DravoLiaMapActivity.DEFAULT_REQUEST_CODE;
       // getActivity can return null after detach, so the map activity is started only while the
       // list's activity is usable.
       if (!TravelUtils.isActivityUnavailable(activity)) {
          NavigationHelper.startActivityOfClass(activity, DravoLiaMapActivity.class, true);
       }
       break;
    }
    case 13:
       ((DravoLiaListMapFragment) target).dismissOrGoBack();
       break;
    case 14:
       ((RegisterDialog) target).dismiss();
       break;
    case 15:
       ((JournalFragment) target).refreshJournal();
       break;
    case 16: {
       ActivityDetailDialog dialog = (ActivityDetailDialog) target;
       LocationPermissionFlow.resumeFlow(dialog.countdownTimer, dialog);
       break;
    }
    case 17:
       ((CheckInWaitingDialog) target).dismiss();
       break;
    case 18: {
       // The target is a bare phone number; for example "12345" becomes the dial URI "tel:12345".
       StringBuilder phoneUri = new StringBuilder();
       phoneUri.append("tel:");
       phoneUri.append((String) target);
       AppUtils.dialPhone(view.getContext(), phoneUri.toString());
       break;
    }
    case 19: {
       String messageId = ((MessageViewHolder) target).label;
       // A blank label does nothing. Otherwise the Firestore message document with that id only
       // gets a deleted flag set to true. The document is not removed, and the result of the
       // asynchronous update is not observed.
       if (!AppUtils.isBlank(messageId)) {
          FirebaseFirestore firestore = FirebaseFirestore.getInstance();
          HashMap map = new HashMap<>();
          map.put("deleted", Boolean.TRUE);
          firestore.document("apps/alive_travel_app/messages/" + messageId).update(map);
       }
       break;
    }
    case 20:
       BaseInAppActivity.onRequestBuy((BaseActivity) target);
       break;
    case 21:
       ((BannerActionListener) target).onAction();
       break;
    case 22:
       ((AirportPageFragment) target).dismiss();
       break;
    case 23: {
       FragmentManager childFragmentManager = ((BadgeNotificationTripViewFragment) target).getChildFragmentManager();
       // Both the removal and the show use class.toString() as the tag. The old dialog is found
       // only because the two calls build the tag the same way.
       CallbackDialog.removeFragment(childFragmentManager, AsyncNotificationCenterDialog.class.toString());
       AsyncNotificationCenterDialog dialog = new AsyncNotificationCenterDialog();
       dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
       dialog.setArguments(new Bundle());
       dialog.show(childFragmentManager, AsyncNotificationCenterDialog.class.toString());
       break;
    }
    case 24: {
       FragmentManager childFragmentManager = ((BadgeNotificationViewFragment) target).getChildFragmentManager();
       // Same replace-then-show sequence as the previous case, but for the synchronous
       // notification center dialog.
       CallbackDialog.removeFragment(childFragmentManager, NotificationCenterDialog.class.toString());
       NotificationCenterDialog dialog = new NotificationCenterDialog();
       dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
       dialog.setArguments(new Bundle());
       dialog.show(childFragmentManager, NotificationCenterDialog.class.toString());
       break;
    }
    case 25:
       ((z_2) target).l(8);
       break;
    case 26: {
       // The CallbackDispatcher's owner is a BaseRepository. The save uses the title of the
       // gallery item currently shown in its pager, or "" when there is no pager.
       BaseRepository repository = (BaseRepository) ((CallbackDispatcher) target).owner;
       CarouselController pager = repository.pager;
       repository.onSaveResult(pager != null ? ((GalleryItem) pager.currentItem).title : "");
       break;
    }
    case 27:
       ((ExpenseEditDialog) target).dismiss();
       break;
    case 28: {
       ProgressDialogBase dialog = (ProgressDialogBase) target;
       // The abort-download dialog is shown with null as its first argument and the progress
       // dialog as its second.
       TripHelper.showAbortDownloadDialog(null, dialog);
       break;
    }
    // Reached by any code not listed above, not just 29.
    default:
       ((DeleteGuideFragment) target).dismiss();
    }

 }
}
