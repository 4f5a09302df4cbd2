package app.task4;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.dialog2.CallbackDialog;
import app.search.SearchDialogFragment;

import com.alivetravel.app.R;

/**
 * The full-screen search an itinerary opens to add places; the chosen place goes back through the
 * child fragment callbacks of the itinerary.
 */
public final class GeniusSearchDialog extends SearchDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        CallbackDialog.removeFragment(fragmentManager, GeniusSearchDialog.class.toString());
        GeniusSearchDialog dialog = new GeniusSearchDialog();
        dialog.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);
        Bundle bundle = new Bundle();
        bundle.putBoolean("K_I_D_M", false);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, GeniusSearchDialog.class.toString());
    }
}
