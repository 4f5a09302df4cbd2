/*
 * Opens a time picker for a TowDateTripItemFragment. Mode 0 prefills it from the arrival date with
 * first argument 1, and any other mode uses the departure date with 2. The fragment itself, its
 * child fragment manager and its context are passed along.
 */
package app.calendar2;

import android.view.View;

import com.velbevik.view.component.calendar.TowDateTripItemFragment;

import java.time.OffsetDateTime;

import app.datepicker.DbUtils;

public final class TripItemTimeClickListener implements View.OnClickListener  {
	public final TowDateTripItemFragment fragd;
	public final int mode;

	public TripItemTimeClickListener(TowDateTripItemFragment host, int start0OrEnd1) {
        this.mode = start0OrEnd1;
		fragd = host;
	}

	@Override
	public final void onClick(View v) {
	    if (this.mode == 0) {
            //Arrivée
            OffsetDateTime arrival = fragd.getArrivalDate();

            // The date returned by the fragment must be non-null, because its hour and minute are
            // read without a check.
            DbUtils.showTimePicker(1, arrival.getHour(), arrival.getMinute(), fragd, fragd.getChildFragmentManager(), fragd.getContext());
        } else {
            //Départ
            OffsetDateTime departure = fragd.getDepartureDate();

            DbUtils.showTimePicker(2, departure.getHour(), departure.getMinute(), fragd, fragd.getChildFragmentManager(), fragd.getContext());
        }

	}
}
