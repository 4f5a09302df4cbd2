/*
 * Dialog that inflates the journal_dialog layout and registers itself through
 * TravelUtils.registerChildFragmentCallback.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.CallbackDialog;

import app.travel.util.TravelUtils;

public class JournalDialogFragment extends CallbackDialog {
	@Override public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in onCreate, after the superclass setup and before any view is
		// inflated.
		TravelUtils.registerChildFragmentCallback(this);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.journal_dialog, container, false);
	}
}
