/*
 * One task class that serves several screens, chosen by mode; target holds the screen and flag is
 * a switch whose meaning depends on the mode. Mode 0 reads the main trip and its group info, 1
 * deletes a trip, 2 decides whether a journal settings icon stays hidden, 3 loads map POI data, 4
 * loads journal data and may schedule a sync, and any other mode prepares airport guide subjects
 * and location toggles. Each onPostExecute branch first checks that its screen is still alive.
 */
package journal;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.camera.core.impl.BaseTask;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

import com.alivetravel.app.R;
import com.velbevik.view.journal.JournalViewFragment;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncJournalPictureWorker;
import com.velbevik.workers.app.SyncJournalWorker;

import app.poi2.AncillaryInfo;

import java.time.Instant;
import java.util.Locale;
import java.util.ArrayList;

import app.account.EmailAccount;
import androidx.core.util.Pair;
import bottomsheet.BottomSheetPageListener;
import common.CommonUtils;
import app.database.BaseDao;
import app.database.TravelDatabase;
import app.links.TripDetails;
import app.guide7.AirportPoi;
import app.guide7.CityBounds;
import app.airport.GuideSubjectFragment;
import app.airport.SubjectPagerAdapter;
import app.itinerary.dialogs.BackgroundTask;
import journalfeed.JournalData;
import app.journal4.JournalFragment;
import app.location4.LocationCache;
import app.map6.BaseMapFragment;
import app.route2.SwitchingObserver;
import permission.location.LocationPermissionFlow;
import app.locale.UserPrefs;
import app.trip.TripQueries;
import app.route.RouteListener;
import app.travel.util.TravelUtils;
import app.travel.ui.DeleteDialogFragment;
import util.AppUtils;
import app.util5.SessionStore;
import app.waiting.WaitingDialogFragment;
import app.work.DataBuilder;
import androidx.work.WorkContinuation;
import app.database2.WorkManagerHelper;
import androidx.work.ExistingWorkPolicy;

public final class JournalTask extends BaseTask {
    /**
     * Per mode: passed to deleteTrip and decides parent notification (1), forces the icon hidden
     * (2), passed to applyLoadedData (3), forces a sync (4), and gates the route-in-bounds check
     * (other modes).
     */
    public final boolean flag;
    public final int mode;
    /**
     * Cast per mode to FragmentActivity (0), DeleteDialogFragment (1), JournalViewFragment (2),
     * BaseMapFragment (3), JournalFragment (4) or GuideSubjectFragment (any other); a wrong type
     * throws ClassCastException.
     */
    public final Object target;

    public JournalTask(int i, Object obj, boolean z) {
        this.mode = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final Object doInBackground() {
        int i = this.mode;
        boolean z = false;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Mode 0 runs one SQL statement: the outer query takes the main trip (zismain=1)
                // from the trip-role relation joined to voyages, and a correlated subquery packs
                // its group info into a single string column.
                BaseDao instance = TravelDatabase.getInstance(((FragmentActivity) obj).getApplicationContext());
                TripDetails tripDetails = null;
                try {
                    // The packed value is five fields joined by '---###---': name, group id,
                    // picture url, whether the contacts text mentions any listed channel, and the
                    // raw contacts. Rows match the trip's positive group id or the session share
                    // id as user; the main trip's group sorts first, then the highest user value,
                    // and only one row is kept.
                    String groupInfoQuery = " select  coalesce(ZGROUPINFO.ZNAME,'')   || '---###---'  || coalesce(ZGROUPINFO.ZGROUPID,'')  || '---###---'  || coalesce(ZGROUPINFO.zpictureurl,'')  || '---###---'  || coalesce( ZGROUPINFO.ZGROUPCONTACTS like '%email%'  or ZGROUPINFO.ZGROUPCONTACTS like '%website%'  or ZGROUPINFO.ZGROUPCONTACTS like '%whatsapp%'  or ZGROUPINFO.ZGROUPCONTACTS like '%zendesk_chat%'  or ZGROUPINFO.ZGROUPCONTACTS like '%zendesk_chat_account%'  or ZGROUPINFO.ZGROUPCONTACTS like '%sms%'  or ZGROUPINFO.ZGROUPCONTACTS like '%messenger%'  or ZGROUPINFO.ZGROUPCONTACTS like '%phone%' ,'')  || '---###---'  || coalesce(ZGROUPINFO.ZGROUPCONTACTS,'')  from zgroupinfo   where  (zgroupinfo.zgroupid>0 and zgroupinfo.zgroupid=zvoyage.ZGROUPID) or zgroupinfo.zuser="
                            + SessionStore.getShareId(instance.context)
                            + " order by case when ifnull(zgroupinfo.zgroupid ,-1)>0 and zgroupinfo.zgroupid =  ( select zvoyage.zgroupid FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1  LIMIT 1)  then 1 else 2 end asc , ifnull(zgroupinfo.zuser,-1) desc    limit 1 ";
                    try (Cursor rawQuery2 = instance.rawQuery2(" SELECT   ZVOYAGE.zjson as ZZVOYAGEJSON , zvoyage.ZIDENTIFIER as ZVOYAGE_IDENTIFIER ,  ( "
                            + groupInfoQuery
                            + " ) as  ZVOYAGE_ZGROUPINFO_DATA FROM  ZTI_TRIPROLE_RELATION  left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID  WHERE   ZTI_TRIPROLE_RELATION.zismain=1 ",
                            null)) {
                        // Only the first row is read, and buildContactsInfo parses it into the
                        // TripDetails passed to onPostExecute.
                        if (rawQuery2 != null && rawQuery2.moveToFirst()) {
                            return TripQueries.buildContactsInfo(rawQuery2, instance.context);
                        }
                    }
                } catch (Throwable unused) {
                }
                // No main-trip row, or any exception, gives null, and onPostExecute accepts a null
                // TripDetails.
                return tripDetails;
            case 1:
                DeleteDialogFragment deleteDialogFragment = (DeleteDialogFragment) obj;
                // Reads "voyage_id" from the dialog arguments and passes flag and a BackgroundTask
                // bound to this task into deleteTrip; the returned value is not read in
                // onPostExecute.
                return TripQueries.deleteTrip(TravelUtils.getIntCompat(deleteDialogFragment.getArguments(), "voyage_id"), this.flag, new BackgroundTask(this, 1), deleteDialogFragment.getRequestManager());
            case 2:
                // True means the settings icon stays hidden. flag true forces it; otherwise it is
                // true only when a "shared_journal" entry exists in the settings. Example: flag
                // false and an entry found gives TRUE, and the icon is set to GONE.
                boolean z6 = this.flag;
                JournalViewFragment journalViewFragment = (JournalViewFragment) obj;
                if (!z6) {
                    if (AncillaryInfo.loadByType("shared_journal", false, journalViewFragment.getSettingsHelper()) != null) {
                        z = true;
                    }
                    z6 = z;
                }
                return Boolean.valueOf(z6);
            case 3:
                // loadPoiData runs on the worker thread; onPreExecute has already called
                // onResumeMap on the UI thread.
                return ((BaseMapFragment) obj).loadPoiData();
            case 4:
                TravelDatabase.getInstance(((JournalFragment) obj).getContext());
                // Returns a non-null JournalData, so onPostExecute goes on to the sync decision.
                return new JournalData();
            default:
                GuideSubjectFragment guideSubjectFragment = (GuideSubjectFragment) obj;
                // The airport key is the "iata" argument lowercased with Locale.ROOT plus
                // "_airport", so "ABC" gives "abc_airport"; the matching bounds are stored on the
                // fragment and reused in onPostExecute.
                guideSubjectFragment.locationChecker = CityBounds.findBySku(AppUtils.stringOrDefault(TravelUtils.getStringCompat(guideSubjectFragment.getArguments(), "iata"), "").toLowerCase(Locale.ROOT) + "_airport", guideSubjectFragment.getTravelDatabase());
                // Writes two preference flags: key2 is true only when a recent location lies
                // inside the airport bounds; key3 is true only when key2 is false, flag is set,
                // and the fragment's route point lies inside the bounds.
                Location recentLocation = LocationCache.instance.getRecentLocation();
                guideSubjectFragment.getFilter();
                CityBounds cityBounds;
                if (recentLocation == null || (cityBounds = guideSubjectFragment.locationChecker) == null || !cityBounds.containsLocation(recentLocation)) {
                    guideSubjectFragment.preferences.putBoolean("distance_unit_key2", false);
                    BaseTask userPrefs = guideSubjectFragment.preferences;
                    AirportPoi route;
                    if (this.flag && (route = guideSubjectFragment.route) != null && (cityBounds = guideSubjectFragment.locationChecker) != null && cityBounds.containsPoint(route)) {
                        z = true;
                    }
                    userPrefs.putBoolean("distance_unit_key3", z);
                } else {
                    guideSubjectFragment.preferences.putBoolean("distance_unit_key2", true);
                    guideSubjectFragment.preferences.putBoolean("distance_unit_key3", false);
                }
                // This subject list is what onPostExecute casts to ArrayList and feeds to the
                // pager adapter.
                return guideSubjectFragment.getSubjects();
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        boolean z = false;
        boolean z2 = false;
        boolean z4 = false;
        switch (this.mode) {
            case 0:
                TripDetails tripDetails = (TripDetails) obj;
                FragmentActivity fragmentActivity = (FragmentActivity) this.target;
                if (!TravelUtils.isActivityDestroyed(fragmentActivity)) {
                    if (this.flag) {
                        if (tripDetails != null) {
                            EmailAccount emailAccount = tripDetails.travelGroup;
                            if (emailAccount != null) {
                                AppUtils.stringOrDefault(emailAccount.email, "");
                            }
                        }
                    } else if (tripDetails != null) {
                        EmailAccount account = tripDetails.travelGroup;
                        if (account != null) {
                            AppUtils.stringOrDefault(account.email, "");
                        }
                    }
                }
                return;
            case 1:
                DeleteDialogFragment deleteDialogFragment = (DeleteDialogFragment) this.target;
                deleteDialogFragment.getClass();
                // While the dialog is still attached, flag decides whether the parent is notified,
                // then the waiting dialog from onPreExecute is dismissed, a Done toast is shown
                // and the dialog closes.
                if (!TravelUtils.isFragmentUnavailable(deleteDialogFragment)) {
                    if (this.flag) {
                        DeleteDialogFragment.notifyParent(deleteDialogFragment);
                    }
                    WaitingDialogFragment.dismissExisting(deleteDialogFragment);
                    CommonUtils.showToastRes(R.string.Done, deleteDialogFragment.getActivity(), 0);
                    deleteDialogFragment.dismiss();
                    return;
                }
                return;
            case 2:
                Boolean bool = (Boolean) obj;
                JournalViewFragment journalViewFragment = (JournalViewFragment) this.target;
                journalViewFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(journalViewFragment)) {
                    View view = journalViewFragment.settingsIcon;
                    if (view != null) {
                        // A null Boolean counts as false; visibility 8 is View.GONE and 0 is
                        // View.VISIBLE.
                        if (bool != null && bool.booleanValue()) {
                            z4 = true;
                        }
                        view.setVisibility(z4 ? 8 : 0);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                BaseMapFragment baseMapFragment = (BaseMapFragment) this.target;
                baseMapFragment.getClass();
                // The loaded data is applied only while the fragment is available and its mapView
                // exists.
                if (!TravelUtils.isFragmentUnavailable(baseMapFragment) && baseMapFragment.mapView != null) {
                    baseMapFragment.applyLoadedData(obj, this.flag);
                    return;
                }
                return;
            case 4:
                JournalData journalData = (JournalData) obj;
                JournalFragment journalFragment = (JournalFragment) this.target;
                journalFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(journalFragment)) {
                    // A null result only stops the spinner that onPreExecute started.
                    if (journalData == null) {
                        journalFragment.swipeRefresh.setRefreshing(false);
                        return;
                    }
                    Context context = journalFragment.getContext();
                    // The stored value is epoch seconds with a default of -1, and any value below
                    // 2 also counts as due. Example: a fetch 600 seconds ago gives 10 minutes, so
                    // a sync starts; 599 seconds truncates to 9 minutes and none does.
                    long j;
                    // Sync when forced or when the last fetch is at least 10 minutes old
                    if (this.flag || (j = UserPrefs.getInstance(context).getLong(-1L, "LAST_JOURNAL_FETCH1")) < 2 || CommonUtils.safeDuration(Instant.ofEpochSecond(j), Instant.now()).toMinutes() >= 10) {
                        z = true;
                    }
                    // The spinner keeps running only when the device is online and a sync is due;
                    // otherwise it stops here.
                    if (!CommonUtils.hasInternetConnection(context) || !z) {
                        journalFragment.swipeRefresh.setRefreshing(false);
                    }
                    journalFragment.updateFabMenu(false);
                    if (z) {
                        // Three requests run in sequence under one unique name: journal sync,
                        // picture sync, then journal sync again, all with the same input data
                        // (au_sync_j true, pub_j false, dl_pic true). With KEEP, a chain already
                        // pending under that name stays in place and this one is dropped.
                        SwitchingObserver switchingObserver = new SwitchingObserver(this, 21);
                        DataBuilder workDataBuilder = new DataBuilder(1);
                        workDataBuilder.putBoolean("au_sync_j", true);
                        workDataBuilder.putBoolean("pub_j", false);
                        workDataBuilder.putBoolean("dl_pic", true);
                        WorkContinuation workChain = WorkManagerHelper.getWorkManager(context).beginUniqueWork(BaseWorker.getUniqueName(context, SyncJournalWorker.class, ""), ExistingWorkPolicy.KEEP, BaseWorker.buildWorkRequest(2016, true, SyncJournalWorker.class, workDataBuilder)).then(BaseWorker.buildWorkRequest(20167, true, SyncJournalPictureWorker.class, workDataBuilder)).then(BaseWorker.buildWorkRequest(2016, true, SyncJournalWorker.class, workDataBuilder));
                        // The observer is bound to the fragment's lifecycle before the chain is
                        // enqueued, so it receives work status updates only while the fragment is
                        // active and is removed when the fragment is destroyed.
                        workChain.getWorkInfosLiveData().observe(journalFragment, switchingObserver);
                        workChain.enqueue();
                        return;
                    }
                    return;
                }
                return;
            default:
                ArrayList arrayList = (ArrayList) obj;
                GuideSubjectFragment guideSubjectFragment = (GuideSubjectFragment) this.target;
                guideSubjectFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(guideSubjectFragment)) {
                    // The first toggle mirrors key2 and the second one gets the opposite state.
                    Pair markerList = guideSubjectFragment.toggleButtons;
                    BaseTask userPrefs2 = UserPrefs.getInstance(guideSubjectFragment.getContext());
                    int i = 0;
                    boolean z9 = userPrefs2.getBoolean("distance_unit_key2", false);
                    ((ToggleButton) markerList.first).setChecked(z9);
                    ((ToggleButton) markerList.second).setChecked(!z9);
                    // The second toggle is VISIBLE (0) only when the condition below holds;
                    // otherwise it is GONE (8).
                    Pair markerList2 = guideSubjectFragment.toggleButtons;
                    AirportPoi route;
                    CityBounds cityBounds;
                    // Same route-inside-bounds condition that doInBackground uses for key3.
                    if (this.flag && (route = guideSubjectFragment.route) != null && (cityBounds = guideSubjectFragment.locationChecker) != null && cityBounds.containsPoint(route)) {
                        z2 = true;
                    }
                    ((ToggleButton) markerList2.second).setVisibility(z2 ? 0 : 8);
                    guideSubjectFragment.updateToggleButtons();
                    // The saved page position, default 0, is passed to each subject view and later
                    // selects the pager page.
                    int position = guideSubjectFragment.preferences.getInt(0, GuideSubjectFragment.buildPositionKey(guideSubjectFragment.getContext()));
                    guideSubjectFragment.adapter = new SubjectPagerAdapter(guideSubjectFragment, arrayList, guideSubjectFragment.getChildFragmentManager());
                    guideSubjectFragment.viewPager.setAdapter(guideSubjectFragment.adapter);
                    // Subject views are rebuilt as wrap_content (-2) with 10 dp margins on every
                    // side; the loop stops early if the fragment becomes unavailable, and any
                    // exception is swallowed so the pager setup below still runs.
                    try {
                        if (!(guideSubjectFragment.subjectsLayout == null || TravelUtils.isFragmentUnavailable(guideSubjectFragment))) {
                            guideSubjectFragment.subjectsLayout.removeAllViews();
                            int dpToPx = (int) AppUtils.dpToPx(10, guideSubjectFragment.getResources().getDisplayMetrics());
                            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                            layoutParams.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
                            if (arrayList != null) {
                                for (; i < arrayList.size() && !TravelUtils.isFragmentUnavailable(guideSubjectFragment); i++) {
                                    guideSubjectFragment.subjectsLayout.addView(guideSubjectFragment.createSubjectView(arrayList, position, i), layoutParams);
                                }
                            }
                        }
                    } catch (Throwable unused2) {
                    }
                    guideSubjectFragment.viewPager.setCurrentItem(position);
                    RouteListener routeListener = new RouteListener(this, 2);
                    ViewPager viewPager = guideSubjectFragment.viewPager;
                    viewPager.removeOnPageChangeListener(routeListener);
                    viewPager.addOnPageChangeListener(routeListener);
                    ViewPager viewPager2 = guideSubjectFragment.viewPager;
                    View findParent = viewPager2;
                    // Walk up to the ancestor whose layout params carry the bottom sheet behavior
                    while (true) {
                        if (findParent == null) {
                            findParent = null;
                            break;
                        }
                        ViewGroup.LayoutParams parentParams = findParent.getLayoutParams();
                        if (parentParams instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
                                && ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) parentParams).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                            break;
                        }
                        ViewParent parent = findParent.getParent();
                        if (parent != null && parent instanceof View) {
                            findParent = (View) parent;
                            continue;
                        }
                        findParent = null;
                    }
                    // When the walk reaches a null or non-View parent, no matching ancestor exists
                    // and no bottom sheet listener is attached.
                    if (findParent != null) {
                        viewPager2.addOnPageChangeListener(new BottomSheetPageListener(viewPager2, findParent));
                    }
                    // The permission flow resumes and ready is set only if the fragment is still
                    // available after the setup above.
                    if (!TravelUtils.isFragmentUnavailable(guideSubjectFragment)) {
                        LocationPermissionFlow.resumeFlow(guideSubjectFragment.gateTracker, guideSubjectFragment);
                        guideSubjectFragment.ready = true;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onPreExecute() {
        // Mode 0 and modes above 4 fall to default and do nothing before the background work.
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 1:
                // The waiting dialog shown here is dismissed in mode 1 of onPostExecute.
                WaitingDialogFragment.showForType(56500, (DeleteDialogFragment) obj);
                return;
            case 2:
                // The icon is hidden up front, and onPostExecute shows it again only for a false or null
                // result.
                View view = ((JournalViewFragment) obj).settingsIcon;
                if (view != null) {
                    view.setVisibility(8);
                    return;
                }
                return;
            case 3:
                ((BaseMapFragment) obj).onResumeMap();
                return;
            case 4:
                JournalFragment journalFragment = (JournalFragment) obj;
                journalFragment.getClass();
                if (!TravelUtils.isFragmentUnavailable(journalFragment)) {
                    SwipeRefreshLayout swipeRefreshLayout = journalFragment.swipeRefresh;
                    if (swipeRefreshLayout != null) {
                        // onPostExecute stops the spinner on a null result, when offline, or when no sync is
                        // due.
                        swipeRefreshLayout.setRefreshing(true);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
