/*
 * Callbacks owned by a PoiDetailFragment, with kind picking the behaviour. Kind 0 receives an
 * ActivityResult and any other kind a Uri; both start a TripEntryTask on the IO executor for the
 * fragment's poi. As a window insets listener it records the status bar's top inset on the
 * fragment and reapplies the toolbar margins.
 */
package app.poi.detail;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.executor2.BackgroundExecutor;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import app.reminder.TripEntryTask;
import app.result.ResultCallback;
import androidx.activity.result.ActivityResult;
import app.util5.AppUtils;

public final class PoiCallbacks
        implements ResultCallback, OnApplyWindowInsetsListener {

    public final int kind;
    public final PoiDetailFragment fragment;

    public PoiCallbacks(PoiDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {

        switch (kind) {

            case 0: {
                ActivityResult value = (ActivityResult) result;
                PoiDetailFragment fragment = this.fragment;
                // -1 is Activity.RESULT_OK, so a cancelled result, or a fragment without a poi,
                // does nothing. The image Uri comes from AppUtils, not from the result.
                boolean activityResult = value.getResultCode() == -1;
                if (activityResult && fragment.poi != null) {
                    Uri uri = AppUtils.getImageUri(fragment.getContext());
                    int poiId2 = fragment.poi.poiId2;
                    int contextTripId = 81;
                    Context context = fragment.getContext();
                    BackgroundExecutor.runOnIo(new TripEntryTask(fragment, context, uri, contextTripId, poiId2));
                }
                return;
            }

            default: {
                Uri uri = (Uri) result;
                PoiDetailFragment fragment = this.fragment;
                // Reads poi without a null check, so the fragment must already hold its poi when
                // this runs.
                int poiId2 = fragment.poi.poiId2;
                Context context = fragment.getContext();
                BackgroundExecutor.runOnIo(new TripEntryTask(fragment, context, uri, 81, poiId2));
                return;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        PoiDetailFragment fragment = this.fragment;
        // Stores only the top status bar inset, which updateToolbarMargin writes into both motion
        // constraint sets. The insets are then passed on unchanged to the view's default handling.
        fragment.topInset = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        fragment.updateToolbarMargin();
        return ViewCompat.onApplyWindowInsets(v, windowInsets);
    }
}
