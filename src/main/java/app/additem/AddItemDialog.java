/*
 * Shows a full-screen dialog that lists ways to add items to a trip, then sends a tapped option to
 * the matching creation screen. The option list comes from AddItemViewModel through the base list
 * fragment, which this class sets up with its layout, view model class and a MultiTypeAdapter.
 * Taps arrive in accept. A forwarding-email row shows a toast, and the calendar row opens an
 * agenda picker bounded by the trip dates. Other keyed rows open flight, accommodation, trip-item
 * or activity screens once a network check passes. A launcher subscription is registered in
 * onViewCreated and released in onDestroy.
 */
package app.additem;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alivetravel.app.R;

import app.dialog2.BaseListFragment;
import app.dialog2.CallbackDialog;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.ItemCallback;

import app.recycler.MultiTypeAdapter;

import app.util5.AppUtils;

import app.agenda2.AgendaFragment;
import app.flightsearch.AddFlightFragment;
import app.trip.dialog.AddTripItemDialog;
import app.trip.support.TripHelper;
import app.ui2.ClickDispatcher;
import app.route2.SwitchingObserver;

import app.activityadd.ActivityAddDialog;
import app.accommodation.AccommodationAddDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;

import launcher.ActivityLauncher;

public class AddItemDialog
extends BaseListFragment<ItemOption, ArrayList<ItemOption>, AddItemViewModel, MultiTypeAdapter>
{
    /**
     * Set in onViewCreated, then released and cleared in onDestroy; it is null outside that span.
     */
    public ActivityLauncher subscription;

    /**
     * Removes any fragment already shown under the class-name tag before showing a new one, so
     * repeated calls leave one dialog rather than a stack. The argument bundle is empty.
     */
    public static void showDialog(final FragmentManager manager)
    {
        CallbackDialog.removeFragment(manager, AddItemDialog.class.toString());

        final AddItemDialog fragment = new AddItemDialog();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);

        final Bundle args = new Bundle();
        fragment.setArguments(args);

        fragment.show(manager, AddItemDialog.class.toString());
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.add_item_to_travel_dialog;
    }

    @Override
    public final Class getViewModelClass()
    {
        return AddItemViewModel.class;
    }

    @Override
    public final MultiTypeAdapter createAdapter(final ItemCallback urlEntry)
    {
        return new MultiTypeAdapter(urlEntry, 5);
    }

    @Override
    public final void accept(final Object o)
    {
        // The tapped entry arrives as an Object, so any argument that is not an ItemOption fails
        // this cast. A type 1 row returns after its optional toast; every other row is routed by
        // its key.
        final ItemOption item = (ItemOption)o;
        // type 1 is the forwarding e-mail row
        if(1 == item.getType())
        {
            // The toast appears only when the row carries a forwarding address; a blank address
            // shows nothing.
            if(!AppUtils.isBlank(item.forwardAddress))
                app.util3.AppUtils.showToastRes(R.string.Email_has_been_copied_to_your_clipboard, getActivity(), Toast.LENGTH_SHORT);
            return;
        }

        final String key = item.key;
        if("add_from_calendar".equalsIgnoreCase(key))
        {
            // Both dates come from the view model: the trip's first date and the end of day of its
            // second date, or both null when the trip has no dates.
            final LocalDateTime minDate = item.startDate;
            final LocalDateTime maxDate = item.endDate;

            final FragmentManager fm = getFragmentManagerOrNull();
            CallbackDialog.removeFragment(fm, AgendaFragment.class.toString());

            final AgendaFragment dialog = new AgendaFragment();
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);

            final Bundle args = new Bundle();
            // The range is passed as epoch seconds under the keys dtstart and dtend.
            args.putLong("dtstart", app.util3.AppUtils.toEpochSeconds(minDate));
            args.putLong("dtend", app.util3.AppUtils.toEpochSeconds(maxDate));
            dialog.setArguments(args);

            dialog.show(fm, AgendaFragment.class.toString());
        }
        else if(!AppUtils.isBlank(key) && TripHelper.ensureNetworkWithLater(R.string.You_are_not_connected_to_the_Internet, this))
        {
            // map the item key to the kind of entry to create
            final int index;
            // A blank key or a failed network check skips routing entirely. Unlike the
            // case-insensitive calendar check above, this match is case-sensitive: "Plane" maps to
            // 0, but "plane" falls to -1.
            switch(AppUtils.stringOrDefault(key, ""))
            {
                case "Plane":
                    index = 0;
                    break;
                case "accommodation":
                    index = 1;
                    break;
                case "restaurant":
                    index = 2;
                    break;
                case "meeting":
                    index = 3;
                    break;
                case "activity":
                    index = 4;
                    break;
                case "":
                    index = 5;
                    break;
                case "Train":
                    index = 6;
                    break;
                case "Car":
                    index = 7;
                    break;
                case "Bus":
                    index = 8;
                    break;
                case "Private car":
                    index = 9;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Index 0 opens flight entry. Index 1 opens accommodation, but only when
            // checkPlayServices passes. Indexes 2 to 4 share AddTripItemDialog and pass the key
            // through, and 5 does nothing. Every other value, including 6 to 9 and the -1 of an
            // unknown key, opens ActivityAddDialog with the key after the same Play-services
            // check.
            switch(index)
            {
                case 0:
                    final FragmentManager fm = getFragmentManagerOrNull();
                    CallbackDialog.removeFragment(fm, AddFlightFragment.class.toString());

                    final AddFlightFragment dialog = new AddFlightFragment();
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Mtrip_Dialog_FullScreen);

                    final Bundle args = new Bundle();
                    // A null localId is put into the bundle explicitly.
                    args.putString("localId", null);
                    dialog.setArguments(args);

                    dialog.show(fm, AddFlightFragment.class.toString());
                    break;
                case 1:
                    if(AppUtils.checkPlayServices(getActivity()))
                        AccommodationAddDialog.showDialog(
                            -1, getFragmentManagerOrNull());
                    break;
                case 2:
                case 3:
                case 4:
                    AddTripItemDialog.showDialog(getFragmentManagerOrNull(), key, null, false);
                    break;
                case 5:
                    break;
                default:
                    if(AppUtils.checkPlayServices(getActivity()))
                        ActivityAddDialog.showDialog(
                            -1, key, null, getFragmentManagerOrNull());
                    break;
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // The background is set only when a view already exists at this point; otherwise the
        // dialog is returned unchanged.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        final View view = getView();
        if(view != null)
            view.setBackgroundColor(Color.WHITE);

        return dialog;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Released after super.onDestroy, then nulled so the released handle is not reused.
        ActivityLauncher.release(subscription);
        subscription = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Back-button taps go through a ClickDispatcher bound to this fragment.
        view.findViewById(R.id.backBtn).setOnClickListener(new ClickDispatcher(this, 27));

        // Registration runs on every view creation; onDestroy releases whichever subscription was
        // stored last.
        subscription = ActivityLauncher.register(new SwitchingObserver(this, 5), getActivity());
    }
}
