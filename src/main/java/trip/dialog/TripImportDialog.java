/*
 * Full-screen dialog opened through showDialog, which passes the mode as an argument; its view
 * creation inflates the layout and wires the back button to a ClickDispatcher.
 */
package trip.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.travel.util.TravelUtils;

import app.util5.AppUtils;

import app.ui2.ClickDispatcher;

public class TripImportDialog extends CallbackDialog
{
    public static void showDialog(int mode, FragmentManager manager)
    {
        String TAG = TripImportDialog.class.toString();
        // Any fragment already under this tag goes to removeFragment first; show uses the same tag
        // below.
        CallbackDialog.removeFragment(manager, TAG);
        TripImportDialog dialog = new TripImportDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle args = new Bundle();
        // Kept in the arguments so the value is restored with the fragment after recreation.
        args.putInt("MODE_KEY", mode);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TravelUtils.registerChildFragmentCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        AppUtils.adjustDialogInput(this);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.trip_import_dialog, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstance)
    {
        super.onViewCreated(view, savedInstance);
        View backBtn = view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new ClickDispatcher(this, 20));
    }
}
