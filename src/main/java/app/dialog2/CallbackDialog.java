/*
 * Sends dialog results back to the host: the parent fragment if it implements
 * DialogResultListener, otherwise the activity if it does, otherwise nobody. The request code, the
 * data string and the optional Intent all come from the fragment's arguments Bundle, so a fragment
 * without arguments reports nothing. Static helpers remove a fragment by tag, and dismissLoading
 * clears the one tagged "loading". onDismiss reports the stored request code each time a dialog
 * with arguments is dismissed.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.travel.util.TravelUtils;

public class CallbackDialog extends BaseDialog {

    /**
     * Looks the tag up in the given manager and commits a removal only when a fragment is found.
     * Any exception is swallowed, including the NullPointerException that a null manager causes.
     */
    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        try {
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                ft.remove(fragment);
                ft.commit();
            }
        } catch (Exception ignore) {
        }
    }

    public static void dismissLoading(androidx.lifecycle.LifecycleOwner hasLifecycle) {
        FragmentManager fragmentManager = TravelUtils.getFragmentManagerOf(hasLifecycle);
        if (fragmentManager == null) {
            return;
        }
        // Only a fragment added under exactly the tag "loading" is removed.
        CallbackDialog.removeFragment(fragmentManager, "loading");
    }

    public static void notifyNegativeClick(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        // The parent fragment takes precedence over the activity. The request code is read with
        // getInt, so a missing key yields 0. The Intent is read from the custom-data key.
        if (fragment.getParentFragment() instanceof DialogResultListener) {
            ((DialogResultListener) fragment.getParentFragment()).onNegativeBtnClick(
                    args.getInt("facebook-session"),
                    args.getString("KY_DATA"),
                    TravelUtils.getParcelableCompat(args,
                            "KY_CUST_DATA", Intent.class));
        } else if (fragment.getActivity() instanceof DialogResultListener) {
            ((DialogResultListener) fragment.getActivity()).onNegativeBtnClick(
                    args.getInt("facebook-session"),
                    args.getString("KY_DATA"),
                    TravelUtils.getParcelableCompat(args,
                            "KY_CUST_DATA", Intent.class));
        }
    }

    public static void notifyPositiveClick(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        // Forwards the data string stored in the arguments. notifyPositiveClickWithData lets a
        // caller send a different string while keeping the stored request code and Intent.
        notifyPositiveClickWithData(fragment, args.getString(
                "KY_DATA"));
    }

    public static void notifyPositiveClickWithData(Fragment fragment, String data) {
        if (fragment == null) {
            return;
        }
        // Arguments are still required even though data is passed in, because the request code and
        // the Intent are read from them.
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        if (fragment.getParentFragment() instanceof DialogResultListener) {
            ((DialogResultListener) fragment.getParentFragment())
                    .onPositiveBtnClick(
                            args.getInt("facebook-session"),
                            data, TravelUtils.getParcelableCompat(args,
                                    "KY_CUST_DATA", Intent.class));
        } else if (fragment.getActivity() instanceof DialogResultListener) {
            ((DialogResultListener) fragment.getActivity())
                    .onPositiveBtnClick(
                            args.getInt("facebook-session"),
                            data, TravelUtils.getParcelableCompat(args,
                                    "KY_CUST_DATA", Intent.class));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after BaseDialog has released its delegate. The host then receives the stored
        // request code, however the dialog was closed.
        super.onDismiss(dialog);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (getParentFragment() instanceof DialogResultListener) {
            ((DialogResultListener) getParentFragment()).onDialogDismiss(
                    args.getInt("facebook-session")
            );
        } else if (getActivity() instanceof DialogResultListener) {
            ((DialogResultListener) getActivity()).onDialogDismiss(
                    args.getInt("facebook-session")
            );
        }
    }

}
