package app.locale;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.i0_2;
import androidx.fragment.app.FragmentActivity;

import app.database.TravelDatabase;
import app.detail.AppDetailViewModel;
import app.detail.MapDetailViewModel;
import app.guide3.LoginViewActions;
import app.live.ActiveGatedLiveData;
import app.locate.AddPoiDialog;
import app.poi2.Poi;
import app.poi2.Trip;
import app.poi2.TripVisits;
import app.travel.util.TravelUtils;
import app.viewmodel5.ReloadViewModel;

import java.io.InputStream;

/**
 * Background work for the screens, switched on kind: target is the screen or model that asked
 * for it, data what it handed over. j0 runs in the background, B0 on the main thread.
 */
public final class MapDataTask extends i0_2 {
    public final int kind;
    public final Object target;
    public final Object fragment;
    public final Object data;

    public MapDataTask(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.fragment = target;
        this.data = data;
    }

    @Override
    public final void D0() {
        if (kind == 0) {
            ((LoginViewActions) target).showLoading();
        }
    }

    @Override
    public final Object j0() {
        switch (kind) {
            case 0: {
                FragmentActivity activity = (FragmentActivity) data;
                UserPrefs.logout(activity.getApplicationContext());
                return null;
            }
            case 6: {
                AddPoiDialog dialog = (AddPoiDialog) target;
                int poiId = TravelUtils.getIntCompat(dialog.getArguments(), "ID_POI_KEY");
                return Poi.loadPoiFull(poiId, TravelDatabase.getInstance(dialog.getContext()));
            }
            case 7: {
                // The picked picture, decoded for the form's preview.
                Context context = ((AddPoiDialog) target).getContext();
                if (context == null || data == null) {
                    return null;
                }
                try (InputStream in = context.getContentResolver().openInputStream((Uri) data)) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }
            case 19:
                return loadVisits((Trip) data, ((AppDetailViewModel) target).application);
            case 20:
                return loadVisits((Trip) data, ((MapDetailViewModel) target).application);
            case 23: {
                ReloadViewModel viewModel = (ReloadViewModel) target;
                return viewModel.factory.loadValue(data, viewModel.application);
            }
            default:
                return null;
        }
    }

    @Override
    public final void B0(Object result) {
        switch (kind) {
            case 0:
                ((LoginViewActions) target).hideLoading();
                return;
            case 6: {
                // The place being edited fills the form, and only then can it be deleted.
                AddPoiDialog dialog = (AddPoiDialog) target;
                Poi poi = (Poi) result;
                if (TravelUtils.isFragmentUnavailable(dialog) || poi == null) {
                    return;
                }
                dialog.presenter = poi;
                dialog.nameField.setText(poi.name);
                dialog.addressField.setText(poi.street);
                dialog.phoneField.setText(poi.phone);
                dialog.emailField.setText(poi.email);
                dialog.descriptionField.setText(poi.description);
                dialog.placeLatitude = poi.latitude;
                dialog.placeLongitude = poi.longitude;
                dialog.shareSwitch.setChecked(!poi.isPrivate);
                View deleteButton = (View) data;
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(dialog.clickListener);
                return;
            }
            case 7: {
                AddPoiDialog dialog = (AddPoiDialog) target;
                if (TravelUtils.isFragmentUnavailable(dialog) || result == null) {
                    return;
                }
                dialog.pictureView.setImageBitmap((Bitmap) result);
                return;
            }
            case 19:
            case 20:
            case 23:
                ((ActiveGatedLiveData) target).setValue(result);
                return;
            default:
                return;
        }
    }

    private static Cursor loadVisits(Trip trip, Application application) {
        if (trip == null) {
            return null;
        }
        return TripVisits.queryVisitDetails(trip.currentDayNumber, trip.id, TravelDatabase.getInstance(application));
    }
}
