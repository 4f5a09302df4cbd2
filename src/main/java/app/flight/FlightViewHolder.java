/*
 * Holds the views of one flight row and builds a nested person list for that row, backed by its
 * own PersonAdapter. The constructor looks up each view, sets the icon font, and wires the inner
 * RecyclerView with spacing, a layout manager and an adapter that starts empty. Clicking the
 * add-person view opens a contact picker dialog in the owning fragment. The picker is told which
 * flight row it came from through parentPosition.
 */
package app.flight;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivetravel.app.R;
import com.velbevik.view.adapter.decorator.UtilsRecyclerView$SpeedyLinearLayoutManager;

import java.util.LinkedList;

import app.contacts.picker.ContactPickerFragment;
import app.dialog2.CallbackDialog;
import app.travel.list.SpacingDecoration;
import app.util5.AppUtils;
import app.util5.FontLoader;

public final class FlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView departureView;
    public final TextView arrivalView;
    public final TextView dateView;
    public final TextView subjectIconView;
    public final ImageView logoView;
    public final TextView transportNumberView;
    public final TextView durationView;
    public final TextView durationTitleView;
    public final TextView codeDepartureView;
    public final TextView codeArrivalView;
    public final TextView timeDepartureView;
    public final TextView timeArrivalView;
    public final View addPersonView;
    public final TextView jetLagView;
    public final FlightAlertAdapter owner;
    public final PersonAdapter personAdapter;
    /**
     * Index of the flight this row shows; it is read on each add-person click, so it must hold the
     * row's index before the row can be clicked.
     */
    public int parentPosition;


    public FlightViewHolder(FlightAlertAdapter o, View itemView) {
        super(itemView);

        this.owner = o;

        departureView = itemView.findViewById(R.id.departureTV);
        arrivalView = itemView.findViewById(R.id.arrivalTV);

        final Context context = itemView.getContext();
        dateView = itemView.findViewById(R.id.dateTV);
        subjectIconView = itemView.findViewById(R.id.iconSubject1ITV);
        {
            subjectIconView.setTypeface(FontLoader.getAppTypeface(context));
        }

        logoView = itemView.findViewById(R.id.headerTransportLogoIV);
        transportNumberView = itemView.findViewById(R.id.transportNumberValueTV);

        final RecyclerView personsRV = itemView.findViewById(R.id.personListRV);
        final Context fmContext = o.fragment.getContext();
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates skip
        // a full relayout of the list.
        personsRV.setHasFixedSize(true);

        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        // One density-independent pixel converted to pixels and truncated: at density 2.75 the
        // value 2.75 is stored as 2.
        final int spacing = (int) AppUtils.dpToPx(1, displayMetrics);
        final SpacingDecoration decoration = new SpacingDecoration(spacing, 1);
        // Index -1 appends the decoration after any already added.
        personsRV.addItemDecoration(decoration, -1);

        // Starts with an empty list, so the inner list shows no rows until the adapter's persons
        // list holds items.
        final PersonAdapter personAdapter= new PersonAdapter(o.fragment, new LinkedList<>());
        final RecyclerView.LayoutManager dataLayoutManager = new UtilsRecyclerView$SpeedyLinearLayoutManager(fmContext);
        personsRV.setLayoutManager(dataLayoutManager);
        personsRV.setAdapter(personAdapter);
        this.personAdapter = personAdapter;

        addPersonView = itemView.findViewById(R.id.addPersonLL);
        // The holder itself is the listener; onClick acts only for this view's id.
        addPersonView.setOnClickListener(this);

        durationView = itemView.findViewById(R.id.transportDurationTV);
        durationTitleView = itemView.findViewById(R.id.durationTitleTV);
        codeDepartureView =  itemView.findViewById(R.id.codeDepartureTitleTV);
        codeArrivalView =  itemView.findViewById(R.id.codeArrivalTitleTV);
        timeDepartureView=  itemView.findViewById(R.id.timeDepartureTV);
        timeArrivalView =   itemView.findViewById(R.id.timeArrivalTV);
        jetLagView = itemView.findViewById(R.id.jetLagCountTV);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.addPersonLL) {
            final int flightPosition = this.parentPosition;
            final FragmentManager fm = this.owner.fragment.getChildFragmentManager();
            // The tag comes from the picker class, so the removal and the show below use the same
            // fragment tag.
            final String tag = ContactPickerFragment.class.toString();
            CallbackDialog.removeFragment(fm, tag);
            final ContactPickerFragment pickerF = new ContactPickerFragment();
            // Style 0 is DialogFragment.STYLE_NORMAL, themed with the translucent alert style.
            pickerF.setStyle(0, R.style.MtripAlertDialogStyle_translucent);
            final Bundle args = new Bundle();
            // The flight index is captured at click time and handed to the picker as its
            // "parentPosition" argument.
            args.putInt("parentPosition", flightPosition);
            pickerF.setArguments(args);
            pickerF.show(fm, tag);
        }
    }
}
