/*
 * Dialog that shows the poi_around_me_dialog layout and, after the base dialog is set up, passes
 * itself to TravelUtils.registerChildFragmentCallback.
 */
package guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.travel.util.TravelUtils;

public class AroundMeDialogFragment extends CallbackDialog {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.poi_around_me_dialog, container, false);
    }
}
