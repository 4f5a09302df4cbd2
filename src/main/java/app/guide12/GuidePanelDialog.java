/*
 * Shows the full-screen guide menu panel: a list of menu items whose clicks reach accept and, by
 * item id, open sub-dialogs, start background tasks or follow links. onCreateView binds the
 * required views into binding, onViewCreated fills the footer and login state and registers a
 * subscription, and onDestroy tears both down, so binding is usable only between those calls.
 * Account deletion goes through a MessageDialog with id 234 whose buttons come back through
 * onPositiveBtnClick and onNegativeBtnClick, the confirm button starting GuideActionHandler in its
 * deletion mode. Most other dialog callbacks are passed on to the hosting BaseActivity.
 */
package app.guide12;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.GuideViews;
import app.bridge.MultiTypeDelegate;
import app.dialog2.BaseAdapterFragment;
import app.dialog2.CallbackDialog;
import app.dialog2.MessageDialog;
import app.executor2.BackgroundExecutor;
import app.guide10.DeleteGuideFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;
import app.locale.MapDataTask;
import app.locale.UserPrefs;
import app.menu2.MenuItemsProvider;
import app.messages2.ViewUtils;
import app.poi2.MenuItem2;
import app.poi2.Traveler;
import app.profile.ProfileCompletionDialog;
import app.recycler.MultiTypeAdapter;
import app.settings.SettingsViewModel;
import app.task4.TaskChangeObserver;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;
import app.util5.AppUtils;
import app.util5.SessionStore;
import app.viewmodel5.ReloadViewModel;

import bplus.BPlusDialog;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.component.list.StickyListHeadersRecyclerGridView;
import com.velbevik.view.component.police.TextViewStyleBase;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.CancelDownloadWorker;

import java.util.ArrayList;

import launcher.ActivityLauncher;

import settings.GuideSettingsContainerFragment;

import toast.ToastUtils;

import ui.ClickDispatcher;

public class GuidePanelDialog extends BaseAdapterFragment<String, MenuItem2, ArrayList<MenuItem2>, MenuItemsProvider, MultiTypeAdapter, RecyclerView> {
    /**
     * Tag for the account-deletion confirmation; it is used both to remove an earlier copy before
     * showing and to remove it again on cancel.
     */
    public static final String DIALOG_TAG = String.valueOf(MessageDialog.class) + "_234";
    /**
     * Set in onCreateView and cleared in onDestroy; every method that reads it assumes the view
     * exists.
     */
    public GuideViews binding;
    /**
     * Registration handle from onViewCreated, released and cleared in onDestroy.
     */
    public ActivityLauncher subscription;

    /**
     * Removes any panel already shown under the class-name tag before showing a new one, so
     * repeated calls leave a single instance; both argument flags start false.
     */
    public static void showGuidePanel(FragmentManager fragmentManager) {
        CallbackDialog.removeFragment(fragmentManager, GuidePanelDialog.class.toString());
        GuidePanelDialog guidePanelDialog = new GuidePanelDialog();
        guidePanelDialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_best_app_new", false);
        bundle.putBoolean("onLanguageChange", false);
        guidePanelDialog.setArguments(bundle);
        guidePanelDialog.show(fragmentManager, GuidePanelDialog.class.toString());
    }

    @Override
    public final MultiTypeAdapter createAdapter(ItemCallback itemCallback) {
        return new MultiTypeAdapter(itemCallback, 12);
    }

    /**
     * Missing names become empty strings; if both are blank the label is hidden (8 is View.GONE),
     * otherwise it shows the label, a newline and "first last", e.g. first "Ann" with no last name
     * gives "Ann " with a trailing space.
     */
    public final void updateLoggedInAs() {
        Context context = getContext();
        Traveler traveler = SessionStore.getInstance(context).loadUserData(context);
        String firstName = traveler.firstName;
        if (firstName == null) {
            firstName = "";
        }
        String lastName = traveler.lastName;
        if (lastName == null) {
            lastName = "";
        }
        if (AppUtils.isBlank(firstName) && AppUtils.isBlank(lastName)) {
            ((TextViewStyleBase) this.binding.loggedAsView).setVisibility(8);
            return;
        }
        TextViewStyleBase loggedAsView = (TextViewStyleBase) this.binding.loggedAsView;
        loggedAsView.setVisibility(0);
        loggedAsView.setText(getString(R.string.Logged_in_as) + "\n" + firstName + " " + lastName);
    }

    /**
     * Dispatches on the item id; ids -1000 and -1002 skip every check and go to handleLink at the
     * end, and any id matched by no branch returns without doing anything.
     */
    @Override
    public final void accept(Object obj) {
        boolean activateBplus = true;
        MenuItem2 menuItem = (MenuItem2) obj;
        int itemId = menuItem.id;
        Context context = getContext();
        if (itemId != -1000 && itemId != -1002) {
            // Each sub-dialog branch removes a fragment with the same tag first, so a double tap
            // cannot stack two copies.
            if (itemId == -10003) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                CallbackDialog.removeFragment(childFragmentManager, DeleteGuideFragment.class.toString());
                DeleteGuideFragment deleteGuideFragment = new DeleteGuideFragment();
                deleteGuideFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                deleteGuideFragment.setArguments(new Bundle());
                deleteGuideFragment.show(childFragmentManager, DeleteGuideFragment.class.toString());
                return;
            }
            if (itemId == 22) {
                BackgroundExecutor.runOnRender(new GuideActionHandler(this, 0));
                return;
            }
            if (itemId == -100) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                CallbackDialog.removeFragment(childFragmentManager, GuideSettingsContainerFragment.class.toString());
                GuideSettingsContainerFragment guideSettingsContainerFragment = new GuideSettingsContainerFragment();
                guideSettingsContainerFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                guideSettingsContainerFragment.setArguments(new Bundle());
                guideSettingsContainerFragment.show(childFragmentManager, GuideSettingsContainerFragment.class.toString());
                return;
            }
            // Restore only proceeds when ensureNetworkWithLater returns true; otherwise the panel
            // stays open and nothing runs.
            if (itemId == -108) {
                if (TripHelper.ensureNetworkWithLater(R.string.To_restore_your_purchased_guides_you_need_to_be_connected_to_the_internet, this)) {
                    ReloadViewModel reloadViewModel = (ReloadViewModel) TravelUtils.getActivityViewModel(SettingsViewModel.class, getActivity()).getLiveData(false);
                    Boolean restore = Boolean.TRUE;
                    // Restore runs on the SettingsViewModel reload live data with a true flag; the
                    // toast and dismiss happen right away, without waiting for the task to finish.
                    BackgroundExecutor.execute(new MapDataTask(reloadViewModel, restore, 23));
                    ToastUtils.showToastRes(R.string.Done, getActivity(), 0);
                    dismiss();
                    return;
                }
                return;
            }
            if (itemId == 6) {
                BackgroundExecutor.runOnRender(new GuideActionHandler(this, 1));
                return;
            }
            if (itemId == 235) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                CallbackDialog.removeFragment(childFragmentManager, ProfileCompletionDialog.class.toString());
                ProfileCompletionDialog profileCompletionDialog = new ProfileCompletionDialog();
                // Style 1 is DialogFragment.STYLE_NO_TITLE, where the other sub-dialogs here use
                // 0, STYLE_NORMAL.
                profileCompletionDialog.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen);
                profileCompletionDialog.setArguments(new Bundle());
                profileCompletionDialog.show(childFragmentManager, ProfileCompletionDialog.class.toString());
                return;
            }
            if (itemId == 23) {
                // The B+ dialog gets activate_bplus true only when the stored preference equals 1;
                // any other value passes false.
                if (UserPrefs.getInstance(context).getInt(0, "activate_bplus") != 1) {
                    activateBplus = false;
                }
                FragmentManager childFragmentManager = getChildFragmentManager();
                CallbackDialog.removeFragment(childFragmentManager, BPlusDialog.class.toString());
                BPlusDialog bPlusDialog = new BPlusDialog();
                bPlusDialog.setStyle(1, R.style.Theme_Mtrip_Dialog_FullScreen);
                Bundle bundle = new Bundle();
                bundle.putBoolean("activate_bplus", activateBplus);
                bPlusDialog.setArguments(bundle);
                bPlusDialog.show(childFragmentManager, BPlusDialog.class.toString());
                return;
            }
            // Without a network connection, id 234 falls through to the plain return below and no
            // confirmation is shown.
            if (menuItem.id == 234 && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this)) {
                String title = context.getString(R.string.Are_you_sure_you_want_to_delete_your_account__);
                String cancelText = context.getString(R.string.Cancel);
                String confirmText = context.getString(R.string.Yes__please_delete_my_account);
                String message = context.getString(R.string.Deleting_your_account_will_delete_your_profile_and_any_trip_associated_with_it___Do_you_want_to_proceed__);
                FragmentManager childFragmentManager = getChildFragmentManager();
                CallbackDialog.removeFragment(childFragmentManager, DIALOG_TAG);
                MessageDialog messageDialog = new MessageDialog();
                // Id 234 is what the button callbacks below match on to finish or cancel the
                // deletion.
                messageDialog.setArguments(MessageDialog.createArguments(234, title, cancelText, null, confirmText, message, null, null, false, true, false));
                messageDialog.show(childFragmentManager, DIALOG_TAG);
                return;
            }
            return;
        }
        FragmentActivity activity = getActivity();
        // The item's badge field is passed to handleLink as the link value together with its id.
        AppUtils.handleLink(menuItem.badge, itemId, true, true, true, false, activity);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.guide_container_panel_list_fragment, viewGroup, false);
        int missingId = R.id.backBtnFragment;
        if (((FragmentContainerView) ViewUtils.findChildViewById(root, R.id.backBtnFragment)) != null) {
            missingId = R.id.loggedAsTv;
            TextViewStyleBase loggedAsTv = (TextViewStyleBase) ViewUtils.findChildViewById(root, R.id.loggedAsTv);
            if (loggedAsTv != null) {
                missingId = R.id.logoutBtn;
                TextViewStyleBase logoutBtn = (TextViewStyleBase) ViewUtils.findChildViewById(root, R.id.logoutBtn);
                if (logoutBtn != null) {
                    missingId = R.id.poweredByMtripTV;
                    TextViewStyleBase poweredByTv = (TextViewStyleBase) ViewUtils.findChildViewById(root, R.id.poweredByMtripTV);
                    if (poweredByTv != null) {
                        missingId = R.id.recycler_view_layout;
                        View recyclerLayout = ViewUtils.findChildViewById(root, R.id.recycler_view_layout);
                        if (recyclerLayout != null) {
                            MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate((StickyListHeadersRecyclerGridView) recyclerLayout, 13);
                            if (((FrameLayout) ViewUtils.findChildViewById(root, R.id.toolBarTopLL)) != null) {
                                // The layout root must be a LinearLayout, since it is cast and
                                // returned as the fragment's view.
                                LinearLayout linearLayout = (LinearLayout) root;
                                GuideViews guideViews = new GuideViews();
                                guideViews.loggedAsView = loggedAsTv;
                                guideViews.logoutButton = logoutBtn;
                                guideViews.poweredByView = poweredByTv;
                                guideViews.listHolder = multiTypeDelegate;
                                this.binding = guideViews;
                                return linearLayout;
                            }
                            missingId = R.id.toolBarTopLL;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        AppUtils.resetRecyclerView((StickyListHeadersRecyclerGridView) ((MultiTypeDelegate) this.binding.listHolder).target);
        ActivityLauncher.unregister(this.subscription);
        this.subscription = null;
        this.binding = null;
    }

    @Override
    public final void onDialogDismiss(int dialogId) {
        // The download work is cancelled only when the dismissed dialog has id 59800 and such work
        // is still active.
        if (dialogId == 59800 && BaseWorker.hasActiveWork(2022, getContext(), CancelDownloadWorker.class)) {
            BaseWorker.cancelUniqueWork(2022, getContext(), CancelDownloadWorker.class);
        }
    }

    @Override
    public final void onNegativeBtnClick(int dialogId, String str, Object obj) {
        if (dialogId == 234) {
            CallbackDialog.removeFragment(getChildFragmentManager(), DIALOG_TAG);
        } else if (dialogId == R.string.Log_out_from_account) {
            ((BaseActivity) getActivity()).logout();
        } else {
            ((BaseActivity) getActivity()).onNegativeBtnClick(dialogId, str, obj);
        }
    }

    @Override
    public final void onPositiveBtnClick(int dialogId, String str, Object obj) {
        if (dialogId == 234) {
            BackgroundExecutor.runOnRender(new GuideActionHandler(this, 2));
        } else {
            ((BaseActivity) getActivity()).onPositiveBtnClick(dialogId, str, obj);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextViewStyleBase) this.binding.poweredByView).setVisibility(0);
        ((TextViewStyleBase) this.binding.poweredByView).setText(getString(R.string.Powered_by_mTrip___V_VALUE_, AppUtils.getAppVersionName(getContext())));
        // Logged-out users get neither the logout button nor the name label; logged-in users see
        // the label filled by updateLoggedInAs.
        if (SessionStore.isLoggedIn(getContext())) {
            updateLoggedInAs();
            ((TextViewStyleBase) this.binding.logoutButton).setOnClickListener(new ClickDispatcher(this, 11));
        } else {
            ((TextViewStyleBase) this.binding.logoutButton).setVisibility(8);
            ((TextViewStyleBase) this.binding.loggedAsView).setVisibility(8);
        }
        // Registered on every view creation and released in onDestroy, so the handle is replaced
        // rather than stacked.
        this.subscription = ActivityLauncher.register(new TaskChangeObserver(this, 14), getActivity());
    }

    @Override
    public final Class getViewModelClass() {
        return MenuItemsProvider.class;
    }

    @Override
    public final String getInputData() {
        return UserPrefs.getLanguageCode(getContext());
    }

    @Override
    public final RecyclerView findRecyclerView(View view) {
        return (StickyListHeadersRecyclerGridView) ((MultiTypeDelegate) this.binding.listHolder).target;
    }
}
