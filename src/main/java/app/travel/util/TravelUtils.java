package app.travel.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.os.BundleCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.compat3.CategoryTabHelper;
import app.database.TravelDatabase;
import app.executor2.BackgroundExecutor;
import app.flight2.TypedDelegate;
import app.guide.action.NavigationHelper;
import app.locale.UserPrefs;
import app.dialog2.UpgradePopupFragment;
import app.task4.StateObserver;
import app.task4.UpdateSyncFragment;
import app.poi2.PictureRecord;
import app.trip.TripQueries;
import app.trip.model3.LoadResult;

import com.velbevik.dao.model.container.travel.TripRole;
import com.velbevik.view.browse.list.favorite.GuideFavoriteBrowserListActivity;
import com.velbevik.view.container.GuidesActivity;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import itinerary.model.PoiSourceScreen;

/**
 * Static helpers shared by the screens: host state checks, argument reads, view-model lookups,
 * result launchers, and the guide download and voyage sync steps.
 */
public final class TravelUtils {

    private static final int DOWNLOAD_WORK_ID = 2020;

    private TravelUtils() {
    }

    // ---- host state ----

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isActivityGone(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isBaseActivityUnavailable(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isUnavailable(Activity activity) {
        return isActivityDestroyed(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static boolean isFragmentUnavailable(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()
                || isActivityDestroyed(fragment.getActivity());
    }

    public static boolean isFragmentDetached(Fragment fragment) {
        return fragment == null || fragment.isDetached() || fragment.getActivity() == null;
    }

    public static boolean isDetached(Fragment fragment) {
        return isFragmentDetached(fragment);
    }

    public static boolean isFragmentInvalid(Fragment fragment) {
        return isFragmentUnavailable(fragment) || fragment.getView() == null;
    }

    public static boolean isFragmentInactive(Fragment fragment) {
        return isFragmentUnavailable(fragment);
    }

    public static boolean isFragmentDestroyed(Fragment fragment) {
        return isFragmentUnavailable(fragment);
    }

    public static boolean isNotActive(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || isActivityDestroyed(fragment.getActivity());
    }

    /** host is a Fragment or an Activity. */
    public static boolean isHostFinishing(Object host) {
        if (host instanceof Fragment) {
            return isFragmentUnavailable((Fragment) host);
        }
        return !(host instanceof Activity) || isActivityDestroyed((Activity) host);
    }

    /** True, after the preview popup is shown, when the host runs in preview mode. */
    public static boolean isLaunchBlocked(FragmentActivity activity) {
        return UpgradePopupFragment.showIfPreview(activity);
    }

    public static boolean isActionBlocked(FragmentActivity activity) {
        return isLaunchBlocked(activity);
    }

    // ---- host lookups ----

    public static Context getContextOf(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return host instanceof Context ? (Context) host : null;
    }

    public static Context getContextOrNull(FragmentActivity activity) {
        return isActivityDestroyed(activity) ? null : activity;
    }

    public static Context getAppContext(FragmentActivity activity) {
        return activity.getApplicationContext();
    }

    public static FragmentActivity getFragmentActivity(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return host instanceof FragmentActivity ? (FragmentActivity) host : null;
    }

    public static FragmentActivity getHostActivity(Fragment fragment) {
        return fragment == null ? null : fragment.getActivity();
    }

    /** The child manager of a live fragment, or the manager of a live activity; else null. */
    public static FragmentManager getFragmentManagerOf(Object host) {
        if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            return isFragmentUnavailable(fragment) ? null : fragment.getChildFragmentManager();
        }
        if (host instanceof FragmentActivity) {
            return getFragmentManagerOrNull((FragmentActivity) host);
        }
        return null;
    }

    public static FragmentManager getFragmentManagerOrNull(FragmentActivity activity) {
        return isActivityDestroyed(activity) ? null : activity.getSupportFragmentManager();
    }

    /** Lets every child fragment attached to the fragment reach it as its parent fragment. */
    public static void registerChildFragmentCallback(Fragment fragment) {
        fragment.getChildFragmentManager().addFragmentOnAttachListener((fm, child) -> {
            if (child.getArguments() == null) {
                // A child the dialog's layout hosts reads the dialog's own arguments.
                child.setArguments(fragment.getArguments() != null ? new Bundle(fragment.getArguments()) : new Bundle());
            }
        });
    }

    // ---- view models ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T getActivityViewModel(Class<T> modelClass, FragmentActivity activity) {
        return (T) new ViewModelProvider(activity).get((Class) modelClass);
    }

    public static <T> T getViewModel(Class<T> modelClass, ViewModelStoreOwner owner) {
        return getFragmentViewModel(modelClass, owner);
    }

    public static <T> T obtain(Class<T> modelClass, ViewModelStoreOwner owner) {
        return getFragmentViewModel(modelClass, owner);
    }

    public static <T> T obtainViewModel(Class<T> modelClass, ViewModelStoreOwner owner) {
        return getFragmentViewModel(modelClass, owner);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T getFragmentViewModel(Class<T> modelClass, ViewModelStoreOwner owner) {
        return (T) new ViewModelProvider(owner).get((Class) modelClass);
    }

    // ---- arguments ----

    public static String getStringCompat(Bundle args, String key) {
        return args == null ? null : args.getString(key);
    }

    public static String getStringArg(Bundle args, String key) {
        return getStringCompat(args, key);
    }

    public static String getArgument(Bundle args, String key) {
        return getStringCompat(args, key);
    }

    public static int getIntCompat(Bundle args, String key) {
        return args == null ? -1 : args.getInt(key, -1);
    }

    public static int getIntArg(Bundle args, String key) {
        return getIntCompat(args, key);
    }

    public static long getLongCompat(Bundle args, String key) {
        return args == null ? -1L : args.getLong(key, -1L);
    }

    public static boolean getBooleanCompat(Bundle args, String key) {
        return args != null && args.getBoolean(key, false);
    }

    public static boolean getBooleanArgument(Bundle args, String key) {
        return getBooleanCompat(args, key);
    }

    public static <T> T getParcelableCompat(Bundle args, String key, Class<T> type) {
        return args == null ? null : BundleCompat.getParcelable(args, key, type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListCompat(Bundle args, String key) {
        return args == null ? null : (ArrayList<T>) BundleCompat.getParcelableArrayList(args, key, Parcelable.class);
    }

    // ---- views ----

    public static View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static View getLayoutInflater(ViewGroup parent, int layoutId) {
        return inflateView(parent, layoutId);
    }

    public static View inflateLayout(int layoutId, Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public static void refreshRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    // ---- result launchers ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ActivityResultLauncher registerContractLauncher4(ActivityResultCallback callback, ActivityResultCaller caller) {
        return caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    public static ActivityResultLauncher registerResultLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return registerContractLauncher4(callback, caller);
    }

    public static ActivityResultLauncher registerLocationLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return registerContractLauncher4(callback, caller);
    }

    /** Picks one picture (its caller, the add-place form, launches a PickVisualMediaRequest and reads the picked Uri). */
    public static ActivityResultLauncher registerCategoryLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return registerContractLauncher2(callback, caller);
    }

    public static ActivityResultLauncher registerLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return registerContractLauncher4(callback, caller);
    }

    /** Picks one image or video. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ActivityResultLauncher registerContractLauncher2(ActivityResultCallback callback, ActivityResultCaller caller) {
        return caller.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), callback);
    }

    /** Picks several images or videos. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ActivityResultLauncher registerContractLauncher1(ActivityResultCallback callback, ActivityResultCaller caller) {
        return caller.registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), callback);
    }

    /** Starts an activity for its result (its callers launch an Intent and read an ActivityResult). */
    public static ActivityResultLauncher registerContractLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return registerContractLauncher4(callback, caller);
    }

    /** Asks for several permissions at once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ActivityResultLauncher registerPermissionLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return caller.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), callback);
    }

    public static ActivityResultLauncher registerPermissionsLauncher(ActivityResultCallback callback, ActivityResultCaller caller) {
        return registerPermissionLauncher(callback, caller);
    }

    public static void unregisterLauncher(ActivityResultLauncher launcher) {
        if (launcher != null) {
            launcher.unregister();
        }
    }

    public static void unregister(ActivityResultLauncher launcher) {
        unregisterLauncher(launcher);
    }

    public static void releaseLauncher(ActivityResultLauncher launcher) {
        unregisterLauncher(launcher);
    }

    @SuppressWarnings("unchecked")
    public static void launchIntent(Intent intent, ActivityResultLauncher launcher) {
        if (launcher != null) {
            launcher.launch(intent);
        }
    }

    public static void launch(Intent intent, ActivityResultLauncher launcher) {
        launchIntent(intent, launcher);
    }

    @SuppressWarnings("unchecked")
    public static void launchWithArgs(String[] permissions, ActivityResultLauncher launcher) {
        if (launcher != null) {
            launcher.launch(permissions);
        }
    }

    public static boolean shouldShowPermissionRationale(String permission, Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
        return host instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
    }

    // ---- intents ----

    public static void startViewIntent(String action, Uri uri, Activity activity) {
        if (isActivityDestroyed(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(action, uri));
        } catch (Exception e) {
            // no app handles the intent
        }
    }

    /** Opens the link with the app of the device that shows it (browser, PDF viewer...). */
    public static void executeInBackground(FragmentActivity activity, String url, boolean newTask, boolean clearTop, boolean noHistory) {
        if (isActivityDestroyed(activity) || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (noHistory) intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // no app handles the link
        }
    }

    public static void openInBrowser(FragmentActivity activity, String url, boolean newTask, boolean clearTop, boolean noHistory) {
        executeInBackground(activity, url, newTask, clearTop, noHistory);
    }

    public static void openGuides(FragmentActivity activity) {
        if (isActivityDestroyed(activity)) {
            return;
        }
        Intent intent = new Intent(activity, GuidesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Marks the guide as the active one and starts its download when it is not complete. */
    public static void openGuide(String sku, Integer guideId, boolean isUpdate, Context context) {
        if (sku == null) {
            return;
        }
        TripQueries.setActiveGuide(sku, TravelDatabase.getInstance(context));
        if (!isDownloadComplete(context, sku, false)) {
            startDownload(sku, guideId == null ? -1 : guideId, isUpdate, context);
        }
    }

    /** Opens the trip at once when it is the first voyage, else after a sync. */
    public static void openTripOrDownload(int voyageId, FragmentActivity activity, TripRole role) {
        if (!isActivityDestroyed(activity)) {
            BackgroundExecutor.runOnRender(new TripEntryTask(voyageId, activity, role));
        }
    }

    /** Makes the voyage the active trip and enters it. */
    public static void openTrip(int voyageId, FragmentActivity activity, TripRole role) {
        if (!isActivityDestroyed(activity)) {
            BackgroundExecutor.runOnRender(new TripEntryTask(activity, voyageId, role));
        }
    }

    public static void openFavoriteBrowser(PoiSourceScreen screen, boolean addToTrip, FragmentActivity activity) {
        if (isActivityDestroyed(activity)) {
            return;
        }
        TypedDelegate.getInstance().target = screen;
        // The favourites list reads its subject, the favourites (900001), under this key (FavoriteListFragment.getSubtitle).
        UserPrefs.getInstance(activity.getApplicationContext()).putInt(900001, "KY_CURRENT_SUBJECT_" + screen + "_"
                + GuideFavoriteBrowserListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(activity.getApplicationContext()).category);
        NavigationHelper.launchActivityClearTop(activity, new Intent(activity, GuideFavoriteBrowserListActivity.class), addToTrip);
    }

    /**
     * The update screen's Update buttons: queues the update download of the open guide's content (work 2020, as the
     * guide home's update row does) and hands its states to the observer.
     */
    public static void shareTrip(StateObserver observer, UpdateSyncFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (isActivityDestroyed(activity)) {
            return;
        }
        CategoryTabHelper.getInstance(activity);
        enqueueDownload(CategoryTabHelper.category, -20, true, observer, fragment.getViewLifecycleOwner(), activity);
    }

    // ---- files and pictures ----

    public static File getExternalAppDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** True when the transport map file of the current guide is on the device, where the transport map screen reads it. */
    public static boolean hasDatabaseFile(TravelDatabase db) {
        String name = PictureRecord.findTransportMapFile(db);
        return !name.isEmpty() && new File(AppContextHelper.getInstance(db.context).getMediaDir(), name).exists();
    }

    public static ExifInterface readExifFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : new ExifInterface(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static OffsetDateTime parseExifDateTime(ExifInterface exif) {
        if (exif == null) {
            return null;
        }
        String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        if (value == null) {
            value = exif.getAttribute(ExifInterface.TAG_DATETIME);
        }
        if (value == null) {
            return null;
        }
        try {
            LocalDateTime local = LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss", Locale.US));
            String offset = exif.getAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL);
            return local.atOffset(offset != null ? ZoneOffset.of(offset) : OffsetDateTime.now().getOffset());
        } catch (Exception e) {
            return null;
        }
    }

    public static ForegroundInfo createForegroundInfo(int notificationId, Notification notification, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ForegroundInfo(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
        return new ForegroundInfo(notificationId, notification);
    }

    // ---- guides and downloads ----

    /** The guide sku without its "_v" version suffix, as the map packages name it. */
    public static String resolveSkuName(Context context, String sku) {
        if (sku == null) {
            return null;
        }
        int version = sku.lastIndexOf("_v");
        return version > 0 ? sku.substring(0, version) : sku;
    }

    public static String getMapPackageCode(Context context, String sku) {
        Cursor cursor = null;
        try {
            cursor = TravelDatabase.getInstance(context).rawQuery2(
                    "SELECT ZMAPPACKAGE FROM ZGUIDE WHERE ZSKU=? LIMIT 1", new String[]{sku});
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // no package stored for the guide
        } finally {
            if (cursor != null) cursor.close();
        }
        return resolveSkuName(context, sku);
    }

    /** Download status 10 is a finished download, of the airport flights when airport is set. */
    public static boolean isDownloadComplete(Context context, String sku, boolean airport) {
        if (sku == null) {
            return false;
        }
        TravelDatabase db = TravelDatabase.getInstance(context);
        Cursor cursor = null;
        try {
            if (airport) {
                String iata = sku.replace("_airport", "").toUpperCase(Locale.US);
                cursor = db.rawQuery2("SELECT 1 FROM ZTI_TRANSPORT WHERE ZDOWNLOADSTATUS=10 AND (zdeparture_iata=? OR zarrival_iata=?) LIMIT 1",
                        new String[]{iata, iata});
            } else {
                cursor = db.rawQuery2("SELECT 1 FROM ZGUIDE WHERE ZSKU=? AND ZDOWNLOADSTATUS=10 LIMIT 1", new String[]{sku});
            }
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public static boolean markCityDownloaded(Context context, String sku) {
        try {
            ContentValues values = new ContentValues();
            values.put("ZDOWNLOADSTATUS", 10);
            values.put("ZDOWNLOADPROGRESS", 100);
            TravelDatabase.getInstance(context).update2("ZGUIDE", "ZSKU=?", values, new String[]{sku});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Describes the download of one guide sku: whether it is already on the device and what the
     * download worker has to fetch.
     */
    public static LoadResult createDownloadRequest(String sku, boolean current, int downloadId, int voyageId,
                                                   boolean transport, boolean isUpdate, boolean showGuideList,
                                                   boolean pending, boolean skipMaps, boolean periodic,
                                                   Object callback, Context context) {
        LoadResult result = new LoadResult();
        result.sku = sku;
        result.downloadId = sku;
        result.downloadKey = sku;
        result.downloadTarget = sku;
        result.cityCode = sku;
        result.destinationId = downloadId;
        result.voyageId = voyageId;
        result.current = current;
        result.transport = transport;
        result.update = isUpdate;
        result.showGuideList = showGuideList;
        result.pending = pending;
        result.skipMaps = skipMaps;
        result.periodic = periodic;
        result.local = isDownloadComplete(context, sku, transport);
        result.downloaded = sku == null || !isUpdate && result.local;
        result.completed = result.downloaded;
        result.canOpen = result.local;
        result.openMap = result.local && !skipMaps;
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        result.online = cm != null && cm.getActiveNetwork() != null;
        return result;
    }

    public static LoadResult instantiateProgressDialog(String sku, boolean current, int downloadId, int voyageId,
                                                       boolean transport, boolean isUpdate, boolean showGuideList,
                                                       boolean pending, boolean skipMaps, boolean periodic,
                                                       Object callback, Context context) {
        return createDownloadRequest(sku, current, downloadId, voyageId, transport, isUpdate, showGuideList,
                pending, skipMaps, periodic, callback, context);
    }

    /** Space needed by the guide, from the default sizes, when the device lacks it; else null. */
    public static String buildStorageWarning(LoadResult result, JSONObject defaultValues, Context context) {
        if (defaultValues == null || result == null) {
            return null;
        }
        long needed = defaultValues.optLong(result.sku, defaultValues.optLong("size", 0L));
        long free = getExternalAppDirectory(context).getUsableSpace();
        if (needed <= 0 || free >= needed) {
            return null;
        }
        return String.format(Locale.US, "%d MB / %d MB", needed / (1024 * 1024), free / (1024 * 1024));
    }

    /** Queues the download worker for the guide; a download of the same sku already queued is kept. */
    public static OneTimeWorkRequest startDownload(String sku, int downloadId, boolean isUpdate, Context context) {
        return BaseWorker.enqueueUniqueWork(DOWNLOAD_WORK_ID, true, sku, DownloadWorker.class,
                DownloadWorker.buildInputData(sku, downloadId, isUpdate, false, false), false,
                ExistingWorkPolicy.KEEP, context.getApplicationContext());
    }

    /** Starts the download and passes each new state of the work on to the observer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void enqueueDownload(String sku, int downloadId, boolean isUpdate, Observer observer,
                                       LifecycleOwner owner, Context context) {
        OneTimeWorkRequest request = startDownload(sku, downloadId, isUpdate, context);
        if (observer != null && owner != null) {
            WorkManager.getInstance(context.getApplicationContext()).getWorkInfoByIdLiveData(request.getId()).observe(owner,
                    info -> observer.onChanged(info == null ? null : LoadResult.fromWork(info)));
        }
    }

    // ---- voyage sync ----

    /** Stores every voyage of the list; -10 when all were stored, -1 otherwise. */
    public static int syncVoyages(JSONObject json, Object worker, Context context) {
        TravelDatabase db = TravelDatabase.getInstance(context);
        JSONArray voyages = json.optJSONArray("voyages");
        if (voyages == null) {
            return -1;
        }
        try {
            for (int i = 0; i < voyages.length(); i++) {
                JSONObject voyage = voyages.optJSONObject(i);
                if (voyage != null) {
                    TripQueries.updateVoyage(voyage.optInt("id", -1), voyage, db);
                }
            }
            return -10;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Applies the voyage details and items; -10 when applied, -1 to retry. */
    public static int syncVoyageDetails(int voyageId, Object container, boolean isUpdate, JSONObject json,
                                        Object worker, TravelDatabase db) {
        JSONObject voyage = json == null ? null : json.optJSONObject("voyage");
        if (voyage == null) {
            return -1;
        }
        try {
            TripQueries.updateVoyage(voyageId, voyage, db);
            syncVoyageItems(voyageId, voyage, worker, db);
            saveVoyageTimestamp(json, worker, db);
            return -10;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Keeps the voyage's json so its segments can be read offline. */
    public static void syncVoyageItems(int voyageId, JSONObject voyage, Object worker, TravelDatabase db) {
        if (voyage == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("zjson", voyage.toString());
        db.update2("ZVOYAGE", "ZIDMTRIP=?", values, new String[]{String.valueOf(voyageId)});
    }

    public static void saveVoyageTimestamp(JSONObject json, Object worker, TravelDatabase db) {
        JSONObject voyage = json == null ? null : json.optJSONObject("voyage");
        if (voyage == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("ZDATA", json.optString("updated_at", String.valueOf(System.currentTimeMillis() / 1000L)));
        db.update2("ZVOYAGE", "ZIDMTRIP=?", values, new String[]{String.valueOf(voyage.optInt("id", -1))});
    }

    /** True when the guide's pictures are all on the device. */
    public static boolean syncPoiPictures(LoadResult result, Object worker, Context context) {
        return result != null && new File(getExternalAppDirectory(context), result.sku).isDirectory();
    }
}
