/*
 * Opens the document list dialog when a row is tapped, passing the row's isBefore flag. The whole
 * item view is the click target, and isBefore is assigned from outside between binds.
 */
package app.trip.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.travel.destination.TripEntryActivity;

import app.dialog2.CallbackDialog;
import app.reminder.TripEntryResultHandler;
import app.trip.document.DocumentListFragment;
import app.util5.AppUtils;

public final class DatePickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public boolean isBefore;
	public final TextView nameView;
	public final TripEntryResultHandler navigator;

	public DatePickerViewHolder(View parent, TripEntryResultHandler activity) {
		super(parent);
		parent.setOnClickListener(this);
		navigator = activity;
		nameView = parent.findViewById(R.id.nameTV);
	}

	@Override
	public final void onClick(View view) {
		AppUtils.bounceView(view);
		// Read at tap time, so the dialog gets the flag of the item currently bound.
		final boolean isBefore = this.isBefore;
		final TripEntryActivity activity = navigator.activity;
		if (!activity.isFinishing()) {
			final FragmentManager fragmentManager = activity.getSupportFragmentManager();
			// The same class-name tag string is later given to show, so removal and display refer
			// to one dialog slot.
			CallbackDialog.removeFragment(fragmentManager, DocumentListFragment.class.toString());

			final DocumentListFragment dialog = new DocumentListFragment();
			final Bundle args = new Bundle();
			// The flag reaches the fragment through its arguments bundle under the "isBefore" key.
			args.putBoolean("isBefore", isBefore);
			dialog.setArguments(args);
			dialog.show(fragmentManager, DocumentListFragment.class.toString());
		}
	}

}
