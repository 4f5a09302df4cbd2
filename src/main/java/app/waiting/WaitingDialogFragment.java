/*
 * Shows and removes a waiting dialog that is always added under the same tag, so a new one
 * replaces the old one. The type code travels in the "param1" argument: onCreate reads it,
 * onCreateView picks a layout from it, and onDismiss uses it to decide whether to report to a
 * DialogResultListener. showForType maps a few accepted codes to show or dismiss and ignores all
 * others.
 */
package app.waiting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.alivetravel.app.R;

import app.dialog2.DialogResultListener;
import app.dialog2.BaseDialog;

import app.travel.util.TravelUtils;

public class WaitingDialogFragment extends BaseDialog {
    public int type;

    /**
     * Does nothing when the activity is destroyed and swallows any exception; the transaction is
     * committed even when no dialog was found.
     */
    public static void dismissExisting(LifecycleOwner host) {
        try {
            FragmentActivity activity = TravelUtils.getFragmentActivity(host);
            if (TravelUtils.isActivityDestroyed(activity)) {
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment baseFragment = fragmentManager.findFragmentByTag(WaitingDialogFragment.class.toString());
            if (baseFragment != null) {
                transaction.remove(baseFragment);
            }
            transaction.commit();
        } catch (Exception ignored) {

        }
    }

    public static void show(int type, LifecycleOwner host) {
        // The removal is queued before the new dialog's transaction, so repeated calls leave a
        // single dialog under the tag.
        dismissExisting(host);
        WaitingDialogFragment waitingDialogFragment = new WaitingDialogFragment();
        waitingDialogFragment.setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("param1", type);
        waitingDialogFragment.setArguments(bundle);
        waitingDialogFragment.show(TravelUtils.getFragmentManagerOf(host), WaitingDialogFragment.class.toString());
    }

    public static void showDefault(LifecycleOwner host) {
        show(56500, host);
    }

    public static void showForType(int type, LifecycleOwner host) {
        // Only four codes act: 346 only dismisses, and the other three show that code. Any other
        // code, including 59800, does nothing.
        try {
            FragmentActivity activity = TravelUtils.getFragmentActivity(host);
            if (TravelUtils.isActivityDestroyed(activity)) {
                return;
            }
            if (type == 56300) {
                show(56300, activity);
            } else if (type == 346) {
                dismissExisting(activity);
            } else if (type == 56500) {
                show(56500, activity);
            } else if (type == 59600) {
                show(59600, activity);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = TravelUtils.getIntCompat(getArguments(), "param1");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 56500 and 59800 use popup_waiting, 59600 uses popup_waiting_location, and any other
        // code, for example 56300, uses popup_waiting_with_text.
        return inflater.inflate(type == 56500 || type == 59800 ? R.layout.popup_waiting : type == 59600 ? R.layout.popup_waiting_location : R.layout.popup_waiting_with_text, container);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only type 59800 reports its dismissal, and only when arguments exist. A listening parent
        // fragment takes precedence over the activity.
        if (type == 59800) {
            if (getArguments() == null) {
                return;
            }
            if (getParentFragment() instanceof DialogResultListener) {
                ((DialogResultListener) getParentFragment()).onDialogDismiss(type);
            } else if (getActivity() instanceof DialogResultListener) {
                ((DialogResultListener) getActivity()).onDialogDismiss(type);
            }
        }
    }
}
