/*
 * Dialog fragment built on CallbackDialog that shows the search_dialog_fragment layout. On
 * creation it registers itself through TravelUtils.registerChildFragmentCallback, and once its
 * view exists AppUtils.adjustDialogInput is applied to it.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

public class SearchDialogFragment extends CallbackDialog {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.search_dialog_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.adjustDialogInput(this);
    }
}
