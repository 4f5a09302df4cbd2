package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import com.alivetravel.app.R;

import app.dialog2.ItemListFragment;
import app.dispatch.WebDialogBackHandler;
import app.flight.FlightAlertDialog;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.travel.util.TravelUtils;
import app.trip.flight.Invitee;
import ui.navigation.dialog.IdentifiedItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Picks a passenger of a flight row ("parentPosition") from the device contacts. The first step
 * lists the contacts that have an e-mail address, the second the addresses of the chosen contact;
 * the chosen address is added to the parent FlightAlertDialog.
 */
public class DialogFragmentBase extends ItemListFragment<Void, IdentifiedItem> {
    /** True while one contact's addresses are listed; back then returns to the contacts. */
    public boolean canGoBack;
    public int parentPosition;
    public long contactId = -1;
    public String contactName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentPosition = TravelUtils.getIntCompat(getArguments(), "parentPosition");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WebDialogBackHandler(this, getActivity(), getTheme(), 3);
    }

    /** Without the contacts permission, or on any read error, the list stays empty. */
    @Override
    public final List getItems() {
        ArrayList items = new ArrayList();
        Context context = getContext();
        if (context == null) {
            return items;
        }
        String[] projection = {ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
                ContactsContract.CommonDataKinds.Email.ADDRESS};
        String selection = canGoBack ? ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?" : null;
        String[] selectionArgs = canGoBack ? new String[]{String.valueOf(contactId)} : null;
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                projection, selection, selectionArgs, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE ASC")) {
            HashSet<Long> seen = new HashSet<>();
            while (cursor != null && cursor.moveToNext()) {
                if (canGoBack) {
                    items.add(new IdentifiedItem(cursor.getPosition(), cursor.getString(2)));
                } else if (seen.add(cursor.getLong(0))) {
                    items.add(new IdentifiedItem((int) cursor.getLong(0), cursor.getString(1)));
                }
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType, ItemCallback eventListener) {
        return new ListItemViewHolder(8, TravelUtils.inflateView(parent, R.layout.list_view_v3_item), eventListener);
    }

    @Override
    public final void onItemClick(IdentifiedItem clicked) {
        if (canGoBack) {
            addPassenger(clicked.title);
            return;
        }
        contactId = clicked.itemId;
        contactName = clicked.title;
        canGoBack = true;
        reloadData();
    }

    /** One step back to the contact list. */
    public final void goBack() {
        canGoBack = false;
        contactId = -1;
        contactName = null;
        reloadData();
    }

    /** The display name is split at its first space into first and last name. */
    public final void addPassenger(String email) {
        String name = contactName == null ? "" : contactName.trim();
        int space = name.indexOf(' ');
        String firstName = space < 0 ? name : name.substring(0, space);
        String lastName = space < 0 ? "" : name.substring(space + 1).trim();
        if (getParentFragment() instanceof FlightAlertDialog) {
            ((FlightAlertDialog) getParentFragment()).addPassenger(parentPosition, new Invitee(firstName, lastName, email));
        }
        dismiss();
    }
}
