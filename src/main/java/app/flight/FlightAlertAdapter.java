/*
 * Backs a RecyclerView that lists flight trips, each with its invitees, plus an optional footer
 * row that carries a reserved item id. Row types come from getItemId, so that footer id drives
 * both getItemViewType and onCreateViewHolder. onBindViewHolder fills each flight row from its
 * FlightTrip. It then diffs the trip's invitee list into the row's nested PersonAdapter, and reads
 * the date and time formatters and the editing flag from the owning FlightAlertDialog. toJson
 * gathers the invitees of every flight row, keyed by trip id.
 */
package app.flight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.compat3.StringUtils;
import app.poi2.ItemDiffCallback;
import app.travel.util.AppContextHelper;
import app.travel.util.TravelUtils;
import app.trip.flight.FlightTrip;
import app.util5.AppUtils;

import com.alivetravel.app.R;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import ui.ImageLoader;

public final class FlightAlertAdapter extends RecyclerView.Adapter {
    /**
     * Owning dialog. Bound rows read its dateFormatter, timeFormatter and editing flag through it,
     * so binding can only happen between the dialog's onCreate and onDestroy, while those
     * formatters are set.
     */
    public final FlightAlertDialog fragment;
    /**
     * Backing list of FlightTrip entries. FlightAlertDialog.addPassenger replaces the whole
     * reference rather than editing it, and a null list counts as zero items.
     */
    public ArrayList items;

    public FlightAlertAdapter(FlightAlertDialog flightAlertDialog, ArrayList arrayList) {
        this.fragment = flightAlertDialog;
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final long getItemId(int i) {
        // The trip id doubles as the stable item id. When getItemOrNull gives null the method
        // returns -1, which never equals the footer id, so such a position is typed as a flight
        // row.
        FlightTrip flightTrip = (FlightTrip) AppUtils.getItemOrNull(i, this.items);
        if (flightTrip != null) {
            return flightTrip.id;
        }
        return -1L;
    }

    @Override
    public final int getItemViewType(int i) {
        // -40042523 marks the footer row; every other row is a flight
        return getItemId(i) == -40042523 ? -40042523 : 1001;
    }

    /**
     * Maps each flight's id, written as a decimal string, to its invitees JSON and skips the
     * footer row; for example, a trip with id 12 becomes key "12". If building or putting one
     * entry throws JSONException, only that entry is left out and the rest of the object is still
     * returned.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < getItemCount(); i++) {
            FlightTrip flightTrip = (FlightTrip) AppUtils.getItemOrNull(i, this.items);
            if (flightTrip.id != -40042523) {
                try {
                    jsonObject.put("" + flightTrip.id, flightTrip.toInviteesJson());
                } catch (JSONException unused) {
                }
            }
        }
        return jsonObject;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LinkedList linkedList;
        // Only flight rows are bound; the footer holder has no data to fill.
        if (getItemViewType(i) == 1001) {
            FlightViewHolder flightViewHolder = (FlightViewHolder) viewHolder;
            FlightTrip flightTrip = (FlightTrip) AppUtils.getItemOrNull(i, this.items);
            // Records the bound position in the holder. Holders are recycled, so this value must
            // be reset on every bind.
            flightViewHolder.parentPosition = i;
            FlightViewHolder.class.toString();
            Context context = flightViewHolder.itemView.getContext();
            TextView textView = flightViewHolder.departureView;
            textView.setVisibility(0);
            String str = flightTrip.companyLogo;
            ImageView imageView = flightViewHolder.logoView;
            // The logo loads only for a valid HTTP URL, cached under a name built from the URL's
            // file name in lowercase. Otherwise the view is hidden (8 is View.GONE, 0 is
            // View.VISIBLE).
            if (AppUtils.isValidHttpUrl(str)) {
                String lowerCase = AppUtils.getFileNameFromUrl(flightTrip.companyLogo).toLowerCase();
                imageView.setVisibility(0);
                ImageLoader.loadImageWithPath(StringUtils.concat("picture_company_logo_img_", lowerCase), flightTrip.companyLogo, AppContextHelper.getInstance(context).getImagePath(), imageView);
            } else {
                imageView.setVisibility(8);
            }
            String str2 = flightTrip.flightNumber;
            boolean isBlank = AppUtils.isBlank(str2);
            TextView textView2 = flightViewHolder.transportNumberView;
            // A blank flight number hides the view rather than showing empty text.
            if (isBlank) {
                textView2.setVisibility(8);
            } else {
                textView2.setText(str2);
                textView2.setVisibility(0);
            }
            // Null city and IATA values become empty strings, so a recycled row never keeps the
            // previous flight's text.
            String stringOrDefault = AppUtils.stringOrDefault(flightTrip.departureCity, "");
            textView.setText(stringOrDefault);
            String stringOrDefault2 = AppUtils.stringOrDefault(flightTrip.arrivalCity, "");
            flightViewHolder.arrivalView.setText(stringOrDefault2);
            String stringOrDefault3 = AppUtils.stringOrDefault(flightTrip.departureIata, "");
            flightViewHolder.codeDepartureView.setText(stringOrDefault3);
            String stringOrDefault4 = AppUtils.stringOrDefault(flightTrip.arrivalIata, "");
            flightViewHolder.codeArrivalView.setText(stringOrDefault4);
            TextView textView3 = flightViewHolder.jetLagView;
            // Time, duration and day-offset views all start hidden. They are revealed only when
            // the trip carries the matching times, so a recycled row cannot show stale values.
            textView3.setVisibility(8);
            TextView textView4 = flightViewHolder.timeDepartureView;
            textView4.setVisibility(8);
            TextView textView5 = flightViewHolder.timeArrivalView;
            textView5.setVisibility(8);
            TextView textView6 = flightViewHolder.durationView;
            textView6.setVisibility(8);
            View view = flightViewHolder.durationTitleView;
            view.setVisibility(8);
            boolean z = flightTrip.departureHasTime;
            FlightAlertAdapter flightAlertAdapter = flightViewHolder.owner;
            OffsetDateTime offsetDateTime = flightTrip.departureTime;
            if (z) {
                // Arrival time, duration and day offset need times at both ends. A departure time
                // alone shows only the departure clock.
                if (flightTrip.arrivalHasTime) {
                    String str3 = flightTrip.duration;
                    if (!AppUtils.isBlank(str3)) {
                        textView6.setText(str3);
                        view.setVisibility(0);
                        textView6.setVisibility(0);
                    }
                    OffsetDateTime offsetDateTime2 = flightTrip.arrivalTime;
                    // When daysBetween reports a non-zero difference, for example 1 for an arrival
                    // one day after departure, the offset label is filled and shown. A difference
                    // of 0 leaves it hidden.
                    int daysBetween = (int) app.util3.AppUtils.daysBetween(offsetDateTime, offsetDateTime2);
                    if (daysBetween != 0) {
                        textView3.setText(AppUtils.getTimeOffsetText(daysBetween, context));
                        textView3.setVisibility(0);
                    }
                    textView5.setVisibility(0);
                    textView5.setText(flightAlertAdapter.fragment.timeFormatter.format(offsetDateTime2));
                }
                textView4.setVisibility(0);
                textView4.setText(flightAlertAdapter.fragment.timeFormatter.format(offsetDateTime));
            }
            // The date line is always filled from the departure time, even when departureHasTime
            // is false.
            String format = flightAlertAdapter.fragment.dateFormatter.format(offsetDateTime);
            flightViewHolder.dateView.setText(format);
            String transportSymbol = AppUtils.getTransportSymbol("Plane");
            flightViewHolder.subjectIconView.setText(transportSymbol);
            // Replaces the nested person list by diffing the old invitees against the new ones and
            // dispatching the result. Only person rows that changed are updated, instead of the
            // whole list being reset.
            linkedList = flightTrip.invitees;
            PersonAdapter personAdapter = flightViewHolder.personAdapter;
            // The nested adapter is also told which flight position it belongs to.
            personAdapter.selectedPosition = i;
            LinkedList linkedList2 = personAdapter.persons;
            ItemDiffCallback itemDiffCallback = new ItemDiffCallback();
            itemDiffCallback.newItems = linkedList;
            itemDiffCallback.oldItems = linkedList2;
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(itemDiffCallback);
            personAdapter.persons = linkedList;
            diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(personAdapter));
            // Adding people is disabled while the dialog is in editing mode.
            flightViewHolder.addPersonView.setEnabled(!flightAlertAdapter.fragment.editing);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The footer view type gets a holder with nothing to bind; every other type is built as a
        // flight row tied to this adapter.
        if (i == -40042523) {
            return new EmptyViewHolder(TravelUtils.inflateView(viewGroup, R.layout.flight_alert_invitation_top_footer_holder));
        }
        return new FlightViewHolder(this, TravelUtils.inflateView(viewGroup, R.layout.flight_alert_invitation_holder));
    }
}
