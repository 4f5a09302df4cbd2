/*
 * Runs one of many small jobs for screens across the app, each split into UI set-up, background
 * work and applying the result to a view. The caseId fixed at construction picks the branch in
 * each of onPreExecute, doInBackground and onPostExecute, and target is cast in each branch to the
 * screen, dialog, view model or repository that case serves. For each case, doInBackground reads
 * the database, preferences, arguments or a file and returns a value, and the onPostExecute case
 * with the same caseId casts its argument back to that type. Most onPostExecute branches first
 * check that the fragment or activity is still usable before touching its views.
 */
package app.journal2;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MediatorLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.bumptech.glide.Priority;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.browse.list.favorite.GuideFavoriteBrowserListActivity;
import com.velbevik.view.browse.list.geofence.DravoLiaGeofenceListActivity;
import com.velbevik.view.browse.list.guide.DravoLiaListActivity;
import com.velbevik.view.component.ImageViewWithCallBack;
import com.velbevik.view.component.SquareTextView;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.journal.GuideRalmeNiaTravelActivity;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.view.travel.destination.TripEntryActivity;
import com.velbevik.view.travel.destination.document.TalbeVoActivity;
import com.velbevik.view.travel.notification.badge.BadgeNotificationTripViewFragment;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;
import com.velbevik.dao.model.container.travel.ItemType;

import org.json.JSONObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;
import app.trip.TripQueries;
import app.datepicker.TripUtils;
import app.date.picker.DateRangeState;
import app.locale.UserPrefs;
import app.routing.NavigationFragment;
import geo.GeoPoint;
import app.subject2.UserSubjectDialog;
import app.subject2.AllSubjectDialog;
import app.browse.DravoLiaBaseFragment;
import app.guide.browser.DravoLiaListFragment;
import app.expense.edit.ExpenseEditDialog;
import app.expense.edit.ExpenseEditFragment;
import app.expense2.ExpenseListDialog;
import app.wall.WallViewModel;
import app.wall.TripMemberListener;
import app.wall.WallListener;
import app.wall.RefreshObserver;
import app.dialog2.CallbackDialog;
import app.waiting.WaitingDialogFragment;
import app.agenda.ActionClickListener;
import app.bravaren.BravaRenRepository;
import app.talbevo.TalbeVoImageFrontBackFragment;
import app.talbevo.TalbeVoTextFragment;
import app.details.DetailsViewModel;
import app.details.PoiDetails;
import app.model3.Place2;
import app.helpers2.AppHelpers;
import app.map7.MapFragment;
import app.map.poi.BaseMapLoader;
import airport.overlay.BaseMapView;
import airport.overlay.GateMarker;
import app.guide7.AirportPoi;
import app.map6.BaseMapFragment;
import app.task4.UpdateSyncFragment;
import app.poi.review.RateReviewFragment;
import app.journal4.JournalFragment;
import app.journal.ui.JournalPublishFragment;
import app.badge.BadgeSnapshotListener;
import app.notification2.NotificationCenterDialog;
import app.notification2.AsyncNotificationCenterDialog;
import app.contacts.ContactsListDialog;
import app.picture.viewmodel.PictureViewModel;
import app.message.MessageListViewModelFactory;
import app.executor2.BackgroundExecutor;
import journal.JournalTask;
import app.flight2.TransportDetailFragment;
import app.flight2.ActivityDetailDialog;
import app.flight2.CruiseDetailDialog;
import app.flight2.TypedDelegate;
import itinerary2.CreateItineraryDialog;
import app.database.BaseDao;
import app.database.PoiQueryColumns;
import app.database.TravelDatabase;
import app.database2.TravelDataHelper;
import app.database2.WorkManagerHelper;
import app.trip.support.TripHelper;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import app.util5.AppUtils;
import static app.util3.AppUtils.getUnitSystem;
import app.util5.SessionStore;
import app.expense.ExpenseSync;
import app.expense.Expense;
import app.expense.ExpenseOption;
import app.poi2.RalmeNia;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.SubjectItem2;
import app.poi2.Currency2;
import app.poi2.AppSettings;
import app.poi2.TravelGroupInfo;
import settings.MoreSettingsFragment;
import settings.SettingsState;
import transport.TransportMapModeFragment;
import transport.TransportModeFragment;
import ui.ImageLoader;

// Background task whose preparation, work and result handling are chosen by caseId.
public final class TargetUpdater extends BaseTask {
 
    /**
     * Final, so all three lifecycle methods switch on the same value. It must match a case in both
     * doInBackground and onPostExecute, or both fall to their default branches.
     */
    public final int caseId;
    /**
     * Shared by all three methods and cast again in each branch. Several cases write fields on it
     * from doInBackground, such as destination, currency and voyageId, and onPostExecute later
     * reads them.
     */
    public final Object target;

    /**
     * caseId picks the branch in onPreExecute, doInBackground and onPostExecute, and target must be the type that branch casts it
     * to, or the cast throws ClassCastException. Any caseId not listed falls to the default
     * branches, which treat target as an UpdateSyncFragment.
     */
    public TargetUpdater(Object target, int caseId) {
        super();
        this.caseId = caseId;
        this.target = target;
    }
 
    @Override
    public void onPreExecute() {
      // Only cases 22 and 27 do UI set-up before the background work. Every other caseId passes
      // through the default branch untouched.
      switch (caseId) {
      case 22: {
        // The spinner shown here is stopped in onPostExecute on every path except a successful start of the
        // sync.
        SwipeRefreshLayout refreshLayout = ((JournalFragment)target).swipeRefresh;
        // The refresh layout can be null, for example when the fragment's view is not bound yet,
        // so the spinner is only started when it exists.
        if(refreshLayout!=null)refreshLayout.setRefreshing(true);
      }
        break;
 
 
      case 27: {
        // The waiting dialog shown here is hidden again in onPostExecute before the share screen starts.
        WaitingDialogFragment.showForType(56300,(BaseActivity)target);
      }
        break;
 
      default:
        break;
      }
    }
 
 
    @Override
    public final Object doInBackground() throws org.json.JSONException {
      // Each case returns the object that the onPostExecute case with the same caseId casts values back to,
      // so a return type changed here must change there too.
      switch (caseId) {
        // The concrete dialog type decides both where the id is read and which ItemType is looked
        // up. ActivityDetailDialog is tested first, then CruiseDetailDialog, and any other
        // TransportDetailFragment is looked up as a transport.
        case 23: {
          TransportDetailFragment fragment = (TransportDetailFragment)target;
          if(fragment instanceof ActivityDetailDialog) {
          // For activities the id sits inside a nested "activities" object, while cruises and
          // transports read a top-level "id". org.json's optInt gives 0 when the key is absent.
          int activityID = fragment.getMessageJson().optJSONObject("activities").optInt("id");
            return com.bumptech.glide.e_2.getItemJson(activityID,ItemType.ACTIVITY,fragment.getDatabase());
          }else {
            if(fragment instanceof CruiseDetailDialog) {
              return com.bumptech.glide.e_2.getItemJson(fragment.getMessageJson().optInt("id"),ItemType.CRUISE,fragment.getDatabase());
            }
            return com.bumptech.glide.e_2.getItemJson(fragment.getMessageJson().optInt("id"),ItemType.TRANSPORT,fragment.getDatabase());
          }
        }
          
         
        // The two counts are formatted with the context's locale. For example, values {12, 3}
        // become "12" and "3", and onPostExecute puts result[0] in pictureCount and result[1] in
        // placeCount.
        case 0: {
          JournalMapFragment fragment = (JournalMapFragment)target;
          Context context = fragment.getContext();
          int[] values = RalmeNia.getEntryCounts(TravelDatabase.getInstance(context));
          String[] result = {AppUtils.formatLocalized(context,"%d",new Object[]{values[0]}),
              AppUtils.formatLocalized(context,"%d",new Object[]{values[1]})};
          return result;
        }
    
          
        // Same work as case 0, for a fragment type with differently named count views.
        case 1: {
          MapJournalFragment fragment = (MapJournalFragment)target;
          Context context = fragment.getContext();
          int[] values = RalmeNia.getEntryCounts(TravelDatabase.getInstance(context));
          String[] result = {AppUtils.formatLocalized(context,"%d",new Object[]{values[0]}),
              AppUtils.formatLocalized(context,"%d",new Object[]{values[1]})};
          return result;
        }
          
        case 2: {
          // The destination and start poi are stored on the fragment here, on the background path,
          // so they are already set when onPostExecute runs. startPoi is only assigned when the
          // start coordinate is a Poi; otherwise its previous value stays.
          NavigationFragment fragment = (NavigationFragment)target;
          fragment.destination = fragment.getDestination();
          GeoPoint start = fragment.getStartCoordinate();
          if(start instanceof Poi) {
            fragment.startPoi = (Poi)start;
          }
          
          // With no destination, null is returned, and onPostExecute treats it as blank and leaves
          // the banner views as they were.
          if(fragment.destination!=null) {             
            return fragment.destination.name;
          }
          
          return null;
        }
          
        // A placeholder trip is never saved itself: a new trip is created from the database and
        // receives the picked date range instead. A real trip is edited in place.
        case 3: {
          CreateItineraryDialog dialog = (CreateItineraryDialog)target;
          {
            Trip mTrip = dialog.trip;
            Trip tripEditor;
            BaseDao db = dialog.getDatabase();
            if(mTrip.isPlaceholder) {
              tripEditor= Trip.create(true,db);
            }else {
              tripEditor = mTrip;
            }
            DateRangeState dateRange = dialog.dateRange;
            tripEditor.startDate = dateRange.startTime;
            tripEditor.endDate = dateRange.endTime;
            // The saved trip becomes Trip.current, but when it has a non-negative id Trip.current
            // is reset to null below after the trip is flagged as the main one.
            Trip.current = Trip.save(tripEditor, true, true, db);
            // Trip.clearMain runs before the update, so the new flag is written after it. The row
            // is matched by its numeric key. For example, id 42 gives the where clause "z_pk=42".
            if(tripEditor.id>=0) {
              Trip.clearMain(db);
              ContentValues values = new ContentValues();
              values.put("zismain", "1");
              String where = "z_pk="+tripEditor.id;
              db.update("ZTRIP", where, values,null);
              Trip.current = null;
              values.clear();
            }
            // The background step returns true on this path, and the onPostExecute case does not
            // read the value; it only notifies, refreshes and dismisses.
            return true;
          }
        }
        
          
        case 4: {
          GuideRalmeNiaTravelActivity activity = (GuideRalmeNiaTravelActivity)target;
          // True only when the current voyage id is above zero. onPostExecute starts the trip
          // entry screen without looking at this value.
          return TripQueries.getCurrentVoyageId(activity.getDb())>0;
        }
    
          
        case 5: {
          JournalViewFragment fragment = (JournalViewFragment)target;
          TravelDatabase db = TravelDatabase.getInstance(fragment.getContext());
          // True when at least one entry exists. onPostExecute passes it to setWaitingState.
          return RalmeNia.countEntries(db)>0;
        }
          
        case 6: {
          ContactsListDialog dialog = (ContactsListDialog)target;        
          // The id is returned boxed as an Integer. Case 6 in onPostExecute skips all work when it
          // is null and otherwise uses its string form as the wall id.
          return TripQueries.getCurrentVoyageId(dialog.getDatabase());
        }
          
        case 7: {
          UserSubjectDialog dialog = (UserSubjectDialog)target;
          {
            // Toggles the flag, saves it under DISPLAY_ALL_PARAM, and rewrites every zsubject row
            // to match. For example, turning display-all on sets ZISSELECTEDBYUSER=1 on all rows;
            // turning it off sets 0 on all rows.
            dialog.displayAll =!dialog.displayAll;
            UserPrefs.getInstance(dialog.getContext()).putBoolean("DISPLAY_ALL_PARAM", dialog.displayAll);
            int isSelectedByUser = dialog.displayAll ? 1 : 0;
            dialog.getDatabase().execSqlWithArgs(" update zsubject set ZISSELECTEDBYUSER="+isSelectedByUser
                , null);
          }
          return null;
        }
          
        case 8: {
          AllSubjectDialog dialog = (AllSubjectDialog)target;
          {
            // Same toggle as case 7, for the other subject dialog. Its onPostExecute refreshes a
            // different parent type.
            dialog.displayAll =!dialog.displayAll;
            UserPrefs.getInstance(dialog.getContext()).putBoolean("DISPLAY_ALL_PARAM", dialog.displayAll);
            
            int isSelectedByUser = dialog.displayAll ? 1 : 0;
            dialog.getDatabase().execSqlWithArgs(" update zsubject set ZISSELECTEDBYUSER="+isSelectedByUser
                , null);
          }
          return null;
        }
          
        case 9: {
          TransportModeFragment fragment = (TransportModeFragment)target;
          // A map-mode fragment always gets false, so its buttons are hidden. For any other mode
          // fragment the result comes from the database check.
          return !(fragment instanceof TransportMapModeFragment) && TripQueries.isUberEnabled(fragment.getTravelDatabase());
        }
          
        case 10: {
          MoreSettingsFragment fragment = (MoreSettingsFragment)target;
          // The main voyage id loaded here is what case 10 in onPostExecute passes to the download
          // work request.
          return AppSettings.getMainVoyageId(TravelDatabase.getInstance(fragment.getContext()));
        }
          
        case 11: {
          GuideFavoriteBrowserListActivity activity = (GuideFavoriteBrowserListActivity)target;
          {
            // Display-all is forced on and every subject is marked selected; the matching onPostExecute case
            // then reloads the activity.
            UserPrefs.getInstance(activity.getApplicationContext()).putBoolean("DISPLAY_ALL_PARAM", true);
            activity.getDb().execSqlWithArgs("update zsubject set ZISSELECTEDBYUSER=1", null);
          }
          return null;
        }
          
        case 12: {
          ExpenseListDialog dialog = (ExpenseListDialog)target;
          { 
            String totalText = "";
            if(dialog.currency==null) {
              dialog.currency = Currency2.getDefault(dialog.getDatabase());
            }            
            if(dialog.currency!=null){
              Context context = dialog.getContext();
              if(dialog.voyageId == -1) {
                dialog.voyageId = TripQueries.getCurrentTripId(dialog.getDatabase());
              }
              int tripId = dialog.voyageId;
              int userId = SessionStore.getShareId(context);
              double dVal = -1;
              TravelDatabase db = dialog.getDatabase();
              try(Cursor cur = ExpenseSync.sumExpenseAmounts(tripId, userId, dialog.currency, db)){
                if(cur!=null && cur.moveToNext()) {
                  dVal = cur.getDouble(0);
                }          
              }catch(Throwable e) {
                // no total is shown when the query fails
              }
              if(dVal>0) {
              totalText += dialog.getString(R.string.Total)+": ~"+AppUtils.getCurrencyFormatter(context,dialog.currency.name).format(dVal);
              }          
            }
            // An empty string means no currency or no positive total. onPostExecute then shows
            // empty text and disables the send button.
            return totalText;
          }
        }         
          
        // Builds the whole settings snapshot off the main thread. onPostExecute hands it to the
        // repository unchanged.
        case 13: {
          BravaRenRepository repository = (BravaRenRepository)target;
          {
            SettingsState returnObjet = new SettingsState();
            Application app = repository.application;            
            TravelDatabase db = TravelDatabase.getInstance(app);            
            boolean hasMainTrip = false;
            // Only the first row of the main-role relation joined to its voyage is checked. No
            // row, or a failed query, leaves the flag false.
            try(Cursor cur = db.rawQuery(" SELECT  ZTI_TRIPROLE_RELATION.ZSTARTDATE as ZTI_T_ROLE_ZSTARTDATE , ZTI_TRIPROLE_RELATION.ZENDDATE as ZTI_T_ROLE_ZENDDATE , ZVOYAGE.zjson as ZZVOYAGEJSON , ZVOYAGE.ZBOOKINGSTATUS as ZVOYAGE_ZBOOKINGSTATUS FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ",
                null)){
              if(cur!=null && cur.moveToFirst()) {
                hasMainTrip = TripQueries.hasActiveTrip(cur, db.context);
              }
            }catch(Throwable e) {
              // treated as having no main trip
            }
            returnObjet.distanceUnitFlag = hasMainTrip;
            returnObjet.temperatureUnitFlag = getUnitSystem();
            
            Locale localeSaved = UserPrefs.getSavedLocale(app);
            String language = localeSaved.getLanguage();
            // The listed codes are all mapped to one Locale("no"). For example, a saved language
            // "nb" gives "no" with no country. Any other language keeps the saved locale as it is.
            if(   "nn".equalsIgnoreCase(language)
               || "nb_NO".equalsIgnoreCase(language)
               || "no".equalsIgnoreCase(language)
               || "nb".equalsIgnoreCase(language)) {
              returnObjet.locale = new Locale("no");
            }else {
              returnObjet.locale = localeSaved;
            }
           
            // The main trip info comes from Currency2.getMain on the same database instance.
            returnObjet.tripInfo = Currency2.getMain(db);        
            return returnObjet;
          }
        }
          
          
        case 14: {
          TalbeVoImageFrontBackFragment fragment = (TalbeVoImageFrontBackFragment)target;
          Bundle args = fragment.getArguments();
          // The blobData argument must hold a JSON object. Text that does not parse throws
          // JSONException, which doInBackground declares. onPostExecute reads front_image and
          // back_image from it.
          return new JSONObject(TravelUtils.getArgument(args,"blobData"));
        }
         
            
        case 15: {
          TalbeVoTextFragment fragment = (TalbeVoTextFragment)target;
          // The file path and image name are joined with a single "/". The text read is shown in
          // onPostExecute, with null shown as empty.
          return AppUtils.readFile(fragment.filePath+"/"+fragment.imageFileName);
        }
        
        // Same forced display-all as case 11, followed by a recreate of this activity in
        // onPostExecute.
        case 16: {
          DravoLiaGeofenceListActivity activity = (DravoLiaGeofenceListActivity)target;
          {
            UserPrefs.getInstance(activity.getApplicationContext()).putBoolean("DISPLAY_ALL_PARAM", true);
            activity.getDb().execSqlWithArgs("update zsubject set ZISSELECTEDBYUSER=1", null);
          }
          return null;
        }
          
        
        case 17: {
          DravoLiaListFragment fragment = (DravoLiaListFragment)target;
          // The header is only shown when more than one row matches. For example, a single
          // geofence subject gives false and the header is hidden. Try-with-resources closes the
          // cursor and skips a null one.
          try (Cursor cur = SubjectItem2.queryGeofenceSubjects(fragment.getTravelDatabase())) {
            return cur!=null && cur.getCount()>1;
          }
        }
        
         
        case 18: {
          // Markers are built here so the bitmap work stays off the main thread. Each poi's icon
          // is drawn from its main color and symbol. The icon is anchored at its centre (0.5,
          // 0.5), and the info window is anchored at its bottom middle (0.5, 1).
          ArrayList<MarkerOptions> result = new ArrayList<>();
          MapFragment fragment = (MapFragment)target;
          for(Poi poi : (ArrayList<Poi>)Poi.loadPois(true,true,null,TravelDatabase.getInstance(fragment.getContext()))) {
            BitmapDescriptor bmp = BitmapDescriptorFactory.fromBitmap(
                MapFragment.toBitmap(TripQueries.getMarkerDrawable(poi.mainColor,poi.symbol,null,fragment.getContext())));
            MarkerOptions options = poi.toMarkerOptions(bmp,false).anchor(0.5f, 0.5f).infoWindowAnchor(0.5f, 1f);
            result.add(options);
          }
          return result;
        }
          
          
          
        // Null is returned when there is no active group, and onDetailsLoaded then receives null.
        // The address is built by chaining joinNonEmpty in the order name, address1, zip, city,
        // country. Each call receives the text built so far as its second argument.
        case 19: {
          DetailsViewModel viewModel = (DetailsViewModel)target;
          TravelGroupInfo agency = TravelGroupInfo.loadActiveGroup(TravelDatabase.getInstance(viewModel.application));
          PoiDetails detailResult = null;          

          if(agency != null) {
                String detailA = DetailsViewModel.joinNonEmpty(agency.name, "");
                detailA = DetailsViewModel.joinNonEmpty(agency.address1, detailA);
                detailA = DetailsViewModel.joinNonEmpty(agency.zip, detailA);
                detailA = DetailsViewModel.joinNonEmpty(agency.city, detailA);
                detailA = DetailsViewModel.joinNonEmpty(agency.country, detailA);
                
                Application context = viewModel.application;  
                // The logo is attached only when the picture URL is not blank.
                if(!AppUtils.isBlank(agency.pictureUrl)) {
                  Place2 place = new Place2(AppUtils.getFileNameFromUrl(agency.pictureUrl)
                      , agency.pictureUrl
                      , AppContextHelper.getInstance(context).getPrimaryColor());
                  // Upper-case <BR> tags in the description are lower-cased before the HTML page
                  // is built. Both branches build the same page and differ only in whether a logo
                  // place is attached.
                  detailResult = new PoiDetails(agency, detailA, 
                      AppHelpers.buildHtmlPage(context,(agency.description.replaceAll("<BR>", "<br>")),false,true)
                      , place);
                }else {
                  detailResult = new PoiDetails(agency, detailA,
                      AppHelpers.buildHtmlPage(context,(agency.description.replaceAll("<BR>", "<br>")),false,true), null);
                }
              }
          return detailResult;
        }
          
        case 20: {
          AsyncNotificationCenterDialog dialog = (AsyncNotificationCenterDialog)target;
          {
            // The current trip id is later passed to loadMessages in the matching onPostExecute
            // case.
            return TripQueries.getCurrentTripId(dialog.getDatabase());
          }
        }
          
        case 21: {
          DravoLiaListActivity activity = (DravoLiaListActivity)target;
          {
            UserPrefs.getInstance(activity.getApplicationContext()).putBoolean("DISPLAY_ALL_PARAM", true);
            activity.getDb().execSqlWithArgs("update zsubject set ZISSELECTEDBYUSER=1", null);
          }
          return null;
        }
        
        // The Boolean returned here chooses, in onPostExecute, between starting the sync and
        // opening the publish dialog.
        case 22: {
          JournalFragment fragment = (JournalFragment)target;
          {
            fragment.getContext();
            return true;
          }
        }
          
        // Same poi load as case 18, but each poi is wrapped in an AirportPoi carrying its
        // description and placed as a GateMarker on the fragment's map view, which is cast to
        // BaseMapView.
        case 24: {
          ArrayList<GateMarker> result = new ArrayList<>();
          BaseMapFragment fragment = (BaseMapLoader)target;
          for(Poi poi : (ArrayList<Poi>)Poi.loadPois(true,true,null,TravelDatabase.getInstance(fragment.getContext()))) {
            BaseMapView mapView = (BaseMapView)fragment.mapView;
            AirportPoi airportPoi = new AirportPoi(poi);
            airportPoi.description = poi.description;
            result.add(new GateMarker(mapView,airportPoi,1));
          }
          return result;
        }
        
          
        case 25: {
          RateReviewFragment fragment = (RateReviewFragment)target;
          Context context = fragment.getContext();
          // The stored user's full name pre-fills the review name field. onPostExecute shows null
          // as empty.
          return SessionStore.getInstance(context).loadUserData(context).fullName;         
        }
          
          
        case 26: {
          BadgeNotificationTripViewFragment fragment = (BadgeNotificationTripViewFragment)target;
          // The current trip id decides, in onPostExecute, whether badge messages are filtered by
          // trip.
          return TripQueries.getCurrentTripId(fragment.getSettingsHelper());
        }
          
        case 27: {
          Intent intent = new Intent("android.intent.action.SEND");
          intent.setType("text/html");
          BaseActivity activity = (BaseActivity)target;
          TravelDatabase db = TravelDatabase.getInstance(activity.getApplicationContext());
          String link = "https://" + AppUtils.getUserUrl(db.context);
          String sendVia = AppUtils.getDownloadLinkHtml(db);
          intent.putExtra("android.intent.extra.TEXT",
                  AppUtils.htmlToSpanned("<p>&nbsp;</p> <div class=\"table bloc\" style=\"background: white; display: table; border-collapse: separate; background-color:white; padding: 10px; margin: 4px; border: solid 1px #CCC; -webkit-border-radius: 6px 6px 6px 6px; -moz-border-radius: 6px 6px 6px 6px; -ms-border-radius: 6px 6px 6px 6px; -o-border-radius: 6px 6px 6px 6px; border-radius: 6px 6px 6px 6px; -webkit-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -moz-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -ms-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); -o-box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); box-shadow: 1px 1px 5px rgba(0, 0, 0, 0.2); font-family: Helvetica,Sans-serif;color:#333132; \" bgcolor=\"#FFFFFF\"> <div class=\"tr\"><div class=\"td\" style=\"float:left;\" ><a href=\"TRIP_JOURNAL_LINK_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:15px; text-decoration:none;\">TRIP_NAME_TAG</a></div> </div> <div class=\"tr\" style=\"clear:both;\"><div class=\"tr\"> <div class=\"td\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\"><a href=\"TRIP_JOURNAL_LINK_TAG\" style=\"color:#0877BF; font-weight:bold;font-size:12px;\">TRIP_JOURNAL_LINK_TAG</a></div> </div> </div></div> <p style=\"color:#CCC;font-size:11px; font-family:Arial, Helvetica, sans-serif; clear:both;\">SEND_VIA_TAG  </p>"
                  .replaceAll("TRIP_JOURNAL_LINK_TAG", link)
                  .replaceAll("TRIP_NAME_TAG", activity.getString(R.string.My_itinerary))
                  .replaceAll("SEND_VIA_TAG", sendVia), false, null, null));
          intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.Check_out_my_itinerary__));
          return intent;
        }
        
        // The expense is looked up by the local id in the KY_DATA argument. When none is found, a
        // new draft is created with the current time, a random local id, the current trip and the
        // share id.
        case 28: {
          ExpenseEditFragment fragment = (ExpenseEditFragment)target;
          {
            TravelDatabase db = fragment.getTravelDatabase();
            Expense expense = ExpenseSync.findExpenseByLocalId(TravelUtils.getArgument(fragment.getArguments(),"KY_DATA"),db);
            Context context = fragment.getContext();
            
            BaseTask pref = UserPrefs.getInstance(context);
            if(expense==null) {
              // A stored id of 0 means no preset. For example, currencyKey3=5 and currencyKey2=0
              // give a category with id 5 and its translated code, and no payment method. A failed
              // query leaves both unset.
              int idOption3 = pref.getInt(0,"currencyKey3");
              int idOption2 = pref.getInt(0,"currencyKey2");
              
              expense = new Expense();
              expense.date = OffsetDateTime.now();           
              expense.localId=AppUtils.randomUuid();
              try (Cursor cur = ExpenseSync.queryExpenseTranslations(idOption3, idOption2,db)){
              if(cur!=null && cur.moveToNext()) {
                  if(idOption3>0) {
                    expense.category=new ExpenseOption(idOption3);
                    expense.category.code = TravelDataHelper.getString("ZEXPENSECATEGORIES_TRANSLATION", cur);
                  }
                  if(idOption2>0) {
                    expense.paymentMethod=new ExpenseOption(idOption2);
                    expense.paymentMethod.code = TravelDataHelper.getString("ZPAYMENTMODES_TRANSLATION", cur);
                    expense.paymentMethod.description = TravelDataHelper.getString("ZPAYMENTMODES_zsymbol", cur);
                  }
                }
              }catch(Throwable e) {
                // the new expense keeps no preset options
              }
              expense.voyageId = TripQueries.getCurrentTripId(db);
              expense.sequence = SessionStore.getShareId(context);
            }
            // The currency is chosen in fallback order: the ZCURRENCY row whose ZIDMTRIP equals
            // currencyKey1; otherwise, when no row matches or the query fails, Currency2.getFirst;
            // and if that is still null, Currency2.getDefault. With currencyKey1 at 0 the lookup
            // is skipped, and getDefault is tried if the currency is still null.
            if(expense.currency==null) {
              int value = pref.getInt(0,"currencyKey1");
              if(value>0) {
                expense.currency = new Currency2();
                try (Cursor cur = db.query("ZCURRENCY", null, PoiQueryColumns.sortKeys, "ZIDMTRIP=?", 
                    new String[]{String.valueOf(value)}, null)){
                if(cur!=null && cur.moveToFirst()) {
                  Currency2.readFrom(expense.currency, cur);                                                      
                }else {
                  expense.currency = Currency2.getFirst(db);
                }  
              }catch(Throwable ex) {
              expense.currency = Currency2.getFirst(db);
            }
              }
              
              if(expense.currency==null) {
                expense.currency = Currency2.getDefault(db);
              }
            }
            
            // A stored expense may have no date, so one is supplied and onPostExecute always has a
            // date to show.
            if(expense.date==null) {
              expense.date = OffsetDateTime.now();   
            }
            
            return expense;
          }
        }
          
        // Sums five pending-suggestion counts with UNION ALL: unsuggested user ratings, reviews,
        // suggested pictures in the selected guide's cities, new non-private pois there, and
        // corrections. For example, 2+0+3+1+0 gives 6.
        default: {
          UpdateSyncFragment fragment = (UpdateSyncFragment)target;
          {
            BaseDao db=  fragment.getDatabase();
            int countNumberNewResource = 0;
            try (Cursor cur = db.rawQuery("SELECT SUM(Total) FROM (SELECT COUNT(*) AS Total FROM ZUSERRATING LEFT JOIN ZPOI ON ZUSERRATING.ZPOI=ZPOI.Z_PK WHERE  ZUSERRATING.zalreadysuggested=0  AND ZPOI.zidmtrip>0  UNION ALL SELECT COUNT(*) FROM ZREVIEW LEFT JOIN ZPOI ON ZPOI.zidmtrip=zreview.ZPOI WHERE  (( zreview.zidmtrip=-1 AND zreview.zalreadysuggested=0 AND ZPOI.zidmtrip>0))  UNION ALL SELECT COUNT(*)  FROM ZPICTURE  LEFT JOIN ZGUIDE ON ZGUIDE.zisselected=1  LEFT JOIN ZCITY CITY ON CITY.ZGUIDE=ZGUIDE.ZIDMTRIP  LEFT JOIN ZPOI ON zpicture.ZPOI=ZPOI.zidmtrip  WHERE  CITY.zidmtrip=ZPOI.zcity  AND (zpicture.ZPOI>0  AND ZPOI.zidmtrip>0  AND zpicture.zidmtrip=0  AND zpicture.zalreadysuggested=0  AND zpicture.zissuggest=1 )  UNION ALL SELECT COUNT(*) FROM ZGUIDE LEFT JOIN ZCITY CITY ON CITY.ZGUIDE=ZGUIDE.ZIDMTRIP LEFT JOIN ZPOI on CITY.zidmtrip=ZPOI.zcity WHERE  ZGUIDE.zisselected  AND ZPOI.Z_PK>0    AND (ZPOI.zidmtrip=0 AND ZPOI.zalreadysuggested=0  AND (ZPOI.zisprivate is null OR ZPOI.zisprivate=0)) UNION ALL SELECT COUNT(*) FROM ZSUGGESTPOICORRECTION )",
                null)) {
              if(cur!=null && cur.moveToFirst()) {
                countNumberNewResource = cur.getInt(0);
              }
            }catch(Throwable e) {
              // the count stays 0 when the query fails
            }
          // The last sync date may be null; the default onPostExecute branch shows it as an empty string.
          Object[] result = {countNumberNewResource, AppUtils.getLastUpdateText(fragment.getDatabase())};
          return result;
          }
        }         
      }
    }
 
    @Override
    public final void onPostExecute(Object values) {
      // Each case casts values back to the type its doInBackground case returned. A mismatch
      // throws ClassCastException here, on the result side.
      switch (caseId) {
      
        case 0: {
          JournalMapFragment fragment = (JournalMapFragment)target;
          // The fragment may be gone by the time the background step finishes, so its views are
          // touched only when it is still available.
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            String[] result = (String[])values;
            if(fragment.pictureCount!=null && fragment.placeCount!=null && result!=null) {
              fragment.pictureCount.setText(result[0]);
              fragment.placeCount.setText(result[1]);
            }
          }
        }
          break;
          
        case 1: {
          MapJournalFragment fragment = (MapJournalFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            String[] result = (String[])values;
            if(fragment.pictureCountView!=null && fragment.placeCountView!=null && result!=null) {
              fragment.pictureCountView.setText(result[0]);
              fragment.placeCountView.setText(result[1]);
            }
          }
        }
          break;
          
        case 2: {
          NavigationFragment fragment = (NavigationFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            String result = (String)values;
            // A null or blank name leaves the destination views as they were, so the banner and
            // info layout are only ever made visible here, never hidden.
            if(!AppUtils.isBlank(result)) {             
              fragment.destinationView.setText(result);
              fragment.bannerGallery.setVisibility(View.VISIBLE);
              fragment.destinationInfoLayout.setVisibility(View.VISIBLE);
            }
          }
        }
          break;
          
        case 3: {
          CreateItineraryDialog dialog = (CreateItineraryDialog)target;
          if(!TravelUtils.isFragmentUnavailable(dialog)) {
            // The positive-click callback fires first, then the picture view model is refreshed if
            // the activity is attached, and only then is the dialog dismissed.
            CallbackDialog.notifyPositiveClick(dialog);
            PictureViewModel.refreshIfAttached(dialog.getActivity());
            dialog.dismiss();
          }
        }
          break;
          
        case 4: {
          GuideRalmeNiaTravelActivity activity = (GuideRalmeNiaTravelActivity)target;
          // This case has no availability check and starts the trip entry screen with the flags
          // true and false, whatever Boolean the background step returned.
          TripEntryActivity.startTripEntry(activity,true,false);
        }
          break;
          
        case 5: {
          JournalViewFragment fragment = (JournalViewFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            // setWaitingState receives the Boolean from case 5 only when the share button view
            // exists.
            if(fragment.shareJournalButton!=null)fragment.setWaitingState((Boolean)values);
          }
        }
          break;
        
        case 6: {
          Integer result  =(Integer)values;
          if(result!=null) {
            ContactsListDialog dialog = (ContactsListDialog)target;            
            if(!TravelUtils.isFragmentUnavailable(dialog)) {
               String travelId = result.toString();
               // Wall listeners are rebuilt against the current trip. For example, with trip 815
               // and user 7, members are users whose "threads.815.815" is above 0, and threads are
               // those where users.7.active is true and voyageID is "815".
               if(dialog.getView()!=null && !TravelUtils.isFragmentUnavailable(dialog)) {
                 if(dialog.adapter!=null) {
                   dialog.query = travelId;
                   
                   WallViewModel model = dialog.loader;
                   String userId = ""+SessionStore.getShareId(dialog.getContext());
                   
                   // listeners are only rebuilt when the trip or the user changed
                   if(!travelId.equalsIgnoreCase(model.wallId)
                       ||!userId.equalsIgnoreCase(model.userId)) {
                     model.wallId = travelId;
                     model.userId = userId;
                     // Old sources are removed from the mediator before the new listeners are
                     // added, so it does not keep receiving updates from queries for the previous
                     // trip or user.
                     if(model.wallListener!=null)model.mediator.removeSource(model.wallListener);
                     if(model.memberListener!=null)model.mediator.removeSource(model.memberListener);
                     
                     FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                     Query query_1 = firestore.collection("apps/alive_travel_app/users");
                     String indexField = new StringBuilder("threads.").append(travelId).append('.')
                          .append(travelId).toString();
                     query_1 = query_1.whereGreaterThan(indexField,0);                     
                     model.memberListener = new TripMemberListener(userId,travelId,query_1);
                     Query query_2 = firestore.collection("apps/alive_travel_app/threads");
                     query_2 = query_2.whereEqualTo("users."+userId+".active",true);
                     query_2 = query_2.whereEqualTo("voyageID",travelId);
                     model.wallListener = new WallListener(query_2);
                     
                     MediatorLiveData map = model.mediator;
                     // The RefreshObserver for the wall listener gets code 0 and the one for the
                     // member listener gets code 1.
                     map.addSource(model.wallListener,new RefreshObserver(model,0));
                     map.addSource(model.memberListener,new RefreshObserver(model,1));
                   }
                 }                
               }  
            }
          }
        }
          break;
          
        case 7: {
          UserSubjectDialog dialog = (UserSubjectDialog)target;
          if(!TravelUtils.isFragmentUnavailable(dialog)) {            
            // Only a DravoLiaBaseFragment parent has its adapter refreshed. The dialog is
            // dismissed whether or not the parent was refreshed.
            if(dialog.getParentFragment() instanceof DravoLiaBaseFragment) {
              ((DravoLiaBaseFragment)dialog.getParentFragment()).refreshAdapter();
            }else {
              dialog.getActivity();
            }
            dialog.dismiss();
          }
        }
          break;
          
        case 8: {
          AllSubjectDialog dialog = (AllSubjectDialog)target;
          if(!TravelUtils.isFragmentUnavailable(dialog)) {            
            // The parent must be a DravoLiaListFragment to be refreshed. The dialog is dismissed
            // whether or not it was.
            if(dialog.getParentFragment() instanceof DravoLiaListFragment) {
              ((DravoLiaListFragment)dialog.getParentFragment()).refreshAdapter();
            }else {
              dialog.getActivity();
            }
            dialog.dismiss();
          }
        }
          break;
          
        case 9: {
          TransportModeFragment fragment = (TransportModeFragment)target;
          // values is checked for null before the Boolean is unboxed. The two buttons are always
          // shown or hidden together, and a click listener built from this task with code 8 is
          // attached only when they are shown.
          if(!TravelUtils.isFragmentUnavailable(fragment)&& values!=null && fragment.uberButton!=null) {
            boolean isTravelAdvisor = (Boolean)values;
            if(isTravelAdvisor) {
              fragment.uberButton.setOnClickListener(new ActionClickListener(this, 8));
              fragment.fakeUberButton.setVisibility(View.VISIBLE);
              fragment.uberButton.setVisibility(View.VISIBLE);
            }else {
              fragment.fakeUberButton.setVisibility(View.GONE);
              fragment.uberButton.setVisibility(View.GONE);
            }            
          }
        }
          break;
          
        case 10: {
          MoreSettingsFragment fragment = (MoreSettingsFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            String voyageId=((String)values);
            Context context = fragment.getContext();
            // The request targets DownloadWorker for the voyage id loaded in case 10. Its unique
            // name is built per voyage, and WorkManager's KEEP policy keeps unfinished work with
            // that name and drops the new request.
            OneTimeWorkRequest workBuilder = BaseWorker.buildWorkRequest(
                2020,true,DownloadWorker.class
                , DownloadWorker.buildInputData(voyageId,-1,false,false,false));
            
            WorkManagerHelper.getInstance(context).enqueueUniqueWork(
                BaseWorker.getUniqueName(context,DownloadWorker.class,voyageId),ExistingWorkPolicy.KEEP,
                workBuilder);
          }
        }
          break;
        
        case 11: {
          GuideFavoriteBrowserListActivity activity = (GuideFavoriteBrowserListActivity)target;
          
          // recreate reloads the activity so it picks up the subject selection written in
          // doInBackground. It is skipped when the activity is already finishing.
          if (!activity.isFinishing()) {
            activity.recreate();
          }
        }
          break;
        
        case 12: {
          ExpenseListDialog dialog = (ExpenseListDialog)target;
          if(!TravelUtils.isFragmentUnavailable(dialog) && values!=null) {
            String data = (String)values;
            
            if(dialog.totalAmountView!=null) {
              dialog.totalAmountView.setText(data);
              // The send button is enabled only when a total text exists, so an empty total from
              // case 12 disables it.
              dialog.sendButton.setEnabled(!AppUtils.isBlank(data));
            }
          }
        }
          break;
          
        case 13: {
          BravaRenRepository repository = (BravaRenRepository)target;
          {
            // The repository is not a view, so its result is published without an availability
            // check.
            repository.setValue((SettingsState)values);
          }
        }
          break;
          
        case 14: {
          TalbeVoImageFrontBackFragment fragment = (TalbeVoImageFrontBackFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            JSONObject result = (JSONObject)values;
            if(result!=null) {
              // optString returns an empty string for a missing key, so each image is loaded from
              // that value.
              TalbeVoActivity.loadImage(result.optString("front_image"),fragment.frontImageView);
              TalbeVoActivity.loadImage(result.optString("back_image"),fragment.backImageView);
            }            
          }
         }
          break;
          
        case 15: {
          TalbeVoTextFragment fragment = (TalbeVoTextFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            String result = (String)values;
            if(fragment.descriptionView!=null) {
              // A file that could not be read, giving null, is shown as empty text.
              fragment.descriptionView.setText(AppUtils.stringOrDefault(result,""));
            } 
          }
         }
          break;
        
        case 16: {
          DravoLiaGeofenceListActivity activity = (DravoLiaGeofenceListActivity)target;
          
          if (!activity.isFinishing()) {
            activity.recreate();
          }
        }
          break;
          
        case 17: {
          DravoLiaBaseFragment fragment = (DravoLiaListFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            // The Boolean from case 17 is unboxed here. The header is visible for true and gone
            // for false.
            boolean display = ((Boolean)values).booleanValue();
            if(fragment.listHeaderView!=null) 
              fragment.listHeaderView.setVisibility(display?View.VISIBLE:View.GONE);
            }
        }
          break;
          
        case 18: {
          MapFragment fragment = (MapFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            ArrayList<MarkerOptions> result = (ArrayList<MarkerOptions>)values;
            if(result!=null) {
              // Markers prepared in case 18 are added to the map in one call.
              fragment.addMarkers(result);
            }
          }
        }
          break;
          
        case 19: {
          DetailsViewModel viewModel = (DetailsViewModel)target;
          // The details are passed on even when null, which happens when no active group exists.
          viewModel.onDetailsLoaded((PoiDetails)values);
        }
          break;
          
        case 20: {
          NotificationCenterDialog fragment = (AsyncNotificationCenterDialog)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            MessageListViewModelFactory bucketViewModel = fragment.viewModel;
            // Messages are loaded for the trip id from case 20 only when both the view model and
            // the id are present.
            Integer allNotificationVisible = (Integer)values;
            if(bucketViewModel!=null && allNotificationVisible!=null) {
              bucketViewModel.loadMessages(allNotificationVisible, true);
            }
          }
        }
          break;
        
        case 21: {
          DravoLiaListActivity activity = (DravoLiaListActivity)target;
          
          if (!activity.isFinishing()) {
            activity.recreate();
          }
        }
          break;
          
        case 22: {
          JournalFragment fragment = (JournalFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            // For true, when the network check passes the sync work is queued and then a journal
            // task with code 4 is run; when it fails the spinner started in onPreExecute is
            // stopped. For false, any previous publish dialog is removed by its tag before a new
            // full-screen one is shown, so two are never stacked.
            if(((Boolean)values)==true) {
              if(TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet,fragment)){              
                fragment.enqueueSyncWork();
                BackgroundExecutor.execute(new JournalTask(4,fragment,true));
              }else {
                if(fragment.swipeRefresh!=null)fragment.swipeRefresh.setRefreshing(false);
              }
            }else {
              if(fragment.swipeRefresh!=null)fragment.swipeRefresh.setRefreshing(false);
              FragmentManager childFragmentManager = fragment.getChildFragmentManager();
              CallbackDialog.removeFragment(childFragmentManager, JournalPublishFragment.class.toString());
              JournalPublishFragment publishFragment = new JournalPublishFragment();
              publishFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
              publishFragment.setArguments(new Bundle());
              publishFragment.show(childFragmentManager, JournalPublishFragment.class.toString());
            }
          }
        }
          break;
          
        case 23: {
          TransportDetailFragment fragment = (TransportDetailFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            JSONObject result = (JSONObject)values;
            // A null or empty item JSON leaves the detail views unbound.
            if(!AppUtils.isNullOrEmpty(result)) {
            fragment.bindTransportDetails(fragment.getView(),result);
            }
          }
        }
          break;
          
        case 24: {
          BaseMapFragment fragment = (BaseMapLoader)target;
          ArrayList<GateMarker> result = (ArrayList<GateMarker>)values;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            if(result!=null) {
              BaseMapView mapView = (BaseMapView)fragment.mapView;
              // The GateMarker list is passed as a raw ArrayList to setAccommodation.
              mapView.setAccommodation((ArrayList) result);             
            }
          }          
        }
          break;
          
        case 25: {
          RateReviewFragment fragment = (RateReviewFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            String result = (String)values;
            if(fragment.nameInput!=null) {
              fragment.nameInput.setText(AppUtils.stringOrDefault(result,""));
            }
          }          
        }
          break;
          
        case 26: {
          BadgeNotificationTripViewFragment fragment = (BadgeNotificationTripViewFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {           
            Integer result = (Integer)values;
            // A missing or non-positive trip id falls back to the base subscription over all
            // unread messages.
            if(AppUtils.parseIntObject(result)<1) {
              BadgeNotificationTripViewFragment.subscribeBaseMessages(fragment);
            }else {
              int voyageId = result;
              Context context = fragment.getContext();
              Query query = FirebaseFirestore.getInstance().collection("apps/alive_travel_app/messages")
                      .whereEqualTo("deleted", false)
                      .whereEqualTo("userId", SessionStore.getShareId(context));  
              if(voyageId>0) {
                // Only unread, non-deleted messages for this user are counted, tagged with this
                // voyage id or with 0. listenState is reset and the registration is kept on the
                // fragment so the listener can be removed later.
                query = query.whereIn("Data.voyage_id",Arrays.asList(0,result));
              }else {
                query = query.whereEqualTo("Data.voyage_id",0);
              }
              query = query.whereEqualTo("read", false);
              fragment.listenState = 0;
              fragment.listenerRegistration = query.addSnapshotListener(new BadgeSnapshotListener(fragment,0));
            }
          }
        }
          break;
        
        case 27: {
          BaseActivity activity = (BaseActivity)target;
          // This case checks for a destroyed activity rather than an unavailable fragment before
          // the share chooser is started.
          if(!TravelUtils.isActivityDestroyed(activity)) {           
            WaitingDialogFragment.dismissExisting(activity);
            Intent intent = (Intent)values;
            TripUtils.startShareActivity(intent,activity);
          }
        }
          break;
        
        case 28: {
          ExpenseEditFragment fragment = (ExpenseEditFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            Expense expense = (Expense)values;
            if(expense != null) {
              // The draft is stored on the fragment before the fields are filled. A positive
              // amount is shown through Double.toString, so 12.5 shows "12.5" and 12 shows "12.0".
              // Otherwise the amount field is focused for entry.
              fragment.expenseDraft = expense;        
              if(expense.amount>0) {
                fragment.amountLayout.setText(Double.valueOf(expense.amount).toString());
              }else {
                AppUtils.focusEditText(fragment.amountLayout.getEditText());
              }
              
              fragment.vendorLayout.setText(fragment.expenseDraft.vendor);
              
              fragment.noteLayout.setText(fragment.expenseDraft.note);
              
              fragment.vendorLayout.setText(fragment.expenseDraft.vendor);
              
              if(expense.date!=null) {
                fragment.setDate(expense.date);
              }
              
              fragment.showCurrency(expense.currency);
              
              // The payment method goes into selection slot 1 and the category into slot 2. Either
              // may be null for a new expense without presets.
              fragment.applyExpenseSelection(1,expense.paymentMethod);
              fragment.applyExpenseSelection(2,expense.category);
                          
              // A TypedDelegate with code 10 is handed to the waiting validation button only when
              // the parent is an ExpenseEditDialog.
              TypedDelegate task = new TypedDelegate(fragment,10);  
              if(fragment.getParentFragment() instanceof ExpenseEditDialog ) {                  
                  ((ExpenseEditDialog)fragment.getParentFragment()).waitingValidationButton.setWaitingTask(task);
              }else {
                  fragment.getActivity();
              }        
              
              // The receipt container starts hidden. It is shown, and the image loaded, only when
              // a receipt URL exists. The load uses a signature built from the expense's sequence
              // and voyage id, at Glide's normal priority.
              View imageContainer = fragment.receiptImage!=null?(View)fragment.receiptImage.target:null;
              if(imageContainer!=null)imageContainer.setVisibility(View.GONE);
              if(fragment.receiptImage!=null) {
                if(AppUtils.isBlank(expense.receiptUrl)) {
                  imageContainer.setVisibility(View.GONE);
                  fragment.getView().findViewById(R.id.addAPictureBtn).setVisibility(View.VISIBLE);                  
                }else {
                  if(imageContainer!=null)imageContainer.setVisibility(View.VISIBLE);
                  Context context = ((ImageViewWithCallBack)fragment.receiptImage.target).getContext();
                  String sign  = AppContextHelper.getInstance(context).buildSignature(expense.sequence
                      , expense.voyageId);
                  ImageViewWithCallBack imageView = (ImageViewWithCallBack)fragment.receiptImage.target;                 
                  ImageLoader.loadImage(
                      expense.receiptName, expense.receiptUrl, sign, Priority.NORMAL
                      ,imageView);          
                }
              }
            }
          }
        }
          break;
          
        default: {
          UpdateSyncFragment fragment = (UpdateSyncFragment)target;
          if(!TravelUtils.isFragmentUnavailable(fragment)) {
            Object[] result = (Object[])values;
            if(result!=null) {
              // The count is parsed from the first element's text. A positive count, for example
              // 6, selects the red circle drawable and enables two bindings; zero selects the
              // green one and disables them.
              int count = Integer.parseInt(result[0].toString());
              ((SquareTextView)fragment.binding.d).setText(AppUtils.formatLocalized(fragment.getContext(),"%d",new Object[]{count}));
              if(count>0) {
                ((SquareTextView)fragment.binding.d).setBackgroundResource(R.drawable._bkg_button_circle_red);
                ((TextViewStyleBase)fragment.binding.f).setEnabled(true);
                ((TextViewStyleBase)fragment.binding.c).setEnabled(true);
              }else {
                ((SquareTextView)fragment.binding.d).setBackgroundResource(R.drawable._bkg_button_circle_green);
                ((TextViewStyleBase)fragment.binding.f).setEnabled(false);
                ((TextViewStyleBase)fragment.binding.c).setEnabled(false);
              }
              // In preview mode the last-update text is hidden rather than filled.
              if(!BaseInAppActivity.isPreview(fragment.getContext())) {
                 ((TextViewStyleBase)fragment.binding.e).setText(result[1]!=null?result[1].toString():"");                   
                 ((TextViewStyleBase)fragment.binding.e).setVisibility(View.VISIBLE);
              }else {
                ((TextViewStyleBase)fragment.binding.e).setVisibility(View.GONE);
              }
            }
          }
        }
          break;
      }
    }
 
    
  }
