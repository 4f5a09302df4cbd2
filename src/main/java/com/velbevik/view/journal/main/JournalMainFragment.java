/*
 * Shows the journal entry list. onViewCreated finds the views, wires swipe refresh, the FAB menu
 * and the back button, attaches the list loader to the adapter and recycler view, requests the
 * first load, then starts a refresh callback on the IO executor. setupButtonCallbacks creates the
 * dialog helper and the launcher, and onDestroy releases them together with the loader, containers
 * and FAB menu. refreshJournals checks the network and then the login state. If the user is not
 * logged in, it shows a login dialog with request code 53, and onLoginSelected calls
 * refreshJournals again when that code comes back. A non-blank text result is stored as the main
 * journal before the journal screen opens.
 */
package com.velbevik.view.journal.main;

import app.guide.activity.GuideActivityAdapter;
import app.location5.BaseDialogFragment;
import app.journal.callbacks.JournalEntryListener;
import app.journal.callbacks.JournalMainActions;
import app.journal.callbacks.JournalRefreshCallback;
import app.ui2.ClickDispatcher;
import app.helpers.TaskDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import app.executor2.BackgroundExecutor;
import app.journal5.TextResultListener;
import app.poi2.RalmeNia;
import app.guide.ListDataLoader;
import app.login2.LoginSelectionCallback;
import app.login2.LoginSelectionDialog;
import app.trip.support.TripHelper;
import ui.subject.SubjectSelectionListener;
import app.compat3.CategoryTabHelper;
import app.travel.util.TravelUtils;
import ui.FabMenu;
import util.AppUtils;
import app.util5.EventReporter;
import app.util5.SessionStore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivetravel.app.R;
import com.velbevik.view.browse.list.checkin.DravoLiaCheckInListActivity;
import com.velbevik.view.journal.GuideRalmeNiaActivity;

import io.grpc.okhttp.internal.f_2;

/**
 * Main list of journal entries
 */
public class JournalMainFragment extends BaseDialogFragment implements TextResultListener,
        SubjectSelectionListener, LoginSelectionCallback {

    /**
     * onDestroy releases this loader and sets it to null, so every later use has to check for
     * null.
     */
    public ListDataLoader listPresenter = new ListDataLoader(this, 2);

    public f_2 dialogHelper;

    public SwipeRefreshLayout refreshLayout;

    public FabMenu shadowController;

    public ViewGroup noJournalEntryContainer;
    public ViewGroup journalEntryContainer;

    public View topBanner;

    public GuideActivityAdapter journalAdapter;
    public ActivityResultLauncher pendingSubscription;

    // reloads the list unless the fragment is no longer usable
    public static void reloadList(JournalMainFragment fragment) {
        if (!TravelUtils.isFragmentUnavailable(fragment)) {
            ListDataLoader loader = fragment.listPresenter;
            if (loader != null) {
                loader.dispatch(Boolean.FALSE);
            }
        }
    }

    @Override
    public final void onTextResult(String result, boolean newJournal) {

        // A blank result is ignored: nothing is stored and no screen opens.
        if (!AppUtils.isBlank(result)) {
            RalmeNia.setMainJournal(result, getSettingsHelper());
            GuideRalmeNiaActivity.launch(getActivity());// journal screen
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.journal_main_fragment, container, false);
    }

    @Override
    public final void onDestroy() {

        // The base class is torn down first. Each helper is then released before its reference is
        // cleared, so no view or listener outlives the fragment.
        super.onDestroy();

        topBanner = null;

        if (listPresenter != null) {
            listPresenter.release();
            listPresenter = null;
        }

        if (noJournalEntryContainer != null) {
            noJournalEntryContainer.removeAllViews();
            noJournalEntryContainer = null;
        }
        if (journalEntryContainer != null) {
            journalEntryContainer.removeAllViews();
            journalEntryContainer = null;
        }

        if (shadowController != null) {
            shadowController.release();
            shadowController = null;
        }
        refreshLayout = null;

        // The dialog helper and the launcher are created in setupButtonCallbacks, and this is
        // where both are handed back and dropped.
        f_2.releaseLaunchers(dialogHelper);
        dialogHelper = null;

        TravelUtils.unregisterLauncher(pendingSubscription);
        pendingSubscription = null;
    }

    @Override
    public final void onPositiveBtnClick(int fragmentId, String tag, Object result) {
        super.onPositiveBtnClick(fragmentId, tag, result);

        f_2.handlePositiveClick(fragmentId, dialogHelper, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context ctx = getContext();

        topBanner = view.findViewById(R.id.topBanner);

        TextView rightBtn = view.findViewById(R.id.editBtnTV);
        // This screen has no edit action, so the shared edit button is hidden.
        rightBtn.setVisibility(View.GONE);

        SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        AppUtils.styleSwipeRefresh(mSwipeRefreshLayout);
        refreshLayout = mSwipeRefreshLayout;
        // Four JournalMainActions instances, with codes 0 to 3, serve the refresh listener, the
        // FAB menu listener, the dialog helper and the launcher.
        refreshLayout.setOnRefreshListener(new JournalMainActions(this, 0));

        TaskDispatcher task = new TaskDispatcher(this, view, false, 13);
        BackgroundExecutor backgroundExecutor = BackgroundExecutor.getInstance();
        Handler handler = backgroundExecutor.mainHandler;
        // The dispatcher with code 13 gets the view and runs on the worker pool, with the main
        // handler passed alongside.
        BackgroundExecutor.execute(false, false, backgroundExecutor.workerPool, handler, task);

        noJournalEntryContainer = view.findViewById(R.id.noJournalEntryLL);
        journalEntryContainer = view.findViewById(R.id.journalEntryLL);
        // Both containers start hidden. Further down, the entry container is shown and the
        // empty-state container stays hidden.
        noJournalEntryContainer.setVisibility(View.GONE);
        journalEntryContainer.setVisibility(View.GONE);

        JournalEntryListener listener = new JournalEntryListener(this);
        journalAdapter = new GuideActivityAdapter(listener, 2);

        shadowController = new FabMenu(view.findViewById(R.id.shadowView), view, getContext());
        shadowController.listener = new JournalMainActions(this, 1);
        shadowController.addSubItems(view.findViewById(R.id.fabTakePhotoTitleTV), view.findViewById(R.id.fabTakePhotoLL),
                view.findViewById(R.id.fabFromAlbumTitleTV), view.findViewById(R.id.fabFromAlbumLL),
                view.findViewById(R.id.fabWriteNoteTitleTV), view.findViewById(R.id.fabWriteNoteLL),
                view.findViewById(R.id.fabCheckInTitleTV), view.findViewById(R.id.fabCheckInLL));

        View backBtn = view.findViewById(R.id.backBtn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new ClickDispatcher(this, 9));

        topBanner.setVisibility(View.VISIBLE);
        noJournalEntryContainer.setVisibility(View.GONE);
        journalEntryContainer.setVisibility(View.VISIBLE);

        // The loader is attached before dispatch so the first load has an adapter and a recycler
        // view to fill. The Boolean.FALSE argument matches the one in reloadList.
        listPresenter.attach(journalAdapter, (RecyclerView) view.findViewById(R.id.recyclerViewList), this);
        listPresenter.dispatch(Boolean.FALSE);

        JournalRefreshCallback refresh = new JournalRefreshCallback(this, 0);
        // Callback code 0 runs on the IO executor here, while refreshJournals uses code 1 on the
        // image pool.
        BackgroundExecutor.runOnIo(refresh);

        EventReporter.logActivityView(ctx, "Journal");
    }

    @Override
    public final void onSubjectSelected(int subject) {
        // An unusable fragment returns early, before any preference is written or any screen is
        // launched.
        if (TravelUtils.isFragmentUnavailable(this))
            return;

        String name = DravoLiaCheckInListActivity.class.getName();
        // getInstance is called before the static category is read. The key has the form
        // "KY_CURRENT_SUBJECT_<check-in list class name>_<category>", the same shape that
        // BaseMapViewActivity.getSubtitle builds for its own screen.
        CategoryTabHelper.getInstance(getContext());
        preferences.putInt(subject, "KY_CURRENT_SUBJECT_" + name + "_" + CategoryTabHelper.category);

        DravoLiaCheckInListActivity.launch(getActivity());
    }

    @Override
    public final void setupButtonCallbacks() {
        super.setupButtonCallbacks();

        // Both objects live until onDestroy releases them.
        dialogHelper = new f_2(new JournalMainActions(this, 2), this);
        pendingSubscription = TravelUtils.registerContractLauncher2(new JournalMainActions(this, 3), this);
    }

    @Override
    public final void onLoginSelected(int requestCode, int loginType) {
        // Only code 53 is acted on. refreshJournals passes that code to the login dialog, so a
        // finished login retries the refresh, and any other code is ignored.
        if (requestCode == 53) {
            refreshJournals();
        }
    }

    /**
     * Every branch that does not start the refresh sets the swipe spinner to stop refreshing, so a
     * failed check never leaves it running.
     */
    public final void refreshJournals() {
        boolean con = TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this);
        if (con) {
            Context ctx = getContext();
            if (SessionStore.isLoggedIn(ctx)) {
                // The connection is checked a second time after the login check, just before the
                // refresh callback (code 1) is queued on the image pool.
                boolean conALive = TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this);
                if (conALive) {
                    JournalRefreshCallback refresh = new JournalRefreshCallback(this, 1);
                    BackgroundExecutor.runOnImagePool(refresh);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                refreshLayout.setRefreshing(false);
                // Code 53 is passed as both arguments. When the login completes, the result comes
                // back through onLoginSelected.
                LoginSelectionDialog.showDialog(53, 53, getChildFragmentManager());
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }
}
