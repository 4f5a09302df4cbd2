/*
 * Click handler for UpdateSyncFragment buttons, where kind chooses the action. Kind 0 shows the
 * abort-download dialog, kinds 1 and 2 share the trip through the fragment's syncObserver, and any
 * other kind shows a full-screen ShareItemFragment. Kind 1 shares only when the network check
 * passes and no preview upgrade popup is shown, while kind 2 shares without either check.
 */
package app.task4;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.dialog2.UpgradePopupFragment;
import app.share2.ShareItemFragment;
import app.travel.util.TravelUtils;
import app.trip.support.TripHelper;

public final class UpdateSyncClickListener implements View.OnClickListener {
    public final int kind;
    public final UpdateSyncFragment target;

    public UpdateSyncClickListener(UpdateSyncFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    UpdateSyncFragment fragment = this.target;
                    TripHelper.showAbortDownloadDialog(null, fragment);
                    return;
                }
            case 1:
                {
                    UpdateSyncFragment fragment = this.target;
                    StateObserver observer = fragment.syncObserver;
                    FragmentActivity activity = fragment.getActivity();
                    // Sharing goes ahead only when ensureNetworkWithLater returns true and
                    // showIfPreview returns false; otherwise the click ends here.
                    if (TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, activity) && !UpgradePopupFragment.showIfPreview(activity)) {
                        TravelUtils.shareTrip(observer, fragment);
                    }
                    return;
                }
            case 2:
                {
                    UpdateSyncFragment fragment = this.target;
                    TravelUtils.shareTrip(fragment.syncObserver, fragment);
                    return;
                }
            default:
                {
                    FragmentManager childFragmentManager = this.target.getChildFragmentManager();
                    // The class's toString serves as the tag for both the removal and the show, so
                    // the two must stay the same.
                    CallbackDialog.removeFragment(childFragmentManager, ShareItemFragment.class.toString());
                    ShareItemFragment shareFragment = new ShareItemFragment();
                    // Style 0 is DialogFragment.STYLE_NORMAL, combined with the full-screen theme;
                    // an empty Bundle is set so that the fragment's arguments are not null.
                    shareFragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
                    shareFragment.setArguments(new Bundle());
                    shareFragment.show(childFragmentManager, ShareItemFragment.class.toString());
                    return;
                }
        }
    }
}
