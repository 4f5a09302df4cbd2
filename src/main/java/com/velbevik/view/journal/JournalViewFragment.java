/*
 * Journal screen that switches between a list child fragment and a map child fragment in one
 * container, kept under fixed tags, hiding whichever is not shown. The map-or-list choice is saved
 * in UserPrefs and restored in onViewCreated. onViewCreated also starts a JournalTask on the IO
 * executor and observes the activity-scoped ContentViewModelFactory with journalObserver. Header
 * clicks go through onClick, and text results refresh the list and recheck the share button's
 * waiting state. onDestroy clears the view references and passes the view model and observer to
 * LiveDataViewModel.observeBase.
 */
package com.velbevik.view.journal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.browse.list.checkin.DravoLiaCheckInListActivity;
import com.velbevik.view.component.police.WaitingButton;

import app.location5.BaseDialogFragment;
import app.compat3.CategoryTabHelper;
import app.ui2.ClickDispatcher;
import app.content2.ContentStateViewModel;
import app.content2.ContentViewModelFactory;
import app.content2.ViewState;
import app.dialog2.CallbackDialog;
import app.executor2.BackgroundExecutor;
import journal.JournalTask;
import app.journal4.JournalFragment;
import app.journal2.JournalMapContainer;
import app.journal2.JournalMapFragment;
import app.journal2.MapJournalFragment;
import app.journal2.TargetUpdater;
import app.journal.ui.JournalSettingsFragment;
import app.journal.ui.ShareJournalLinkDialog;
import app.locale.UserPrefs;
import app.journal5.TextResultListener;
import app.route2.SwitchingObserver;
import ui.subject.SubjectSelectionListener;
import app.task3.TaskRunnable;
import app.travel.util.TravelUtils;
import app.util5.AppSettings;
import utils.AppUtils;
import viewmodel.base.LiveDataViewModel;

/**
 * Shows the journal as a list or on a map.
 */
public class JournalViewFragment extends BaseDialogFragment implements SubjectSelectionListener, TextResultListener, View.OnClickListener {
    public ContentViewModelFactory journalViewModel;
    public View backIcon;
    public TextView editButtonText;
    public ToggleButton mapToggleButton;
    /**
     * Read when building the list fragment's isEditMode argument and when deciding the share
     * button's visibility; the edit button sends its negation to the view model.
     */
    public boolean editMode;
    public View shareJournalButton;
    public View settingsIcon;
    public WaitingButton waitingShareButton;
    public View feedbackMessageView;
    public SwitchingObserver journalObserver = new SwitchingObserver(this, 6);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backIcon = view.findViewById(R.id.backBtn);
        backIcon.setOnClickListener(this);

        settingsIcon = view.findViewById(R.id.settingsIV);
        settingsIcon.setOnClickListener(this);

        // edit button
        editButtonText = view.findViewById(R.id.editBtnTV);
        editButtonText.setOnClickListener(this);

        // map button
        mapToggleButton = view.findViewById(R.id.mapBtn);
        mapToggleButton.setVisibility(View.VISIBLE);
        mapToggleButton.setOnClickListener(this);

        // share journal button
        shareJournalButton = view.findViewById(R.id.shareJournalBtn);
        waitingShareButton = view.findViewById(R.id.waitingShareJournalBtn);
        waitingShareButton.setVisibility(View.GONE);
        waitingShareButton.setAutoEndLoading(false);

        feedbackMessageView = view.findViewById(R.id.feedbackMessageCL);
        waitingShareButton.setOnClickListener(new ClickDispatcher(this, 29));
        // If the button has no int tag yet, toIntOr yields View.GONE, so this first call starts
        // the background check.
        updateWaitingButton();

        // Map mode is stored under a key built from GuideRalmeNiaActivity's class name, so the
        // choice persists. It defaults to list.
        boolean enable = UserPrefs.getInstance(getContext()).getBoolean("IS_MAP_MODE" + GuideRalmeNiaActivity.class.getName(), false);
        mapToggleButton.setChecked(enable);
        // Must come after editButtonText is found, because showMapOrList sets that view's
        // visibility.
        showMapOrList(mapToggleButton.isChecked());

        BackgroundExecutor.runOnIo(new JournalTask(2, this, editMode));

        // Both the view model and the observation are scoped to the activity, not to this
        // fragment; onDestroy hands them to LiveDataViewModel.observeBase before nulling them.
        journalViewModel = TravelUtils.getActivityViewModel(ContentViewModelFactory.class, getActivity());
        ((ContentStateViewModel) journalViewModel.getLiveData(true)).observe(getActivity(), journalObserver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.journal_view_fragment, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        backIcon = null;
        mapToggleButton = null;
        editButtonText = null;
        shareJournalButton = null;
        settingsIcon = null;
        waitingShareButton = null;
        feedbackMessageView = null;

        // Must run before the two fields below are nulled, or observeBase would receive nulls.
        LiveDataViewModel.observeBase(journalViewModel, journalObserver);

        journalViewModel = null;
        journalObserver = null;
    }

    @Override
    public final void onSubjectSelected(int subject) {
        // Returns early when the fragment is unavailable, since the context and activity are used
        // below.
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }

        // The key joins the check-in list activity's class name with the current category, e.g.
        // "KY_CURRENT_SUBJECT_" + class name + "_" + category, so each category keeps its own
        // stored subject.
        UserPrefs.getInstance(getContext()).putInt(subject, "KY_CURRENT_SUBJECT_" + DravoLiaCheckInListActivity.class.getName() + "_" + CategoryTabHelper.getInstance(getContext()).category);
        DravoLiaCheckInListActivity.launch(getActivity());
    }

    @Override
    public final void onTextResult(String nameText, boolean checked) {
        // The snackbar appears only for a checked result; the list refresh and the waiting-button
        // check run either way.
        if (checked) {
            common.CommonUtils.showSnackbarRes(feedbackMessageView, R.string.Added_to_your_Journal);
        }

        this.refreshListFragment();
        updateWaitingButton();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settingsIV) {
            // removeFragment gets the same tag that show uses below, so an earlier settings dialog
            // with that tag is passed for removal before the new one is shown.
            FragmentManager transaction = getChildFragmentManager();
            CallbackDialog.removeFragment(transaction, JournalSettingsFragment.class.toString());
            JournalSettingsFragment fragment = new JournalSettingsFragment();
            // 0 is DialogFragment.STYLE_NORMAL, paired with the given theme.
            fragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
            final Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fragment.show(transaction, JournalSettingsFragment.class.toString());
        } else if (id == R.id.mapBtn) {
            // The new checked state is saved, the view is switched, and the saved value is read
            // back; in list mode the handler returns there, so only map mode goes on to refresh
            // the map fragment.
            UserPrefs.getInstance(getContext()).putBoolean("IS_MAP_MODE" + GuideRalmeNiaActivity.class.getName(), mapToggleButton.isChecked());
            showMapOrList(mapToggleButton.isChecked());
            Context context = getContext();

            boolean mapModeEnabled = UserPrefs.getInstance(context).getBoolean("IS_MAP_MODE" + GuideRalmeNiaActivity.class.getName(), false);
            if (!mapModeEnabled) {
                return;
            }

            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");
            if (fragment != null) {
                // Uses the same feature-or-preview test as showMapOrList when choosing which map
                // class to treat the existing fragment as.
                if (AppSettings.isFeatureEnabled(context) || isPreviewMode()) {
                    JournalMapFragment mapFragment = (JournalMapFragment) fragment;
                    BackgroundExecutor.runOnIo(new TargetUpdater(mapFragment, 0));
                    TaskRunnable runnable = new TaskRunnable(mapFragment, 12);
                    // new Handler() binds to the main looper here, so the TaskRunnable runs on the
                    // UI thread about 1000 ms after the IO update is queued; the two are not
                    // otherwise sequenced.
                    new Handler().postDelayed(runnable, 1000L);
                } else if (fragment instanceof MapJournalFragment) {
                    MapJournalFragment mapFragment = (MapJournalFragment) fragment;
                    BackgroundExecutor.runOnIo(new TargetUpdater(mapFragment, 1));
                }
            }
        } else if (id == R.id.shareJournalBtn) {
            ShareJournalLinkDialog.showShareJournalLinkDialog(getChildFragmentManager());
        } else if (id == R.id.editBtnTV) {
            ContentStateViewModel viewModel = (ContentStateViewModel) journalViewModel.getLiveData(false);

            // Sends the opposite of the current editMode, e.g. editMode false gives visible true;
            // editMode itself is not changed here.
            ViewState base = new ViewState(1);
            base.visible = !editMode;

            viewModel.setValue(base);
        } else if (id == R.id.backBtn) {
            dismiss();
        }
    }

    /**
     * Inside a DialogFragment parent this dismisses that parent; otherwise it calls the host
     * activity's backButton, so the host must be a BaseActivity.
     */
    public final void dismiss() {
        Fragment parent = this.getParentFragment();
        boolean isDialog = parent instanceof DialogFragment;

        if (isDialog) {
            ((DialogFragment) parent).dismiss();
        } else {
            ((BaseActivity) this.getActivity()).backButton();
        }
    }

    /**
     * Refreshes only the list fragment; if the list was never created, for example in map mode,
     * nothing runs. loadPages runs on the calling thread, followed by a JournalTask on the IO
     * executor.
     */
    public final void refreshListFragment() {
        if (TravelUtils.isFragmentUnavailable(this)) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        JournalFragment f = (JournalFragment) fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_LIST");
        if (f != null) {
            f.loadPages();
            BackgroundExecutor.runOnIo(new JournalTask(4, f, true));
        }
    }

    /**
     * The tag holds the last waiting state from setWaitingState as View.VISIBLE or View.GONE, with
     * a missing or non-int tag read as GONE. While it is VISIBLE no further check is queued, so
     * repeated calls do not pile up background work.
     */
    public final void updateWaitingButton() {
        final int visibility = AppUtils.toIntOr(View.GONE, waitingShareButton.getTag());
        if (visibility == View.VISIBLE) {
            return;
        }
        BackgroundExecutor.runOnIo(new TargetUpdater(this, 5));
    }

    /**
     * The tag records the raw waiting state even in edit mode, while the visibility also requires
     * !editMode. For example, waiting during edit mode stores VISIBLE but shows GONE, and
     * updateWaitingButton then skips new checks.
     */
    public final void setWaitingState(Boolean isWaitingProcess) {
        waitingShareButton.setTag(isWaitingProcess ? View.VISIBLE : View.GONE);
        waitingShareButton.setVisibility(!editMode && isWaitingProcess ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the opposite tag's fragment (the list when showing the map, the map when showing the
     * list) if it is visible, then shows f or adds it under tag. executePendingTransactions
     * applies this at once, so the findFragmentByTag in onClick right after showMapOrList finds
     * the map fragment.
     */
    public final void showFragment(Fragment f, String tag, boolean isMap) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = isMap ? fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_LIST") : fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null && !fragment.isHidden()) {
            transaction.hide(fragment);
        }
        if (f.isAdded()) {
            transaction.show(f);
        } else {
            transaction.add(R.id.map_fragment_container, f, tag);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * The edit button is shown only in list mode. An existing fragment under the tag is reused; a
     * new map fragment's class is chosen by the feature-or-preview test only when none exists yet.
     */
    public final void showMapOrList(boolean isMapEnabled) {
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getChildFragmentManager();
        if (isMapEnabled) {
            editButtonText.setVisibility(View.GONE);
            Fragment fragment = fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_MAP");

            if (fragment == null) {
                if (AppSettings.isFeatureEnabled(getContext()) || isPreviewMode()) {
                    fragment = new JournalMapFragment();
                } else {
                    fragment = new JournalMapContainer();
                }
            }

            // The map fragment gets an empty bundle, while the list fragment below receives
            // isEditMode.
            fragment.setArguments(bundle);

            showFragment(fragment, "CURRENT_FRAGMENT_MAP", true);
        } else {
            editButtonText.setVisibility(View.VISIBLE);
            Fragment fragment = fragmentManager.findFragmentByTag("CURRENT_FRAGMENT_LIST");
            if (fragment == null) {
                fragment = new JournalFragment();
            }

            bundle.putBoolean("isEditMode", editMode);
            fragment.setArguments(bundle);
            showFragment(fragment, "CURRENT_FRAGMENT_LIST", false);
        }
    }
}
