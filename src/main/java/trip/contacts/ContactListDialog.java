/*
 * Shows the main voyage's contact groups as a grid of items. Tapping an item opens its contacts on
 * top of this list. Picking an item, or an items-changed callback, opens them through the outer
 * manager and closes the list.
 */
package trip.contacts;

import android.view.ViewGroup;

import com.alivetravel.app.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.dialog2.ItemListFragment;

import app.list.adapter.ItemCallback;
import app.list.adapter.Identifiable;

import app.recycler2.ItemViewHolder;
import app.subject.ListItemViewHolder;
import app.trip.TripQueries;
import app.travel.util.TravelUtils;
import app.trip.model2.ContactItem;
import app.contact2.ContactsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactListDialog extends ItemListFragment<Void, ContactItem>
{
	@Override
	public final boolean usesGridLayout()
	{
		return true;
	}

	@Override
	public final List getItems()
	{
		// Items are parsed with Jackson from the "contacts" string of the main voyage JSON and
		// numbered 1, 2, 3… in array order. Any exception, including a missing voyage or a null or
		// unparsable value, ends the fill. The list then comes back empty or with the items
		// gathered so far.
		ArrayList items = new ArrayList();

		try
		{
			ObjectMapper mapper = new ObjectMapper();
			JSONObject details = TripQueries.getMainVoyageJson(getDatabase());
			String contact = details != null ? details.optString("contacts") : null;
			ContactItem[] contacts = mapper.readValue(contact, ContactItem[].class);

			int i = 1;

			for(ContactItem item : contacts)
			{
				item.id = i++;
				items.add(item);
			}
		}
		catch(Exception unused)
		{
		}

		return items;
	}

	@Override
	public final ItemViewHolder createViewHolder(ViewGroup viewGroup, int i, ItemCallback callback)
	{
		return new ListItemViewHolder(2, TravelUtils.inflateView(viewGroup, R.layout.trip_contact_list_holder), callback);
	}

	public final void onItemPicked(Object object)
	{
		ContactItem contactItem = (ContactItem)object;

		// Picking opens the contacts through getFragmentManagerOrNull() and closes this list, unlike onItemClick.
		ContactsDialog.showWithContacts(contactItem.label, contactItem.contacts, getFragmentManagerOrNull());

		dismiss();
	}

	@Override
	public final void onItemClick(ContactItem identifiable)
	{
		ContactItem contactItem = identifiable;

		// Uses the child fragment manager and leaves this list open.
		ContactsDialog.showWithContacts(contactItem.label, contactItem.contacts, getChildFragmentManager());
	}

	public final void onItemsChanged(Identifiable identifiable)
	{
		// Follows the same path as onItemPicked; any argument that is not a ContactItem fails the
		// cast.
		ContactItem contactItem = (ContactItem)identifiable;

		ContactsDialog.showWithContacts(contactItem.label, contactItem.contacts, getFragmentManagerOrNull());

		dismiss();
	}
}
