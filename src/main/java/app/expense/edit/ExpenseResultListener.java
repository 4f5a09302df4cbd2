/*
 * Receives the results of the four launchers ExpenseEditFragment registers, with requestCode
 * choosing how the result object is cast and handled. Picture results end in setPicture, while
 * permission and other results lead on to the camera through the fragment's deleteLauncher.
 */
package app.expense.edit;

import android.app.Activity;
import android.net.Uri;

import java.util.Map;

import app.util3.PermissionRequester;
import app.util5.AppUtils;
import app.database2.TravelDataHelper;

public final class ExpenseResultListener implements androidx.activity.result.ActivityResultCallback  {

    public final int requestCode;
    public final ExpenseEditFragment fragment;

    public ExpenseResultListener(ExpenseEditFragment fragment, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object resultObject) {
        switch (requestCode) {
            case 0: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) resultObject;
                ExpenseEditFragment fragment = this.fragment;

                // A cancelled or failed capture is ignored; on success the image is loaded from
                // the Uri that AppUtils.getImageUri gives for the context.
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }

                fragment.setPicture(AppUtils.getImageUri(fragment.getContext()));
                return;
            }
            case 1: {
                Uri selectedUri = (Uri) resultObject;

                this.fragment.setPicture(selectedUri);
                return;
            }
            case 2: {
                // The permission result map opens the camera only when AppUtils.allTrue accepts
                // it; otherwise the denial message is shown.
                Map mapPermissions = (Map) resultObject;
                ExpenseEditFragment fragment = this.fragment;

                if (AppUtils.allTrue(mapPermissions)) {
                    PermissionRequester.launchCamera(fragment.deleteLauncher, fragment);
                } else {
                    TravelDataHelper.showPermissionDeniedMessage(fragment);
                }

                return;
            }
            default:
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) resultObject;
                ExpenseEditFragment fragment = this.fragment;

                // The result is not inspected here: the camera is launched whatever code came
                // back.
                PermissionRequester.launchCamera(fragment.deleteLauncher, fragment);
                return;
        }
    }
}
