/*
 * Hosts the journal screen: a pull-to-refresh list of entries, a floating action menu for photos,
 * album picks, videos, notes and check-ins, and a publish button. Call order matters.
 * setupButtonCallbacks builds the result launchers, onViewCreated binds views and observes three
 * view models, and onDestroy releases and clears all of it. List reloads go through loadPages,
 * which starts a background task against the journal view model. WorkManager updates from the sync
 * chain drive the refresh spinner, the FAB menu contents and the publish button. The editMode flag
 * is shared state read by the list, the menu, the publish button and JournalDialogs.
 */
package app.journal4;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.adapter.decorator.UtilsRecyclerView$SpeedyLinearLayoutManager;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.SyncJournalPictureWorker;
import com.velbevik.workers.app.SyncJournalWorker;

import app.agenda.ActionClickListener;
import app.cruise.CruiseRouteViewModel;
import app.cruise.CruiseRouteViewModelFactory;
import app.content2.ContentStateViewModel;
import app.content2.ContentViewModelFactory;
import app.content2.ViewState;
import app.executor2.BackgroundExecutor;
import app.guide.TaskDispatcher;
import app.guide.map.MultiTypeHandler;
import app.journal.adapter.JournalAdapter;
import app.journal2.TargetUpdater;
import app.journal5.TextResultListener;
import app.location5.BaseDialogFragment;
import app.locate.MultiTask;
import app.login2.LoginSelectionCallback;
import app.login2.LoginSelectionDialog;
import app.refresh.AppRefreshModel;
import app.refresh.AppRefreshModelFactory;
import app.sticky.HeaderItemDecoration;
import app.trip.ui.TripEntryObserver;
import app.ui.bindings.ViewUpdateObserver;
import app.util3.AppUtils;
import app.util5.SessionStore;
import app.travel.util.TravelUtils;
import app.waiting.WaitingDialogFragment;
import journal.JournalTask;
import date.PlaceItem;
import picture.viewer.ParentActionListener;
import androidx.activity.result.ActivityResultLauncher;
import ui.FabMenu;
import app.work.DataBuilder;
import androidx.work.WorkInfo;
import androidx.work.Data;
import app.trip.support.TripHelper;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkContinuation;
import viewmodel.base.LazyDataViewModel;
import viewmodel.base.LiveDataViewModel;

public final class JournalFragment extends BaseDialogFragment implements TextResultListener, ParentActionListener, LoginSelectionCallback {
    public ActivityResultLauncher albumLauncher;
    public AppRefreshModelFactory journalViewModel;
    public int userId;

    /**
     * Built in setupButtonCallbacks with the kind-0 callback; it also receives positive dialog
     * clicks and is released in onDestroy.
     */
    public io.grpc.okhttp.internal.f_2 syncHelper;
    public ViewUpdateObserver syncObserver = new ViewUpdateObserver(this, 10);
    public JournalDialogs dialogHelper = new JournalDialogs(this);

    public CruiseRouteViewModelFactory pictureViewModel;
    public ActivityResultLauncher videoLauncher;
    public FabMenu fabMenu;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public View publishButton;
    public JournalObserver guideObserver = new JournalObserver(this, 0);

    public ContentViewModelFactory guideViewModel;

    /**
     * Set from the isEditMode argument in onCreate, and later by shared view state of type 1
     * through JournalObserver kind 0; it hides the FAB menu and publish button and blocks the
     * picture dialog.
     */
    public boolean editMode;

    /**
     * Finishes a picture import: a null item shows an error snackbar, otherwise the label goes to
     * the host listener, the list reloads and a JournalTask runs on IO. The waiting dialog is
     * dismissed in finally, so it closes on success, on failure and on an exception, but nothing
     * runs if the fragment is already unavailable.
     */
    public static void importPicture(JournalFragment fragment, PlaceItem placeItem) {
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            try {
                if (placeItem != null) {
                    fragment.onTextResult(placeItem.label, true);
                    fragment.loadPages();
                    BackgroundExecutor.runOnIo(new JournalTask(4, fragment, true));
                } else {
                    AppUtils.showSnackbarRes(fragment.getView().findViewById(R.id.feedbackMessageCL), R.string.An_error_occurred_while_importing_the_picture___Please_try_again__);
                }
            } catch (Exception ignored) {
            } finally {
                WaitingDialogFragment.dismissExisting(fragment);
            }
        }
    }

    /**
     * In edit mode a visible button is hidden (8 is View.GONE, 0 View.VISIBLE); every other case,
     * including edit mode with the button already hidden, runs a TaskDispatcher against the
     * picture view model on the image pool.
     */
    public final void updatePublishButton() {
        if (editMode && publishButton.getVisibility() == 0) {
            publishButton.setVisibility(8);
        } else {
            CruiseRouteViewModel cruiseRouteViewModel = (CruiseRouteViewModel) pictureViewModel.getLiveData(false);
            BackgroundExecutor.runOnImagePool(new TaskDispatcher(cruiseRouteViewModel, 13));
        }
    }

    /**
     * Tries the parent fragment first, then the activity; if neither implements TextResultListener
     * the result is dropped.
     */
    @Override
    public final void onTextResult(String str, boolean flag) {
        if (getParentFragment() instanceof TextResultListener) {
            ((TextResultListener) getParentFragment()).onTextResult(str, flag);
        } else if (getActivity() instanceof TextResultListener) {
            ((TextResultListener) getActivity()).onTextResult(str, flag);
        }
    }

    /**
     * Reloads the list and re-evaluates the publish button.
     */
    @Override
    public final void onParentAction() {
        loadPages();
        updatePublishButton();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.editMode = TravelUtils.getBooleanCompat(getArguments(), "isEditMode");
        this.userId = SessionStore.getShareId(getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.journal_fragment, viewGroup, false);
    }

    /**
     * Clears view, launcher and view-model references so the fragment stops holding them; fabMenu
     * is released only if onViewCreated created it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.publishButton = null;
        this.swipeRefresh = null;
        FabMenu fabMenu = this.fabMenu;
        if (fabMenu != null) {
            fabMenu.release();
            this.fabMenu = null;
        }
        this.recyclerView = null;
        io.grpc.okhttp.internal.f_2.releaseLaunchers(this.syncHelper);
        this.syncHelper = null;
        TravelUtils.unregisterLauncher(this.albumLauncher);
        this.albumLauncher = null;
        TravelUtils.unregisterLauncher(this.videoLauncher);
        this.videoLauncher = null;
        LazyDataViewModel viewModel = this.pictureViewModel;
        if (viewModel != null) {
            // Must run before syncObserver is set to null below, since it passes that observer;
            // the same holds for guideObserver two steps later.
            viewModel.observe(this.syncObserver);
            this.pictureViewModel = null;
        }
        this.syncObserver = null;
        this.dialogHelper = null;
        LiveDataViewModel.observeBase(this.guideViewModel, this.guideObserver);
        this.guideViewModel = null;
        this.guideObserver = null;
    }

    /**
     * The base class handles the click first, then the code is handed to f_2 together with
     * syncHelper.
     */
    @Override
    public final void onPositiveBtnClick(int code, String str, Object obj) {
        super.onPositiveBtnClick(code, str, obj);
        io.grpc.okhttp.internal.f_2.handlePositiveClick(code, this.syncHelper, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.publishButton = view.findViewById(R.id.publishButtonTV);
        this.publishButton.setOnClickListener(new ActionClickListener(this, 15));
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        app.util5.AppUtils.styleSwipeRefresh(swipeRefreshLayout);
        this.swipeRefresh = swipeRefreshLayout;
        // Kind 3 makes JournalCallbacks.onRefresh call refreshJournal on a pull.
        this.swipeRefresh.setOnRefreshListener(new JournalCallbacks(this, 3));
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerViewList);
        this.recyclerView = recyclerView;
        Context context = getContext();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new UtilsRecyclerView$SpeedyLinearLayoutManager(context));
        // An index of -1 appends the header decoration after any existing ones.
        this.recyclerView.addItemDecoration(new HeaderItemDecoration(new MultiTypeHandler(this, 28), getContext()), -1);
        // A null animator turns off item change animations, so updated rows are redrawn in place.
        this.recyclerView.setItemAnimator(null);
        JournalAdapter journalAdapter = new JournalAdapter(this.dialogHelper);
        TripEntryObserver tripEntryObserver = new TripEntryObserver(this, journalAdapter, 4);
        AppRefreshModelFactory factory = TravelUtils.getFragmentViewModel(AppRefreshModelFactory.class, this);
        ((AppRefreshModel) factory.getLiveData(true)).observe(getViewLifecycleOwner(), tripEntryObserver);
        // loadPages dereferences journalViewModel, so this assignment has to come before the
        // loadPages calls at the end of this method.
        this.journalViewModel = factory;
        this.recyclerView.setAdapter(journalAdapter);
        this.fabMenu = new FabMenu(view.findViewById(R.id.shadowView), view, getContext());
        // Kind 4 routes menu item clicks to JournalCallbacks.onAction.
        this.fabMenu.listener = new JournalCallbacks(this, 4);
        ViewUpdateObserver observer = this.syncObserver;
        CruiseRouteViewModelFactory pictureViewModel = TravelUtils.getFragmentViewModel(CruiseRouteViewModelFactory.class, this);
        ((CruiseRouteViewModel) pictureViewModel.getLiveData(true)).observe(this, observer);
        this.pictureViewModel = pictureViewModel;
        JournalObserver observer2 = this.guideObserver;
        Class<ContentViewModelFactory> cls = ContentViewModelFactory.class;
        FragmentActivity activity = getActivity();
        ContentViewModelFactory contentViewModelFactory = TravelUtils.getActivityViewModel(cls, activity);
        ((ContentStateViewModel) contentViewModelFactory.getLiveData(true)).observe(activity, observer2);
        this.guideViewModel = contentViewModelFactory;
        loadPages();
        loadPages();
        BackgroundExecutor.runOnIo(new JournalTask(4, this, false));
    }

    /**
     * Kinds 0, 1 and 2 line up with the branches of JournalCallbacks.onActivityResult: 0 for
     * syncHelper, 1 for the album launcher and 2 for the video launcher.
     */
    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();
        this.syncHelper = new io.grpc.okhttp.internal.f_2(new JournalCallbacks(this, 0), this);
        this.albumLauncher = TravelUtils.registerContractLauncher1(new JournalCallbacks(this, 1), this);
        this.videoLauncher = TravelUtils.registerContractLauncher1(new JournalCallbacks(this, 2), this);
    }

    @Override
    public final void onLoginSelected(int requestCode, int resultCode) {
        // 53 is the request code refreshJournal gives the login dialog, so a login chosen there
        // retries the refresh; resultCode is not checked.
        if (requestCode == 53) {
            refreshJournal();
        }
    }

    /**
     * The spinner was turned on by the pull, so each branch that does no refresh stops it: no
     * network, or online but logged out, which also opens the login dialog with code 53. Only an
     * online, logged-in session starts the TargetUpdater on the render executor.
     */
    public final void refreshJournal() {
        if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
            if (SessionStore.isLoggedIn(getContext())) {
                BackgroundExecutor.runOnRender(new TargetUpdater(this, 22));
                return;
            }
            this.swipeRefresh.setRefreshing(false);
            LoginSelectionDialog.showDialog(53, 53, getChildFragmentManager());
            return;
        }
        this.swipeRefresh.setRefreshing(false);
    }

    /**
     * Does nothing when no context is available. With ExistingWorkPolicy.KEEP, a call made while a
     * chain with the same unique name is still pending leaves that chain in place instead of
     * adding another. All three requests get the same three flags, and the chain's work infos go
     * to JournalObserver kind 1 on the fragment lifecycle.
     */
    public final void enqueueSyncWork() {
        JournalObserver journalObserver = new JournalObserver(this, 1);
        Context context = TravelUtils.getContextOf(this);
        if (context != null) {
            DataBuilder data = new DataBuilder(1);
            data.putBoolean("au_sync_j", true);
            data.putBoolean("pub_j", true);
            data.putBoolean("dl_pic", true);
            // Journal sync, then picture sync, then a second journal sync, queued as one unique chain
            WorkContinuation then = androidx.work.WorkManager.getInstance(context).beginUniqueWork(BaseWorker.getUniqueName(context, SyncJournalWorker.class, ""), ExistingWorkPolicy.KEEP, BaseWorker.buildWorkRequest(2016, true, SyncJournalWorker.class, data)).then(BaseWorker.buildWorkRequest(20167, true, SyncJournalPictureWorker.class, data)).then(BaseWorker.buildWorkRequest(2016, true, SyncJournalWorker.class, data));
            then.getWorkInfosLiveData().observe(this, journalObserver);
            then.enqueue();
        }
    }

    public final void handleWorkInfo(WorkInfo workInfo) {
        if (!TravelUtils.isFragmentUnavailable(this)) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
            WorkInfo.State state = workInfo.getState();
            if (swipeRefreshLayout != null) {
                // The spinner shows for queued or running work only while there is an internet
                // connection; any finished state stops it.
                if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING) {
                    this.swipeRefresh.setRefreshing(AppUtils.hasInternetConnection(getContext()));
                } else if (state.isFinished()) {
                    this.swipeRefresh.setRefreshing(false);
                }
            }
            if (state == WorkInfo.State.RUNNING) {
                Data progressData = workInfo.getProgress();
                // HAS_GUIDE is used only when present and stored as a Boolean, because getBoolean
                // would otherwise fall back to false and hide the check-in entry.
                Object value = progressData.getKeyValueMap().get("HAS_GUIDE");
                if (value != null) {
                    if (Boolean.class.isAssignableFrom(value.getClass())) {
                        updateFabMenu(progressData.getBoolean("HAS_GUIDE", false));
                        if (state.isFinished()) {
                            loadPages();
                        }
                    }
                }
            }
            // Finished covers succeeded, failed and cancelled; each one reloads the list, and the
            // output flag refreshes the menu when present.
            if (state.isFinished()) {
                Data outputData = workInfo.getOutputData();
                Object value = outputData.getKeyValueMap().get("HAS_GUIDE");
                if (value != null) {
                    if (Boolean.class.isAssignableFrom(value.getClass())) {
                        updateFabMenu(outputData.getBoolean("HAS_GUIDE", false));
                    }
                }
                loadPages();
            }
            if (state == WorkInfo.State.SUCCEEDED) {
                Class<ContentViewModelFactory> cls = ContentViewModelFactory.class;
                FragmentActivity activity = getActivity();
                ContentViewModelFactory activityViewModel = TravelUtils.getActivityViewModel(cls, activity);
                ContentStateViewModel stateModel = (ContentStateViewModel) activityViewModel.getLiveData(false);
                ViewState viewState = new ViewState(3);
                // setValue must run on the main thread, so this check precedes it; the new
                // ViewState(3) is posted to the activity-scoped state only when the sync succeeds.
                app.trip2.TripBase.checkMainThread();
                stateModel.setValue(viewState);
                updatePublishButton();
            }
        }
    }

    /**
     * Rebuilds the FAB sub-items from scratch each time: a camera entry only on devices with a
     * camera, album and note entries in every rebuild, and check-in only when hasGuide is true.
     * For example, a device without a camera and hasGuide false ends with two entries.
     */
    public final void updateFabMenu(boolean hasGuide) {
        this.swipeRefresh.setRefreshing(false);
        this.fabMenu.setMenuVisibility(this.editMode ? 8 : 0);
        View view = getView();
        FabMenu fabMenu = this.fabMenu;
        Context context = getContext();
        if (!(view == null || fabMenu == null || context == null)) {
            fabMenu.subItems.clear();
            if (AppUtils.hasCamera(context)) {
                fabMenu.addSubItems(view.findViewById(R.id.fabTakePhotoTitleTV), view.findViewById(R.id.fabTakePhotoLL));
            }
            fabMenu.addSubItems(view.findViewById(R.id.fabFromAlbumTitleTV), view.findViewById(R.id.fabFromAlbumLL));
            fabMenu.addSubItems(view.findViewById(R.id.fabWriteNoteTitleTV), view.findViewById(R.id.fabWriteNoteLL));
            if (hasGuide) {
                fabMenu.addSubItems(view.findViewById(R.id.fabCheckInTitleTV), view.findViewById(R.id.fabCheckInLL));
            }
        }
        updatePublishButton();
    }

    /**
     * Reads the current editMode and starts a MultiTask with the journal view model and its
     * application on the image pool; journalViewModel must already be set by onViewCreated.
     */
    public final void loadPages() {
        AppRefreshModelFactory factory = journalViewModel;
        boolean isEditMode = editMode;
        AppRefreshModel journalViewModel2 = (AppRefreshModel) factory.getLiveData(false);
        Application application = journalViewModel2.application;
        BackgroundExecutor.runOnImagePool(new MultiTask(journalViewModel2, isEditMode, application, 1));
    }
}
