/*
 * Routes a click to one of many screens by an integer action code, casting the stored target to
 * the type that code expects. Codes 1 to 5 work on the media3 PlayerControlView, reaching its
 * private members through the field and invoke helpers, which turn any lookup or call failure into
 * IllegalStateException. The other codes dismiss dialogs, go back, show a fragment, or queue a
 * task on BackgroundExecutor.runOnRender. Whoever creates the router pairs the code with a
 * matching target; GuideInfoPanelFragment, for example, uses code 0 for its back button.
 */
package app.guide;

import app.database.DelegatingHandler;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.animation.Animator;
import android.widget.PopupWindow;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.google.android.material.datepicker.InputModeDatePicker;
import com.velbevik.view.BaseActivity;
import com.velbevik.view.account.bplus.BPlusFragment;
import com.velbevik.view.browse.list.skipline.DravoLiaSkipListFragment;
import com.velbevik.view.fragment.button.BackButtonDismissFragment;
import com.velbevik.view.fragment.button.BackButtonFragment;
import com.velbevik.view.fragment.button.CancelButtonFragment;
import com.velbevik.view.guide.GuideActivity;
import com.velbevik.view.itinerary.map.ItineraryMapActivity;
import com.velbevik.view.poi.items.pager.PoiCouponPagerFragment;
import com.velbevik.view.poi.items.pager.PoiPagerFragment;
import com.velbevik.view.splashscreen.SplashScreenFragment;
import com.velbevik.view.travel.destination.map.navigation.CruiseNavigationMapFragment;
import com.velbevik.view.web.BaseWebViewActivity;

import app.dialog2.AddToItineraryDialog;
import app.dialog2.CallbackDialog;
import app.dialog2.UpgradePopupFragment;
import app.dialog2.UserMessageDialog;

import app.login.EmailLoginFragment;
import app.guide3.LoginFragment;
import app.contact.CreateContactDialogFragment;
import app.register.RegisterGuideFragment;
import app.guide.action.NavigationHelper;
import app.guide.action.GuideActionTask;
import app.guide.articles.ArticleListDialog;
import app.guide.articles.ArticleListFragment;
import app.guide13.GeofenceToggle;
import app.itinerary.map.PoiMapFragment;
import app.safety.map.SafetyGoogleMapFragment;
import app.route.RoutingMapFragment;
import app.locale.UserPrefs;
import app.travel.util.TravelUtils;
import viewmodel.base.LiveDataViewModel;
import app.store.BrowserStoreProvider;
import app.live.GatedMutableLiveData;
import app.executor2.BackgroundExecutor;
import app.util3.AppUtils;
import app.trip.support.TripHelper;
import app.location5.Activatable;
import dravolia.DravoLiaCategoryFragment;
import model.holder.CounterHolder;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import webdialog.WebViewHost;
import webdialog.WebViewLandingDialog;
import webdialog.WebViewPasswordDialog;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. Any value outside 0 to 28, negative ones included,
     * falls to the default branch, which expects an EmailLoginFragment.
     */
    public final int action;
    /**
     * Cast to a different type in each branch, so a target that does not match its code throws
     * ClassCastException on the first click.
     */
    public final Object target;

    public ClickRouter(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        final Object t = this.target;

        switch (action) {
            case 0:
                ((GuideInfoPanelFragment)t).dismiss(); break;
            case 1:
                // Calls PlayerControlView's own onFullscreenButtonClicked with the clicked view,
                // the same as if that control's button had been pressed.
                invoke(t, PlayerControlView.class, "onFullscreenButtonClicked", new Class<?>[] {View.class}, v);
                break;
            case 2: {
                // The target is a helper object whose this$0 field holds the PlayerControlView it
                // belongs to. The lookup uses the target's runtime class because the field is
                // declared there.
                final PlayerControlView controlView = (PlayerControlView)field(t, t.getClass(), "this$0");
                final Player player = controlView.getPlayer();
                // 29: track selection parameters can be changed on this player
                if (player != null && player.isCommandAvailable(29)) {
                    final TrackSelectionParameters parameters = player.getTrackSelectionParameters();
                    // Clears any manual choice for track type 1 (audio in media3) and re-enables
                    // that type, so the player goes back to picking the audio track itself.
                    player.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    final String autoLabel = controlView.getResources().getString(R.string.exo_track_selection_auto);
                    // Slot 1 of the settings subtexts is relabelled so the settings list shows the auto choice after
                    // the reset.
                    ((String[])field(field(controlView, PlayerControlView.class, "settingsAdapter"), null, "subTexts"))[1] = autoLabel;
                    ((PopupWindow)field(controlView, PlayerControlView.class, "settingsWindow")).dismiss();
                }
                break;
            }
            case 3: {
                final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)t;
                // An unbound holder reports RecyclerView.NO_POSITION (-1), which matches neither
                // row and so only dismisses the settings window.
                final int position = holder.getBindingAdapterPosition();
                final PlayerControlView controlView = (PlayerControlView)field(holder, holder.getClass(), "this$0");
                final View anchor = (View)field(controlView, PlayerControlView.class, "settingsButton");
                // Row 0 opens the playback speed submenu and row 1 the audio track submenu, both anchored at the settings button.
                if (position == 0) {
                    invoke(controlView, PlayerControlView.class, "displaySettingsWindow", new Class<?>[] {RecyclerView.Adapter.class, View.class}, field(controlView, PlayerControlView.class, "playbackSpeedAdapter"), anchor);
                } else if (position == 1) {
                    invoke(controlView, PlayerControlView.class, "displaySettingsWindow", new Class<?>[] {RecyclerView.Adapter.class, View.class}, field(controlView, PlayerControlView.class, "audioTrackSelectionAdapter"), anchor);
                } else {
                    ((PopupWindow)field(controlView, PlayerControlView.class, "settingsWindow")).dismiss();
                }
                break;
            }
            case 4: {
                // Same path to the control view as code 2, but the reset is for text tracks rather
                // than audio.
                final PlayerControlView controlView = (PlayerControlView)field(t, t.getClass(), "this$0");
                final Player player = controlView.getPlayer();
                if (player != null && player.isCommandAvailable(29)) {
                    final TrackSelectionParameters parameters = player.getTrackSelectionParameters();
                    // Clears manual overrides for track type 3 (text). ~2 sets every ignored
                    // selection flag except the bit with value 2, so only that flag still counts
                    // when the player picks a text track.
                    player.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(~2).build());
                    ((PopupWindow)field(controlView, PlayerControlView.class, "settingsWindow")).dismiss();
                }
                break;
            }
            case 5: {
                // Both the method and the animators are looked up on the target's runtime class,
                // because the owner argument is null.
                final Object layoutManager = t;
                // resetHideCallbacks() runs for every view. The animations start only for the two overflow buttons;
                // other ids do nothing more.
                invoke(layoutManager, null, "resetHideCallbacks", new Class<?>[0]);
                if (v.getId() == R.id.exo_overflow_show) {
                    ((Animator)field(layoutManager, null, "overflowShowAnimator")).start();
                } else if (v.getId() == R.id.exo_overflow_hide) {
                    ((Animator)field(layoutManager, null, "overflowHideAnimator")).start();
                }
                break;
            }
            case 6:
                // Opens the search on the map fragment's child fragment manager, so the search
                // lives and ends with that fragment.
                NavigationHelper.showSearch(((CruiseNavigationMapFragment)t).getChildFragmentManager()); break;
            case 7: {
                final BaseWebViewActivity i = (BaseWebViewActivity)t;
                // The KY_AUTO_CLOSE extra defaults to false. Only an intent that sets it to true
                // closes the web screen; otherwise the guide activity is started unless it is
                // already running.
                if (i.getIntent().getBooleanExtra("KY_AUTO_CLOSE", false)) { i.finish(); } else { GuideActivity.launchIfNotRunning(i); }
                break;
            }
            case 8:
                ((ItineraryMapActivity)t).openItinerary();
                break;
            case 9: {
                final SplashScreenFragment s = (SplashScreenFragment)t;
                // getClass() throws NullPointerException here when the target is null, before the
                // dialog call gets a null fragment.
                s.getClass();
                // The first argument is passed as null and the splash fragment as the second, so
                // the abort-download dialog is tied to that fragment.
                TripHelper.showAbortDownloadDialog(null, s);
                break;
            }
            case 10: {
                final RoutingMapFragment r = (RoutingMapFragment)t;
                // With no selected annotation, the destination info layout is hidden with
                // View.GONE (8); otherwise the selected annotation is shown again.
                if (r.selectedAnnotation == null) { r.destinationInfoLayout.setVisibility(8); } else { r.showSelectedAnnotation(); }
                break;
            }
            case 11: {
                final WebViewLandingDialog landingDialog = (WebViewLandingDialog)t;
                // A host parent fragment wins over a host activity. closeDialog runs afterwards whether or
                // not either host was found.
                if (landingDialog.getParentFragment() instanceof WebViewHost) {
                    final SplashScreenFragment hostFragment = (SplashScreenFragment)(WebViewHost)landingDialog.getParentFragment();
                    hostFragment.getClass();
                    if (!TravelUtils.isFragmentUnavailable(hostFragment)) { hostFragment.showFragment(new LoginFragment()); }
                } else if (landingDialog.getActivity() instanceof WebViewHost) {
                    final SplashScreenFragment hostActivity = (SplashScreenFragment)(WebViewHost)landingDialog.getActivity();
                    hostActivity.getClass();
                    if (!TravelUtils.isFragmentUnavailable(hostActivity)) { hostActivity.showFragment(new LoginFragment()); }
                }
                landingDialog.closeDialog();
                break;
            }
            case 12: {
                final Fragment passwordDialog = (WebViewPasswordDialog)t;
                passwordDialog.getClass();
                // Starts a preferences fetch whose result goes to a DelegatingHandler with code 13
                // and this password dialog, using the dialog's current activity.
                UserPrefs.fetchData(new DelegatingHandler(passwordDialog, 13), passwordDialog.getActivity());
                break;
            }
            case 13: {
                final DravoLiaCategoryFragment g = (DravoLiaCategoryFragment)t;
                // The category's current subject is read at click time and posted inside a
                // CounterHolder of kind 2. Whatever observes the activity-scoped browser view
                // model gets it as the holder's count.
                final int n = g.currentSubject;
                final LiveDataViewModel viewModel = BrowserStoreProvider.forActivity(g.getActivity());
                final CounterHolder holder = new CounterHolder(2);
                holder.count = n;
                ((GatedMutableLiveData)viewModel.liveData).postValue(holder);
                break;
            }
            case 14: {
                final ArticleListDialog dialog = (ArticleListDialog)t;
                // The tag is ArticleListFragment.class.toString(), so it matches only if the child
                // was added under that exact string.
                final Fragment child = dialog.getChildFragmentManager().findFragmentByTag(ArticleListFragment.class.toString());
                // The back click goes to the child first. The dialog is dismissed only when no
                // Activatable child is found or the child's handleBack() returns false.
                if (!(child instanceof Activatable) || !((Activatable)child).handleBack()) { dialog.dismiss(); }
                break;
            }
            case 15: {
                final app.listing.adapters.ItemListAdapter adapter = (app.listing.adapters.ItemListAdapter)t;
                // The activity is reached through the adapter's dateFormatter, cast to
                // GeofenceToggle, and that object's fragment. It is resolved at click time.
                final FragmentActivity activity = ((GeofenceToggle)adapter.dateFormatter).fragment.getActivity();
                BackgroundExecutor.runOnRender(new GuideActionTask(15, activity));
                break;
            }
            case 16: {
                final PoiMapFragment p = (PoiMapFragment)t;
                // The task is queued only when the POI index is 0 or more; an index of -1 or less
                // ignores the click.
                if (p.poi.index > -1) { BackgroundExecutor.runOnRender(new TaskDispatcher(p, 2)); }
                break;
            }
            case 17: {
                final InputModeDatePicker u = (InputModeDatePicker)t;
                // The confirm button's state follows the date selector's completeness as it is
                // before the input mode switches.
                u.confirmButton.setEnabled(u.getDateSelector().isSelectionComplete());
                // headerToggleButton is toggled first, so updateToggleContentDescription sees the new state.
                u.headerToggleButton.toggle();
                // inputMode flips between 0 and 1; any value other than 1 becomes 1.
                u.inputMode = ((u.inputMode == 1) ? 0 : 1);
                u.updateToggleContentDescription(u.headerToggleButton);
                u.startPickerFragment();
                break;
            }
            case 18:
                ((SafetyGoogleMapFragment)t).onActionButtonClick();
                break;
            case 19: {
                final BPlusFragment bplusFragment = (BPlusFragment)t;
                // Arguments are value then key: 2 is stored under should_ask_bplus_activation
                // before the screen closes.
                UserPrefs.getInstance(bplusFragment.getContext()).putInt(2, "should_ask_bplus_activation");
                bplusFragment.dismissOrGoBack();
                break;
            }
            case 20: {
                final Fragment backFragment = (BackButtonDismissFragment)t;
                backFragment.getClass();
                // A plain BackButtonDismissFragment inside a DialogFragment parent closes that
                // parent. A BackButtonFragment, or any fragment without a dialog parent, sends the
                // back press to its activity, which must be a BaseActivity.
                if (!(backFragment instanceof BackButtonFragment) && backFragment.getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment)backFragment.getParentFragment()).dismiss();
                } else {
                    ((BaseActivity)backFragment.getActivity()).onBackPressed();
                }
                break;
            }
            case 21:
                ((BaseActivity)((CancelButtonFragment)t).getActivity()).onBackPressed();
                break;
            case 22:
                ((PoiCouponPagerFragment)t).dismissOrGoBack();
                break;
            case 23:
                ((PoiPagerFragment)t).dismissOrGoBack();
                break;
            case 24: {
                final Fragment skipListFragment = (DravoLiaSkipListFragment)t;
                // Like code 20 but without the BackButtonFragment exception: any dialog parent is
                // dismissed, otherwise the activity handles back.
                if (skipListFragment.getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment)skipListFragment.getParentFragment()).dismiss();
                } else {
                    ((BaseActivity)skipListFragment.getActivity()).onBackPressed();
                }
                break;
            }
            case 25: {
                final AddToItineraryDialog a = (AddToItineraryDialog)t;
                a.getClass();
                // The negative-click callback runs before dismiss, while the dialog is still
                // attached.
                CallbackDialog.notifyNegativeClick(a);
                a.dismiss();
                break;
            }
            case 26:
                ((UserMessageDialog)t).dismiss();
                break;
            case 27: {
                final UpgradePopupFragment upgradePopup = (UpgradePopupFragment)t;
                upgradePopup.getClass();
                // The positive callback is sent before the popup is dismissed, the reverse outcome
                // of codes 25 and 28.
                CallbackDialog.notifyPositiveClick(upgradePopup);
                upgradePopup.dismiss();
                break;
            }
            case 28: {
                final CreateContactDialogFragment contactDialog = (CreateContactDialogFragment)t;
                contactDialog.getClass();
                CallbackDialog.notifyNegativeClick(contactDialog);
                // The keyboard is hidden from the activity's focus before the dialog goes away.
                AppUtils.hideKeyboardFromFocus(contactDialog.getActivity()); contactDialog.dismiss();
                break;
            }
            default: {
                // Any code with no case of its own lands here, so the target must then be an
                // EmailLoginFragment.
                final FragmentManager fragmentManager = ((EmailLoginFragment)t).findSupportFragmentManager();
                // Removing any earlier registration dialog under the same tag keeps two copies
                // from stacking. The tag here is getName(), and removal and show must keep using
                // the same form.
                CallbackDialog.removeFragment(fragmentManager, RegisterGuideFragment.class.getName());
                final RegisterGuideFragment registerFragment = new RegisterGuideFragment();
                // Style 0 is DialogFragment.STYLE_NORMAL, shown with the full-screen dialog theme.
                registerFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                // The registration fragment starts with an empty argument bundle, not the login
                // fragment's arguments.
                registerFragment.setArguments(new Bundle());
                registerFragment.show(fragmentManager, RegisterGuideFragment.class.getName());
                break;
            }
        }
    }

    // media3-ui keeps these members private; owner null means the object's own class.
    private static Object field(Object object, Class<?> owner, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            // This is why the callers pass PlayerControlView.class for its members.
            final java.lang.reflect.Field f = (owner == null ? object.getClass() : owner).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(object);
        } catch (ReflectiveOperationException e) {
            // A missing field or a denied read becomes an unchecked IllegalStateException that
            // keeps the cause, so onClick needs no checked handling.
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Object object, Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            // The parameter types must match the declared signature exactly, e.g.
            // RecyclerView.Adapter and View for displaySettingsWindow; a subtype of these does not
            // match.
            final java.lang.reflect.Method m = (owner == null ? object.getClass() : owner).getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(object, args);
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside the invoked method comes wrapped in
            // InvocationTargetException, which is also a ReflectiveOperationException, so it too
            // ends up here as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
