/*
 * Runs one of eight short jobs for trip and map screens. Type 0 prepares a trip for offline use,
 * then either enqueues its download or opens SafetyMapActivity. Type 1 checks whether an image is
 * already in S3 storage and uploads it if not. Types 2, 3, 5 and 6 make the same d_2.b call for
 * four map activities and update an add/remove toggle from the PoiStatus result. Type 4 stores a
 * picture from a Uri between two ChangeListener callbacks. Type 7 reports a POI issue and, on
 * success, queues a sync. onPostExecute casts its argument to whatever doInBackground returns for
 * the same type.
 */
package app.reminder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.Fragment;

import com.alivetravel.app.R;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.Md5Utils;
import com.velbevik.view.browse.map.BaseDravoLiaMapActivity;
import com.velbevik.view.browse.map.fav.DravoLiaMapFavActivity;
import com.velbevik.view.browse.map.guide.DravoLiaMapActivity;
import com.velbevik.view.browse.map.nearaccommodation.DravoLiaMapNearMyAccommodationActivity;
import com.velbevik.view.browse.map.brareria.DravoLiaMapBrareRiaActivity;
import com.velbevik.view.component.AddRemoveButtonTextView;
import com.velbevik.view.itinerary.ItineraryActivity;
import com.velbevik.view.safety.SafetyMapActivity;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.poi2.PictureRecord;
import app.poi2.TripRecords;

import app.trip.model3.LoadResult;
import app.browse.PoiStatus;
import app.locate.AddPoiDialog;
import app.guide.action.NavigationHelper;
import app.util5.AppSettings;
import app.util5.AppUtils;
import app.util5.S3Uploader;
import app.database.ChangeListener;
import app.database.TravelDatabase;
import app.helpers.SyncTask;
import app.executor2.BackgroundExecutor;
import app.api.GroupUploadListener;
import app.api.TravelApi;
import app.config.ImageUrls;
import app.travel.util.TravelUtils;
import app.travel.util.AppContextHelper;
import app.trip.TripQueries;
import app.locale.UserPrefs;
import app.trip.support.TripHelper;
import app.util3.IssueReporter;

import java.io.File;
import java.util.Base64;

/**
 * One task class covers several unrelated jobs. The type set by the constructor selects the branch
 * in doInBackground, onPostExecute and onPreExecute. The untyped fields host, payload and target hold different objects for each
 * type.
 */
public final class TripEntryTask extends BaseTask {
    /**
     * Meaning depends on type: group id in the type 1 key, position switch (83) in type 4, report
     * category or string resource id in type 7, dialog argument in the map types, and passed on to
     * cache and dialog calls in type 0.
     */
    public final int category;
    public final Object host;
    public final Object payload;
    /**
     * Also type-dependent: the stored picture's poiId in type 4, the reported item in type 7, and
     * an id that must be at least 1 before a type 1 upload starts.
     */
    public final int tripId;
    public final Object target;
    public final int type;

    /**
     * Type 4: host is the ChangeListener, payload the Context, target the picture Uri; category 83
     * asks for a computed position, and tripId becomes the stored picture's poiId.
     */
    public TripEntryTask(ChangeListener changeListener, Context context, Uri uri, int i, int i2) {
        this.type = 4;
        this.host = changeListener;
        this.payload = context;
        this.target = uri;
        this.category = i;
        this.tripId = i2;
    }

    @Override
    public final Object doInBackground() {
        // Stays null when the activity is already destroyed, and onPostExecute treats a null
        // result as nothing to do.
        LoadResult loadResult = null;
        Object target = this.target;
        int category = this.category;
        int tripId = this.tripId;
        boolean exists = false;
        Object host = this.host;
        Object payload = this.payload;
        switch (this.type) {
            case 0:
                {
                    TripEntryActivity tripEntryActivity = (TripEntryActivity) host;
                    if (!TravelUtils.isActivityDestroyed(tripEntryActivity)) {
                        Context applicationContext = tripEntryActivity.getApplicationContext();
                        String str = (String) payload;
                        TripQueries.setPoiTranslated(applicationContext, str);
                        TravelDatabase database = TravelDatabase.getInstance(applicationContext);
                        TripRecords.updateCachePath((String) payload, this.category, this.tripId, -1, false, database);
                        // The feature flag is set true when either offline check passes, for this
                        // trip or for the browse data.
                        AppSettings.setFeatureEnabled(TripRecords.checkTripAvailableOffline(str, database)
                                || TripQueries.isTripAvailableOfflineForBrowse(-1, database));
                        // The flag is read back through the context, and only when it is set is
                        // the map mode stored for this trip key.
                        if (AppSettings.isFeatureEnabled(applicationContext)) {
                            UserPrefs.setMapModeForKey(database.context, -1, str);
                        }
                        // Settings are reloaded after the flag and map mode have been written.
                        AppSettings.getInstance(applicationContext).reloadSettings(applicationContext);
                        // Passed to instantiateProgressDialog; its retry calls
                        // activity.retryConnection, and its isRunning turns false once the
                        // activity is finishing.
                        TripEntryInsetsListener listener = new TripEntryInsetsListener(tripEntryActivity);
                        loadResult = TravelUtils.instantiateProgressDialog((String) payload, false, this.tripId, this.category,
                                false, false, false, true, false, false, listener, applicationContext);
                    }
                    return loadResult;
                }
            case 1:
                {
                    // With category 12 and file name "p.jpg" the key is
                    // user_pictures/12/account_threads/<group key>/p.jpg. onPostExecute builds the
                    // upload key from the same format and arguments, and the two must stay
                    // identical for this check to refer to the uploaded object.
                    String key = String.format(ImageUrls.locale, "user_pictures/%d/account_threads/%s/%s",
                            Integer.valueOf(category), TravelApi.buildGroupKey(category, tripId), (String) payload);
                    Context context = (Context) host;
                    // Any failure of the existence check leaves the result false, which makes onPostExecute
                    // attempt the upload.
                    try {
                        exists = S3Uploader.getS3Client(context).doesObjectExist("shard1.cdn.vendor.example", key);
                    } catch (Exception unused) {
                    }
                    return exists;
                }
            case 2:
                {
                    int favDefaultCode = DravoLiaMapFavActivity.favDefaultCode;
                    // Each map type makes this one call with the activity's itinerary and only the
                    // cast of target differs, so the type must match the activity class or the
                    // cast throws ClassCastException.
                    return com.bumptech.glide.d_2.b(category, tripId, ((DravoLiaMapFavActivity) target).itinerary, false,
                            (Context) host);
                }
            case 3:
                {
                    int defaultRequestCode = DravoLiaMapActivity.DEFAULT_REQUEST_CODE;
                    // Same call as type 2, for DravoLiaMapActivity.
                    return com.bumptech.glide.d_2.b(category, tripId, ((DravoLiaMapActivity) target).itinerary, false,
                            (Context) host);
                }
            case 4:
                {
                    Context context = (Context) payload;
                    Integer result;
                    // -1 means the picture was stored, -110 that it could not be created
                    try {
                        TravelDatabase database = TravelDatabase.getInstance(context);
                        PictureRecord record = AddPoiDialog.createPhotoItem((Uri) target, null,
                                category == 83 ? PictureRecord.nextPosition(tripId, -1, -1, null, database) : 0, context);
                        if (record == null) {
                            result = -110;
                        } else {
                            // The record is tied to tripId as its poiId and marked suggested
                            // before it is inserted.
                            record.poiId = tripId;
                            record.suggested = true;
                            PictureRecord.insertPicture(record, false, database);
                            result = -1;
                        }
                    } catch (Exception unused) {
                        result = -110;
                    }
                    return result;
                }
            case 5:
                {
                    int defaultRequestCode = DravoLiaMapNearMyAccommodationActivity.DEFAULT_REQUEST_CODE;
                    // Same call as type 2, for the near-accommodation map activity.
                    return com.bumptech.glide.d_2.b(category, tripId,
                            ((DravoLiaMapNearMyAccommodationActivity) target).itinerary, false, (Context) host);
                }
            case 6:
                {
                    int defaultRequestCode = DravoLiaMapBrareRiaActivity.DEFAULT_REQUEST_CODE;
                    // Same call as type 2, for DravoLiaMapBrareRiaActivity.
                    return com.bumptech.glide.d_2.b(category, tripId, ((DravoLiaMapBrareRiaActivity) target).itinerary,
                            false, (Context) host);
                }
            default:
                {
                    TravelDatabase database = TravelDatabase.getInstance((Context) host);
                    int reportCategory = this.category;
                    Boolean reported;
                    // Four resource ids map to fixed report keys, with the payload as text:
                    // Description to "description", Closed to "closed", Location_on_Map to
                    // "location", Others to "other". Any other category is passed as the int
                    // argument, with the payload second and a null key and text. E.g.
                    // R.string.Closed with payload "Shut" calls reportIssue(tripId, null, -1,
                    // "closed", "Shut", database).
                    if (reportCategory == R.string.Description) {
                        String str = (String) payload;
                        reported = IssueReporter.reportIssue(this.tripId, null, -1, "description", str, database);
                    } else if (reportCategory == R.string.Closed) {
                        String str = (String) payload;
                        reported = IssueReporter.reportIssue(this.tripId, null, -1, "closed", str, database);
                    } else if (reportCategory == R.string.Location_on_Map) {
                        String str = (String) payload;
                        reported = IssueReporter.reportIssue(this.tripId, null, -1, "location", str, database);
                    } else if (reportCategory == R.string.Others) {
                        String str = (String) payload;
                        reported = IssueReporter.reportIssue(this.tripId, null, -1, "other", str, database);
                    } else {
                        reported = IssueReporter.reportIssue(this.tripId, (String) payload, reportCategory, null, null, database);
                    }
                    // onPostExecute counts a null result as failure, the same as false.
                    return reported;
                }
        }
    }

    /**
     * The type comes from the caller and must be 2, 3, 5 or 6, matching the activity subclass
     * passed. doInBackground and onPostExecute cast target to the class tied to each type, and any other type reads these
     * fields as different objects.
     */
    public TripEntryTask(BaseDravoLiaMapActivity baseDravoLiaMapActivity, int i, int i2, Context context, AddRemoveButtonTextView addRemoveButtonTextView, int i3) {
        this.type = i3;
        this.target = baseDravoLiaMapActivity;
        this.category = i;
        this.tripId = i2;
        this.host = context;
        this.payload = addRemoveButtonTextView;
    }

    public TripEntryTask(Context context, int i, int i2, String str, Fragment fragment) {
        this.type = 7;
        this.host = context;
        this.category = i;
        this.tripId = i2;
        this.payload = str;
        this.target = fragment;
    }

    public TripEntryTask(TripEntryActivity tripEntryActivity, String str, int i, int i2, TripLiveDataObserver tripLiveDataObserver) {
        this.type = 0;
        this.host = tripEntryActivity;
        this.payload = str;
        this.category = i;
        this.tripId = i2;
        this.target = tripLiveDataObserver;
    }

    public TripEntryTask(int i, int i2, String str, Context context, GroupUploadListener groupUploadListener) {
        this.type = 1;
        this.category = i;
        this.tripId = i2;
        this.payload = str;
        this.host = context;
        this.target = groupUploadListener;
    }

    @Override
    public void onPreExecute() {
        // Only type 4 has a pre-step: the ChangeListener hears onChanged before the picture work
        // starts, and onItemChanged with the result code after it ends.
        if (this.type == 4) {
            ((ChangeListener) this.host).onChanged();
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        Object payload = this.payload;
        int category = this.category;
        Object host = this.host;
        Object target = this.target;
        switch (this.type) {
            case 0:
                {
                    LoadResult tripInfo = (LoadResult) obj;
                    TripEntryActivity tripEntryActivity = (TripEntryActivity) host;
                    // Nothing happens for a destroyed activity or for a null result, which is what
                    // doInBackground leaves when the activity was already destroyed.
                    if (!TravelUtils.isActivityDestroyed(tripEntryActivity) && tripInfo != null) {
                        if (tripInfo.isSuccessful()) {
                            // On success the result's url goes to TravelUtils.enqueueDownload with
                            // tripId, the observer, and the activity in both of its last two
                            // places.
                            String localUrl = tripInfo.url;
                            TripLiveDataObserver tripLiveDataObserver = (TripLiveDataObserver) target;
                            TripEntryActivity tripEntryActivity2 = (TripEntryActivity) host;
                            TravelUtils.enqueueDownload(localUrl, this.tripId, false, tripLiveDataObserver, tripEntryActivity2, tripEntryActivity2);
                        } else if (!TravelUtils.isActivityUnavailable(tripEntryActivity)) {
                            Intent intent = new Intent(tripEntryActivity.getApplicationContext(), SafetyMapActivity.class);
                            intent.putExtra("IS_RETURN_TO_GUIDE", false);
                            NavigationHelper.launchActivityClearTop(tripEntryActivity, intent, true);
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Null or false means the object was not found or the check failed; true skips
                    // the upload.
                    boolean alreadyUploaded = AppUtils.unboxBoolean((Boolean) obj);
                    GroupUploadListener listener = (GroupUploadListener) target;
                    if (alreadyUploaded) {
                        // The listener hears COMPLETED with transfer id -1, as if an upload had
                        // just finished.
                        listener.onStateChanged(-1, TransferState.COMPLETED);
                    } else {
                        String localPath = (String) payload;
                        Context context = (Context) host;
                        // An upload starts only for positive category and trip ids, a non-blank
                        // file name and an existing local file. In every other case the listener
                        // gets no callback, and on any exception it is told the transfer failed.
                        if (category >= 1) {
                            int tripId = this.tripId;
                            if (tripId >= 1) {
                                try {
                                    if (!AppUtils.isBlank(localPath)) {
                                        String key = String.format(ImageUrls.locale, "user_pictures/%d/account_threads/%s/%s",
                                                Integer.valueOf(category), TravelApi.buildGroupKey(category, tripId), localPath);
                                        ObjectMetadata metadata = new ObjectMetadata();
                                        metadata.setContentType("image/jpeg");
                                        TransferUtility transferUtility = S3Uploader.getTransferUtility(context);
                                        // The file is looked up in the image directory
                                        // AppContextHelper gives for this category and trip,
                                        // joined with "/" to the payload file name.
                                        File uploadFile = new File(AppContextHelper.getInstance(context).getImageDirectory(category, tripId) + "/" + localPath);
                                        if (uploadFile.exists()) {
                                            // Content-MD5 holds the Base64 form of the file's MD5
                                            // digest, which lets the storage service verify the
                                            // bytes it receives.
                                            metadata.setContentMD5(Base64.getEncoder().encodeToString(Md5Utils.computeMD5Hash(uploadFile)));
                                            // Bucket and key match the existence check; the
                                            // listener receives this transfer's state changes.
                                            transferUtility.upload("shard1.cdn.vendor.example", key, uploadFile, metadata, null, listener);
                                        }
                                    }
                                } catch (Exception unused) {
                                    listener.onStateChanged(-1, TransferState.FAILED);
                                }
                            }
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Map types 2, 3, 5 and 6 handle the PoiStatus the same way. They skip a
                    // finishing activity or a null status. closedToday wins first and shows
                    // TripHelper.showLoadingDialog with the closed-for-today texts and category as
                    // a string. redirect then opens ItineraryActivity. Otherwise the toggle takes
                    // the checked state, refreshNeeded refreshes the itinerary, and pending stores
                    // the pager's page and saves the selection.
                    PoiStatus poiStatus = (PoiStatus) obj;
                    DravoLiaMapFavActivity dravoLiaMapFavActivity = (DravoLiaMapFavActivity) target;
                    if (!dravoLiaMapFavActivity.isFinishing() && poiStatus != null) {
                        if (poiStatus.closedToday) {
                            TripHelper.showLoadingDialog(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__,
                                    dravoLiaMapFavActivity.getString(R.string.Cancel), dravoLiaMapFavActivity.getString(R.string.Add_to_the_trip),
                                    dravoLiaMapFavActivity.getString(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__),
                                    String.valueOf(category), (DravoLiaMapFavActivity) target);
                        } else if (poiStatus.redirect) {
                            ItineraryActivity.start(dravoLiaMapFavActivity, true);
                        } else {
                            boolean checked = poiStatus.checked;
                            AddRemoveButtonTextView addRemoveButtonTextView = (AddRemoveButtonTextView) payload;
                            addRemoveButtonTextView.setChecked(checked);
                            // invalidate forces the toggle to redraw with its new state.
                            addRemoveButtonTextView.invalidate();
                            if (poiStatus.refreshNeeded) {
                                int favDefaultCode = DravoLiaMapFavActivity.favDefaultCode;
                                dravoLiaMapFavActivity.refreshItinerary();
                            }
                            if (poiStatus.pending) {
                                int favDefaultCode = DravoLiaMapFavActivity.favDefaultCode;
                                // currentPage takes the pager's current item before saveSelection
                                // runs.
                                dravoLiaMapFavActivity.currentPage = dravoLiaMapFavActivity.pager.getCurrentItem();
                                dravoLiaMapFavActivity.saveSelection();
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Same handling as type 2, for DravoLiaMapActivity.
                    PoiStatus poiStatus2 = (PoiStatus) obj;
                    DravoLiaMapActivity dravoLiaMapActivity = (DravoLiaMapActivity) target;
                    if (!dravoLiaMapActivity.isFinishing() && poiStatus2 != null) {
                        if (poiStatus2.closedToday) {
                            TripHelper.showLoadingDialog(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__,
                                    dravoLiaMapActivity.getString(R.string.Cancel), dravoLiaMapActivity.getString(R.string.Add_to_the_trip),
                                    dravoLiaMapActivity.getString(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__),
                                    String.valueOf(category), (DravoLiaMapActivity) target);
                        } else if (poiStatus2.redirect) {
                            ItineraryActivity.start(dravoLiaMapActivity, true);
                        } else {
                            boolean checked = poiStatus2.checked;
                            AddRemoveButtonTextView addRemoveButtonTextView2 = (AddRemoveButtonTextView) payload;
                            addRemoveButtonTextView2.setChecked(checked);
                            addRemoveButtonTextView2.invalidate();
                            if (poiStatus2.refreshNeeded) {
                                int defaultRequestCode = DravoLiaMapActivity.DEFAULT_REQUEST_CODE;
                                dravoLiaMapActivity.refreshItinerary();
                            }
                            if (poiStatus2.pending) {
                                int defaultRequestCode = DravoLiaMapActivity.DEFAULT_REQUEST_CODE;
                                dravoLiaMapActivity.currentPage = dravoLiaMapActivity.pager.getCurrentItem();
                                dravoLiaMapActivity.saveSelection();
                            }
                        }
                    }
                    return;
                }
            case 4:
                {
                    // The result code is either -1 or -110 and goes unchanged to onItemChanged.
                    Integer num = (Integer) obj;
                    AppUtils.newLocalPngName();
                    ((ChangeListener) host).onItemChanged(num);
                    return;
                }
            case 5:
                {
                    // Same handling as type 2, for the near-accommodation map activity.
                    PoiStatus poiStatus3 = (PoiStatus) obj;
                    DravoLiaMapNearMyAccommodationActivity nearAccommodationActivity = (DravoLiaMapNearMyAccommodationActivity) target;
                    if (!nearAccommodationActivity.isFinishing() && poiStatus3 != null) {
                        if (poiStatus3.closedToday) {
                            TripHelper.showLoadingDialog(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__,
                                    nearAccommodationActivity.getString(R.string.Cancel), nearAccommodationActivity.getString(R.string.Add_to_the_trip),
                                    nearAccommodationActivity.getString(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__),
                                    String.valueOf(category), (DravoLiaMapNearMyAccommodationActivity) target);
                        } else if (poiStatus3.redirect) {
                            ItineraryActivity.start(nearAccommodationActivity, true);
                        } else {
                            boolean checked = poiStatus3.checked;
                            AddRemoveButtonTextView addRemoveButtonTextView3 = (AddRemoveButtonTextView) payload;
                            addRemoveButtonTextView3.setChecked(checked);
                            addRemoveButtonTextView3.invalidate();
                            if (poiStatus3.refreshNeeded) {
                                int defaultRequestCode = DravoLiaMapNearMyAccommodationActivity.DEFAULT_REQUEST_CODE;
                                nearAccommodationActivity.refreshItinerary();
                            }
                            if (poiStatus3.pending) {
                                int defaultRequestCode = DravoLiaMapNearMyAccommodationActivity.DEFAULT_REQUEST_CODE;
                                nearAccommodationActivity.currentPage = nearAccommodationActivity.pager.getCurrentItem();
                                nearAccommodationActivity.saveSelection();
                            }
                        }
                    }
                    return;
                }
            case 6:
                {
                    // Same handling as type 2, for DravoLiaMapBrareRiaActivity.
                    PoiStatus poiStatus4 = (PoiStatus) obj;
                    DravoLiaMapBrareRiaActivity brareRiaActivity = (DravoLiaMapBrareRiaActivity) target;
                    if (!brareRiaActivity.isFinishing() && poiStatus4 != null) {
                        if (poiStatus4.closedToday) {
                            TripHelper.showLoadingDialog(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__,
                                    brareRiaActivity.getString(R.string.Cancel), brareRiaActivity.getString(R.string.Add_to_the_trip),
                                    brareRiaActivity.getString(R.string.This_point_of_interest_seems_to_be_closed_for_this_day_and_this_period___Add_it_anyway__),
                                    String.valueOf(category), (DravoLiaMapBrareRiaActivity) target);
                        } else if (poiStatus4.redirect) {
                            ItineraryActivity.start(brareRiaActivity, true);
                        } else {
                            boolean checked = poiStatus4.checked;
                            AddRemoveButtonTextView addRemoveButtonTextView4 = (AddRemoveButtonTextView) payload;
                            addRemoveButtonTextView4.setChecked(checked);
                            addRemoveButtonTextView4.invalidate();
                            if (poiStatus4.refreshNeeded) {
                                int defaultRequestCode = DravoLiaMapBrareRiaActivity.DEFAULT_REQUEST_CODE;
                                brareRiaActivity.refreshItinerary();
                            }
                            if (poiStatus4.pending) {
                                int defaultRequestCode = DravoLiaMapBrareRiaActivity.DEFAULT_REQUEST_CODE;
                                brareRiaActivity.currentPage = brareRiaActivity.pager.getCurrentItem();
                                brareRiaActivity.saveSelection();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    Boolean success = (Boolean) obj;
                    Fragment fragment = (Fragment) target;
                    // Only a non-null true result with the fragment still attached leads to the
                    // sync and the thank-you toast; a failed report gives no feedback.
                    if (!TravelUtils.isFragmentDetached(fragment) && success != null && success) {
                        Context context = (Context) host;
                        // SyncTask(context, 1) is queued on the shared executor's networkExecutor
                        // with its handler, after the report has been stored.
                        SyncTask syncTask = new SyncTask(context, 1);
                        BackgroundExecutor executor = BackgroundExecutor.getInstance();
                        Handler handler = executor.handler;
                        BackgroundExecutor.execute(false, false, executor.networkExecutor, handler, syncTask);
                        // The toast is shown through the fragment's host activity.
                        app.util3.AppUtils.showToastRes(R.string.Thank_You, TravelUtils.getHostActivity(fragment), 0);
                    }
                    return;
                }
        }
    }
}
