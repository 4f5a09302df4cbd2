/*
 * Shows a full-screen trip-creation dialog whose arguments carry an isCreate flag. On creation it
 * registers a child-fragment callback, it adjusts dialog input before inflating its layout, and
 * once the view exists it logs a "Create travel" view event.
 */
package app.ui.tripcreate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;
import app.travel.util.TravelUtils;
import app.util5.AppUtils;
import app.util5.EventReporter;

public class TripCreateDialog extends CallbackDialog {


	public static void showDialog(boolean isCreate, FragmentManager fragmentManager) {
		// Any earlier instance under the same class-name tag is removed first, so repeated calls
		// leave a single dialog showing.
		removeFragment(fragmentManager, 	
				TripCreateDialog.class.toString());

		TripCreateDialog fragment = new TripCreateDialog();
		fragment.setStyle(0, R.style.Theme_Mtrip_Dialog_FullScreen);

		Bundle args = new Bundle();
		args.putBoolean("isCreate", isCreate);
		fragment.setArguments(args);
		fragment.show(fragmentManager, 	
				TripCreateDialog.class.toString());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration follows super.onCreate, so the fragment's own state is restored before the
		// callback is attached.
		TravelUtils.registerChildFragmentCallback(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppUtils.adjustDialogInput(this);

		return inflater.inflate(R.layout.trip_create_dialog, container, false);
	}


	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		EventReporter.logActivityView(getContext(),
				"Create travel");
	}
}
