/*
 * Base for main screens that reacts to dialog buttons and activity results, and offers download
 * and location helpers. Key 59200 starts a purchase from either the negative or the positive
 * button, and only the positive button opens the URL carried as the dialog message. Request 309
 * stores its result as IS_GEOFENCE_ACTIVATED in UserPrefs.
 */
package com.velbevik.view;

import android.content.Intent;
import android.graphics.PixelFormat;

import androidx.annotation.CallSuper;

import com.alivetravel.app.R;
import com.velbevik.workers.BaseWorker;
import com.velbevik.workers.app.DownloadWorker;

import app.dialog2.DialogResultListener;
import app.location3.LocationStateListener;
import app.location3.LocationUtils;
import app.locale.UserPrefs;
import util.AppUtils;

public abstract class BaseMainActivity extends BaseInAppActivity implements DialogResultListener, LocationStateListener {

    private static final int REQUEST_RESOLVE_ERROR = 1001;

    public void errorDuringDownloadingTryAgainClick() {
        // The caller receives RESULT_CANCELED when this screen closes after a failed download.
        setResult(RESULT_CANCELED);

        // destroy the current activity
        finish();
    }

    public boolean isDownloading() {
        return BaseWorker.hasActiveWork(2020, getApplicationContext(), DownloadWorker.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_RESOLVE_ERROR && resultCode == RESULT_CANCELED) {
            // A cancelled result for REQUEST_RESOLVE_ERROR sends the user to the Play Store page
            // for Google Play services.
            AppUtils.openPlayStore(this, "com.google.android.gms");

        } else if (requestCode == 309) {
            // Only RESULT_OK stores true. A cancel or any other code stores false and overwrites
            // an earlier true.
            boolean isGeoFenceActivated = false;
            if (resultCode == RESULT_OK) {
                isGeoFenceActivated = true;
            }
            UserPrefs.getInstance(getApplicationContext()).putBoolean("IS_GEOFENCE_ACTIVATED", isGeoFenceActivated);
        }
    }

    @CallSuper
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // RGBA_8888 gives the window a 32-bit format with 8 bits per channel.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @CallSuper
    @Override
    public void onNegativeBtnClick(final int messageKey, final String message, final Object extraData) {
        if (messageKey == 59200) {
            BaseInAppActivity.onRequestBuy(this);
        }
    }

    @Override
    public void onNeutralBtnClick(int messageKey, String message, Object extraData) {

    }

    @CallSuper
    @Override
    public void onPositiveBtnClick(final int messageKey, final String message, final Object extraData) {
        if (messageKey == 59200) {
            BaseInAppActivity.onRequestBuy(this);

        } else if (messageKey == R.string.Link_will_be_opened_in_STRING__) {
            AppUtils.openUrlExternally(message, this);
        }
    }

    public void onTryCheckMemorySpace() {

    }

    public void requestLocation(final int priority, final boolean isBackground, final boolean isShowDialog) {
        // This activity goes along as the LocationStateListener, since the class implements that
        // interface.
        LocationUtils.requestLocation(priority, isBackground, isShowDialog, this);
    }
}
