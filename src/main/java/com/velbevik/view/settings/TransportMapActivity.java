/*
 * Shows a transport map image in a zoomable ImageViewTouch. Creation sets the layout, logs a
 * screen-view event and hands this activity to MapImageLoader on the IO executor. The mapView
 * reference is dropped in onDestroy.
 */
package com.velbevik.view.settings;

import android.os.Bundle;

import com.alivetravel.app.R;
import com.velbevik.view.BaseActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import app.currency.MapImageLoader;
import app.executor2.BackgroundExecutor;
import app.util5.EventReporter;

public class TransportMapActivity extends BaseActivity {
    public ImageViewTouch mapView;

    @Override
    public final void backButton() {
        this.finish();
    }

    @Override
    public final void onCreateValidate(Bundle b) {
        super.onCreateValidate(b);
        setContentView(R.layout.guide_more_subway_activity);
        EventReporter.logActivityView(getApplicationContext(), "Subway map");
        // The loader runs off the main thread, so reading the image does not block the UI.
        BackgroundExecutor.runOnIo(new MapImageLoader(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The view reference is cleared so that nothing held by this activity points at the
        // destroyed layout.
        mapView = null;
    }
}
