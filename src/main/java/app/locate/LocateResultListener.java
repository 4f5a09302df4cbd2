/*
 * Receives activity results for an AddPoiDialog, with the request type fixed at construction
 * saying how to read the result object. Type 0 takes an ActivityResult for a picture. Type 1 reads
 * the position and zoom returned by the map screen and, when a new place is being added, opens it
 * with openPoiAfterSave. Any other type receives a Uri directly. Both picture paths store the URI,
 * clear hasChanged and submit a MapDataTask in mode 7.
 */
package app.locate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.util5.AppUtils;

import app.locale.MapDataTask;

import app.executor2.BackgroundExecutor;

public final class LocateResultListener implements ActivityResultCallback {

    public final int requestType;
    public final AddPoiDialog fragment;

    public LocateResultListener(AddPoiDialog fragment, int type) {
        this.requestType = type;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (requestType) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                AddPoiDialog addPoiDialog = fragment;
                // -1 is Activity.RESULT_OK; a cancelled result leaves the dialog untouched.
                if (result.getResultCode() == -1) {
                    Context context = addPoiDialog.getContext();
                    Uri uri = AppUtils.getImageUri(context);
                    // The URI comes from AppUtils.getImageUri for the dialog's context; the steps
                    // after that are the same as in the default branch.
                    addPoiDialog.hasChanged = false;
                    addPoiDialog.imageUri = uri;
                    BackgroundExecutor.submit(new MapDataTask(addPoiDialog, uri, 7));
                }
                break;
            case 1:
                result = (ActivityResult) obj;
                addPoiDialog = fragment;
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    // With no returned intent or bundle, the earlier coordinates stay as they are,
                    // but the add-mode step below still runs.
                    if (intent != null) {
                        Bundle bundle = intent.getBundleExtra("LOCATION_BUNDLE_KEY");
                        if (bundle != null) {
                            addPoiDialog.placeLatitude = bundle.getDouble("center_latitude_key");
                            addPoiDialog.placeLongitude = bundle.getDouble("center_longitude_key");
                            addPoiDialog.defaultTitleId = bundle.getInt("com.velbevik.osm.views.zoom");
                        }
                    }
                    // Only in add mode: the poi id comes from ID_POI_KEY and is -1 without
                    // arguments, while Bundle.getInt gives 0 if the key is missing.
                    if (!addPoiDialog.isEditMode) {
                        Bundle args = addPoiDialog.getArguments();
                        int poiId = -1;
                        if (args != null) {
                            poiId = args.getInt("ID_POI_KEY");
                        }
                        addPoiDialog.openPoiAfterSave(poiId);
                    }
                }
                break;
            // Here the result object is the Uri itself, with no result code to check.
            default:
                Uri uri2 = (Uri) obj;
                AddPoiDialog activity = fragment;
                activity.hasChanged = false;
                activity.imageUri = uri2;
                BackgroundExecutor.submit(new MapDataTask(activity, uri2, 7));
        }

    }
}
