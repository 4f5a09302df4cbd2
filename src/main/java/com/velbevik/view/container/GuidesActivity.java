/*
 * Runs a screen that shows a sticky-header list inside a pull-to-refresh layout and keeps its
 * loading indicators in step with background work. onCreateValidate builds a GuideListController
 * around the list view, starts a first load and subscribes to WorkManager so running or enqueued
 * work reaches GuideObserver callbacks. onDownloadStateChanged reads the KEY_MODE integer of a
 * work result and picks which indicators to stop and which dialog or snackbar to show.
 * handleMenuAction stores a translation flag and schedules an IO task, while onDestroy saves the
 * scroll position and drops the controller, listeners and launcher registration.
 */
package com.velbevik.view.container;

import app.locale.UserPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import app.tasks.GuideListController;

import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import app.dialog2.GuideListView;

import app.anim.DotAnimator;

import app.guide5.TranslationCallback;
import app.guide5.GuideClickListener;
import app.guide5.GuideObserver;
import app.guide5.GuideDataTask;

import app.sticky.StickyHeaderDecoration;

import app.datepicker.TripUtils;

import app.settings.SettingsViewModel;

import app.visitorder.MixedListAdapter;

import app.itinerary.dialogs.BackgroundTask;

import launcher.ActivityLauncher;

import app.trip.support.TripHelper;
import app.trip.model3.LoadResult;
import androidx.work.WorkInfo;
import androidx.work.Data;


import worker.observer.WorkListObserver;

import util.AppUtils;

import common.CommonUtils;

import app.helpers2.SyncHelper;

import app.travel.util.TravelUtils;

import app.executor2.BackgroundExecutor;


import security.ValueEncoder;

public class GuidesActivity extends BaseActivity implements GuideListView{
    /**
     * Blank final, so the static block at the end of the class must assign it exactly once; it is
     * set to 0 there.
     */
    public static final int DEFAULT_STATE;
    public UserPrefs appPrefs;
    public ActivityLauncher workHandle;
    public TranslationCallback presenter;
    /**
     * Holds the value last given to handleMenuAction for actions 41 and 42; the constructor sets
     * it to null.
     */
    public String pendingValue;
    /**
     * Assigned in onCreateValidate and cleared in onDestroy; setSwipeRefreshing uses it without a
     * null check, so calls must fall between those two points.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Created in onCreateValidate and nulled in onDestroy after release; setListLoading and
     * onDestroy check for null before using it.
     */
    public GuideListController listController;
    /**
     * Created in the constructor so it already exists when onCreateValidate hands it to the
     * controller as its listener.
     */
    public DotAnimator menuListener;



    @Override
    public final void onCreateValidate(Bundle bundle) {
        super.onCreateValidate(bundle);
        this.setContentView(R.layout.guides_activity);
        StickyListHeadersRecyclerGridView view = findViewById(R.id.recyclerViewList);

        // The adapter wraps the presenter built in the constructor, which has always run before
        // onCreateValidate.
        GuideListController controller = new GuideListController(new MixedListAdapter(presenter, 1), view, SettingsViewModel.class, this);
        controller.listener = menuListener;
        listController = controller;

        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipeRefreshLayout);
        AppUtils.styleSwipeRefresh(refreshLayout);
        swipeRefresh = refreshLayout;
        refreshLayout.setOnRefreshListener(new BackgroundTask(this, 19));

        AppUtils.styleSwipeRefresh(swipeRefresh);
        // The same view is cast to StickyListHeadersRecyclerGridView in onDestroy to read the
        // first visible position.
        RecyclerView rv = (RecyclerView) listController.listView;
        Context context = this.getApplicationContext();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom
        // order.
        rv.setLayoutManager(new LinearLayoutManager(context, 1, false));
        TripUtils.applySpacing(rv, context.getResources(), true, 34);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip a full
        // relayout on item updates.
        rv.setHasFixedSize(true);
        // Index 0 puts the sticky-header decoration first among the list's decorations.
        rv.addItemDecoration(new StickyHeaderDecoration(), 0);

        Context context2 = this.getApplicationContext();
        this.appPrefs = UserPrefs.getInstance(context2);
        // The RESET_GMAP flag is set to true on every creation of this screen.
        UserPrefs.getInstance(context2).putBoolean("RESET_GMAP", true);


        findViewById(R.id.aboutBtn).setOnClickListener(new GuideClickListener(this, 0));
        findViewById(R.id.settingTv).setOnClickListener(new GuideClickListener(this, 1));
        // The first load takes its flag from the intent extra restore_previous_p, defaulting to
        // false when absent.
        listController.load(getIntent().getBooleanExtra("restore_previous_p", false));

        // Observe running and enqueued work
        workHandle = ActivityLauncher.register(new GuideObserver(this,0), this);
        WorkQuery filter = WorkQuery.fromStates(WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED);
        // The LiveData is bound to this activity as lifecycle owner, so updates stop after
        // destruction without an explicit removeObserver.
        WorkManager.getInstance(getApplicationContext()).getWorkInfosLiveData(filter).observe(this, new WorkListObserver(new GuideObserver(this,1)));
        }


    /**
     * Action 41 writes "true" and action 42 writes "false" for the translation flag before
     * scheduling the data task; 43 requests a purchase, 45 logs out, and any other value does
     * nothing.
     */
    public final void handleMenuAction(int action, String pendingValue) {
        Context context = this.getApplicationContext();
        if(action==41||action==42){
            boolean translated = action == 41;
            androidx.camera.core.impl.BaseTask prefsStore = UserPrefs.getInstance(context);
            Boolean translatedValue = translated;
            io.grpc.okhttp.internal.f_2 prefsHolder = (io.grpc.okhttp.internal.f_2) prefsStore.a_3;
            // The key and the value both pass through the codec (the store's encoded write: skipped while no codec is set).
            prefsHolder.O("KY_IS_CATEGORY_POI_TRANSLATED", translatedValue.toString(), true);
            this.pendingValue = pendingValue;
            getApplicationContext();
            // GuideDataTask gets the value directly and runs on the IO executor, off the main
            // thread.
            BackgroundExecutor.runOnIo(new GuideDataTask(this, pendingValue, 1));
        } else if(action==43){
            requestPurchase(pendingValue);

        } else if(action==45) {
            logout( );
        }
    }

    @Override
    public final void backButton() {
        finish();
    }

    @Override
    public final void complain(String message) {
        // Request code 56200 ties this dialog to the button handlers below: the negative button
        // restarts the activity, the positive one re-checks the network.
        TripHelper.showLoadingDialog(56200, getString(R.string.Cancel), getString(R.string.try_again), message, null, this);
    }

    @Override
    public final String getScreenName() {
        return "Guide list";
    }


    @Override
    public final void onTryNetworkAgain() {
        // The list loading state is cleared only when ensureNetworkWithLater returns true.
        if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            setListLoading(false);
        }
    }
    @Override
    public final void onNegativeBtnClick(int requestCode, String tag, Object data) {
        super.onNegativeBtnClick(requestCode, tag, data);
        if( requestCode==56200) {
            this.restartActivity();
        }
    }

    @Override
    public final void onPositiveBtnClick(int requestCode, String tag, Object data) {
        super.onPositiveBtnClick(requestCode, tag, data);
        if(requestCode==56200) {
            TripHelper.ensureNetworkWithLater(R.string.To_restore_your_purchased_guides_you_need_to_be_connected_to_the_internet, this);
        }

    }

    @Override
    public final void onPurchaseStateChangedUI(String state) {
        super.onPurchaseStateChangedUI(state);
        // After a purchase state change the list is reloaded with true.
        setListLoading(true);
    }

    @Override
    public final void onDestroy() {
        if (listController!= null) {
            // Runs before release and nulling below, which is why the position is read here; the
            // value comes first and the key second.
            UserPrefs.getInstance(getApplicationContext()).putInt(((StickyListHeadersRecyclerGridView) (RecyclerView) listController.listView).getFirstVisiblePosition(), "KY_KEY_SCROLL_STATE_");
        }
        super.onDestroy();
        // Locks view updates once the activity is gone, matching the suspend helpers at the end of
        // the class.
        isViewUpdateLocked = true;

        if(listController!=null){
            GuideListController controller = listController;
            // Release runs before the reference is dropped so the controller can free what it
            // holds.
            controller.release();
            listController = null;
        }
        swipeRefresh = null;
        appPrefs = null;
        ActivityLauncher.unregister(workHandle);
        workHandle = null;
        this.menuListener = null;
       presenter = null;
    }

    /**
     * Leaves the screen untouched while finishing; a null state only stops both indicators. For
     * example mode 124 turns the spinner on only when the task tags lack the download work name,
     * and otherwise changes nothing.
     */
    public final void onDownloadStateChanged( LoadResult taskState) {
        if (isFinishing()) {
            return;
        }
        int mode;
        Data workData;
        String workName;
        boolean is_zip_loading = false;
        if (taskState == null) {
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
            return;
        }
        Context context = this;
        // Name built from id 2020 and DownloadWorker; a task carrying it as a tag makes
        // is_zip_loading true.
        workName = BaseWorker.getWorkName(2020, DownloadWorker.class);

        is_zip_loading = taskState.tags.contains(workName);
        workData = BaseWorker.getWorkData(taskState);
        // Without work data the method returns and leaves both indicators as they were.
        if (workData == null) {
            return;
        }
        // A missing key yields -1, which matches none of the explicit codes and so only acts if
        // SyncHelper.isRetryableCode accepts it.
        mode = workData.getInt("KEY_MODE", -1);
        // Only the list loading state is stopped; the refresh spinner is left as is.
        if (mode == 1261261267) {
            this.setListLoading(false);
        } else if (mode== 124) {
            if (!is_zip_loading) {
                this.setSwipeRefreshing(true);
            }
        } else if (mode == 121121) {
            TripHelper.showNoNetworkSettings(R.string.You_are_not_connected_to_the_Internet, this);
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
        } else if (mode== 121) {
            // The snackbar appears only when ensureNetworkWithLater returns true; both indicators
            // are stopped either way.
            if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                String message = getString(R.string.An_error_has_occured__please_try_later);
                CommonUtils.showSnackbar(this.findViewById(R.id.feedbackMessageCL), message);
            }
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
            boolean retCat = is_zip_loading;

            // The error dialog (code 57000) appears only for the download work; its message is the
            // formatted text with BCD_1, a newline, BCD_51 or an empty string, and a final
            // newline.
            if (retCat) {
                String customButtonText = getString(R.string.Contact_us);
                String negativeButtonText = getString(R.string.Cancel);
                StringBuilder sb = new StringBuilder();
                String bcd1 = workData.getString("BCD_1");
                Context applicationContext = context.getApplicationContext();
                TripHelper.showLoadingDialog(57000, customButtonText, negativeButtonText, sb.append(applicationContext == null ? "" : applicationContext.getString(R.string.There_was_an_error_while_downloading_the__STRING__file___Please_try_again___If_it_continues_please_contact_us_at_STRING, bcd1, "contact@company.example")).append("\n").append(AppUtils.stringOrDefault(workData.getString("BCD_51"), "")).append("\n").toString(), workData.getString("BCD_1"), this);
            }
        } else if (mode == 504 || mode == 122) {
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
        } else if (mode == 5545) {
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
        } else if (SyncHelper.isRetryableCode(mode)) {
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
        } else if (mode== 131) {
            TripHelper.showDownloadError(workData, this);
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
        } else if (mode == 130) {
            String bcd51 = workData.getString("BCD_51");
            // When no context is found the dialog is skipped, but both indicators are still
            // stopped.
            Context context2 = TravelUtils.getContextOf(context);
            if (context2 != null) {
                TripHelper.showLoadingDialog(57300, context2.getString(R.string.Settings), context2.getString(R.string.try_again), bcd51, null, this);
            }
            this.setSwipeRefreshing(false);
            this.setListLoading(false);
        }
    }

            public final void setSwipeRefreshing(boolean refreshing) {
                this.swipeRefresh.setRefreshing(refreshing);
            }

            /**
             * Does nothing once the controller has been released in onDestroy.
             */
            public final void setListLoading(boolean loading) {
                if (listController!= null) {
                    listController.load(loading);
                }
            }
    static {
        DEFAULT_STATE = 0;
    }
    /**
     * Builds menuListener and presenter before any lifecycle callback, since onCreateValidate
     * reads both.
     */
    public GuidesActivity() {
        pendingValue = null;
        menuListener = new DotAnimator(this, 6);
        this.presenter = new TranslationCallback(this);
    }

    /**
     * enableViewUpdates and resumeViewUpdates both clear the lock; disableViewUpdates and
     * suspendViewUpdates both set it.
     */
    public static void enableViewUpdates(GuidesActivity guideActivity) {
        guideActivity.isViewUpdateLocked = false;
    }

    public static void disableViewUpdates(GuidesActivity guideActivity) {
        guideActivity.isViewUpdateLocked = true;
    }

    public static void resumeViewUpdates(GuidesActivity guideActivity) {
        guideActivity.isViewUpdateLocked = false;

    }
    public static void suspendViewUpdates(GuidesActivity guideActivity) {
        guideActivity.isViewUpdateLocked = true;

    }
    }
