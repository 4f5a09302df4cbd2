/*
 * Handles callbacks from the guide fragment, with the branch chosen by kind: a barcode scan
 * result, a permission result, or any other activity result. onDone serves the SimpleCallback
 * path. A scanned value starting with the app scheme is reported as a point of interest, and any
 * other value is opened as a document. A granted permission set or any other activity result opens
 * augmented reality, while a refused set shows the camera settings dialog.
 */
package app.guide13;

import android.content.Intent;

import com.alivetravel.app.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.velbevik.view.guide.GuideActivityFragment;

import java.util.Map;

import app.helpers2.AppHelpers;
import app.database2.TravelDataHelper;
import ui.SimpleCallback;
import app.poi.ui.PoiDialogFragment;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.trip.TripQueries;
import app.util5.AppUtils;

public final class GuideCallback implements SimpleCallback, ActivityResultCallback {
    public final int kind;
    public final GuideActivityFragment fragment;

    public GuideCallback(int kind, GuideActivityFragment guideActivityFragment) {
        this.kind = kind;
        this.fragment = guideActivityFragment;
    }

    @Override
    public void onDone() {
        GuideActivityFragment guideActivityFragment = this.fragment;
        guideActivityFragment.getClass();
        // onDone ignores kind and always acts as the augmented reality trip option.
        TripQueries.onTripOptionClicked(R.id.augmentedRealityBtn, guideActivityFragment);
    }

    @Override
    public void onActivityResult(Object obj) {
        GuideActivityFragment guideActivityFragment = this.fragment;
        switch (this.kind) {
            case 1:
                // barcode scan result
                ActivityResult result = (ActivityResult) obj;
                guideActivityFragment.getClass();
                int resultCode = result.getResultCode();
                // Any result code other than 0 is shown as a toast with its status code string,
                // and the data is not read. Only code 0 reaches the barcode.
                if (resultCode != 0) {
                    app.util3.AppUtils.showToast(guideActivityFragment.getActivity(), 0, CommonStatusCodes.getStatusCodeString(resultCode));
                    return;
                }
                Intent intent = result.getData();
                if (intent != null) {
                    Barcode barcode = (Barcode) intent.getParcelableExtra("Barcode");
                    if (barcode != null) {
                        String rawValue = barcode.rawValue;
                        // For example, a raw value with the app scheme prefix goes to reportPoi
                        // with code 61000. Any other value goes to openDocument unchanged.
                        if (rawValue.startsWith("guideapp://")) {
                            PoiDialogFragment.reportPoi(guideActivityFragment.getActivity(), rawValue, 61000);
                            return;
                        } else {
                            AppHelpers.openDocument(guideActivityFragment.getActivity(), rawValue);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 2:
                // permission request result
                Map map = (Map) obj;
                guideActivityFragment.getClass();
                // allTrue judges the whole permission map from the request at once, and that
                // single answer picks between opening augmented reality and the camera settings
                // dialog.
                if (AppUtils.allTrue(map)) {
                    TripQueries.openAugmentedReality(guideActivityFragment);
                    return;
                } else {
                    TravelDataHelper.showCameraSettingsDialog(guideActivityFragment);
                    return;
                }
            default:
                // The result is cast but not read, so this kind opens augmented reality whatever
                // the result was.
                ActivityResult activityResult = (ActivityResult) obj;
                guideActivityFragment.getClass();
                TripQueries.openAugmentedReality(guideActivityFragment);
                return;
        }
    }
}
