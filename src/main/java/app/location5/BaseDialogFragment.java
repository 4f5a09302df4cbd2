/*
 * Shares lifecycle plumbing among the fragments built on it. It reads the user preferences in
 * onCreate and sets up two activity result launchers in onViewCreated. In onDestroy it releases
 * both launchers and drops the preferences. The negative button of dialogs 56800 and 58600 sends a
 * wireless settings intent through one of those launchers. Helper methods walk up the parent
 * fragment chain to dismiss an enclosing dialog, fall back to the activity's back button, or find
 * the host or address provider. The dialog and location listener callbacks are empty hooks for
 * subclasses.
 */
package app.location5;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevik.view.BaseActivity;
import com.velbevik.view.BaseInAppActivity;
import com.velbevik.view.LabeledItem;
import com.velbevik.view.search.SearchFragment;

import app.callback2.CallbackAdapter;
import callback.DelayedCallback;
import app.database.TravelDatabase;
import app.dialog2.DialogResultListener;
import app.location3.LocationStateListener;
import app.locale.UserPrefs;
import androidx.activity.result.ActivityResultLauncher;
import app.search.AddressProvider;
import app.travel.util.TravelUtils;

public class BaseDialogFragment extends Fragment implements DialogResultListener, LocationStateListener {
    /**
     * Set in onCreate and nulled in onDestroy, so it is null outside that span.
     */
    public UserPrefs preferences;
    /**
     * Carries the wireless settings intent for dialog 56800. It is set in setupButtonCallbacks and
     * released in onDestroy.
     */
    public ActivityResultLauncher primaryCallback;
    /**
     * Carries the wireless settings intent for dialog 58600, with the same lifetime as
     * primaryCallback.
     */
    public ActivityResultLauncher secondaryCallback;

    /**
     * Only the direct parent is checked. Otherwise the activity is cast to BaseActivity, and the
     * cast throws if the activity is not one.
     */
    public void dismissOrGoBack() {
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        } else {
            ((BaseActivity) getActivity()).backButton();
        }
    }

    /**
     * Looks two levels up: the parent dialog first, then the grandparent dialog, and otherwise the
     * activity's back button. For example, a fragment inside a plain fragment inside a dialog
     * dismisses that outer dialog.
     */
    public final void dismissNestedOrGoBack() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        } else if (fragment == null || !(fragment.getParentFragment() instanceof DialogFragment)) {
            ((BaseActivity) getActivity()).backButton();
        } else {
            ((DialogFragment) fragment.getParentFragment()).dismiss();
        }
    }

    /**
     * Unlike the other helpers, this does nothing when no dialog is found. It reaches the
     * grandparent only through a SearchFragment parent.
     */
    public final void dismissSearchDialog() {
        if (!TravelUtils.isFragmentUnavailable(this)) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            } else if ((fragment instanceof SearchFragment) && (fragment.getParentFragment() instanceof DialogFragment)) {
                ((DialogFragment) fragment.getParentFragment()).dismiss();
            }
        }
    }

    public final TravelDatabase getSettingsHelper() {
        return TravelDatabase.getInstance(getContext());
    }

    /** The same database under the name most screens use. */
    public final TravelDatabase getDatabase() {
        return getSettingsHelper();
    }

    public final TravelDatabase getTravelDatabase() {
        return getSettingsHelper();
    }

    /**
     * Prefers the parent fragment over the activity, and returns null when neither is a
     * LabeledItem.
     */
    public final LabeledItem getHostCallback() {
        if (getParentFragment() instanceof LabeledItem) {
            return (LabeledItem) getParentFragment();
        }
        if (getActivity() instanceof LabeledItem) {
            return (LabeledItem) getActivity();
        }
        return null;
    }

    /**
     * Checks the activity first, then the parent, then the grandparent, and returns null if none
     * is an AddressProvider.
     */
    public final AddressProvider getActivityCallback() {
        if (getActivity() instanceof AddressProvider) {
            return (AddressProvider) getActivity();
        }
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            if (fragment instanceof AddressProvider) {
                return (AddressProvider) fragment;
            }
            if (fragment.getParentFragment() instanceof AddressProvider) {
                return (AddressProvider) fragment.getParentFragment();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.preferences = UserPrefs.getInstance(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TravelUtils.unregisterLauncher(this.primaryCallback);
        this.primaryCallback = null;
        TravelUtils.unregisterLauncher(this.secondaryCallback);
        this.secondaryCallback = null;
        this.preferences = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A subclass overriding onViewCreated must call super, or the launchers used by the dialog
        // buttons stay unset.
        setupButtonCallbacks();
    }

    @Override
    public void onDialogDismiss(int dialogId) {
    }

    @Override
    public void onLocationReceived(int requestCode, Location location) {
    }

    @Override
    public void onLocationWaitingEnd(int requestCode) {
    }

    @Override
    public void onLocationWaitingStart(int requestCode) {
    }

    @Override
    public void onNegativeBtnClick(int dialogId, String str, Object obj) {
        // Both ids open the wireless settings and differ only in which launcher carries the
        // intent. Any other id is ignored.
        if (dialogId == 56800) {
            TravelUtils.launchIntent(new Intent("android.settings.WIRELESS_SETTINGS"), this.primaryCallback);
        }
        if (dialogId == 58600) {
            TravelUtils.launchIntent(new Intent("android.settings.WIRELESS_SETTINGS"), this.secondaryCallback);
        }
    }

    @Override
    public void onNeutralBtnClick(int dialogId, String str, Object obj) {
    }

    @Override
    public void onPositiveBtnClick(int dialogId, String str, Object obj) {
        // Only dialog 56800 has a positive action, which subclasses supply by overriding
        // onPositiveAction.
        if (dialogId == 56800) {
            onPositiveAction();
        }
    }

    public final FragmentManager findSupportFragmentManager() {
        FragmentActivity activity = getActivity();
        // Returns null while the fragment is not attached to an activity.
        if (activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    public boolean isFragmentUnavailable() {
        return TravelUtils.isFragmentUnavailable(this);
    }

    public final boolean isUnavailable() {
        return isFragmentUnavailable();
    }

    public final boolean isViewDestroyed() {
        return isFragmentUnavailable();
    }

    public final boolean isPreviewMode() {
        return BaseInAppActivity.isPreview(getContext());
    }

    @Override
    public void onLocationOutOfBound(int requestCode, Location location) {
    }

    public void onPositiveAction() {
    }

    public void setupButtonCallbacks() {
        // Overridable. A subclass that replaces this method without calling super leaves both
        // launchers null.
        this.primaryCallback = TravelUtils.registerContractLauncher4(new CallbackAdapter(this, 6), this);
        this.secondaryCallback = TravelUtils.registerContractLauncher4(new DelayedCallback(23), this);
    }
}
